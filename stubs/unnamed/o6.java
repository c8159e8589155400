// Stand-in for Kotlin's array helpers as built: S is filterNotNull.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class o6 {
  public static List<Object> S(Object[] array) {
    List<Object> list = new ArrayList<>();
    for (Object element : array) {
      if (element != null) list.add(element);
    }
    return list;
  }
}
