// Stand-in for the Flutter engine's messenger: the host delivers a Dart call to the handler that a
// method channel registered under its name.
package unnamed;

import java.util.HashMap;

public final class Messenger {
  public final HashMap<String, xz0> handlers = new HashMap<>();

  /** Delivers the call; with no handler on that channel it answers not implemented. */
  public void send(String channel, l90 call, p90 result) {
    xz0 handler = handlers.get(channel);
    if (handler == null) {
      result.b();
    } else {
      handler.r(call, result);
    }
  }
}
