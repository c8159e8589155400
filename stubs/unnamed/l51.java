// Stand-in for Kotlin's precondition helper as built: d throws IllegalArgumentException.
package unnamed;

public final class l51 {
  public static void d(String message) {
    throw new IllegalArgumentException(message);
  }
}
