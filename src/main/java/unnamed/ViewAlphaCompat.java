package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * Reads and writes a view's transition alpha, falling back to the plain alpha
 * once the transition alpha methods turn out to be missing.
 */
public class ViewAlphaCompat extends ViewUtilsBase {

    @SuppressLint("NewApi")
    @Override
    public float getAlpha(View view) {
        // The flag is static, so one NoSuchMethodError switches every instance to plain alpha for
        // the rest of the process.
        if (transitionAlphaSupported) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }
        return view.getAlpha();
    }

    @SuppressLint("NewApi")
    @Override
    public void setAlpha(View view, float alpha) {
        if (transitionAlphaSupported) {
            try {
                view.setTransitionAlpha(alpha);
                return;
            } catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }
        view.setAlpha(alpha);
    }

    @Override
    public void prepareView(View view) {
        // DO NOTHING for this implementation
    }

    @Override
    public void restoreView(View view) {
        // DO NOTHING for this implementation
    }

    /**
     * Starts true so the first call tries transition alpha; it is only ever cleared.
     */
    public static boolean transitionAlphaSupported = true;

}
