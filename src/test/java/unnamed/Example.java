package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the Flutter host's part, with Robolectric as the Android host. It attaches the
 * plug-in to an engine and an activity, sends calls over "dongdong/parent-center" as the Dart side
 * would, and prints each answer. Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
  public final Messenger messenger = new Messenger();
  public final NotificationReminderPlugin plugin = new NotificationReminderPlugin();
  public Activity activity;
  public h10 binding;

  /** One Dart call's answer: a value, "error:" + code, or "not implemented". */
  public static final class Answer implements p90 {
    public boolean answered;
    public Object value;

    @Override
    public void d(Object value) {
      answered = true;
      this.value = value;
    }

    @Override
    public void a(String code, String message, Object details) {
      d("error:" + code);
    }

    @Override
    public void b() {
      d("not implemented");
    }
  }

  /** Attaches the plug-in to an engine and to a new activity, as the host does on start. */
  public Example attach() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    plugin.onAttachedToEngine(new z80(activity.getApplicationContext(), messenger));
    binding = new h10(activity);
    plugin.onAttachedToActivity(binding);
    return this;
  }

  /** Sends a call with its arguments given as name, value, ... and runs the main looper. */
  public Answer send(String method, Object... arguments) {
    Map<String, Object> map = new HashMap<>();
    for (int index = 0; index < arguments.length; index += 2) {
      map.put((String) arguments[index], arguments[index + 1]);
    }
    Answer answer = new Answer();
    messenger.send("dongdong/parent-center", new l90(method, map), answer);
    shadowOf(Looper.getMainLooper()).idle();
    return answer;
  }

  /** The answer of a call that is answered at once. */
  public Object call(String method, Object... arguments) {
    return send(method, arguments).value;
  }

  @Test
  public void run() {
    attach();
    System.out.println("permissions -> " + call("permissions"));
    System.out.println("requestNotificationPermission -> "
        + call("requestNotificationPermission"));
    System.out.println("scheduleReminder -> " + call("scheduleReminder", "enabled", true,
        "hour", 20, "minute", 30, "weekdays", Arrays.asList(1, 3, 5), "scope", "child.7",
        "childPrefix", "child."));
    System.out.println("updateTrainingReminder -> " + call("updateTrainingReminder",
        "scope", "child.7", "completedDay", "2026-12-16", "progressText", "本周已练习 3 次"));
    System.out.println("stored -> " + ReminderStore.preferences(activity).getAll().keySet());
    System.out.println("cancelAllReminders -> " + call("cancelAllReminders"));
    System.out.println("stored -> " + ReminderStore.preferences(activity).getAll().keySet());
  }
}
