/*
 * Wraps a stream and counts the bytes read, so that reaching end of stream before expectedLength
 * bytes raises an IOException instead of a normal -1. Every read path passes its result through
 * updateCount.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fails when the wrapped InputStream ends before the expected number of bytes was read.
 */
public final class LimitedInputStream extends FilterInputStream {
  public final long expectedLength;
  public int bytesRead;

  public static InputStream limit(InputStream in, long limit) {
    return new LimitedInputStream(in, limit);
  }

  public LimitedInputStream(InputStream in, long length) {
    super(in);
    this.expectedLength = length;
  }

  @Override
  public synchronized int available() throws IOException {
    // Reports at least the bytes still expected: with 100 expected, 40 read and 10 available
    // underneath, it returns 60.
    return (int) Math.max(expectedLength - bytesRead, in.available());
  }

  /**
   * Adds non-negative results to bytesRead. End of stream with bytes still owed throws, for
   * example when 100 were expected but 90 read; end of stream after enough bytes returns -1
   * normally.
   */
  public final int updateCount(int result) throws IOException {
    if (result >= 0) {
      bytesRead += result;
    } else if (expectedLength - bytesRead > 0) {
      throw new IOException("Failed to read all expected data"
              + ", expected: " + expectedLength
              + ", but read: " + bytesRead);
    }
    return result;
  }

  @Override
  public synchronized int read() throws IOException {
    int read = super.read();
    // A single byte counts as 1; end of stream is passed on as -1 for the length check.
    updateCount(read >= 0 ? 1 : -1);
    return read;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    // Delegates so the count is updated once, in the three-argument read.
    return read(buffer, 0 /*offset*/, buffer.length /*count*/);
  }

  @Override
  public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    return updateCount(super.read(buffer, byteOffset, byteCount));
  }
}
