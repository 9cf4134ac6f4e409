/*
 * Pans the image with one finger and pinch-zooms it, applying both through one shared Matrix in
 * MATRIX scale type. onMeasure fits the drawable inside the view, centers it, and records the
 * fitted size in contentWidth and contentHeight. The touch listener and ScaleListener then post
 * translations and scales onto that matrix. After each change, keepInBounds pulls the content back
 * so it either covers the view or stays inside it. touchMode is 0 when idle, 1 while dragging and
 * 2 once scaling starts. A touch that ends within a few pixels of where it started is reported as
 * a click.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.image.SmartImageView;

public class SmartTouchImageView extends SmartImageView {

    /**
     * Size of the drawable at the fitted base scale, in view pixels. It is multiplied by
     * currentScale to get the size on screen, and stays 0 until onMeasure has fitted a drawable.
     */
    public float contentWidth;
    public float contentHeight;

    public Matrix matrix;
    public float[] matrixValues;

    /**
     * viewWidth and viewHeight come straight from the measure specs. lastHeight keeps the last
     * height that passed the refit check in onMeasure.
     */
    public int viewWidth, viewHeight, lastHeight;

    /**
     * 0 means idle, 1 means a single-finger drag is active, and 2 means a pinch began. Only mode 1
     * pans on ACTION_MOVE.
     */
    public int touchMode = 0;

    /**
     * lastTouch is the previous move point, used for incremental pan deltas. startTouch is the
     * down point, used for the tap test.
     */
    public PointF lastTouch = new PointF();
    public PointF startTouch = new PointF();

    /**
     * Bounds for currentScale, which is a multiple of the fitted size. onScale clamps to them.
     */
    public float minZoom = 0.5f;
    public float maxZoom = 4.0f;
    public float currentScale = 1.0f;

    public ScaleGestureDetector scaleDetector;

    public SmartTouchImageView(Context context) {
        super(context);
        init(context);
    }

    public SmartTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // Clamps the drawable to by not allowing whitespace to be visible
    public void keepInBounds(){
        // Reads the current translation out of the matrix and posts only the correction needed per
        // axis. Scale is taken from currentScale, not from the matrix.
        matrix.getValues(matrixValues);
        float xTranslation = matrixValues[Matrix.MTRANS_X];
        float yTranslation = matrixValues[Matrix.MTRANS_Y];

        float xBoundedTranslation = getBoundsCorrection(xTranslation, viewWidth, contentWidth * currentScale);
        float yBoundedTranslation = getBoundsCorrection(yTranslation, viewHeight, contentHeight * currentScale);

        // Skips a no-op postTranslate when both axes are already in range.
        if(xBoundedTranslation != 0 || yBoundedTranslation != 0){
            matrix.postTranslate(xBoundedTranslation, yBoundedTranslation);
        }
    }

    /**
     * Zeroes a drag delta on any axis where the scaled content fits within the view, so small
     * content cannot be dragged on that axis. Otherwise the delta passes through unchanged.
     */
    public float clampTranslation(float t, float viewSize, float contentSize){
        if(contentSize <= viewSize){
            t = 0;
        }
        return t;
    }

    /**
     * Returns the shift that moves translation t into its allowed range. When the content is
     * larger, the range is [viewSize-contentSize, 0], so the edges cover the view. When it is
     * smaller, the range is [0, viewSize-contentSize], so it stays inside. Example: view 1000,
     * content 1500, t=100 gives max 0 and a correction of -100; t=-600 gives min -500 and a
     * correction of +100.
     */
    public float getBoundsCorrection(float t, float viewSize, float contentSize){
        float correction = 0;
        float maxCorrection = 0;
        float minCorrection = viewSize - contentSize;

        if(contentSize <= viewSize){
            minCorrection = 0;
            maxCorrection = viewSize - contentSize;
        }

        if(t < minCorrection){
            correction = -t + minCorrection;
        }else if(t > maxCorrection){
            correction = -t + maxCorrection;
        }

        return correction;
    }

    /**
     * Shared by both constructors. It creates the matrix that onMeasure, the touch listener and
     * ScaleListener all mutate, so it must run before any of them.
     */
    public final void init(Context context){
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ImageView.ScaleType.MATRIX);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every event goes to the scale detector first, so a pinch is tracked while the
                // switch below handles dragging.
                scaleDetector.onTouchEvent(event);
                PointF curr = new PointF( event.getX(), event.getY());

                // The unmasked action is compared, so the pointer-up case matches only when the
                // pointer at index 0 lifts.
                switch (event.getAction()){
                    case MotionEvent.ACTION_POINTER_UP:
                        // Leaving drag mode here means the remaining finger does not pan until a
                        // new ACTION_DOWN.
                        touchMode = 0;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(curr);
                        startTouch.set(lastTouch);
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if(touchMode == 1){
                            float xTranslation = curr.x - lastTouch.x;
                            float yTranslation  = curr.y - lastTouch.y;

                            xTranslation = clampTranslation(xTranslation, viewWidth, contentWidth * currentScale);
                            yTranslation = clampTranslation(yTranslation, viewHeight, contentHeight * currentScale);

                            matrix.postTranslate(xTranslation, yTranslation);
                            // Re-clamps after the move, because the clamped delta can still push
                            // the content past an edge.
                            keepInBounds();
                            // Advances the reference point so the next move applies only the new
                            // distance.
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        // The distance from the down point is truncated to int. For example, 2.9
                        // px becomes 2, which is under 3 and counts as a tap.
                        int xTranslationCurrentPoint = (int) Math.abs(curr.x - startTouch.x);
                        int yTranslationCurrentPoint = (int) Math.abs(curr.y - startTouch.y);
                        int touchGestureWaitTime = 3; // max movement in pixels still treated as a tap
                        if(xTranslationCurrentPoint < touchGestureWaitTime
                                && yTranslationCurrentPoint < touchGestureWaitTime){
                            performClick();
                        }
                        break;
                }
                // Every event re-applies the matrix and redraws, including events that changed
                // nothing.
                setImageMatrix(matrix);
                invalidate();
                // Consuming every event keeps the whole gesture coming to this listener.
                return true;
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Refitting needs a nonzero size, and each refit records the height in lastHeight.
        if((lastHeight != viewWidth || lastHeight != viewHeight) && viewWidth != 0 && viewHeight != 0) {
            lastHeight = viewHeight;
            // The base fit runs only when unzoomed. A zoomed image keeps its matrix and is only
            // re-clamped.
            if(currentScale == 1){
                Drawable bm = getDrawable();
                // With no drawable or a zero intrinsic size, this returns before both the fit and
                // the clamp, leaving the content size as it was.
                if(bm == null || bm.getIntrinsicWidth() == 0 || bm.getIntrinsicHeight() == 0){
                    return;
                }
                int bmWidth = bm.getIntrinsicWidth();
                int bmHeight = bm.getIntrinsicHeight();

                String bmSize = "bmWidth: " + bmWidth + " bmHeight : " + bmHeight;

                float scaleX = (float) viewWidth / (float) bmWidth;
                float scaleY = (float) viewHeight / (float) bmHeight;
                // The smaller ratio fits the whole image. For example, view 1080x1920 and bitmap
                // 2000x1000 give scaleX 0.54 and scaleY 1.92, so the scale is 0.54 and the image
                // is drawn at 1080x540.
                float scale = Math.min(scaleX, scaleY);
                matrix.setScale(scale, scale);

                // Center the image
                float redundantYSpace = (float)viewHeight - (scale * (float)bmHeight);
                float redundantXSpace = (float)viewWidth - (scale * (float)bmWidth);
                redundantYSpace /= (float)2;
                redundantXSpace /= (float)2;

                matrix.postTranslate(redundantXSpace, redundantYSpace);

                // This equals the scaled bitmap size. In the example above, redundantY is
                // (1920-540)/2=690, so contentHeight is 540 and contentWidth is 1080.
                contentWidth = viewWidth - (2 * redundantXSpace);
                contentHeight = viewHeight - (2 * redundantYSpace);
                setImageMatrix(matrix);
            }
            keepInBounds();
        }

    }

    /**
     * Applies each pinch step to currentScale and the matrix.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector){
            // Switching to mode 2 stops the drag logic until the next ACTION_DOWN.
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector){
            float mScaleFactor = detector.getScaleFactor();
            float origScale = currentScale;
            // currentScale is the running product of factors. At a limit, the factor is recomputed
            // so the matrix lands exactly on it. Example: 3.5 × 1.25 = 4.375, which exceeds 4, so
            // the factor becomes 4/3.5 ≈ 1.143.
            currentScale *= mScaleFactor;

            if(currentScale > maxZoom){
                currentScale = maxZoom;
                mScaleFactor = maxZoom / origScale;
            }else if(currentScale < minZoom){
                currentScale = minZoom;
                mScaleFactor = minZoom / origScale;
            }


            // Zooms with the center of the image as the origin weather the scale goes up or down if the content container is smaller
            if(contentWidth * currentScale <= viewWidth || contentHeight * currentScale <= viewHeight) {
                matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
            }
            else{
                // Once the content is larger than the view on both axes, zoom pivots on the pinch
                // focus point.
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
            }



            keepInBounds();

            return true;
        }

    }

    /**
     * Only changes the limit. The current scale is checked against it on the next onScale.
     */
    public void setMaxZoom(float x){
        maxZoom = x;
    }




}
