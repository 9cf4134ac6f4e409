package unnamed;

import android.annotation.SuppressLint;

/** An LRU in memory cache for {@link Resource}s. */
public class LruResourceCache extends LruCache<CacheKey, Resource<?>> implements MemoryCache {
  public MemoryCache.ResourceRemovedListener listener;

  public LruResourceCache(long size) {
    super(size);
  }

  @SuppressLint("InlinedApi")
  @Override
  @SuppressWarnings("deprecation")
  public void trimMemory(int level) {
    // TRIM_MEMORY_BACKGROUND and above empties the cache. Lower UI_HIDDEN levels and
    // RUNNING_CRITICAL halve it, e.g. a max of 100 trims to 50.
    if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
      clearMemory();
    } else if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
        || level == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
      // Keep only half of the cache when the UI is hidden or memory is critically low.
      trimToSize(getMaxSize() / 2);
    }
  }

  @Override
  public void setResourceRemovedListener(MemoryCache.ResourceRemovedListener listener) {
    this.listener = listener;
  }

  @Override
  public int getSize(Resource<?> item) {
    // Null items are sized by the base class rule.
    if (item == null) {
      return super.getSize(null);
    } else {
      return item.getSize();
    }
  }

  @Override
  public void onItemEvicted(CacheKey key, Resource<?> item) {
    // Evictions are reported only for non-null items, and only once a listener is set.
    if (listener != null && item != null) {
      listener.onResourceRemoved(item);
    }
  }
}
