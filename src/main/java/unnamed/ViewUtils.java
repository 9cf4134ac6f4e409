/*
 * Routes view transition helpers to an implementation chosen once from the device API level when
 * the class loads. getOverlay and getWindowId choose between an API 18 variant and an older one on
 * each call, and the other static methods forward to impl. Two Property objects wrap transition
 * alpha and clip bounds so that animators can drive them.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

public class ViewUtils {

    /**
     * Final and assigned only in the static block, so every call in the process uses one
     * implementation.
     */
    public static final ViewUtilsBase impl;

    public static void clearNonTransitionAlpha(View v) {
        impl.clearNonTransitionAlpha(v);
    }

    public static LifecycleListener2 getOverlay(View view) {
        if (Build.VERSION.SDK_INT >= 18) {
            return new ViewOverlayApi18(view);
        } else {
            return ViewOverlayBase.createFrom(view);
        }
    }

    public static float getTransitionAlpha(View v) {
        return impl.getTransitionAlpha(v);
    }

    public static WindowIdImpl getWindowId(View view) {
        if (Build.VERSION.SDK_INT >= 18) {
            return new WindowIdApi18(view);
        } else {
            // Below API 18 the window id is built from the view's window token.
            return new WindowIdApi14(view.getWindowToken());
        }
    }

    public static void saveNonTransitionAlpha(View view) {
        impl.saveNonTransitionAlpha(view);
    }

    public static void transformMatrixToGlobal(View v, Matrix matrix) {
        impl.transformMatrixToGlobal(v, matrix);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        impl.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    public static void setTransitionAlpha(View view, float alpha) {
        impl.setTransitionAlpha(view, alpha);
    }

    public static void setLeft(View view, int left) {
        impl.setLeft(view, left);
    }

    public static void setAnimationMatrix(View v, Matrix matrix) {
        impl.setAnimationMatrix(v, matrix);
    }

    public static void transformMatrixToLocal(View v, Matrix matrix) {
        impl.transformMatrixToLocal(v, matrix);
    }

    static {
        final int apiVersion = android.os.Build.VERSION.SDK_INT;
        // Checked from newest to oldest so the first threshold met wins; for example, API 25 fails
        // 29, passes 23 and gets ViewUtilsApi23, while API 20 falls through to the 19 branch.
        if (apiVersion >= 29) {
            impl = new ViewUtilsApi29();
        } else if (apiVersion >= 23) {
            impl = new ViewUtilsApi23();
        } else if (apiVersion >= 22) {
            impl = new ViewUtilsApi22();
        } else if (apiVersion >= 21) {
            impl = new ViewUtilsApi21();
        } else if (apiVersion >= 19) {
            impl = new ViewAlphaCompat();
        } else {
            impl = new ViewUtilsBase();
        }
    }

    /**
     * Its getter and setter go through getTransitionAlpha and setTransitionAlpha, and so through
     * impl.
     */
    public static final Property<View, Float> translationAlphaProperty = new Property<View, Float>(Float.class, "translationAlpha") {

        public Float get(View view) {
            return ViewUtils.getTransitionAlpha(view);
        }

        public void set(View view, Float v) {
            ViewUtils.setTransitionAlpha(view, v);
        }

    };

    /**
     * Property for reading and writing a view's clip bounds.
     */
    public static final Property<View, Rect> clipBoundsProperty = new Property<View, Rect>(Rect.class, "clipBounds") {

        public Rect get(View view) {
            return ViewBoundsHelper.getClipBounds(view);
        }

        // Delegates to ViewBoundsHelper rather than to impl.
        public void set(View view, Rect rect) {
            ViewBoundsHelper.setClipBounds(view, rect);
        }

    };

}
