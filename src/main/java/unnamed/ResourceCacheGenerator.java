/*
 * Looks up transformed resources in the disk cache. It tries each pair of source cache key and
 * registered resource class, builds a ResourceCacheKey from that pair plus the helper's signature,
 * size, transformation and options, and queries the disk cache with it. The first cached file
 * found goes through its model loaders until one gives a fetcher the helper has a load path for;
 * that fetcher is started with this object as callback. Index fields are kept between calls, so a
 * later call picks up where the previous one stopped. Fetcher results go to the
 * FetcherReadyCallback tagged RESOURCE_DISK_CACHE.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.List;

public class ResourceCacheGenerator
    implements DataFetcherGenerator, DataFetcher2.DataCallback<Object>
{
    /**
     * Together with resourceClassIndex, this is the cursor into the grid of source keys by
     * resource classes.
     */
    public int sourceKeyIndex;
    public final FetcherReadyCallback callback;
    public File cacheFile;
    public List<ModelLoader<File, ?>> modelLoaders;
    public int modelLoaderIndex;
    public volatile ModelLoader.LoadData<?> loadData;
    public final DecodeHelper<?> helper;
    public ResourceCacheKey currentKey;
    public CacheKey sourceKey;
    public int resourceClassIndex;
 

    public ResourceCacheGenerator(DecodeHelper<?> decodehelper, FetcherReadyCallback fetcherreadycallback)
    {
        // Starts at -1 so the first increment in the search loop lands on class 0.
        resourceClassIndex = -1;
        helper = decodehelper;
        callback = fetcherreadycallback;
    }

    /**
     * Looks for the next cached resource file of the source keys and starts loading it.
     * Returns false when nothing is left to load.
     */
    @Override
    public boolean isCancelled()
    {
        List<CacheKey> obj = helper.getCacheKeys();
            
        if (obj.isEmpty())
            return false; 
        List list1 = helper.getRegisteredResourceClasses();
        if (list1.isEmpty())
        {
            // With no resource classes registered, only a File model returns false; any other
            // model class throws.
            if (!File.class.equals(helper.getModelClass()))
                throw new IllegalStateException((new StringBuilder()).append("Failed to find any load path from ")
                        .append(helper.getSourceClass()).append(" to ")
                        .append(helper.getModelClass()).toString());
            else
                return false;
        }
        do
        {
            
            // Uses up the remaining loaders of the current cached file before probing another key.
            if (modelLoaders != null && hasNextModelLoader())
                break;
            // The class index advances first and wraps into the next source key. With 2 keys and 3
            // classes the probes run (0,0), (0,1), (0,2), (1,0), (1,1), (1,2), and then the method
            // returns false.
            if (++resourceClassIndex >= list1.size())
            {
                if (++sourceKeyIndex >= obj.size())
                    return false;
                resourceClassIndex = 0;
            }
            CacheKey cacheKey = obj.get(sourceKeyIndex);
            Class resclass = (Class)list1.get(resourceClassIndex);
            ImageTransformation imgtransform = helper.getTransformation(resclass);
            currentKey = new ResourceCacheKey(helper.getArrayPool(), cacheKey, helper.getSignature(), helper.getWidth(), helper.getHeight(), imgtransform, resclass, helper.getOptions());
            File filed = helper.getDiskCache().get(currentKey);
            cacheFile = filed;
            // On a miss, modelLoaders keeps its old value, and that list is already used up, so
            // the loop keeps searching.
            if (filed != null)
            {
                sourceKey = cacheKey;
                modelLoaders = helper.getModelLoaders(cacheFile);
                modelLoaderIndex = 0;
            }
        } while (true);
        // Cleared so that cancel() and the callbacks never act on a fetcher from an earlier
        // attempt.
        loadData = null;
        boolean flag = false;
        while (!flag && hasNextModelLoader()) 
        {
            int i = modelLoaderIndex;
            // The index advances before the build, so a loader that gave nothing is not tried
            // again.
            modelLoaderIndex = i + 1;
            loadData = modelLoaders.get(i).buildLoadData(cacheFile, helper.getWidth(), helper.getHeight(), helper.getOptions());
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass()))
            {
                loadData.fetcher.loadData(helper.getPriority(), this);
                flag = true;
            }
            
        }

        return flag;
        
    }

    @Override
    public void cancel()
    {
        // Copied into a local variable because the field is volatile and may change between the
        // null check and the call.
        ModelLoader.LoadData<?> loaddata = loadData;
        if (loaddata != null)
            loaddata.fetcher.cancel();
    }

    public final boolean hasNextModelLoader()
    {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public void onDataReady(Object obj)
    {
        // Reports the source key as the data's key and the resource cache key as the attempted
        // key.
        callback.onDataFetcherReady(sourceKey, obj, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, currentKey);
    }

    @Override
    public void onLoadFailed(Exception obj)
    {
        callback.onDataFetcherFailed(currentKey, obj, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
    }
}
