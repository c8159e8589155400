package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The notification channel that reminders are posted on. */
public final class NotificationChannels {
  public static final String REMINDER_CHANNEL_ID = "dongdong.parent.reminders";

  /** The reminder channel, or null until it has been created. */
  public static NotificationChannel channelFor(NotificationManager manager) {
    return manager.getNotificationChannel(REMINDER_CHANNEL_ID);
  }

  /** Creates the reminder channel; creating it again leaves the user's settings alone. */
  public static void create(NotificationManager manager) {
    manager.createNotificationChannel(new NotificationChannel(
        REMINDER_CHANNEL_ID, "训练提醒", NotificationManager.IMPORTANCE_DEFAULT));
  }
}
