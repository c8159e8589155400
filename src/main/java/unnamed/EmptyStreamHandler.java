/*
 * Implements a window-layout backend that reports no display features. Each registration delivers
 * one WindowLayoutInfo with an empty feature list at once, on the calling thread, without using
 * the executor. Unregistering does nothing, because nothing is kept.
 */
package unnamed;

import android.content.Context;
import androidx.core.util.Consumer;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.WindowBackend;
import java.util.concurrent.Executor;
import kotlin.collections.CollectionsKt;

public final class EmptyStreamHandler implements WindowBackend {
    @Override
    public final void unregisterLayoutChangeCallback(Consumer<WindowLayoutInfo> callback) {
    }

    @Override
    public final void registerLayoutChangeCallback(Context context, Executor executor, Consumer<WindowLayoutInfo> callback) {
        callback.accept(new WindowLayoutInfo(CollectionsKt.emptyList()));
    }
}
