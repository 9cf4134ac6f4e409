package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/**
 * Loads data of type {@code T} from which a resource can be decoded.
 *
 * @param <T> The type of data delivered to the {@link DataCallback}.
 */
public interface DataFetcher2<T> {
    /**
     * Receives the result of a load.
     *
     * @param <T> The type of data being loaded.
     */
    interface DataCallback<T> {
        /**
         * Called with the loaded data.
         */
        void onDataReady(T data);

        /**
         * Called when the load fails.
         */
        void onLoadFailed(Exception e);
    }

    /**
     * Starts loading the data with the given priority and reports to the callback.
     */
    void loadData(Priority priority, DataCallback<? super T> callback);

    /** Releases any resources used by this data fetcher. */
    void cleanup();

    /** Returns the class of the data this fetcher provides. */
    Class<T> getDataClass();

    /** Returns the {@link DataSource} this fetcher returns data from. */
    DataSource getDataSource();

    /**
     * Cancels the current load if possible.
     */
    void cancel();

}
