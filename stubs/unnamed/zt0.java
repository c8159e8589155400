// Stand-in for Kotlin's map helpers as built: V is mapOf(pairs), in order.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class zt0 {
  public static Map<Object, Object> V(i41... pairs) {
    Map<Object, Object> map = new LinkedHashMap<>();
    for (i41 pair : pairs) map.put(pair.a, pair.b);
    return map;
  }
}
