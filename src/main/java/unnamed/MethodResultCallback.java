package unnamed;

/** Answers a Dart call with whether notifications are granted. */
public final class MethodResultCallback implements od0 {
  private final p90 result;

  /** kind tells the callers' call sites apart; every kind answers the same way. */
  public MethodResultCallback(int kind, p90 result) {
    this.result = result;
  }

  @Override
  public void a(boolean granted) {
    result.d(granted);
  }
}
