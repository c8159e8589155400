// Stand-in for the Flutter embedding's plug-in binding: the application context and the messenger.
package unnamed;

import android.content.Context;

public final class z80 {
  public final Context a;
  public final Messenger c;

  public z80(Context context, Messenger messenger) {
    a = context;
    c = messenger;
  }
}
