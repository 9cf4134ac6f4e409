/*
 * Reports image orientation from EXIF data only; it never detects a type, answering UNKNOWN for
 * both input kinds.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class OrientationHeaderParser implements ImageHeaderParser {
  @Override
  public ImageType getType(InputStream is) {
    return ImageType.UNKNOWN;
  }

  @Override
  public ImageType getType(ByteBuffer byteBuffer) {
    return ImageType.UNKNOWN;
  }

  @Override
  public int getOrientation(InputStream is, ObjectStore byteArrayPool)
      throws IOException {
    ExifReader parser = new ExifReader(is);
    // A missing tag yields 1, the normal orientation.
    int orientation = parser.getAttributeInt("Orientation", 1);
    // 0 marks an undefined orientation
    return orientation == 0 ? -1 : orientation;
  }
}
