package unnamed;

import java.util.List;

/**
 * Schedules a scope's reminders once notifications are granted, replacing those that disabling the
 * same scope would cancel, and answers the call with the grant.
 */
public final class ScheduleReminderTask implements PermissionCallback {
  private final NotificationReminderPlugin plugin;
  private final String scope;
  private final int hour;
  private final int minute;
  private final List<Integer> weekdays;
  private final String childPrefix;
  private final List<String> legacyScopes;
  private final p90 result;

  public ScheduleReminderTask(NotificationReminderPlugin plugin, String scope, int hour,
      int minute, List<Integer> weekdays, String childPrefix, List<String> legacyScopes,
      p90 result) {
    this.plugin = plugin;
    this.scope = scope;
    this.hour = hour;
    this.minute = minute;
    this.weekdays = weekdays;
    this.childPrefix = childPrefix;
    this.legacyScopes = legacyScopes;
    this.result = result;
  }

  @Override
  public void onResult(boolean granted) {
    if (!granted) {
      result.d(false);
      return;
    }
    // Shown reminders stay: only the stored reminders and their alarms are replaced.
    ReminderStore.cancelScope(plugin.context, scope, childPrefix, legacyScopes, false);
    for (int weekday : weekdays) {
      ReminderStore.schedule(plugin.context, scope, hour, minute, weekday);
    }
    result.d(true);
  }
}
