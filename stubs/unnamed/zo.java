// Stand-in for Kotlin's collection helpers as built: M is toList.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class zo {
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static List M(Iterable iterable) {
    List list = new ArrayList();
    for (Object element : iterable) list.add(element);
    return list;
  }
}
