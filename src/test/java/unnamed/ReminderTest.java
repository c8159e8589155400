/*
 * Exercises the reminder calls end to end on Robolectric. scheduleReminder, its disabling form,
 * updateTrainingReminder and cancelAllReminders go through Example's host. The tests read stored
 * keys straight from ReminderStore's preferences, and alarms and notifications from the shadow
 * managers. Firing a scheduled alarm sends its broadcast to ReminderReceiver, so a test can see
 * what a due reminder shows. nextTrigger is also checked directly against fixed calendar times.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Scheduling, showing, updating and cancelling reminders, through the example's host. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
  /**
   * Matches ReminderStore.KEY_PREFIX, so KEY + scope + "." + weekday is both a reminder's stored
   * key and its notification tag.
   */
  private static final String KEY = "dongdong.parent.reminder.";
  private static final long WEEK = AlarmManager.INTERVAL_DAY * 7;
  private final Example host = new Example().attach();
  private final Application application = RuntimeEnvironment.getApplication();
  private final ShadowAlarmManager alarms =
      shadowOf(application.getSystemService(AlarmManager.class));
  private final NotificationManager manager =
      application.getSystemService(NotificationManager.class);
  private final ShadowNotificationManager notifications = shadowOf(manager);

  /**
   * Builds an enabling call at 20:30. Extra name-value pairs come after the defaults, and because
   * Example.send puts pairs into a map in order, a repeated name replaces its default.
   */
  private Object schedule(String scope, String childPrefix, Object weekdays, Object... more) {
    List<Object> arguments = new ArrayList<>(Arrays.asList("enabled", true, "hour", 20,
        "minute", 30, "weekdays", weekdays, "scope", scope, "childPrefix", childPrefix));
    arguments.addAll(Arrays.asList(more));
    return host.call("scheduleReminder", arguments.toArray());
  }

  private Set<String> storedKeys() {
    return new TreeSet<>(ReminderStore.preferences(application).getAll().keySet());
  }

  /**
   * Posts a notification under a tag with id 0, the same pair that ReminderReceiver posts with and
   * cancelReminders cancels.
   */
  private void show(String tag) {
    manager.notify(tag, 0, new Notification.Builder(application, "other")
        .setSmallIcon(android.R.drawable.ic_popup_reminder).build());
  }

  private String today() {
    return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
  }

  @Test
  public void enablingStoresOneReminderAWeekdayWithAWeeklyAlarm() {
    long now = System.currentTimeMillis();
    assertEquals(true, schedule("child.7", "child.", Arrays.asList(1, 3, 5)));
    // Dart weekdays 1, 3 and 5 give one stored key each, ending in .1, .3 and .5.
    assertEquals(Set.of(KEY + "child.7.1", KEY + "child.7.3", KEY + "child.7.5"), storedKeys());
    Set<Integer> days = new TreeSet<>();
    for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
      assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
      assertEquals(WEEK, alarm.getIntervalMs());
      assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + WEEK);
      Calendar time = Calendar.getInstance();
      time.setTimeInMillis(alarm.getTriggerAtMs());
      assertEquals(20, time.get(Calendar.HOUR_OF_DAY));
      assertEquals(30, time.get(Calendar.MINUTE));
      days.add(time.get(Calendar.DAY_OF_WEEK));
    }
    // The alarms land on Calendar's MONDAY, WEDNESDAY and FRIDAY. The Dart weekdays were mapped,
    // not used as Calendar's own numbers.
    assertEquals(Set.of(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY), days);
  }

  @Test
  public void enablingIsRefusedForBadArgumentsOrWithoutNotifications() {
    // Each bad pair comes last and replaces the valid value. Hour 24, an hour given as a string,
    // weekday 8 and an empty weekday list all answer invalid_reminder.
    for (Object[] bad : new Object[][] {
        {"hour", 24}, {"hour", "20"}, {"weekdays", Arrays.asList(8)},
        {"weekdays", Collections.emptyList()}}) {
      assertEquals("error:invalid_reminder", host.call("scheduleReminder",
          "enabled", true, "hour", 20, "minute", 0, "weekdays", Arrays.asList(1), bad[0], bad[1]));
    }
    notifications.setNotificationsEnabled(false);
    host.plugin.onDetachedFromActivity();
    // With notifications disabled and no activity, the grant is refused. The call answers false,
    // and nothing is stored or set.
    assertEquals(false, schedule("child.7", "child.", Arrays.asList(1)));
    assertTrue(storedKeys().isEmpty());
    assertTrue(alarms.getScheduledAlarms().isEmpty());
  }

  @Test
  public void disablingCancelsTheScopeItsChildPrefixAndLegacyScopes() {
    // Each setup passes its scope as childPrefix. Under cancelScope's prefix rule, the prefix
    // "child.7" does not match child.8's key, while "child." does.
    schedule("local", "local", Arrays.asList(2));
    schedule("legacy", "legacy", Arrays.asList(3));
    schedule("child.8", "child.8", Arrays.asList(4));
    schedule("child.7", "child.7", Arrays.asList(1));
    show(KEY + "child.8.4");
    assertEquals(true, host.call("scheduleReminder", "enabled", false, "hour", 0, "minute", 0,
        "weekdays", Collections.emptyList(), "scope", "child.7", "childPrefix", "child.",
        "legacyScopes", Arrays.asList("legacy")));
    // Disabling child.7 with the prefix "child." removes child.7.1 as the scope's own key,
    // child.8.4 through the prefix, and legacy.3 as a legacy scope. Only local.2 and its alarm
    // remain, and the shown child.8.4 notification is cancelled as well.
    assertEquals(Set.of(KEY + "local.2"), storedKeys());
    assertEquals(1, alarms.getScheduledAlarms().size());
    assertNull(notifications.getNotification(KEY + "child.8.4", 0));
  }

  @Test
  public void dueReminderIsShownUnlessTrainingWasCompletedToday() {
    schedule("child.7", "child.", Arrays.asList(1));
    // The broadcast reaches ReminderReceiver, which creates the reminder channel and posts the
    // notification under the key's tag.
    alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
    shadowOf(Looper.getMainLooper()).idle();
    Notification shown = notifications.getNotification(KEY + "child.7.1", 0);
    assertNotNull(shown);
    assertEquals(NotificationChannels.REMINDER_CHANNEL_ID, shown.getChannelId());
    assertNotNull(NotificationChannels.channelFor(manager));

    manager.cancelAll();
    // Once completedDay is today, the next firing shows nothing.
    host.call("updateTrainingReminder", "scope", "child.7", "completedDay", today());
    alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, notifications.size());
  }

  @Test
  public void trainingUpdateKeepsTheLaterDayAndClearsShownReminders() {
    // With no reminder stored, the update answers false and keeps nothing, not even a training
    // state.
    assertEquals(false, host.call("updateTrainingReminder", "scope", "child.7",
        "completedDay", "2026-01-02"));
    assertTrue(storedKeys().isEmpty());

    schedule("child.7", "child.", Arrays.asList(1));
    show(KEY + "child.7.1");
    long later = System.currentTimeMillis() + 60_000;
    assertEquals(true, host.call("updateTrainingReminder", "scope", "child.7",
        "completedDay", "2026-01-02", "progressText", "本周 2 次"));
    // The first update leaves the shown reminder in place. The second update, with an earlier day
    // and a validity time, removes it.
    assertNotNull(notifications.getNotification(KEY + "child.7.1", 0));
    assertEquals(true, host.call("updateTrainingReminder", "scope", "child.7",
        "completedDay", "2026-01-01", "progressText", "本周 3 次", "progressValidUntil", later));
    assertNull(notifications.getNotification(KEY + "child.7.1", 0));
    // The stored state keeps the later of the two days but takes the newer progress text and
    // validity time.
    assertEquals(new TrainingReminderState("2026-01-02", "本周 3 次", later),
        ReminderStore.trainingStateFor(application, "child.7"));
  }

  @Test
  public void cancelAllRemovesRemindersTrainingAlarmsAndTaggedNotifications() {
    schedule("child.7", "child.", Arrays.asList(1, 2));
    schedule("local", "local", Arrays.asList(3));
    host.call("updateTrainingReminder", "scope", "local", "completedDay", "2026-01-02");
    show(KEY + "gone.1");
    show("other");
    // Answers null and removes every stored key, including the training state, and every alarm.
    assertNull(host.call("cancelAllReminders"));
    assertTrue(storedKeys().isEmpty());
    assertTrue(alarms.getScheduledAlarms().isEmpty());
    // A shown notification whose tag starts with the key prefix is cancelled even though no
    // reminder is stored under it. The one tagged "other" stays.
    assertNull(notifications.getNotification(KEY + "gone.1", 0));
    assertNotNull(notifications.getNotification("other", 0));
  }

  @Test
  public void attachingToAnEngineSetsStoredAlarmsAgain() {
    schedule("child.7", "child.", Arrays.asList(1, 2));
    AlarmManager alarmManager = application.getSystemService(AlarmManager.class);
    // Cancelling through AlarmManager clears the alarms but keeps the stored reminders. Attaching
    // a new host then sets both alarms again.
    for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
      alarmManager.cancel(alarm.operation);
    }
    assertTrue(alarms.getScheduledAlarms().isEmpty());
    new Example().attach();
    assertEquals(2, alarms.getScheduledAlarms().size());
  }

  @Test
  public void nextTriggerCountsTodayWhileAheadAndWrapsTheWeek() {
    // Saturday 2026-12-19, 21:00.
    long now = new GregorianCalendar(2026, Calendar.DECEMBER, 19, 21, 0).getTimeInMillis();
    // Now is a Saturday at 21:00, which Calendar counts as day 7. For Dart Monday, daysAhead = (1
    // + 1 - 7 + 7) % 7 = 2. For Sunday it is (0 + 1 - 7 + 7) % 7 = 1. For Saturday it is 0, but
    // 20:30 has already passed, so seven days are added. 22:00 is still ahead, so it stays today.
    assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 21, 20, 30).getTimeInMillis(),
        ReminderStore.nextTrigger(now, 1, 20, 30));
    assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 20, 20, 30).getTimeInMillis(),
        ReminderStore.nextTrigger(now, 7, 20, 30));
    assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 26, 20, 30).getTimeInMillis(),
        ReminderStore.nextTrigger(now, 6, 20, 30));
    assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 19, 22, 0).getTimeInMillis(),
        ReminderStore.nextTrigger(now, 6, 22, 0));
  }
}
