// Stand-in for androidx.window's window-layout info: its list of display features.
package unnamed;

import java.util.List;

public final class e22 {
  public final List<?> a;

  public e22(List<?> displayFeatures) {
    a = displayFeatures;
  }
}
