/*
 * ViewPager whose swipe paging can be switched off, either from layout XML through its styleable
 * attribute or at runtime through setPagingEnabled.
 */
package h2h.telenor.toolkit.taf;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import h2h.telenor.toolkit.R;

public class SmartViewPager  extends ViewPager {

    public boolean pagingEnabled;

    public SmartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SmartViewPager);

        // Index 0 is the first attribute in R.styleable.SmartViewPager. It defaults to true, so
        // paging works when the attribute is absent.
        pagingEnabled = typedArray.getBoolean(0, true);

        typedArray.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off, returning false lets touches reach child views and keeps the pager
        // from starting a drag; calls to setCurrentItem are not affected.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    /**
     * The flag is read on each touch event, so a change applies from the next gesture.
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
