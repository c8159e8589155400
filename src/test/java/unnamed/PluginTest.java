/*
 * Checks the plug-in's attach and detach, the notification-permission call, the permissions
 * report, openSettings and EmptyStreamHandler through Example's host. Between calls it switches
 * notifications and the camera grant on and off on the Robolectric application. Permission prompts
 * are answered by calling each object in host.binding.c with the prompt's request code and grant
 * results.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import androidx.window.layout.WindowLayoutInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Attaching, permissions, settings and the window-layout backend, through the example's host. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
  private final Example host = new Example().attach();
  private final Application application = RuntimeEnvironment.getApplication();

  /**
   * Changes whether NotificationManager reports notifications as enabled. The POST_NOTIFICATIONS
   * grant is set separately.
   */
  private void notificationsEnabled(boolean enabled) {
    shadowOf(application.getSystemService(NotificationManager.class))
        .setNotificationsEnabled(enabled);
  }

  @Test
  public void attachRegistersListenersAndDetachRemovesThem() {
    // Attaching adds the plug-in to both host.binding.c and host.binding.d. Detaching from the
    // activity leaves both empty, and detaching from the engine leaves the messenger with no
    // handlers.
    assertTrue(host.binding.c.contains(host.plugin));
    assertTrue(host.binding.d.contains(host.plugin));
    assertEquals("not implemented", host.call("noSuchMethod"));

    host.plugin.onDetachedFromActivity();
    assertTrue(host.binding.c.isEmpty());
    assertTrue(host.binding.d.isEmpty());
    host.plugin.onDetachedFromEngine(null);
    assertTrue(host.messenger.handlers.isEmpty());
  }

  @Test
  public void notificationPermissionPromptsOnceAndAnswersEveryWaitingCall() {
    // When notifications are already enabled, the call answers true at once and shows no prompt.
    assertEquals(true, host.call("requestNotificationPermission"));

    notificationsEnabled(false);
    Example.Answer first = host.send("requestNotificationPermission");
    Example.Answer second = host.send("requestNotificationPermission");
    ShadowActivity.PermissionsRequest prompt = shadowOf(host.activity).getLastRequestedPermission();
    assertEquals(0x5044, prompt.requestCode);
    // Both calls wait on the same prompt. Meanwhile the permissions call reports notifications
    // with the same label that the denied case below gets.
    assertFalse(first.answered || second.answered);
    assertEquals("已拒绝", ((Map<?, ?>) host.call("permissions")).get("notifications"));

    notificationsEnabled(true);
    // A grant result for the prompt's request code answers every waiting call, here both with
    // true.
    for (q71 listener : host.binding.c) {
      listener.a(0x5044, prompt.requestedPermissions, new int[] {0});
    }
    assertEquals(true, first.value);
    assertEquals(true, second.value);
  }

  @Test
  public void notificationPermissionIsRefusedWithoutActivityOrOnDetach() {
    notificationsEnabled(false);
    Example.Answer waiting = host.send("requestNotificationPermission");
    // Detaching answers a waiting call with false. Without an activity, a new call is answered
    // false at once.
    host.plugin.onDetachedFromActivity();
    assertEquals(false, waiting.value);
    assertEquals(false, host.call("requestNotificationPermission"));
  }

  @Test
  public void permissionsTellAllowedNotAskedAndDenied() {
    // With notifications enabled, notifications read allowed, and a camera permission never
    // requested reads not asked. With notifications disabled and no POST_NOTIFICATIONS grant,
    // notifications read not asked.
    assertEquals("{notifications=已允许, camera=未询问}", host.call("permissions").toString());

    notificationsEnabled(false);
    shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
    assertEquals("{notifications=未询问, camera=已允许}", host.call("permissions").toString());

    shadowOf(application).denyPermissions(Manifest.permission.CAMERA);
    // A denied camera reads denied once askedCamera is true in the "dongdong.jump.rope"
    // preferences. Notifications that are disabled while POST_NOTIFICATIONS is granted also read
    // denied.
    application.getSharedPreferences("dongdong.jump.rope", 0).edit()
        .putBoolean("askedCamera", true).commit();
    shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    assertEquals("{notifications=已拒绝, camera=已拒绝}", host.call("permissions").toString());
  }

  @Test
  public void openSettingsStartsAppDetailsOrAnswersFalse() {
    assertNull(host.call("openSettings"));
    Intent started = shadowOf(host.activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    assertEquals("package:" + application.getPackageName(), started.getDataString());

    // When Robolectric checks that a started activity resolves, the settings screen cannot be
    // started, and the call answers false instead of null.
    shadowOf(application).checkActivities(true);
    assertEquals(false, host.call("openSettings"));
  }

  @Test
  public void windowLayoutBackendAnswersAnEmptyFeatureList() {
    List<WindowLayoutInfo> answers = new ArrayList<>();
    EmptyStreamHandler backend = new EmptyStreamHandler();
    // With Runnable::run as the executor, registering delivers one layout with no display features
    // right away. Unregistering sends nothing more.
    backend.registerLayoutChangeCallback(application, Runnable::run, answers::add);
    assertEquals(1, answers.size());
    assertTrue(answers.get(0).getDisplayFeatures().isEmpty());
    backend.unregisterLayoutChangeCallback(answers::add);
    assertEquals(1, answers.size());
  }
}
