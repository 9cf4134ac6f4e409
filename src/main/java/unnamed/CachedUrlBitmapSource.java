/*
 * Loads a bitmap for one URL by checking a cache shared by all instances before downloading. Only
 * successful downloads are stored, so a failed fetch is tried again on the next call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class CachedUrlBitmapSource implements BitmapSource {
    
    public CachedUrlBitmapSource(String url) {
        this.url = url;
    }

    @Override
    public Bitmap loadBitmap(Context context) {
        // The shared cache is built from the first context passed in and kept for all later calls.
        if (cache == null)
            cache = new ProgressHelper(context);
        Bitmap bitmap = null;

        if (url != null) {
            bitmap = cache.get(url);
            if (bitmap == null) {
                bitmap = downloadBitmap(url);
                if (bitmap != null)
                    cache.put(url, bitmap);
            }
        }

        return bitmap;
    }

    public final Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // Any failure here, including running past 5 s connecting or 10 s reading, is printed
            // and yields null.
            InputStream is = (InputStream) conn.getContent();
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                if (is != null)
                    is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static ProgressHelper cache;
    public String url;
}
