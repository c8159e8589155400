/*
 * Drives pickFeedbackImages through Example's host. A call launches the system image picker, the
 * test hands the picker's result to the registered listeners itself, and then it reads what the
 * call was answered with. Fixture files are written to the activity's cache directory, and each
 * picker result is followed by a wait on the plug-in's executor and an idle of the main looper, so
 * the list posted back to the main thread has arrived before it is asserted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Picking and compressing feedback images, through the example's host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackImagesTest {
  private final Example host = new Example().attach();

  /**
   * Writes a fixture and returns its file URI. A width of 0 writes plain text that is no image;
   * any other width writes a blank width×height JPEG. A non-null orientation is then stored in the
   * file's EXIF orientation tag.
   */
  private Uri file(String name, int width, int height, String orientation) throws Exception {
    File file = new File(host.activity.getCacheDir(), name);
    try (FileOutputStream output = new FileOutputStream(file)) {
      if (width == 0) {
        output.write("not an image".getBytes());
      } else {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.JPEG, 90, output);
      }
    }
    if (orientation != null) {
      ExifInterface exif = new ExifInterface(file.getPath());
      exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
      exif.saveAttributes();
    }
    return Uri.fromFile(file);
  }

  /**
   * Calls each object in host.binding.d with the picker's request code. Waiting on an empty
   * executor task and then idling the main looper lets the answer that is posted back be delivered
   * before the caller reads it.
   */
  private void pickerResult(int resultCode, Intent data) throws Exception {
    for (p71 listener : host.binding.d) listener.onActivityResult(0x5045, resultCode, data);
    host.plugin.executor.submit(() -> {}).get();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void pickerLaunchesOnceForAValidLimitWithAnActivity() throws Exception {
    Example.Answer picking = host.send("pickFeedbackImages", "limit", 3);
    ShadowActivity.IntentForResult launched =
        shadowOf(host.activity).getNextStartedActivityForResult();
    assertEquals(0x5045, launched.requestCode);
    assertEquals(MediaStore.ACTION_PICK_IMAGES, launched.intent.getAction());
    assertEquals(3, launched.intent.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
    // While the first pick is still unanswered, a second call is refused with picker_busy and does
    // not launch the picker again.
    assertEquals("error:picker_busy", host.call("pickFeedbackImages", "limit", 1));
    pickerResult(Activity.RESULT_CANCELED, null);
    // A cancelled picker answers the waiting call with an empty list, and the next call can launch
    // the picker again.
    assertEquals(Collections.emptyList(), picking.value);

    host.send("pickFeedbackImages", "limit", 1);
    launched = shadowOf(host.activity).getNextStartedActivityForResult();
    assertFalse(launched.intent.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX));
    host.plugin.onDetachedFromActivity();
    // With no activity, every call answers picker_unavailable, even for 0, 10 and the string "3".
    for (Object limit : new Object[] {0, 10, "3", 1}) {
      assertEquals("error:picker_unavailable", host.call("pickFeedbackImages", "limit", limit));
    }
  }

  @Test
  public void pickedImagesComeBackCompressedRotatedAndLimited() throws Exception {
    Uri small = file("small.jpg", 300, 200, null);
    // The clip holds five items in this order: a 4000×3000 JPEG tagged with orientation 6, a
    // missing file, a text file, and the small JPEG twice. They are picked against a limit of 4.
    ClipData clip = ClipData.newRawUri("", file("big.jpg", 4000, 3000, "6"));
    for (Uri uri : new Uri[] {Uri.parse("file:///missing.jpg"), file("note.txt", 0, 0, null),
        small, small}) {
      clip.addItem(new ClipData.Item(uri));
    }
    Example.Answer answer = host.send("pickFeedbackImages", "limit", 4);
    Intent data = new Intent();
    data.setClipData(clip);
    pickerResult(Activity.RESULT_OK, data);
    List<?> images = (List<?>) answer.value;
    // Only the big image and one copy of small come back, in clip order; the missing file and the
    // text file are left out.
    assertEquals(2, images.size());
    // Orientation 6 turns the 4000×3000 image upright to 3000×4000. Scaling that by 0.384 brings
    // the long side to 1536 and gives 1152×1536. The 300×200 image keeps its own size.
    int[][] sizes = {{1152, 1536}, {300, 200}};
    for (int index = 0; index < 2; index++) {
      byte[] image = (byte[]) images.get(index);
      assertTrue(image.length <= 512 * 1024);
      BitmapFactory.Options bounds = new BitmapFactory.Options();
      bounds.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(image, 0, image.length, bounds);
      assertEquals("image/jpeg", bounds.outMimeType);
      assertEquals(sizes[index][0], bounds.outWidth);
      assertEquals(sizes[index][1], bounds.outHeight);
    }

    answer = host.send("pickFeedbackImages", "limit", 1);
    // A single pick arrives as the intent's data URI rather than as clip data, and it still comes
    // back as a one-item list.
    pickerResult(Activity.RESULT_OK, new Intent().setData(small));
    assertEquals(1, ((List<?>) answer.value).size());
  }
}
