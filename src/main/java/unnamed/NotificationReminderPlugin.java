/*
 * Serves the "dongdong/parent-center" channel: it schedules and cancels reminders, records
 * training progress, reports and requests notification and camera permission state, opens the app
 * settings page, and picks feedback images and compresses them for upload. onAttachedToEngine must
 * run first, because every handler reads context. Activity attachment registers this plugin for
 * permission and activity results. Those results resolve two pieces of shared state: the queue of
 * permission callbacks and the single pending picker. Image work leaves the main thread through a
 * single-thread executor.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationReminderPlugin implements a90, x2, xz0, q71, p71 {
  public j30 channel;
  public Context context;
  public y2 activityBinding;
  /**
   * Holds the reply target and the limit of the one picker in flight. A non-null value makes new
   * picks fail with picker_busy. It is cleared when the result arrives, when the launch fails, or
   * on detach.
   */
  public Pair<p90, Integer> pendingPicker;
  /**
   * Callbacks waiting on one shared POST_NOTIFICATIONS prompt. Only the first one added starts the
   * system request, and notifyPermissionCallbacks resolves them all together.
   */
  public final ArrayList<PermissionCallback> pendingPermissionCallbacks = new ArrayList<>();
  /**
   * One worker thread, so image batches are processed one at a time and off the main thread. It is
   * shut down when the engine detaches.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  public void onAttachedToEngine(z80 flutterPluginBinding) {
    context = flutterPluginBinding.a;
    channel = new j30(flutterPluginBinding.c, "dongdong/parent-center", 1);
    channel.b(this);
    // Stored reminders are rescheduled every time an engine attaches, so the alarms are restored
    // after a process restart.
    ReminderStore.rescheduleAll(context);
  }

  @Override
  public void r(l90 call, p90 result) {
    // Dispatches on call.b. Any name not listed falls through to result.b().
    switch (call.b) {
      case "scheduleReminder":
        Object enabledValue = call.E("enabled");
        // A value of the wrong type becomes null instead of throwing ClassCastException, so the
        // validation below rejects it with invalid_reminder.
        Boolean enabled = enabledValue instanceof Boolean ? (Boolean) enabledValue : null;
        Object hourValue = call.E("hour");
        Integer hour = hourValue instanceof Integer ? (Integer) hourValue : null;
        Object minuteValue = call.E("minute");
        Integer minute = minuteValue instanceof Integer ? (Integer) minuteValue : null;
        Object weekdayValue = call.E("weekdays");
        List<?> weekdayList = weekdayValue instanceof List ? (List<?>) weekdayValue : null;
        ArrayList<Integer> weekdays = null;
        if (weekdayList != null) {
          weekdays = new ArrayList<>(weekdayList.size());
          for (Object item : weekdayList) {
            // Non-Integer entries are kept as null rather than dropped, so the day check below
            // fails the whole request.
            weekdays.add(item instanceof Integer ? (Integer) item : null);
          }
        }
        // Hour must be 0–23 and minute 0–59. An empty weekday list is accepted only when
        // disabling: enabled=false with [] passes, while enabled=true with [] fails.
        if (enabled == null
            || hour == null
            || hour < 0
            || hour > 23
            || minute == null
            || minute < 0
            || minute > 59
            || weekdays == null
            || (enabled && weekdays.isEmpty())) {
          result.a("invalid_reminder", "请选择有效的提醒时间和星期", null);
          return;
        }
        // Every day must be 1–7, and this is checked even when disabling. For example, [1, 8]
        // fails.
        for (Integer day : weekdays) {
          if (day == null || day < 1 || day > 7) {
            result.a("invalid_reminder", "请选择有效的提醒时间和星期", null);
            return;
          }
        }
        Object scopeValue = call.E("scope");
        // When missing, scope defaults to "local" and childPrefix defaults to scope. In that case
        // cancelScope gets "local" for both.
        String scope = scopeValue instanceof String ? (String) scopeValue : "local";
        String childPrefix = (String) call.E("childPrefix");
        if (childPrefix == null) {
          childPrefix = scope;
        }
        List<String> legacyScopes = (List<String>) call.E("legacyScopes");
        if (legacyScopes == null) {
          legacyScopes = Collections.emptyList();
        }
        if (!enabled) {
          // Disabling needs no permission, so the scope is cancelled at once and the reply is
          // true.
          ReminderStore.cancelScope(context, scope, childPrefix, legacyScopes, true);
          result.d(true);
        } else {
          // Enabling is deferred: the task receives the validated values and result, and
          // requestNotificationPermission invokes it with the permission outcome.
          requestNotificationPermission(new ScheduleReminderTask(
              this, scope, hour, minute, weekdays, childPrefix, legacyScopes, result));
        }
        break;
      case "updateTrainingReminder":
        String updatedScope = (String) call.E("scope");
        if (updatedScope == null) {
          result.d(false);
          return;
        }
        String completedDay = (String) call.E("completedDay");
        String updatedProgressText = (String) call.E("progressText");
        Number updatedProgressValidUntilValue = (Number) call.E("progressValidUntil");
        Long updatedProgressValidUntil = updatedProgressValidUntilValue != null
            ? updatedProgressValidUntilValue.longValue()
            : null;
        SharedPreferences preferences = context.getSharedPreferences(
            "dongdong.parent.reminders", Context.MODE_PRIVATE);
        // Progress is stored only for a scope that has at least one of its reminder keys in
        // preferences. Otherwise the reply is false and nothing is written.
        List<String> scopedReminders = ReminderStore.remindersForScope(updatedScope);
        boolean hasScopedReminder = false;
        for (String reminder : scopedReminders) {
          if (preferences.contains(reminder)) {
            hasScopedReminder = true;
            break;
          }
        }
        if (!hasScopedReminder) {
          result.d(false);
          return;
        }
        TrainingReminderState currentState = ReminderStore.trainingStateFor(context, updatedScope);
        // Keep the later of the stored and the reported completion day.
        Iterator<String> completedDays =
            ArraysKt.filterNotNull(new String[] {currentState.completedDay, completedDay}).iterator();
        // Null days are filtered out first. If both are null the result stays null; otherwise the
        // string greater by compareTo is kept.
        String latestCompletedDay = completedDays.hasNext() ? completedDays.next() : null;
        while (completedDays.hasNext()) {
          String day = completedDays.next();
          if (latestCompletedDay.compareTo(day) < 0) {
            latestCompletedDay = day;
          }
        }
        TrainingReminderState updatedState = new TrainingReminderState(
            latestCompletedDay, updatedProgressText, updatedProgressValidUntil);
        // Writes only when the merged state differs from the stored one, so repeated identical
        // reports cause no preference write or notification cancel.
        if (!updatedState.equals(currentState)) {
          JSONObject trainingJson;
          try {
            // Android's JSONObject.put with a null value removes the key, so absent progress
            // fields are simply left out of the stored JSON.
            trainingJson = new JSONObject()
                .put("completedDay", latestCompletedDay)
                .put("progressText", updatedProgressText)
                .put("progressValidUntil", updatedProgressValidUntil);
          } catch (JSONException error) {
            // JSONException is checked; sneakyThrow rethrows it unchanged.
            throw sneakyThrow(error);
          }
          preferences.edit().putString(
              "training:" + updatedScope, trainingJson.toString())
              .apply();
          // When the new state is valid now, the id-0 notification tagged with each of the scope's
          // reminder keys is cancelled.
          if (updatedState.isValidAt(System.currentTimeMillis())) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            for (String reminder : scopedReminders) {
              manager.cancel(reminder, 0);
            }
          }
        }
        // The reply is true whenever a reminder exists for the scope, even if the state was
        // unchanged.
        result.d(true);
        break;
      case "cancelAllReminders":
        SharedPreferences remindersPreferences = context.getSharedPreferences(
            "dongdong.parent.reminders", Context.MODE_PRIVATE);
        List<String> reminderScopes = new ArrayList<>();
        for (String key : remindersPreferences.getAll().keySet()) {
          if (key.startsWith("dongdong.parent.reminder.")) {
            reminderScopes.add(key);
          }
        }
        // Every stored key with the reminder prefix is cancelled together with its stored entry.
        ReminderStore.cancelReminders(context, reminderScopes, true);
        SharedPreferences.Editor trainingEditor = remindersPreferences.edit();
        // A second pass removes all "training:" progress entries in one editor, applied
        // asynchronously.
        for (String key : remindersPreferences.getAll().keySet()) {
          if (key.startsWith("training:")) {
            trainingEditor.remove(key);
          }
        }
        trainingEditor.apply();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Also clears any posted notification whose tag carries the reminder prefix, whatever its
        // id, including ones whose key was no longer stored.
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
          if (notification.getTag() != null
              && notification.getTag().startsWith("dongdong.parent.reminder.")) {
            manager.cancel(notification.getTag(), notification.getId());
          }
        }
        result.d(null);
        break;
      case "requestNotificationPermission":
        requestNotificationPermission(new MethodResultCallback(result));
        break;
      case "openSettings":
        Intent settingsIntent =
            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          // Prefers the attached activity and otherwise falls back to the application context.
          // FLAG_ACTIVITY_NEW_TASK lets the fallback start an activity. Any launch exception
          // replies false instead of an error.
          Context settingsContext =
              activityBinding != null ? ((h10) activityBinding).a : context;
          if (settingsContext == null) {
            settingsContext = context;
          }
          settingsContext.startActivity(settingsIntent);
          result.d(null);
        } catch (Exception error) {
          result.d(false);
        }
        break;
      case "permissions":
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        boolean notificationEnabled = notificationManager.areNotificationsEnabled();
        // Notifications count as enabled only if they are on app-wide and, from API 26, the app
        // channel is not IMPORTANCE_NONE. A channel that does not exist counts as enabled. The
        // same test appears in requestNotificationPermission and a.
        if (notificationEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          NotificationChannel notificationChannel =
              NotificationChannels.channelFor(notificationManager);
          notificationEnabled =
              notificationChannel == null
                  || notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        String notificationStatus;
        if (notificationEnabled) {
          notificationStatus = "已允许";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && !hasPermission(Manifest.permission.POST_NOTIFICATIONS)
            && !context.getSharedPreferences("dongdong.parent.center", Context.MODE_PRIVATE)
                .getBoolean("askedNotifications", false)) {
          notificationStatus = "未询问";
        } else {
          notificationStatus = "已拒绝";
        }
        String cameraStatus;
        if (hasPermission(Manifest.permission.CAMERA)) {
          cameraStatus = "已允许";
        } else if (!context.getSharedPreferences("dongdong.jump.rope", Context.MODE_PRIVATE)
            .getBoolean("askedCamera", false)) {
          cameraStatus = "未询问";
        } else {
          cameraStatus = "已拒绝";
        }
        result.d(MapsKt.mapOf(
            new Pair<>("notifications", notificationStatus),
            new Pair<>("camera", cameraStatus)));
        break;
      case "pickFeedbackImages":
        if (pendingPicker != null) {
          result.a("picker_busy", "请等待当前图片处理完成", null);
          return;
        }
        Object limitValue = call.E("limit");
        Integer limit = limitValue instanceof Integer ? (Integer) limitValue : null;
        Activity activity =
            activityBinding != null ? ((h10) activityBinding).a : null;
        // The limit must be 1–9 and an activity must be attached. A limit of 10 is rejected.
        if (limit == null || limit < 1 || limit >= 10 || activity == null) {
          result.a("picker_unavailable", "暂时无法选择图片", null);
          return;
        }
        Intent intent =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new Intent(MediaStore.ACTION_PICK_IMAGES).setType("image/*")
                : new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        // The photo picker is told the maximum only when more than one image is allowed. The older
        // GET_CONTENT picker has no maximum, so onActivityResult trims the selection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && limit > 1) {
          intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, limit.intValue());
        }
        try {
          // Set before launching so onActivityResult can find it, and reset if
          // startActivityForResult throws, so a failed launch does not leave the picker busy.
          pendingPicker = new Pair<>(result, limit);
          activity.startActivityForResult(intent, 0x5045);
        } catch (Exception error) {
          pendingPicker = null;
          result.a("picker_unavailable", "暂时无法选择图片", null);
        }
        break;
      default:
        result.b();
        break;
    }
  }

  @Override
  public void onDetachedFromEngine(z80 binding) {
    // shutdown lets queued image tasks finish but rejects new ones. A later re-attach of this
    // instance cannot process images.
    channel.b(null);
    executor.shutdown();
  }

  @Override
  public void onAttachedToActivity(y2 binding) {
    activityBinding = binding;
    h10 activityBindingImpl = (h10) binding;
    // Registers for permission and activity results. onDetachedFromActivity removes both
    // registrations.
    activityBindingImpl.c.add(this);
    activityBindingImpl.d.add(this);
  }

  @Override
  public void onDetachedFromActivity() {
    if (activityBinding != null) {
      ((h10) activityBinding).c.remove(this);
      ((h10) activityBinding).d.remove(this);
    }
    activityBinding = null;
    // No result can arrive once the activity is gone, so waiting permission callbacks get false
    // and a pending picker gets an empty list. Configuration changes take this path too, so
    // rotating during a prompt resolves them the same way.
    notifyPermissionCallbacks(false);
    if (pendingPicker != null && pendingPicker.getFirst() != null) {
      pendingPicker.getFirst().d(Collections.emptyList());
    }
    pendingPicker = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(y2 binding) {
    onAttachedToActivity(binding);
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    onDetachedFromActivity();
  }

  public boolean hasPermission(String permission) {
    return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  public void requestNotificationPermission(PermissionCallback callback) {
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    boolean enabled = manager.areNotificationsEnabled();
    if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = NotificationChannels.channelFor(manager);
      enabled =
          channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
    if (enabled) {
      callback.onResult(true);
      return;
    }
    Activity activity =
        activityBinding != null ? ((h10) activityBinding).a : null;
    // The prompt is skipped below API 33, without an activity, or when the permission is already
    // granted but notifications are still off. None of these prompts could help, so the callback
    // gets false.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
        || activity == null
        || hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
      callback.onResult(false);
      return;
    }
    pendingPermissionCallbacks.add(callback);
    // Later callers just join the queue. Only the first sets askedNotifications, which
    // "permissions" reads, and shows the prompt.
    if (pendingPermissionCallbacks.size() > 1) return;
    context.getSharedPreferences("dongdong.parent.center", Context.MODE_PRIVATE)
        .edit()
        .putBoolean("askedNotifications", true)
        .apply();
    activity.requestPermissions(
        new String[] {Manifest.permission.POST_NOTIFICATIONS}, 0x5044);
  }

  public void notifyPermissionCallbacks(boolean granted) {
    // The queue is copied and cleared before iterating, so a callback that requests permission
    // again starts a fresh batch instead of changing the list mid-loop.
    Iterable<PermissionCallback> callbacks = CollectionsKt.toList(pendingPermissionCallbacks);
    pendingPermissionCallbacks.clear();
    for (PermissionCallback callback : callbacks) {
      callback.onResult(granted);
    }
  }

  @Override
  public boolean a(int requestCode, String[] permissions, int[] grantResults) {
    // Other request codes return false so other listeners can handle them. Enabled state is
    // checked again instead of reading grantResults, so a granted permission on a disabled channel
    // still reports false.
    if (requestCode != 0x5044) return false;
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    boolean enabled = manager.areNotificationsEnabled();
    if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = NotificationChannels.channelFor(manager);
      enabled =
          channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
    notifyPermissionCallbacks(enabled);
    return true;
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Returns true even with no picker pending, which consumes this request code.
    if (requestCode != 0x5045) return false;
    Pair<p90, Integer> picker = pendingPicker;
    if (picker == null) return true;
    p90 result = picker.getFirst();
    int limit = picker.getSecond();
    pendingPicker = null;
    // Multiple picks arrive in ClipData and a single pick in getData. A non-OK result leaves the
    // list empty.
    ClipData clipData = data != null ? data.getClipData() : null;
    List<Uri> uris = Collections.emptyList();
    if (resultCode == Activity.RESULT_OK) {
      if (clipData != null) {
        uris = new ArrayList<>();
        for (int index = 0; index < clipData.getItemCount(); index++) {
          uris.add(clipData.getItemAt(index).getUri());
        }
      } else if (data != null && data.getData() != null) {
        uris = Collections.singletonList(data.getData());
      }
    }
    if (limit < 0) {
      throw new IllegalArgumentException(
          "Requested element count " + limit + " is less than zero.");
    }
    // Keeps the first limit URIs in order. For example, 12 picks with limit 9 keep the first 9.
    List<Uri> selectedUris = new ArrayList<>();
    for (Uri uri : uris) {
      if (selectedUris.size() == limit) break;
      selectedUris.add(uri);
    }
    // An empty selection is answered on the spot, without going through the executor.
    if (selectedUris.isEmpty()) {
      result.d(Collections.emptyList());
      return true;
    }
    executor.execute(new ImageProcessingTask(selectedUris, this, result));
    return true;
  }

  /**
   * Returns JPEG bytes of at most 512 KiB, with the longest side at most 1536 px and EXIF
   * orientation applied. It returns null when the bounds cannot be read, decoding fails, or no
   * quality step fits. The URI is opened three times because each decode consumes its stream.
   */
  public byte[] compressImageForUpload(Uri uri) {
    try {
      ContentResolver resolver = context.getContentResolver();
      BitmapFactory.Options bounds = new BitmapFactory.Options();
      bounds.inJustDecodeBounds = true;
      try (InputStream input = resolver.openInputStream(uri)) {
        if (input != null) BitmapFactory.decodeStream(input, null, bounds);
      }
      if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
      int sampleSize = 1;
      int preferredSize = 1536;
      // Doubles sampleSize while halving again would keep the longest side at least 1536. For
      // 4000×3000: 4000/2=2000 keeps going, 4000/4=1000 stops, so sampleSize is 2 and the decode
      // is about 2000×1500.
      while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= preferredSize) {
        sampleSize *= 2;
      }
      Bitmap bitmap = null;
      try (InputStream input = resolver.openInputStream(uri)) {
        if (input != null) {
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inSampleSize = sampleSize;
          bitmap = BitmapFactory.decodeStream(input, null, options);
        }
      }
      if (bitmap == null) return null;
      int orientation = ExifInterface.ORIENTATION_NORMAL;
      try (InputStream input = resolver.openInputStream(uri)) {
        if (input != null) {
          orientation =
              new ExifInterface(input).getAttributeInt(
                  ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
      }
      // Never upscales. For 2000×1500 the scale is 1536/2000=0.768, giving 1536×1152, while a
      // 1000-px image keeps scale 1.
      float scale = Math.min(1, (float) preferredSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
      Matrix matrix = new Matrix();
      matrix.postScale(scale, scale);
      boolean flipX = false;
      boolean flipY = false;
      int rotation = 0;
      // Transpose and transverse combine a rotation with a horizontal flip. Unlisted values,
      // including ORIENTATION_NORMAL, leave only the scale.
      switch (orientation) {
        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
          flipX = true;
          break;
        case ExifInterface.ORIENTATION_FLIP_VERTICAL:
          flipY = true;
          break;
        case ExifInterface.ORIENTATION_ROTATE_90:
          rotation = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          rotation = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          rotation = 270;
          break;
        case ExifInterface.ORIENTATION_TRANSPOSE:
          rotation = 90;
          flipX = true;
          break;
        case ExifInterface.ORIENTATION_TRANSVERSE:
          rotation = 270;
          flipX = true;
          break;
      }
      // Post-operations apply in order: scale, then rotate, then flip.
      if (rotation != 0) matrix.postRotate(rotation);
      if (flipX) matrix.postScale(-1, 1);
      if (flipY) matrix.postScale(1, -1);
      Bitmap upload =
          Bitmap.createBitmap(
              bitmap,
              0,
              0,
              bitmap.getWidth(),
              bitmap.getHeight(),
              matrix,
              true);
      try {
        // Tries falling JPEG qualities and returns the first output of at most 524288 bytes.
        for (int quality : new int[] {82, 65, 48, 30, 15}) {
          ByteArrayOutputStream output = new ByteArrayOutputStream();
          upload.compress(Bitmap.CompressFormat.JPEG, quality, output);
          if (output.size() <= 512 * 1024) return output.toByteArray();
        }
        return null;
      } finally {
        // createBitmap can return the source itself when no transform is needed, so upload is
        // recycled only when it is a separate bitmap.
        if (upload != bitmap) upload.recycle();
        bitmap.recycle();
      }
    } catch (IOException error) {
      // IOException from opening or reading the stream escapes unwrapped through sneakyThrow.
      throw sneakyThrow(error);
    }
  }

  /** Rethrows a checked exception without wrapping it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
    // declared RuntimeException return only lets callers write throw.
    throw (T) thrown;
  }
}
