package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Callbacks for drawables being added and removed; both do nothing by default.
 */
public abstract class DrawableListener {

    /**
     * Subclasses override only the callbacks they need.
     */
    public void onDrawableAdded(final Drawable addedDrawable) {
    }

    public void onDrawableRemoved(final Drawable removedDrawable) {
    }

}
