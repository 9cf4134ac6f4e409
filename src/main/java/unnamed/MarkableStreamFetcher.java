/*
 * Wraps a source stream in a PoolingInputStream and marks it at construction with a 5 MB limit.
 * Every getStream call rewinds to that mark, so each reader starts from the first byte.
 * StreamFetcherFactory builds one fetcher per stream, all sharing a single ObjectStore. close
 * hands the buffer back through release.
 */
package unnamed;

import java.io.InputStream;

/**
 * Wraps an InputStream in a pooled, marked buffer so that it can be rewound and read again.
 */
public final class MarkableStreamFetcher implements LoadData<InputStream> {
  // 5mb.
  private static final int MARK_LIMIT = 5 * 1024 * 1024;

  public final PoolingInputStream bufferedStream;

  public MarkableStreamFetcher(InputStream inputStream, ObjectStore byteArrayPool) {
    bufferedStream = new PoolingInputStream(inputStream, byteArrayPool);
    bufferedStream.mark(MARK_LIMIT);
  }

  @Override
  public void close() {
    bufferedStream.release();
  }

  public void stopBuffering() {
    bufferedStream.fixMarkLimit();
  }

  @Override
  public InputStream getStream() {
    // Under InputStream rules, reset can fail once reading has gone past the mark limit set in the
    // constructor.
    bufferedStream.reset();
    return bufferedStream;
  }

  public static final class StreamFetcherFactory implements LoadData.FetcherFactory<InputStream> {
    public final ObjectStore arrayPool;

    public StreamFetcherFactory(ObjectStore arrayPool) {
      this.arrayPool = arrayPool;
    }

    @Override
    public Class<InputStream> getDataClass() {
      return InputStream.class;
    }

    @Override
    public LoadData<InputStream> build(InputStream data) {
      return new MarkableStreamFetcher(data, arrayPool);
    }
  }
}
