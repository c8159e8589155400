// Stand-in for the Flutter embedding's activity binding type.
package unnamed;

public interface y2 {}
