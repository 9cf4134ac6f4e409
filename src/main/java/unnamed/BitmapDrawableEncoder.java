/*
 * Encodes a BitmapDrawable to a file by handing its bitmap to a wrapped Bitmap encoder, which also
 * decides the encode strategy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;

public class BitmapDrawableEncoder implements ResourceEncoder<BitmapDrawable> {
    public final ResourceEncoder<Bitmap> encoder;
    public final BitmapPool bitmapPool;

    public BitmapDrawableEncoder(BitmapPool bitmapPool, ResourceEncoder<Bitmap> encoder) {
        this.bitmapPool = bitmapPool;
        this.encoder = encoder;
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return encoder.getEncodeStrategy(options);
    }

    @Override
    public boolean encode(Resource<BitmapDrawable> resource, File file, Options options) {
        // The drawable's bitmap is rewrapped as a BitmapResource tied to the pool, so the delegate
        // receives the resource type it encodes.
        return encoder.encode(new BitmapResource(resource.get().getBitmap(), bitmapPool), file, options);
    }
}
