package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;

/**
 * Loads one asset by path and hands it to the callback. The loaded value is kept so cleanup() can close
 * it later.
 */
public abstract class AssetPathFetcher<T> implements DataFetcher<T> {
    public final AssetManager assets;
    public final String assetPath;
    public T data;

    public abstract void close(T data) throws IOException;

    public abstract T loadResource(AssetManager manager, String path) throws IOException;

    public AssetPathFetcher(AssetManager assets, String assetPath) {
        this.assets = assets;
        this.assetPath = assetPath;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super T> callback) {
        try {
            // If loadResource throws, data keeps its previous value, which is null on a first
            // load, so cleanup() has nothing to close.
            this.data = loadResource(this.assets, this.assetPath);
            callback.onDataReady(this.data);
        } catch (IOException e) {
            Log.isLoggable("AssetPathFetcher", 3);
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (this.data != null) {
            try {
                close(this.data);
            } catch (IOException e) {
                // Closing failures are ignored.
            }
        }
    }

    @Override
    public void cancel() {
    }

    /**
     * Assets always ship with the app, so the source is always reported as LOCAL.
     */
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
