// Stand-in for the Flutter embedding's permission-result listener.
package unnamed;

public interface q71 {
  boolean a(int requestCode, String[] permissions, int[] grantResults);
}
