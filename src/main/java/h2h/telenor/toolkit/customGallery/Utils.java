/*
 * Stateless helpers, reached through the shared INSTANCE, that read the layout direction from the
 * given Resources and convert dp and sp sizes to whole pixels using its display metrics.
 */
package h2h.telenor.toolkit.customGallery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

public final class Utils {
    public static final Utils INSTANCE = new Utils();

    @SuppressLint({"ObsoleteSdkInt"})
    @TargetApi(17)
    public final boolean isRtl(Resources res) {
        if (Build.VERSION.SDK_INT >= 17) {
            Configuration configuration = res.getConfiguration();
            // A layout direction of 1 means right-to-left. Before API 17 there is no layout
            // direction, so the method returns false there.
            if (configuration.getLayoutDirection() == 1) {
                return true;
            }
        }

        return false;
    }

    public final int toPixels(Resources res, float dp) {
        // The cast truncates. For example, 10dp at density 1.5 gives 15, while 3dp at density 1.5
        // gives 4.5, which becomes 4.
        return (int)(dp * res.getDisplayMetrics().density);
    }

    public final int toScreenPixels(Resources res, float sp) {
        int unit = TypedValue.COMPLEX_UNIT_SP;
        // Unlike toPixels, an sp conversion also applies the user's font scale, and the cast
        // likewise truncates toward zero.
        return (int)TypedValue.applyDimension(unit, sp, res.getDisplayMetrics());
    }
}
