// Stand-in for the Flutter embedding's method result: d success, a error, b not implemented.
package unnamed;

public interface p90 {
  void d(Object value);

  void a(String code, String message, Object details);

  void b();
}
