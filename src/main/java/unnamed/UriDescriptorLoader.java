/*
 * Subclasses LocalUriFetcher for ParcelFileDescriptor data. openData opens the uri read-only
 * through the ContentResolver as an AssetFileDescriptor and returns the ParcelFileDescriptor
 * beneath it. closeData closes that descriptor once the caller has finished with it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens {@link android.os.ParcelFileDescriptor}s for content {@link Uri}s.
 */
public class UriDescriptorLoader extends LocalUriFetcher<ParcelFileDescriptor> {

    public UriDescriptorLoader(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    public void closeData(ParcelFileDescriptor data) throws IOException {
        data.close();
    }

    @Override
    public ParcelFileDescriptor openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");

        // A provider that returns null is reported as FileNotFoundException naming the uri.
        if(assetFileDescriptor == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }

        return assetFileDescriptor.getParcelFileDescriptor();
    }
}
