/*
 * Runs a list of Glide ImageHeaderParsers in order over one image source and returns the first
 * orientation or image type that is not unknown. Each entry point wraps its source in a small
 * reader callback. The source can be a file-descriptor rewinder, an InputStream or a ByteBuffer.
 * applyParsers or getFirstKnownType then does the shared loop. Each parser must start from the
 * beginning of the data. So streams are marked once and reset after every attempt, and file
 * descriptors get a fresh stream over a rewound descriptor each time.
 */
package unnamed;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {
  /**
   * Returned when no parser finds an orientation, and for a null stream.
   */
  private static final int UNKNOWN_ORIENTATION = -1;
  /**
   * 5242880 bytes is 5 × 1024 × 1024; under the InputStream contract, reset is only guaranteed to
   * work if a parser reads no more than this past the mark.
   */
  private static final int MARK_LIMIT_BYTES = 5242880;

  /**
   * File-descriptor variant: each parser gets its own stream over the rewound descriptor instead
   * of sharing one stream.
   */
  public static int getOrientation(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ObjectStore byteArrayPool)
      throws IOException {
    return applyParsers(
        parsers,
        new OrientationReader() {
          @Override
          public int parse(ImageHeaderParser parser) throws IOException {
            PoolingInputStream is = null;
            try {
              is =
                  new PoolingInputStream(
                      new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.getOrientation(is, byteArrayPool);
            } finally {
              if (is != null) {
                try {
                  // A failure while closing is ignored so it cannot replace the parser's result.
                  is.close();
                } catch (IOException e) {
                }
              }
              // Rewinding again leaves the descriptor at the start for the next parser or for the
              // caller.
              rewinder.rewindAndGet();
            }
          }
        });
  }

  public static int getOrientation(
      List<ImageHeaderParser> parsers,
      InputStream is,
      final ObjectStore byteArrayPool)
      throws IOException {
    // A null stream yields -1 without asking any parser.
    if (is == null) {
      return UNKNOWN_ORIENTATION;
    }
    // Wrapping supplies a stream that supports mark, so the mark and reset calls below can be
    // used.
    if (!is.markSupported()) {
      is = new PoolingInputStream(is, byteArrayPool);
    }

    // Each parser reads from the start, so the stream is reset after every attempt.
    is.mark(MARK_LIMIT_BYTES);
    // A final copy is needed because the anonymous reader captures it and the variable may have
    // been reassigned above.
    final InputStream fIs = is;
    return applyParsers(
        parsers,
        new OrientationReader() {
          @Override
          public int parse(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(fIs, byteArrayPool);
            } finally {
              // The reset also runs after a successful parse, so the stream is left at the mark
              // for the caller.
              fIs.reset();
            }
          }
        });
  }

  public interface OrientationReader {
    int parse(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Tries parsers in list order and stops at the first result other than -1. For example, if A
   * returns -1 and B returns 6, the answer is 6 and C is never called. An empty list gives -1, and
   * an IOException from any parser stops the loop and propagates.
   */
  public static int applyParsers(
      List<ImageHeaderParser> parsers, OrientationReader orientationReader) throws IOException {
    for (int i = 0; i < parsers.size(); i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation = orientationReader.parse(parser);
      if (orientation != UNKNOWN_ORIENTATION) {
        return orientation;
      }
    }
    return UNKNOWN_ORIENTATION;
  }

  /**
   * Type counterpart of the file-descriptor orientation lookup, with the same fresh stream and
   * rewind handling for each parser.
   */
  public static ImageHeaderParser.ImageType getImageType(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ObjectStore byteArrayPool)
      throws IOException {
    return getFirstKnownType(
        parsers,
        new TypeReader() {
          @Override
          public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
            PoolingInputStream is = null;
            try {
              is =
                  new PoolingInputStream(
                      new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.getType(is);
            } finally {
              if (is != null) {
                try {
                  is.close();
                } catch (IOException e) {
                }
              }
              rewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * Type counterpart of the stream orientation lookup; a null stream gives UNKNOWN, and the mark
   * is reset after each parser.
   */
  public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> parsers,
                                           InputStream is,
                                           final ObjectStore byteArrayPool)
      throws IOException {
    if (is == null) {
      return UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new PoolingInputStream(is, byteArrayPool);
    }

    is.mark(MARK_LIMIT_BYTES);
    final InputStream fIs = is;
    return getFirstKnownType(
        parsers,
        new TypeReader() {
          @Override
          public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(fIs);
            } finally {
              fIs.reset();
            }
          }
        });
  }

  /**
   * The buffer goes straight to each parser; no position is saved or restored here, and a null
   * buffer gives UNKNOWN.
   */
  public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer)
      throws IOException {
    if (byteBuffer == null) {
      return UNKNOWN;
    }
    return getFirstKnownType(
        parsers,
        new TypeReader() {
          @Override
          public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
            return parser.getType(byteBuffer);
          }
        });
  }

  public interface TypeReader {
    ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Same first-match loop as applyParsers but for image types, with UNKNOWN as the no-match value
   * and the list size read once.
   */
  public static ImageType getFirstKnownType(
          List<ImageHeaderParser> parsers, TypeReader typeReader) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageType type = typeReader.parse(parsers.get(i));
      if (type != UNKNOWN) {
        return type;
      }
    }
    return UNKNOWN;
  }
}
