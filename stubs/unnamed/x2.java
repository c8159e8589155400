// Stand-in for the Flutter embedding's activity-aware plug-in interface.
package unnamed;

public interface x2 {
  void onAttachedToActivity(y2 binding);

  void onDetachedFromActivityForConfigChanges();

  void onReattachedToActivityForConfigChanges(y2 binding);

  void onDetachedFromActivity();
}
