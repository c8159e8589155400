// Stand-in for the Flutter embedding's activity-result listener.
package unnamed;

import android.content.Intent;

public interface p71 {
  boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
