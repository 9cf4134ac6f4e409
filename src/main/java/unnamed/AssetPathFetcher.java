package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;

/**
 * Loads one asset by path and hands it to the callback. The loaded value is kept so b() can close
 * it later.
 */
public abstract class AssetPathFetcher<T> implements il<T> {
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
    public void f(Priority priority, il.a<? super T> callback) {
        try {
            // If loadResource throws, data keeps its previous value, which is null on a first
            // load, so b() has nothing to close.
            this.data = loadResource(this.assets, this.assetPath);
            callback.d(this.data);
        } catch (IOException e) {
            Log.isLoggable("AssetPathFetcher", 3);
            callback.c(e);
        }
    }

    @Override
    public void b() {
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
    public DataSource e() {
        return DataSource.LOCAL;
    }
}
