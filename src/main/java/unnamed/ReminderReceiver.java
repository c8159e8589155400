package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Shows a reminder when its alarm falls due: the intent's action is the reminder's key. Nothing is
 * shown for a key no longer stored, or when the scope's training was completed today.
 */
public final class ReminderReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    String key = intent.getAction();
    JSONObject reminder = ReminderStore.reminder(context, key);
    if (reminder == null) return;
    TrainingReminderState state =
        ReminderStore.trainingStateFor(context, reminder.optString("scope"));
    long now = System.currentTimeMillis();
    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now));
    if (today.equals(state.completedDay)) return;
    String text = state.isValidAt(now) && state.progressText != null
        ? state.progressText
        : "今天的训练还没有完成，快来一起练习吧";
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    NotificationChannels.create(manager);
    Notification notification =
        new Notification.Builder(context, NotificationChannels.REMINDER_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle("训练提醒")
            .setContentText(text)
            .setAutoCancel(true)
            .build();
    manager.notify(key, 0, notification);
  }
}
