/*
 * A FrameLayout that is always as tall as it is wide. The three constructors simply forward to
 * FrameLayout, which covers creation from code and from XML.
 */
package h2h.telenor.toolkit.customGallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SquareLayout extends FrameLayout {
    // Uses the width spec for both dimensions so the layout stays square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width spec of exactly 300px also becomes the height spec, so the view
        // measures 300 by 300 whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }
}
