package unnamed;

/** Receives the outcome of a notification-permission request. */
public interface od0 {
  void a(boolean granted);
}
