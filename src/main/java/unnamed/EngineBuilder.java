/*
 * Gathers optional parts of an image-loading setup. In build2 it fills each part that is still
 * null with a default, then passes them all to the GlideRequestManager constructor. Callers set
 * the public fields, or call setConnectivityMonitorFactory, before build2, and any value they set
 * is kept as given. build2 sizes the bitmap pool and both caches from one MemorySizeCalculator,
 * wires the executors and caches into an Engine, makes the listener list read-only and builds the
 * component registry.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class EngineBuilder {
    public FileSource.Builder diskCacheFactory;
    public BitmapPool bitmapPool;
    public ObjectStore memoryCache;
    public GlideExecutor sourceExecutor;
    public GlideExecutor diskIoExecutor;
    public GlideExecutor animationExecutor;
    public DiskCache diskCache;
    public MemorySizeCalculator memorySizeCalculator;
    public Engine engine;
    public RequestOptionsFactory requestOptionsFactory;
    public List<RequestListener<Object>> requestListeners;
    public boolean allowHardwareDecoding;
    public GlideRequestManager.RequestBuilderFactory requestBuilderFactory = new GlideRequestManager.RequestBuilderFactory() {
        @Override
        public RequestBuilder build() {
            return new RequestBuilder();
        }
    };
    public int logLevel = 4;
    public final Map<Class<?>, TransitionOptions<?, ?>> transformersByType = new SimpleArrayMap<>();
    public RequestManagerRetriever.RequestManagerFactory connectivityMonitorFactory;
    public final ComponentRegistry.Builder runtimeBuilder = new ComponentRegistry.Builder();

    /**
     * 建造类使用build2(context)构建GlideRequestManager
     */
    public GlideRequestManager build2(Context context) {
        // 初始化线程
        if (this.sourceExecutor == null) {
            this.sourceExecutor = GlideExecutor.g();
        }
        if (this.diskIoExecutor == null) {
            this.diskIoExecutor = GlideExecutor.e();
        }
        if (this.animationExecutor == null) {
            this.animationExecutor = GlideExecutor.c();
        }
        // The calculator has to exist before the pool and caches below, because each of them takes
        // its size from it.
        if (this.memorySizeCalculator == null) {
            this.memorySizeCalculator = new MemorySizeCalculator.Builder(context).a();
        }
        if (this.requestOptionsFactory == null) {
            this.requestOptionsFactory = new DefaultRequestOptionsFactory();
        }
        if (this.bitmapPool == null) {
            // A size of zero or less gives a DefaultBitmapPool instead of an LruBitmapPool.
            int size = memorySizeCalculator.b();
            if (size > 0) {
                bitmapPool = new LruBitmapPool(size);
            } else {
                bitmapPool = new DefaultBitmapPool();
            }
        }
        if (memoryCache == null) {
            memoryCache = new LruMemoryCache(memorySizeCalculator.a());
        }
        if (diskCache == null) {
            diskCache = new LruResourceCache(memorySizeCalculator.d());

        }
        if (diskCacheFactory == null) {
            // 初始化磁盘缓存
            diskCacheFactory = new ImageDiskCacheFactory(context);
        }
        // The Engine is built only after the disk cache, its factory and the executors are set,
        // since it receives them. GlideExecutor.h() supplies one more executor, which no field
        // holds.
        if (engine == null) {
            engine = new Engine(diskCache, diskCacheFactory, diskIoExecutor, sourceExecutor, GlideExecutor.h(), animationExecutor, allowHardwareDecoding);
        }
        // A list given by the caller is wrapped read-only, so changes made through the wrapper
        // fail, and a null list becomes an empty one.
        requestListeners = requestListeners == null ? Collections.emptyList() : Collections.unmodifiableList(requestListeners);

        // The registry is built from runtimeBuilder on each call and is shared by the retriever
        // and the manager.
        ComponentRegistry componentRegistry =runtimeBuilder.build();

        RequestManagerRetriever requestManagerRetriever = new RequestManagerRetriever(connectivityMonitorFactory,componentRegistry);

        // 最终通过构造方法new 出 GlideRequestManager

        return new GlideRequestManager(context,
                engine,
                diskCache,
                bitmapPool,
                memoryCache,
                requestManagerRetriever,
                requestOptionsFactory,
                logLevel,
                requestBuilderFactory,
                transformersByType,
                requestListeners,
                componentRegistry);
    }

    public void setConnectivityMonitorFactory(RequestManagerRetriever.RequestManagerFactory factory) {
        this.connectivityMonitorFactory = factory;
    }

    public static final class LoggingOptions {

    }

    public static final class CacheOptions {

    }

    public static final class ExecutorOptions {

    }
}
