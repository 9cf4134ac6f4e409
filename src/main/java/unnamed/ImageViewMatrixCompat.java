/*
 * Applies a matrix to an ImageView's drawable across Android versions. From API 29 it calls the
 * public animateTransform. From API 21 it tries the same method and gives up for good after a
 * NoSuchMethodError. Below 21 it writes the matrix into the view's private draw matrix, found by
 * reflection. Below API 29, a null matrix instead sizes the drawable to the view's content area.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class ImageViewMatrixCompat {

    public static void setImageMatrixCompat(ImageView imageView, Matrix matrix) {
        if (Build.VERSION.SDK_INT >= 29) {
            imageView.animateTransform(matrix);
            return;
        } else if (matrix == null) {
            // Without a matrix, fit the drawable's bounds to the view's content area
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                return;
            }
            // For example, a 200 by 100 view with 10 px padding on every side gives bounds of 180
            // by 80.
            drawable.setBounds(0, 0,
                    imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight(),
                    imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom());
        } else if (Build.VERSION.SDK_INT >= 21) {
            animateTransformSafe(imageView, matrix);
            return;
        } else {
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                return;
            }
            // Below API 21 the drawable keeps its intrinsic size and the matrix alone positions
            // it.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Matrix drawMatrix = null;
            // Write ImageView's private draw matrix through reflection
            lookupDrawMatrixField();
            if (drawMatrixField != null) {
                try {
                    drawMatrix = (Matrix) drawMatrixField.get(imageView);
                    if (drawMatrix == null) {
                        // If the view has no draw matrix yet, a new one is installed so the copy
                        // below has a target.
                        drawMatrix = new Matrix();
                        drawMatrixField.set(imageView, drawMatrix);
                    }
                } catch (IllegalAccessException e) {
                    drawMatrix = null;
                }
            }
            if (drawMatrix != null) {
                drawMatrix.set(matrix);
            }
        }
        imageView.invalidate();
    }

    public static Field drawMatrixField;
    public static boolean fieldLookedUp;

    public static void lookupDrawMatrixField() {
        // The lookup runs once. fieldLookedUp is set even on failure, which leaves drawMatrixField
        // null so callers skip the reflection.
        if (!fieldLookedUp) {
            try {
                drawMatrixField = ImageView.class.getDeclaredField("mDrawMatrix");
                drawMatrixField.setAccessible(true);
            } catch (NoSuchFieldException e) {
            }
            fieldLookedUp = true;
        }
    }

    @SuppressLint("NewApi")
    public static void animateTransformSafe(ImageView imageView, Matrix matrix) {
        if (animateTransformSupported) {
            try {
                imageView.animateTransform(matrix);
            } catch (NoSuchMethodError e) {
                // After the first NoSuchMethodError every later call returns without doing
                // anything, and no invalidate follows.
                animateTransformSupported = false;
            }
        }
    }

    public static boolean animateTransformSupported = true;

}
