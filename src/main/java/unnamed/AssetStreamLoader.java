/*
 * Opens asset streams for the AssetPathFetcher base class. The constructor hands it the asset
 * manager and path, and loadResource opens that path with AssetManager.open. close releases the
 * stream, and getDataClass reports InputStream as the produced type.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * A class for loading an {@link InputStream} for a given asset.
 */
public class AssetStreamLoader extends AssetPathFetcher<InputStream> {
    public AssetStreamLoader(AssetManager assets, String assetPath) {
        super(assets, assetPath);
    }

    @Override
    public InputStream loadResource(AssetManager assets, String path) throws IOException {
        return assets.open(path);
    }

    @Override
    public void close(InputStream object) throws IOException {
        object.close();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
