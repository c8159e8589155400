// Stand-in for Kotlin's string-template helper as built: j is prefix + number + suffix.
package unnamed;

public final class nh {
  public static String j(int number, String prefix, String suffix) {
    return prefix + number + suffix;
  }
}
