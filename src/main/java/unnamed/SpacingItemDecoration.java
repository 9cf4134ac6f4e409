/*
 * Gives each row of a RecyclerView the same bottom gap.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space (px) below every row.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int space;

    public SpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set and the position is never checked, so the last row gets the gap
        // too.
        outRect.bottom = space;
    }
}
