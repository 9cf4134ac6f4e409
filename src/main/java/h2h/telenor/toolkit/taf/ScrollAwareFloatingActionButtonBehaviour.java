package h2h.telenor.toolkit.taf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the button while content scrolls down and shows it again on upward scroll. It is attached
 * from layout XML, which is why the (Context, AttributeSet) constructor must exist.
 */
public class ScrollAwareFloatingActionButtonBehaviour extends CoordinatorLayout.Behavior<FloatingActionButton> {

    public ScrollAwareFloatingActionButtonBehaviour(final Context context_, final AttributeSet attributeSet_) {
        super();
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout_, final FloatingActionButton child_, final View target_, final int dxConsumed_, final int dyConsumed_, final int dxUnconsumed_, final int dyUnconsumed_) {
        super.onNestedScroll(coordinatorLayout_, child_, target_, dxConsumed_, dyConsumed_, dxUnconsumed_, dyUnconsumed_);

        // Only the consumed vertical delta is checked. The visibility tests keep repeated scroll
        // events from calling hide or show again once the button is already in that state.
        if (dyConsumed_ > 0 && child_.getVisibility() == View.VISIBLE) {
            child_.hide();
        } else if (dyConsumed_ < 0 && child_.getVisibility() != View.VISIBLE) {
            child_.show();
        }
    }
}
