package unnamed;

/** Answers a Dart call with whether notifications are granted. */
public final class MethodResultCallback implements od0 {
  private final p90 result;

  /** kind numbers the call site; every kind answers the call with the grant. */
  public MethodResultCallback(int kind, p90 result) {
    this.result = result;
  }

  @Override
  public void a(boolean granted) {
    result.d(granted);
  }
}
