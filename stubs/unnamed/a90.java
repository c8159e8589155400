// Stand-in for the Flutter embedding's plug-in interface, as the host that loads the plug-in calls it.
package unnamed;

public interface a90 {
  void onAttachedToEngine(z80 binding);

  void onDetachedFromEngine(z80 binding);
}
