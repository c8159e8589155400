// Stand-in for the Flutter embedding's activity binding: the Activity and the listeners to which
// the host hands permission results (c) and activity results (d).
package unnamed;

import android.app.Activity;
import java.util.HashSet;

public final class h10 implements y2 {
  public final Activity a;
  public final HashSet<q71> c = new HashSet<>();
  public final HashSet<p71> d = new HashSet<>();

  public h10(Activity activity) {
    a = activity;
  }
}
