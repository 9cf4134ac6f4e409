package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cache behind CachedUrlBitmapSource (and so SmartImageView): downloaded images are kept in
 * memory and in files under the app's cache folder, keyed by URL. Screens that show server images
 * call show() (or reset()/show(url)) before loading them, so a picture replaced on the server is
 * fetched again instead of being read from the cache. It shows no dialog.
 */
public class ProgressHelper {
    private static final String DISK_CACHE_PATH = "/web_image_cache/";
    private static final Map<String, SoftReference<Bitmap>> memoryCache = new ConcurrentHashMap<>();

    private final String diskCachePath;
    private boolean diskCacheEnabled = false;

    public ProgressHelper(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        diskCachePath = appContext.getCacheDir().getAbsolutePath() + DISK_CACHE_PATH;
        init();
    }

    /** Makes the cache folder; without it only the memory cache is used. */
    public void init() {
        File outFile = new File(diskCachePath);
        outFile.mkdirs();
        diskCacheEnabled = outFile.exists();
    }

    public void applyStyle() {
        init();
    }

    public Bitmap get(final String url) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> ref = memoryCache.get(getCacheKey(url));
        if (ref != null) bitmap = ref.get();
        if (bitmap == null && diskCacheEnabled) {
            File file = new File(diskCachePath, getCacheKey(url));
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) memoryCache.put(getCacheKey(url), new SoftReference<>(bitmap));
            }
        }
        return bitmap;
    }

    public void put(String url, Bitmap bitmap) {
        memoryCache.put(getCacheKey(url), new SoftReference<>(bitmap));
        if (!diskCacheEnabled) return;
        try (OutputStream ostream = new FileOutputStream(new File(diskCachePath, getCacheKey(url)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(String url) {
        if (url == null) return;
        memoryCache.remove(getCacheKey(url));
        new File(diskCachePath, getCacheKey(url)).delete();
    }

    /** Forgets every cached image: the next loads read the server again. */
    public void show() {
        reset();
    }

    /** Forgets the image of url (every image when url is null). */
    public void show(String url) {
        if (url == null) reset();
        else remove(url);
    }

    public void reset() {
        memoryCache.clear();
        File[] cached = new File(diskCachePath).listFiles();
        if (cached != null) {
            for (File f : cached) f.delete();
        }
    }

    private static String getCacheKey(String url) {
        return url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
    }
}
