package unnamed;

import android.graphics.Bitmap;

/** The size in bytes of a bitmap's pixels (used for the size log lines of the picture pickers). */
public final class BitmapSizeHelper {
    private BitmapSizeHelper() {
    }

    public static int sizeOf(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    public static int getSize(Bitmap bitmap) {
        return sizeOf(bitmap);
    }

    public static int getBitmapSize(Bitmap bitmap) {
        return sizeOf(bitmap);
    }
}
