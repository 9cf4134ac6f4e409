/*
 * Finds a disk-cached file for one of the source keys and starts the first model loader that can
 * read it, reporting the result to the callback as disk-cache data. The key position, the key's
 * loader list and the loader position are all kept in fields, so a later startNext call resumes
 * after the last loader or key it tried. onDataReady and onLoadFailed forward currentKey and the
 * fetcher in loadData, so they depend on startNext having set both.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.List;

public class DataCacheGenerator implements DataFetcherGenerator, DataFetcher2.DataCallback<Object> {
  public final List<Key> cacheKeys;
  public final DecodeHelper<?> helper;
  public final DataFetcherGenerator.FetcherReadyCallback callback;
  /**
   * Starts at -1 because the loop increments before reading, so the first key read is index 0.
   */
  public int sourceIndex = -1;
  public List<ModelLoader<File, ?>> modelLoaders;
  public int loaderIndex;
  /**
   * Volatile, so a cancel call from another thread sees the latest value.
   */
  public volatile ModelLoader.LoadData<?> loadData;
  public File cacheFile;
  public Key currentKey;

  public DataCacheGenerator(DecodeHelper<?> helper, DataFetcherGenerator.FetcherReadyCallback cb) {
    this(helper.getCacheKeys(), helper, cb);
  }

  public DataCacheGenerator(List<Key> cacheKeys, DecodeHelper<?> helper,
      DataFetcherGenerator.FetcherReadyCallback cb) {
    this.cacheKeys = cacheKeys;
    this.helper = helper;
    this.callback = cb;
  }

  // Moves through the cache keys until one has a cached file with model loaders,
  // then tries those loaders in order until one starts loading.
  @Override
  public boolean startNext() {
    // Keys with no cache file are skipped and modelLoaders is left unchanged. For example, with
    // keys A and B where only B is cached with two loaders, the loop skips index 0, stops at index
    // 1 with loaderIndex 0, and returns false only once both keys are passed.
    while (modelLoaders == null || !hasNextModelLoader()) {
      sourceIndex++;
      if (sourceIndex >= cacheKeys.size()) {
        return false;
      }

      Key sourceId = cacheKeys.get(sourceIndex);
      // The cache lookup combines the source key with the helper's signature, so the same source
      // under another signature is a different entry.
      DataCacheKey originalKey = new DataCacheKey(sourceId, helper.getSignature());
      cacheFile = helper.getDiskCache().get(originalKey);
      if (cacheFile != null) {
        this.currentKey = sourceId;
        modelLoaders = helper.getModelLoaders(cacheFile);
        loaderIndex = 0;
      }
    }

    // Reset so that, until a loader builds data, cancel has nothing to stop.
    loadData = null;
    boolean started = false;
    while (!started && hasNextModelLoader()) {
      // loaderIndex advances past every tried loader, whether or not it starts, so the next call
      // continues with the following loader.
      ModelLoader<File, ?> modelLoader = modelLoaders.get(loaderIndex++);
      loadData =
          modelLoader.buildLoadData(
              cacheFile, helper.getWidth(), helper.getHeight(), helper.getOptions());
      // A loader counts only if it built load data and the helper has a load path for the
      // fetcher's data class. If every remaining loader of this key fails, the method returns
      // false, and the next call moves on to the next key.
      if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
        started = true;
        loadData.fetcher.loadData(helper.getPriority(), this);
      }
    }
    return started;
  }

  public final boolean hasNextModelLoader() {
    return loaderIndex < modelLoaders.size();
  }

  @Override
  public void onDataReady(Object data) {
    // The current key is passed twice, once as the source key and once as the attempted key.
    callback.onDataFetcherReady(currentKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE,
        currentKey);
  }

  @Override
  public void onLoadFailed(Exception e) {
    callback.onDataFetcherFailed(currentKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
  }

  @Override
  public void cancel() {
    ModelLoader.LoadData<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }
}
