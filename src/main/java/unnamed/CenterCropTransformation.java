/*
 * Glide bitmap transformation that scales and crops an image, centered, to exactly fill the
 * requested size. All instances count as equal and share one hash code, and the disk cache key is
 * fed only the class-name bytes, so any two instances share cache entries.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Transformation that crops an image to exactly fill the given width and height.
 */
public class CenterCropTransformation extends BitmapTransformation {

  public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(Key.CHARSET);


  @Override
  public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                             int outHeight) {
    return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CenterCropTransformation;
  }

  @Override
  public int hashCode() {
    // Constant so that it agrees with equals, which treats all instances as the same.
    return -599754482;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }
}
