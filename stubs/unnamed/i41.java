// Stand-in for Kotlin's Pair as built.
package unnamed;

public final class i41 {
  public final Object a;
  public final Object b;

  public i41(Object first, Object second) {
    a = first;
    b = second;
  }
}
