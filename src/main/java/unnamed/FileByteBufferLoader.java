/*
 * Glide model loader that reads a whole File into a ByteBuffer. The factory builds the loader, and
 * buildLoadData pairs an ObjectKey on the file with a fetcher. The fetcher loads the buffer
 * through ByteBufferUtil.fromFile and reports either the data or the IOException to Glide's
 * callback.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileByteBufferLoader implements ModelLoader<File, ByteBuffer> {

  @Override
  public LoadData<ByteBuffer> buildLoadData(File model, int width, int height,
      Options options) {
    // The cache key wraps the File itself, so File objects that are equal share a key.
    return new LoadData<>(new ObjectKey(model),
        new FileByteBufferFetcher(model));
  }

  @Override
  public boolean handles(File model) {
    // Accepts every File and never filters by path or type.
    return true;
  }

  public static final class FileByteBufferFetcher implements DataFetcher<ByteBuffer> {

    public final File file;

    public FileByteBufferFetcher(File file) {
      this.file = file;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super ByteBuffer> callback) {
      ByteBuffer result;
      try {
        result = ByteBufferUtil.fromFile(file);
      } catch (IOException e) {
        Log.isLoggable("ByteBufferFileLoader", Log.DEBUG);

        // Returning here means each load ends in exactly one callback call: a failure or the data,
        // never both.
        callback.onLoadFailed(e);
        return;
      }

      callback.onDataReady(result);
    }

    /**
     * The buffer is returned to Glide, so this fetcher holds nothing to release.
     */
    @Override
    public void cleanup() {
      // Do nothing.
    }

    /**
     * The read runs to completion inside loadData, so there is nothing here to interrupt.
     */
    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }

    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }

  public static class FileByteBufferLoaderFactory implements ModelLoaderFactory<File, ByteBuffer> {

    @Override
    public ModelLoader<File, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
      return new FileByteBufferLoader();
    }
  }
}
