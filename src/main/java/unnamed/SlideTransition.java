/*
 * Gives each view in a slide transition a start delay proportional to how far it lies along the
 * slide direction inside the scene root. getStartDelay finds the view's position and an epicenter,
 * then asks calculateSlideDistance for the distance from the gravity side plus the cross-axis
 * offset from the epicenter. It divides that by the scene root's width or height from getViewSize
 * and scales the transition duration by the fraction and by 1 / durationScale. Views hidden at the
 * start get positive delays; others get negative ones.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

public class SlideTransition extends VisibilityPropagation {

    /**
     * Divisor on the delay: with the default 3, a view one full scene size away waits a third of
     * the duration.
     */
    public float durationScale = 3;
    public int gravity = Gravity.BOTTOM;

    /**
     * Specifies the side of the screen where the views will appear and disappear.
     */
    public void setGravity(int gravity) {
        // Values other than LEFT, TOP, RIGHT, BOTTOM, START and END give a distance of 0 and so no
        // delay.
        this.gravity = gravity;
    }



    /**
     * Gets the delay of the animation according to the scale
     */
    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null && endValues == null)
            return 0;
        Rect epicenter = transition.getEpicenter();
        int direction = -1;
        TransitionValues referenceValues = startValues;
        // View.VISIBLE is 0, so this branch picks views that were not visible at the start and
        // measures them at their end state.
        if (endValues != null && getViewVisibility(startValues) != 0) {
            direction = 1;
            referenceValues = endValues;
        }
        int referenceX = getViewX(referenceValues);
        int referenceY = getViewY(referenceValues);
        int[] position = new int[2];
        sceneRoot.getLocationOnScreen(position);
        int screenX = position[0] + Math.round(sceneRoot.getTranslationX());
        // Scene root bounds on screen, including its current translation.
        int screenY = position[1] + Math.round(sceneRoot.getTranslationY());
        int screenRight = screenX + sceneRoot.getWidth();
        int screenBottom = screenY + sceneRoot.getHeight();

        int epiX = 0, epiY = 0;
        if (epicenter != null) {
            epiX = epicenter.centerX();
            epiY = epicenter.centerY();
        } else {
            epiX = (screenX + screenRight) / 2;
            epiY = (screenY + screenBottom) / 2;
        }
        float distance = calculateSlideDistance(sceneRoot, referenceX, referenceY, epiX, epiY,
                screenX, screenY, screenRight, screenBottom);
        float maxDistance = getViewSize(sceneRoot);
        float distanceFraction = distance / maxDistance;
        // Example: duration 300, direction 1, durationScale 3 and fraction 0.5 give 300 * 1 / 3 *
        // 0.5 = 50 ms.
        long duration = transition.getDuration();
        // 300 ms is used when the transition has no duration set
        return Math.round((duration < 0 ? 300L : duration) * direction / durationScale * distanceFraction);
    }

    /**
     * Calculates the distance that a view will slide for animations.
     */
    public final int calculateSlideDistance(View view, int referenceX, int referenceY, int epiX,
                                            int epiY, int screenX, int screenY,
                                            int screenRight, int screenBottom) {
        int gravity = this.gravity;
        if (gravity == Gravity.START) {
            boolean isRtl = (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL);
            // START and END resolve to LEFT or RIGHT by layout direction, so they swap in
            // right-to-left layouts.
            gravity = (isRtl) ? Gravity.RIGHT : Gravity.LEFT;
        } else if (gravity == Gravity.END) {
            boolean isRtl = (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL);
            gravity = (isRtl) ? Gravity.LEFT : Gravity.RIGHT;
        }
        int distance = 0;
        switch (gravity) {
            case Gravity.LEFT:
                // Example: screenRight 1000, referenceX 200, epiY 500 and referenceY 300 give 800
                // + 200 = 1000.
                distance = screenRight - referenceX + Math.abs(epiY - referenceY);
                break;
            case Gravity.TOP:
                distance = screenBottom - referenceY + Math.abs(epiX - referenceX);
                break;
            case Gravity.RIGHT:
                distance = referenceX - screenX + Math.abs(epiY - referenceY);
                break;
            case Gravity.BOTTOM:
                distance = referenceY - screenY + Math.abs(epiX - referenceX);
                break;
        }
        return distance;
    }

    /**
     * Gets the size of the view depending on gravity
     */
    public final int getViewSize(ViewGroup view) {
        // Reads the field directly; START and END need no resolution because either maps to the
        // width.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
            case Gravity.START:
            case Gravity.END:
                return view.getWidth();
        }
        return view.getHeight();
    }
}
