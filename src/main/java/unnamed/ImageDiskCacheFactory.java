/*
 * Builds a disk cache factory whose directory is resolved lazily from the app's cache directory,
 * optionally inside a named subfolder, and passes the size limit to the parent.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class ImageDiskCacheFactory extends CacheFactory {
  public ImageDiskCacheFactory(final Context context) {
    // Delegates with the default folder name and size.
    this(context, "image_manager_disk_cache", 262144000L);
  }

  public ImageDiskCacheFactory(final Context context, final String cacheName, final long diskCacheSize) {
    super(new DirectoryProvider() {
      @Override
      public File getDirectory() {
        File diskCacheLocation =
            context.getCacheDir();
        if (diskCacheLocation == null) {
          return null;
        }

        if (cacheName != null) {
          return new File(diskCacheLocation, cacheName);
        }

        // A null name uses the cache directory itself.
        return diskCacheLocation;
      }
    }, diskCacheSize);
  }
}
