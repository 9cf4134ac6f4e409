/*
 * Writes a GIF resource's bytes unchanged to a file and returns whether the write succeeded; the
 * SOURCE strategy marks the stored form as the original data.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;
import java.io.IOException;

/** Writes the data of a {@link GifImage} to a file. */
public class GifFrameEncoder  implements ResourceFileEncoder<GifImage> {
  @Override
  public boolean encode(ResourceHandle<GifImage> resource, File file, EncodeOptions options) {
    GifImage gifDrawable = resource.get();
    try {
      StreamUtils.writeToFile(gifDrawable.getData(), file);
      return true;
    } catch (IOException e) {
      Log.isLoggable("GifEncoder", Log.WARN);
      // An I/O failure is reported as false rather than thrown.
      return false;
    }
  }

  @Override
  public EncodeStrategy getEncodeStrategy(EncodeOptions options) {
    return EncodeStrategy.SOURCE;
  }
}
