package unnamed;

import com.bumptech.glide.load.DataSource;

/**
 * The cancellation contract for a fetcher, plus the callback through which load outcomes are
 * reported.
 */
public interface DataFetcher {
    /**
     * Callback notified about the outcome of a load.
     */
    interface FetcherReadyCallback {
        void reschedule();

        /**
         * Notifies the callback once the data is ready.
         *
         * @param sourceKey    The key that identifies the loaded data.
         * @param data         The loaded data.
         * @param fetcher      The data fetcher the data was loaded from.
         * @param dataSource   The data source the data was loaded from.
         * @param attemptedKey The key that was attempted.
         */
        void onDataFetcherReady(CacheKey sourceKey, Object data, DataFetcher2<?> fetcher,
                                DataSource dataSource, CacheKey attemptedKey);

        /**
         * Notifies the callback that the load has failed.
         *
         * @param sourceKey  The key that was being loaded.
         * @param e          The exception causing the load to fail.
         * @param fetcher    The data fetcher we attempted to load from.
         * @param dataSource The data source we were loading from.
         */
        void onDataFetcherFailed(CacheKey sourceKey, Exception e, DataFetcher2<?> fetcher,
                                 DataSource dataSource);
    }

    /**
     * Requests cancellation of an in-progress load.
     */
    void cancel();
    /**
     * Reports whether cancel has been requested.
     */
    boolean isCancelled();
}
