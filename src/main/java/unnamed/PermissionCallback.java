package unnamed;

/** Receives the outcome of a notification-permission request. */
public interface PermissionCallback {
  void onResult(boolean granted);
}
