/*
 * Pools bitmaps for reuse, keyed by exact width, height and config. put and get both build a
 * lookup key from the recycled key pool, and the grouped linked map files bitmaps under keys that
 * compare equal on those three values. removeLast takes an entry from the map for eviction.
 * getSize reports the byte size through ImageUtil. Both log methods format through the static
 * getBitmapString, so logs and toString share one "[WxH], config" shape.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapPoolStrategy implements PoolStrategy {
  public final BitmapKeyPool keyPool = new BitmapKeyPool();
  public final GroupedLinkedMap<BitmapKey, Bitmap> groupedMap = new GroupedLinkedMap<>();

  @Override
  public void put(Bitmap bitmap) {
    // The key is built from the bitmap's own size and config, so a later get must ask for exactly
    // the same three values to find it again.
    BitmapKey key = keyPool.obtain(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    groupedMap.put(key, bitmap);
  }

  @Override
  public Bitmap get(int width, int height, Bitmap.Config config) {
    // Matching is exact: a request for 100x50 ARGB_8888 never returns a 200x100 bitmap or a 100x50
    // RGB_565 one, because equals compares all three fields.
    BitmapKey key = keyPool.obtain(width, height, config);
    return groupedMap.get(key);
  }

  @Override
  public Bitmap removeLast() {
    return groupedMap.removeLast();
  }

  @Override
  public String logBitmap(Bitmap bitmap) {
    return getBitmapString(bitmap);
  }

  @Override
  public String logBitmap(int width, int height, Bitmap.Config config) {
    return getBitmapString(width, height, config);
  }

  @Override
  public int getSize(Bitmap bitmap) {

    return ImageUtil.getBitmapByteSize(bitmap);
  }

  @Override
  public String toString() {
    return "AttributeStrategy:\n  " + groupedMap;
  }

  public static String getBitmapString(Bitmap bitmap) {
    return getBitmapString(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
  }

  public static String getBitmapString(int width, int height, Bitmap.Config config) {
    // For width 100, height 50 and ARGB_8888 this yields "[100x50], ARGB_8888".
    return "[" + width + "x" + height + "], " + config;
  }

  /**
   * Recycles key objects so each lookup need not allocate a new one. obtain overwrites every field
   * of the key that acquire hands back, so a reused key carries none of its earlier dimensions.
   */
  public static class BitmapKeyPool extends ObjectPool<BitmapKey> {
    public BitmapKey obtain(int width, int height, Bitmap.Config config) {
      BitmapKey result = acquire();
      result.setDimensions(width, height, config);
      return result;
    }

    @Override
    public BitmapKey create() {
      return new BitmapKey(this);
    }
  }

  public static class BitmapKey implements Poolable {
    public final BitmapKeyPool pool;
    public int width;
    public int height;
    public Bitmap.Config config;

    public BitmapKey(BitmapKeyPool pool) {
      this.pool = pool;
    }

    public void setDimensions(int width, int height, Bitmap.Config config) {
      this.width = width;
      this.height = height;
      this.config = config;
    }

    @Override
    public void offer() {
      pool.release(this);
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof BitmapKey) {
        BitmapKey other = (BitmapKey) o;
        return width == other.width && height == other.height && config == other.config;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Hashes the same three fields that equals compares, so equal keys always hash alike; a null
      // config adds 0.
      int result = width;
      result = 31 * result + height;
      result = 31 * result + (config != null ? config.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return getBitmapString(width, height, config);
    }
  }
}
