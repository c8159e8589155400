package unnamed;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored reminders and training states, in the preferences "dongdong.parent.reminders". A reminder
 * is stored under "dongdong.parent.reminder." + scope + "." + weekday as JSON with its scope, hour,
 * minute and weekday (Dart's, 1 = Monday ... 7 = Sunday), and has a weekly alarm that reaches
 * {@link ReminderReceiver} with the key as the intent's action.
 */
public final class ReminderStore {
  public static final String PREFERENCES = "dongdong.parent.reminders";
  public static final String KEY_PREFIX = "dongdong.parent.reminder.";

  public static SharedPreferences preferences(Context context) {
    return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
  }

  /** The keys that a scope's reminders can have, one a weekday from Monday to Sunday. */
  public static List<String> remindersForScope(String scope) {
    List<String> keys = new ArrayList<>(7);
    for (int day = 1; day <= 7; day++) {
      keys.add(KEY_PREFIX + scope + "." + day);
    }
    return keys;
  }

  /** Stores a reminder for one weekday and sets its alarm. */
  public static void schedule(Context context, String scope, int hour, int minute, int weekday) {
    String key = remindersForScope(scope).get(weekday - 1);
    try {
      JSONObject reminder = new JSONObject()
          .put("scope", scope).put("hour", hour).put("minute", minute).put("weekday", weekday);
      preferences(context).edit().putString(key, reminder.toString()).apply();
      setAlarm(context, key, reminder);
    } catch (JSONException error) {
      throw new IllegalStateException(error);
    }
  }

  /** Sets the alarm of every stored reminder again, as after a restart. */
  public static void rescheduleAll(Context context) {
    for (String key : preferences(context).getAll().keySet()) {
      JSONObject reminder = reminder(context, key);
      if (reminder != null) setAlarm(context, key, reminder);
    }
  }

  /**
   * Cancels the reminders stored under the childPrefix, and those of the scope and of each legacy
   * scope.
   */
  public static void cancelScope(Context context, String scope, String childPrefix,
      List<String> legacyScopes, boolean cancelShown) {
    // A set, since the childPrefix's stored keys may hold the scope's own.
    Set<String> keys = new LinkedHashSet<>();
    for (String key : preferences(context).getAll().keySet()) {
      if (key.startsWith(KEY_PREFIX + childPrefix)) keys.add(key);
    }
    keys.addAll(remindersForScope(scope));
    for (String legacyScope : legacyScopes) {
      keys.addAll(remindersForScope(legacyScope));
    }
    cancelReminders(context, new ArrayList<>(keys), cancelShown);
  }

  /** Cancels each key's alarm and removes the key, and its shown notification when asked. */
  public static void cancelReminders(Context context, List<String> keys, boolean cancelShown) {
    AlarmManager alarms = context.getSystemService(AlarmManager.class);
    NotificationManager notifications = context.getSystemService(NotificationManager.class);
    SharedPreferences.Editor editor = preferences(context).edit();
    for (String key : keys) {
      // Only an alarm that was set has a PendingIntent; none is made just to cancel it.
      PendingIntent alarm = alarmIntent(context, key, PendingIntent.FLAG_NO_CREATE);
      if (alarm != null) {
        alarms.cancel(alarm);
        alarm.cancel();
      }
      editor.remove(key);
      if (cancelShown) notifications.cancel(key, 0);
    }
    editor.apply();
  }

  /** The scope's stored training state; every field is null when there is none. */
  public static TrainingReminderState trainingStateFor(Context context, String scope) {
    try {
      JSONObject state = new JSONObject(
          preferences(context).getString("training:" + scope, "{}"));
      return new TrainingReminderState(
          state.has("completedDay") ? state.getString("completedDay") : null,
          state.has("progressText") ? state.getString("progressText") : null,
          state.has("progressValidUntil") ? state.getLong("progressValidUntil") : null);
    } catch (JSONException error) {
      return new TrainingReminderState(null, null, null);
    }
  }

  /** The stored reminder under a key, or null when the key holds none. */
  public static JSONObject reminder(Context context, String key) {
    String value = preferences(context).getString(key, null);
    if (value == null || !key.startsWith(KEY_PREFIX)) return null;
    try {
      return new JSONObject(value);
    } catch (JSONException error) {
      return null;
    }
  }

  /** The next time at hour:minute on Dart's weekday after now; today counts while still ahead. */
  public static long nextTrigger(long now, int weekday, int hour, int minute) {
    Calendar time = Calendar.getInstance();
    time.setTimeInMillis(now);
    // Calendar counts SUNDAY as 1 and SATURDAY as 7; Dart counts MONDAY as 1 and SUNDAY as 7.
    int daysAhead = (weekday % 7 + 1 - time.get(Calendar.DAY_OF_WEEK) + 7) % 7;
    time.add(Calendar.DAY_OF_MONTH, daysAhead);
    time.set(Calendar.HOUR_OF_DAY, hour);
    time.set(Calendar.MINUTE, minute);
    time.set(Calendar.SECOND, 0);
    time.set(Calendar.MILLISECOND, 0);
    if (time.getTimeInMillis() <= now) time.add(Calendar.DAY_OF_MONTH, 7);
    return time.getTimeInMillis();
  }

  private static void setAlarm(Context context, String key, JSONObject reminder) {
    long trigger = nextTrigger(System.currentTimeMillis(), reminder.optInt("weekday"),
        reminder.optInt("hour"), reminder.optInt("minute"));
    context.getSystemService(AlarmManager.class).setRepeating(AlarmManager.RTC_WAKEUP, trigger,
        AlarmManager.INTERVAL_DAY * 7,
        alarmIntent(context, key, PendingIntent.FLAG_UPDATE_CURRENT));
  }

  private static PendingIntent alarmIntent(Context context, String key, int flag) {
    Intent intent = new Intent(context, ReminderReceiver.class).setAction(key);
    return PendingIntent.getBroadcast(context, 0, intent, flag | PendingIntent.FLAG_IMMUTABLE);
  }
}
