/*
 * Opens a content URI read-only as an AssetFileDescriptor through the ContentResolver. It supplies
 * the open, close and data-class hooks of LocalUriFetcher for the resolver and URI given to the
 * constructor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A concrete implementation of {@link LocalUriFetcher} that opens {@link android.net.Uri}s
 * as {@link AssetFileDescriptor}s.
 */
public final class AssetFileDescriptorLoader extends LocalUriFetcher<AssetFileDescriptor> {
  public AssetFileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
    super(contentResolver, uri);
  }

  @Override
  public AssetFileDescriptor openData(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException {
    AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
    // The resolver can return null instead of throwing. That case becomes a FileNotFoundException
    // naming the URI, so callers never receive a null descriptor.
    if (assetFileDescriptor == null) {
      throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
    return assetFileDescriptor;
  }

  @Override
  public Class<AssetFileDescriptor> getDataClass() {
    return AssetFileDescriptor.class;
  }

  @Override
  public void closeData(AssetFileDescriptor data) throws IOException {
    data.close();
  }
}
