package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Shared interpolators and interpolation helpers.
 */
public class Interpolators{

    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

    public static final TimeInterpolator fastOutSlowIn = new FastOutSlowInInterpolator();

    public static final TimeInterpolator fastOutLinearIn = new FastOutLinearInInterpolator();

    public static final TimeInterpolator linearOutSlowIn = new LinearOutSlowInInterpolator();

    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Linearly interpolate between {@code start} and {@code end} by {@code amount}. {@code amount}
     * is generally expected to be the range {@code 0.0} to {@code 1.0} but values outside of this
     * range won't be clamped and the result can be less than {@code start} or greater than
     * {@code end}.
     *
     * @param start the start value
     * @param end the end value
     * @param amount the amount to linearly interpolate the range.
     * @return The interpolated value
     */
    public static float lerp(float start, float end, float amount) {
        // Worked example: lerp(10, 20, 1.5) = 10 + 1.5 * 10 = 25, past end because amount is not
        // clamped.
        return start + (amount * (end - start));
    }

    /**
     * Linearly map a value {@code x}, in the range [{@code oldMin}, {@code oldMax}], to a value in
     * the range [{@code newMin}, {@code newMax}]. When {@code x} is outside of the old range, the
     * nearest bound of the new range is returned.
     *
     * @param newMin the minimum value of the new range, inclusive
     * @param newMax the maximum value of the new range, inclusive
     * @param oldMin the minimum value of the old range, inclusive
     * @param oldMax the maximum value of the old range, inclusive
     * @param x the value to be mapped from the old range to the new range
     * @return The subsequently mapped value.
     */
    public static float mapRange(float newMin, float newMax, float oldMin, float oldMax, float x) {
        // Out-of-range inputs clamp to the nearest bound of the new range, unlike lerp.
        if (x < oldMin) {
            return newMin;
        }
        if (x > oldMax) {
            return newMax;
        }

        // Worked example: mapRange(0, 100, 10, 20, 15) gives fraction 0.5 and returns 50. If
        // oldMin equals oldMax, only x equal to both reaches here, and 0 / 0 gives NaN.
        return lerp(newMin, newMax, (x - oldMin) / (oldMax - oldMin));
    }

    /**
     * Linearly interpolate between {@code start} and {@code end} by {@code amount}. {@code amount}
     * is generally expected to be the range {@code 0.0} to {@code 1.0} but values outside of this
     * range won't be clamped and the result can be less than {@code start} or greater than
     * {@code end}.
     *
     * @param start the start value
     * @param end the end value
     * @param amount the amount to linearly interpolate the range.
     * @return The interpolated value
     */
    public static int lerpInt(int start, int end, float amount) {
        // The product is rounded, not truncated: lerpInt(0, 10, 0.25) gives 0 + round(2.5) = 3,
        // since Math.round rounds halves up.
        return start + Math.round(amount * (end - start));
    }
}
