/*
 * Checks whether the children laid out by a LinearLayoutManager form one unbroken run along its
 * orientation, and whether any child view tree is in the middle of a LayoutTransition.
 * needsFallback combines the two: it returns false when two or more children are gapless, and
 * otherwise reports whether any layout is changing.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

public final class ViewGapChecker {

    public ViewGapChecker(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    /**
     * Recurses through the whole view tree and stops at the first group whose LayoutTransition is
     * changing layout.
     */
    public static boolean isLayoutChanging(View view) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        LayoutTransition layoutTransition = group.getLayoutTransition();
        if (layoutTransition != null && layoutTransition.isChangingLayout()) {
            return true;
        }
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            if (isLayoutChanging(group.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    public final boolean isChainGapless() {
        final int count = layoutManager.getChildCount();
        if (count == 0) {
            return true;
        }
        // A horizontal layout uses left and right edges; otherwise top and bottom.
        final boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        // Each row holds a child's start and end along the layout axis, with margins included.
        final int[][] endpoints = new int[count][2];
        for (int i = 0; i < count; i++) {
            View view = layoutManager.getChildAt(i);
            if (view == null) {
                throw new IllegalStateException("null view contained in the view hierarchy");
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            final ViewGroup.MarginLayoutParams lp = (layoutParams instanceof ViewGroup.MarginLayoutParams)
                    ? ((ViewGroup.MarginLayoutParams) layoutParams)
                    : defaultMargins;
            endpoints[i][0] = horizontal
                    ? view.getLeft() - lp.leftMargin
                    : view.getTop() - lp.topMargin;
            endpoints[i][1] = horizontal
                    ? view.getRight() + lp.rightMargin
                    : view.getBottom() + lp.bottomMargin;
        }
        // Sorting by start puts the children in on-screen order, whatever their child index order.
        Arrays.sort(endpoints, new Comparator<int[]>() {
            @Override
            public int compare(int[] first, int[] second) {
                return first[0] - second[0];
            }
        });
        // Every end must equal the next start exactly: spans 0-100, 100-200 and 200-300 pass,
        // while 0-100 and 110-200 fail.
        for (int i = 1; i < count; i++) {
            if (endpoints[i - 1][1] != endpoints[i][0]) {
                return false;
            }
        }
        // length is the first child's own span. For 0-100, 100-200 and 200-300 it is 100: the
        // first start, 0, is at most 0 and the last end, 300, is at least 100, so the chain counts
        // as gapless.
        final int length = endpoints[0][1] - endpoints[0][0];
        return endpoints[0][0] <= 0
                && endpoints[count - 1][1] >= length;
    }

    public final boolean anyChildLayoutChanging() {
        final int count = layoutManager.getChildCount();
        for (int i = 0; i < count; i++) {
            if (isLayoutChanging(layoutManager.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean needsFallback() {
        if (isChainGapless() && layoutManager.getChildCount() > 1) {
            return false;
        }
        return anyChildLayoutChanging();
    }

    public LinearLayoutManager layoutManager;

    /**
     * Zero margins, used for children whose layout params carry no margins; only the margin fields
     * are read.
     */
    public static final ViewGroup.MarginLayoutParams defaultMargins
            = new ViewGroup.MarginLayoutParams(-1, -1);

    static {
        defaultMargins.setMargins(0, 0, 0, 0);
    }

}
