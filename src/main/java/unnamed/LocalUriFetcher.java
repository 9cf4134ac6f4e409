package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Loads data from a local content URI through a ContentResolver. Subclasses open and close the
 * concrete type. Opening happens synchronously inside loadData.
 */
public abstract class LocalUriFetcher<T> implements DataFetcher2<T> {
  private static final String TAG = "LocalUriFetcher";

  /**
   * Opens the resource containing the data we want to obtain.
   *
   * @param uri The uri pointing to the data we want to load.
   * @param contentResolver An {@link ContentResolver} to use to open the data we want to load.
   */
  public abstract T openData(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException;

  /**
   * Close the resource containing the data we want to obtain.
   *
   * @param data The opened data the close.
   */
  public abstract void closeData(T data) throws IOException;

  public final Uri uri;
  public final ContentResolver resolver;
  public T data;

  public LocalUriFetcher(ContentResolver resolver, Uri uri) {
    this.resolver = resolver;
    this.uri = uri;
  }

  @Override
  public final void loadData(Priority priority,
      DataCallback<? super T> callback) {
    try {
      // Kept in a field so cleanup can close it later. Only FileNotFoundException is reported
      // through onLoadFailed; other exceptions propagate to the caller.
      data = openData(uri, resolver);
    } catch (FileNotFoundException e) {
      Log.isLoggable(TAG, Log.DEBUG);
      callback.onLoadFailed(e);
      return;
    }

    callback.onDataReady(data);
  }

  @Override
  public void cleanup() {
    // data is null when openData failed or loadData never ran. A failed close is ignored.
    if (data != null) {
      try {
        closeData(data);
      } catch (IOException e) {
        // Ignored
      }
    }
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }
}
