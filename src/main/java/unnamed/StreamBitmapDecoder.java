/*
 * Wraps the source and hands it to the Downsampler. decode reuses the source as the pooled
 * buffering stream if it already is one, and otherwise wraps it in a new one. It then adds an
 * exception-catching stream and a mark-bounded wrapper. The callbacks fix the mark limit once
 * bounds are read. After decoding they rethrow any IOException the catching stream recorded, first
 * returning the decoded bitmap to the pool. The finally block always releases the catching stream,
 * and releases the pooled stream only when this method created it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from input streams with a {@link Downsampler}, rethrowing any exception the
 * stream caught while being read.
 */
public class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
  public final Downsampler downsampler;
  public final ObjectStore byteArrayPool;

  public StreamBitmapDecoder(
      Downsampler downsampler, ObjectStore byteArrayPool) {
    this.downsampler = downsampler;
    this.byteArrayPool = byteArrayPool;
  }

  @Override
  public boolean handles(InputStream source, Options options){
    return downsampler.handles(source);
  }

  @Override
  public Resource<Bitmap> decode(InputStream source, int width, int height, Options options)
      throws IOException {
    final PoolingInputStream stream;
    final boolean ownsStream;
    // A pooling stream passed in by the caller belongs to the caller, so it is used as is and not
    // released here.
    if (source instanceof PoolingInputStream) {
      stream = (PoolingInputStream) source;
      ownsStream = false;
    } else {
      stream = new PoolingInputStream(source, byteArrayPool);
      ownsStream = true;
    }

    ExceptionCatchingStream callbacks = ExceptionCatchingStream.obtain(stream);
    BoundedMarkInputStream visibleWrapper = new BoundedMarkInputStream(callbacks);
    StreamDecodeCallbacks decodeCallbacks = new StreamDecodeCallbacks(stream, callbacks);
    try {
      // The downsampler reads through visibleWrapper, while the callbacks act on the inner streams
      // directly.
      return downsampler.decode(visibleWrapper, width, height, options, decodeCallbacks);
    } finally {
      callbacks.release();
      if (ownsStream) {
        stream.release();
      }
    }
  }

  public static class StreamDecodeCallbacks implements Downsampler.DecodeCallbacks {
    public final PoolingInputStream stream;
    public final ExceptionCatchingStream exceptionTracker;

    public StreamDecodeCallbacks(PoolingInputStream stream, ExceptionCatchingStream exceptionTracker) {
      this.stream = stream;
      this.exceptionTracker = exceptionTracker;
    }

    @Override
    public void onObtainBounds() {
      stream.fixMarkLimit();
    }

    @Override
    public void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled)
        throws IOException {
      IOException e = exceptionTracker.getException();
      if (e != null) {
        if (downsampled != null) {
          // Putting the bitmap back before throwing keeps its memory reusable instead of dropping
          // it with the failed result.
          bitmapPool.put(downsampled);
        }
        throw e;
      }
    }
  }
}
