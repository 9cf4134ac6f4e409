/*
 * CoordinatorLayout behaviour that hides a FloatingActionButton while a sibling's nested content
 * scrolls down and shows it again when that content scrolls back up.
 */
package h2h.telenor.toolkit.taf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFloatingActionButtonBehaviour extends CoordinatorLayout.Behavior<FloatingActionButton> {

    /**
     * CoordinatorLayout creates a behaviour named in layout XML by reflection through this
     * two-argument signature; neither argument is used.
     */
    public ScrollAwareFloatingActionButtonBehaviour(final Context context_, final AttributeSet attributeSet_) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout_, final FloatingActionButton child_, final View directTargetChild_, final View target_, final int nestedScrollAxes_) {
        // Returning true for vertical scrolls is what makes onNestedScroll below receive them; any
        // other axis is left to the default behaviour.
        return nestedScrollAxes_ == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout_, child_, directTargetChild_, target_, nestedScrollAxes_);
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout_, final FloatingActionButton child_, final View target_, final int dxConsumed_, final int dyConsumed_, final int dxUnconsumed_, final int dyUnconsumed_) {
        super.onNestedScroll(coordinatorLayout_, child_, target_, dxConsumed_, dyConsumed_, dxUnconsumed_, dyUnconsumed_);

        // A positive dyConsumed means the content moved toward its end. The visibility checks keep
        // hide() and show() from being called again on every scroll step.
        if (dyConsumed_ > 0 && child_.getVisibility() == View.VISIBLE) {
            // hide() ends in GONE, and CoordinatorLayout sends no nested scroll to a GONE child,
            // so the button is left INVISIBLE to be shown again on upward scroll.
            child_.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(final FloatingActionButton fab_) {
                    super.onHidden(fab_);
                    fab_.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed_ < 0 && child_.getVisibility() != View.VISIBLE) {
            child_.show();
        }
    }
}
