/*
 * Builds a FileSource in a directory that a DirectoryProvider supplies at build time, creating the
 * directory when it is missing. The directory and the stored long limit are then handed to pn.c.
 * build returns null when no directory is given or it cannot be created.
 */
package unnamed;

import java.io.File;

public class CacheFactory implements FileSource.Builder {
    /**
     * Set from the constructor's maxCacheSize argument and passed unchanged as the second argument
     * of pn.c.
     */
    public final long maxAge;
    public final CacheFactory.DirectoryProvider directoryProvider;

    public CacheFactory(CacheFactory.DirectoryProvider directoryProvider, long maxCacheSize) {
        this.maxAge = maxCacheSize;
        this.directoryProvider = directoryProvider;
    }

    @Override
    public FileSource build() {
        File cacheDir = this.directoryProvider.getDirectory();
        if(cacheDir == null) {
            return null;
        } else {
            // An existing directory is used as is. Otherwise mkdirs must succeed, or build returns
            // null.
            if(!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                return null;
            } else {
                return pn.c(cacheDir, this.maxAge);
            }
        }
    }

    public interface DirectoryProvider {
        File getDirectory();
    }
}
