/*
 * Turns an AnimationDecoder into a Bitmap resource by taking its next frame and wrapping it with
 * the pool. The requested width, height and options are not used.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ResourceBitmapDecoder implements ResourceDecoder<AnimationDecoder, Bitmap> {
   public final BitmapPool bitmapPool;

   public ResourceBitmapDecoder(BitmapPool bitmapPool) {
      this.bitmapPool = bitmapPool;
   }

   @Override
   public Resource<Bitmap> decode(AnimationDecoder source, int width, int height, RequestOptions options) {
      return BitmapResources.wrap(source.getNextFrame(), this.bitmapPool);
   }

   @Override
   public boolean canDecode(AnimationDecoder source, RequestOptions options) {
      // Accepts every source, whatever the options.
      return true;
   }
}
