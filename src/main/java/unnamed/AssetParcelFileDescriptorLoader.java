/*
 * Glide asset fetcher that opens an asset path as a ParcelFileDescriptor and closes that
 * descriptor when Glide is done with it.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class AssetParcelFileDescriptorLoader extends com.bumptech.glide.load.data.AssetPathFetcher<ParcelFileDescriptor> {
  public AssetParcelFileDescriptorLoader(AssetManager assetManager, String str) {
    super(assetManager, str);
  }

  @Override public Class<ParcelFileDescriptor> getDataClass() {
    return ParcelFileDescriptor.class;
  }

  @Override public void close(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
    parcelFileDescriptor.close();
  }

  @Override public ParcelFileDescriptor loadResource(AssetManager assetManager, String str)
      throws IOException {
    // openFd works only for assets stored uncompressed in the package and throws IOException
    // otherwise.
    return assetManager.openFd(str).getParcelFileDescriptor();
  }
}
