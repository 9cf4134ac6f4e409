package unnamed;

import java.io.File;

/** Associates a {@link CacheKey} with a {@link File}. */
public interface FileSource {

  /**
   * Produces a FileSource through its build method.
   */
  interface Builder {
    FileSource build();
  }

  /** Returns the file for the given cache key. */
  File getFile(CacheKey key);

  /** Callback that receives a {@link File} and returns a boolean result. */
  interface FileFilterCallback {

    /**
     * Receives a file passed in by process.
     */
    boolean accept(File file);
  }

  /**
   * Handles the given key together with the given callback.
   *
   * @param key The key
   * @param callback The callback that receives a file
   */
  void process(CacheKey key, FileFilterCallback callback);
}
