// Stand-in for androidx.window's window-layout backend.
package unnamed;

import android.content.Context;

public interface u02 {
  void a(z90 callback);

  void b(Context context, qy executor, z90 callback);
}
