/*
 * Three fixed disk-cache policies for Glide loads, each answering whether cached source data or
 * cached transformed resources may be decoded. Each policy also decides whether newly loaded data
 * or resources should be written, judged by their DataSource and EncodeStrategy. AUTOMATIC writes
 * only remote data and transformed resources. DATA caches source data only, and NONE neither reads
 * nor writes.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;

public abstract class DiskCacheStrategy {
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy() {
        @Override
        public boolean decodeCachedData() {
            return true;
        }

        @Override
        public boolean decodeCachedResource() {
            return true;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean isResourceCacheable(boolean fromDataCache, DataSource dataSource, EncodeStrategy encodeStrategy) {
            // True only for TRANSFORMED resources whose source is LOCAL, or DATA_DISK_CACHE when
            // fromDataCache is set; for example REMOTE with TRANSFORMED gives false.
            return ((fromDataCache && dataSource == DataSource.DATA_DISK_CACHE) || dataSource == DataSource.LOCAL) && encodeStrategy == EncodeStrategy.TRANSFORMED;
        }
    };
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy() {
        @Override
        public boolean decodeCachedData() {
            return true;
        }

        @Override
        public boolean decodeCachedResource() {
            return false;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
            // Writes everything except data already coming from the disk or memory cache, so
            // REMOTE and LOCAL both qualify.
            return (dataSource == DataSource.DATA_DISK_CACHE || dataSource == DataSource.MEMORY_CACHE) ? false : true;
        }

        @Override
        public boolean isResourceCacheable(boolean fromDataCache, DataSource dataSource, EncodeStrategy encodeStrategy) {
            return false;
        }
    };
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy() {
        @Override
        public boolean decodeCachedData() {
            return false;
        }

        @Override
        public boolean decodeCachedResource() {
            return false;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean isResourceCacheable(boolean fromDataCache, DataSource dataSource, EncodeStrategy encodeStrategy) {
            return false;
        }
    };

    public abstract boolean decodeCachedData();

    public abstract boolean decodeCachedResource();

    public abstract boolean isDataCacheable(DataSource dataSource);

    /**
     * fromDataCache tells whether the resource was decoded from data read out of the data cache.
     */
    public abstract boolean isResourceCacheable(boolean fromDataCache, DataSource dataSource, EncodeStrategy encodeStrategy);
}
