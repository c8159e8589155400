// Stand-in for the Flutter embedding's method-call handler.
package unnamed;

public interface xz0 {
  void r(l90 call, p90 result);
}
