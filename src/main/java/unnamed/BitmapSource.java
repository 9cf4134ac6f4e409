package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** Something a bitmap can be loaded from (CachedUrlBitmapSource: a URL, through the image cache). */
public interface BitmapSource {
    Bitmap loadBitmap(Context context);
}
