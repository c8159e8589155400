// Stand-in for the Flutter embedding's method call: the method name and its map of arguments.
package unnamed;

import java.util.Map;

public final class l90 {
  public final String b;
  private final Map<?, ?> arguments;

  public l90(String method, Map<?, ?> arguments) {
    b = method;
    this.arguments = arguments;
  }

  /** The argument of that name, or null. */
  public Object E(String key) {
    return arguments == null ? null : arguments.get(key);
  }
}
