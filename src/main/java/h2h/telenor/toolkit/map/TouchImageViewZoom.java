package h2h.telenor.toolkit.map;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that pinch-zooms and pans its image. At zoom 1 the image fits the view, centred.
 * centerOn takes a point of the image (its own pixels); zoomTo takes a point of the view and a
 * zoom relative to the fitted image.
 */
public class TouchImageViewZoom extends AppCompatImageView {
    public static final float MIN_ZOOM = 1f;
    public static final float MAX_ZOOM = 8f;

    public final Matrix imageMatrix = new Matrix();
    public float currentZoom = 1f;
    public ScaleGestureDetector scaleDetector;
    public final PointF last = new PointF();

    public TouchImageViewZoom(Context context) {
        super(context);
        init(context);
    }

    public TouchImageViewZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, currentZoom * detector.getScaleFactor()));
                float factor = zoom / currentZoom;
                currentZoom = zoom;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set the image before this class's fields exist.
        if (imageMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /** Back to zoom 1: the whole image fitted into the view and centred. */
    public void resetZoom() {
        currentZoom = 1f;
        imageMatrix.reset();
        Drawable d = getDrawable();
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float scale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        }
        setImageMatrix(imageMatrix);
    }

    /** Moves the image so that its pixel (x, y) is in the middle of the view, keeping the zoom. */
    public void centerOn(float x, float y) {
        float[] point = {x, y};
        imageMatrix.mapPoints(point);
        imageMatrix.postTranslate(getWidth() / 2f - point[0], getHeight() / 2f - point[1]);
        setImageMatrix(imageMatrix);
    }

    /** Zooms to scale (relative to the fitted image) about the view point (x, y), then centres it. */
    public void zoomTo(float x, float y, float scale) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
        float factor = zoom / currentZoom;
        currentZoom = zoom;
        imageMatrix.postScale(factor, factor, x, y);
        imageMatrix.postTranslate(getWidth() / 2f - x, getHeight() / 2f - y);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(imageMatrix);
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
