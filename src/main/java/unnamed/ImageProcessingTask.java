package unnamed;

import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses the chosen images off the main thread and answers the call, on the main thread, with
 * the JPEG byte arrays in the order chosen. An image that can't be decoded or read is left out.
 */
public final class ImageProcessingTask implements Runnable {
  private final List<Uri> uris;
  private final NotificationReminderPlugin plugin;
  private final p90 result;

  public ImageProcessingTask(List<Uri> uris, NotificationReminderPlugin plugin, p90 result) {
    this.uris = uris;
    this.plugin = plugin;
    this.result = result;
  }

  @Override
  public void run() {
    List<byte[]> images = new ArrayList<>();
    for (Uri uri : uris) {
      try {
        byte[] image = plugin.compressImageForUpload(uri);
        if (image != null) images.add(image);
      } catch (Exception error) {
        // The URI could not be opened or read: that image is left out and the call still answered.
      }
    }
    plugin.mainHandler.post(() -> result.d(images));
  }
}
