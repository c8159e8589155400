// Stand-in for the Flutter embedding's method channel: a name on the messenger.
package unnamed;

public final class j30 {
  private final Messenger messenger;
  private final String name;

  public j30(Messenger messenger, String name, int codec) {
    this.messenger = messenger;
    this.name = name;
  }

  /** Registers the handler under the channel's name; null removes it. */
  public void b(xz0 handler) {
    if (handler == null) {
      messenger.handlers.remove(name);
    } else {
      messenger.handlers.put(name, handler);
    }
  }
}
