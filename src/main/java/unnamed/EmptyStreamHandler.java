package unnamed;

import android.content.Context;
import kotlin.collections.CollectionsKt;

public final class EmptyStreamHandler implements u02 {
    @Override
    public final void a(z90 callback) {
    }

    @Override
    public final void b(Context context, qy executor, z90 callback) {
        // Registration does nothing, and each call here answers immediately with one fixed value.
        callback.accept(new e22(CollectionsKt.emptyList()));
    }
}
