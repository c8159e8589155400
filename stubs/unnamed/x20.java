// Stand-in for Kotlin's empty list as built.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class x20 {
  public static final List<Object> a = Collections.emptyList();
}
