// Stand-in for androidx.window's consumer.
package unnamed;

public interface z90 {
  void accept(Object value);
}
