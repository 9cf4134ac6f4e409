/*
 * Temporarily swaps a ViewGroup's LayoutTransition for one shared animator-less transition, and
 * later puts the saved transition back. Suspending cancels a running transition and stores the
 * previous one in the view's tag. Resuming clears the transition, resets the suppressed-layout
 * flag with a layout request if it was set, and then reinstalls the stored transition. Each
 * reflective lookup is cached in static fields after its first attempt, whether it succeeded or
 * not.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.view.ViewGroup;

import androidx.transition.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
     Uses reflection on hidden members of LayoutTransition and ViewGroup to suspend
     and resume a ViewGroup's layout transition.
 */
public class LayoutTransitionHelper {
    /**
     * Created on the first suspend call and shared by every suspended ViewGroup; it is compared by
     * identity so it is never stored as the transition to restore.
     */
    public static LayoutTransition changingLayoutTransition = null;
    public static Method cancelMethod = null;
    /**
     * Set after the first lookup even if it failed, so a missing method is not searched for again
     * and cancelMethod stays null.
     */
    public static boolean cancelMethodLookedUp = false;
    public static Field layoutSuppressedField = null;
    public static boolean layoutSuppressedLookedUp = false;

    /**
     * Does nothing when the cancel method was not found, and exceptions from the invocation are
     * swallowed.
     */
    public static void cancelTransition(LayoutTransition lt) {
        if (!cancelMethodLookedUp) {
            try {
                cancelMethod = LayoutTransition.class.getDeclaredMethod("cancel");
                cancelMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
            }
            cancelMethodLookedUp = true;
        }

        if (cancelMethod != null) {
            try {
                cancelMethod.invoke(lt);
            } catch (IllegalAccessException e) {
                // Ignore
            } catch (InvocationTargetException e) {
                // Ignore
            }
        }
    }

    public static void suspendLayoutTransition(ViewGroup layout, boolean suspend) {
        if (changingLayoutTransition == null) {
            // A LayoutTransition that always reports a changing layout and has no animators.
            changingLayoutTransition = new LayoutTransition() {
                @Override
                public boolean isChangingLayout() {
                    return true;
                }
            };
            changingLayoutTransition.setAnimator(LayoutTransition.APPEARING, null);
            changingLayoutTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, null);
            changingLayoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
            changingLayoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
            changingLayoutTransition.setAnimator(LayoutTransition.CHANGING, null);
        }

        if (suspend) {
            LayoutTransition previous = layout.getLayoutTransition();
            if (previous != null) {
                // Stop the previous transition if it's running
                if (previous.isRunning()) {
                    cancelTransition(previous);
                }

                // Skipping the shared instance stops a second suspend from overwriting the saved
                // transition, so suspending twice and then resuming once still restores the
                // original.
                if (previous != changingLayoutTransition) {
                    layout.setTag(R.id.transition_layout_save, previous);
                }
            }

            layout.setLayoutTransition(changingLayoutTransition);
        } else {
            layout.setLayoutTransition(null);

            // Clear the hidden mLayoutSuppressed flag and request a layout if it was set.
            if (!layoutSuppressedLookedUp) {
                try {
                    layoutSuppressedField = ViewGroup.class.getDeclaredField("mLayoutSuppressed");
                    layoutSuppressedField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                }
                layoutSuppressedLookedUp = true;
            }
            boolean layoutSuppressed = false;
            if (layoutSuppressedField != null) {
                try {
                    layoutSuppressed = layoutSuppressedField.getBoolean(layout);
                    if (layoutSuppressed) {
                        layoutSuppressedField.setBoolean(layout, false);
                    }
                } catch (IllegalAccessException e) {
                }
            }
            // A layout is requested only when the flag was actually true, so resuming an
            // unsuppressed layout adds no extra pass.
            if (layoutSuppressed) {
                layout.requestLayout();
            }

            LayoutTransition restored = (LayoutTransition) layout.getTag(R.id.transition_layout_save);
            if (restored != null) {
                // Clearing the tag first means a later resume without a new suspend finds nothing
                // and leaves the transition null.
                layout.setTag(R.id.transition_layout_save, null);
                layout.setLayoutTransition(restored);
            }
        }
    }
}
