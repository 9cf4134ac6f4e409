/*
 * Wraps a stream and injects a fixed Exif segment, ending in a caller-supplied orientation byte,
 * right after the wrapped stream's first two bytes; the rest passes through unchanged. A position
 * counter, which counts every byte handed out including injected ones, decides on each read
 * whether bytes come from the wrapped stream, from EXIF_HEADER or from the orientation field. Mark
 * and reset are unsupported because the counter cannot be rewound.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Inserts an Exif segment carrying the given orientation after the first two bytes of the stream. */
public final class ExifOrientationStream extends FilterInputStream {
  public static final byte[] EXIF_HEADER =
      new byte[] {
        (byte) 0xFF,
        (byte) 0xE1,
        (byte) 0x00,
        (byte) 0x1C,
        (byte) 0x45,
        (byte) 0x78,
        (byte) 0x69,
        (byte) 0x66,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x4D,
        (byte) 0x4D,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x08,
        (byte) 0x00,
        (byte) 0x01,
        (byte) 0x01,
        (byte) 0x12,
        (byte) 0x00,
        (byte) 0x02,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x01,
        (byte) 0x00,
        // The orientation byte follows the header.
      };

  public static final int HEADER_LENGTH = EXIF_HEADER.length;
  /**
   * Positions 2 up to EXIF_SEGMENT_LENGTH - 1 serve header bytes, position EXIF_SEGMENT_LENGTH
   * serves the orientation, and later positions serve the wrapped stream.
   */
  public static final int EXIF_SEGMENT_LENGTH = HEADER_LENGTH + 2;

  public final byte orientation;
  /**
   * Bytes returned or skipped so far, injected ones included.
   */
  public int position;

  /**
   * Constructs a new ExifOrientationStream that inserts the Exif header with the given orientation.
   *
   * @param in The stream of data.
   * @param orientation The orientation byte to insert into the stream. Must be between -1 and 8
   *     inclusive.
   */
  public ExifOrientationStream(InputStream in, int orientation) {
    super(in);
    // The range check keeps the value within one byte before the narrowing cast.
    if (orientation < -1 || orientation > 8) {
      throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
    }
    this.orientation = (byte) orientation;
  }

  @Override
  public boolean markSupported() {
    return false;
  }

  @Override
  public void mark(int readLimit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void reset() {
    throw new UnsupportedOperationException();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    // Adds the skipped count to position so later reads stay in step with the counter.
    long skipped = super.skip(byteCount);
    if (skipped > 0) {
      position += skipped;
    }
    return skipped;
  }

  @Override
  public int read() throws IOException {
    final int result;
    // Positions 0 and 1, and any position past the segment, read the wrapped stream. Position 2
    // returns EXIF_HEADER[0], masked to 0 to 255.
    if (position < 2 || position > EXIF_SEGMENT_LENGTH) {
      result = super.read();
    } else if (position == EXIF_SEGMENT_LENGTH) {
      result = orientation;
    } else {
      result = EXIF_HEADER[position - 2] & 0xFF;
    }
    // At end of stream (-1) position stays unchanged.
    if (result != -1) {
      ++position;
    }
    return result;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    final int numRead;
    if (position > EXIF_SEGMENT_LENGTH) {
      numRead = super.read(buffer, byteOffset, byteCount);
    } else if (position == EXIF_SEGMENT_LENGTH) {
      // At the orientation slot exactly one byte is returned, whatever byteCount is.
      buffer[byteOffset] = orientation;
      numRead = 1;
    } else if (position < 2) {
      // Reads only up to the injection point, so a request for 10 bytes at position 0 returns at
      // most 2; callers must loop to get the rest.
      numRead = super.read(buffer, byteOffset, 2 - position);
    } else {
      // Copies the rest of the header, capped by byteCount, e.g. at position 2 with byteCount 8,
      // header bytes 0 to 7 are copied and position becomes 10.
      numRead = Math.min(EXIF_SEGMENT_LENGTH - position, byteCount);
      System.arraycopy(EXIF_HEADER, position - 2, buffer, byteOffset,
          numRead);
    }
    // Neither -1 nor 0 advances position.
    if (numRead > 0) {
      position += numRead;
    }
    return numRead;
  }

}
