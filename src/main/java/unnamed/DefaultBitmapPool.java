package unnamed;

import android.graphics.Bitmap;

/**
 * Does no pooling. c and e always allocate a new bitmap, and a and b do nothing.
 */
public class DefaultBitmapPool implements bn {
    @Override
    public void a(int i) {
    }

    @Override
    public void b() {
    }

    @Override
    public Bitmap c(int i, int i2, Bitmap.Config config) {
        return Bitmap.createBitmap(i, i2, config);
    }

    @Override
    public void d(Bitmap bitmap) {
        // The passed bitmap is recycled at once and must not be drawn afterwards.
        bitmap.recycle();
    }

    @Override
    public Bitmap e(int i, int i2, Bitmap.Config config) {
        return c(i, i2, config);
    }
}
