package unnamed;

/** Answers a Dart call with whether notifications are granted. */
public final class MethodResultCallback implements PermissionCallback {
  private final p90 result;

  public MethodResultCallback(p90 result) {
    this.result = result;
  }

  @Override
  public void onResult(boolean granted) {
    result.d(granted);
  }
}
