package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * This evaluator can be used to perform type interpolation between <code>Rect</code> values.
 */
public class RectEvaluator implements TypeEvaluator<Rect> {

  /**
   * When null, a new Rect is returned on every evaluate call. When non-null,
   * mRect will be modified and returned on every evaluate.
   */
  public Rect mRect;

  /**
   * Construct a RectEvaluator that returns a new Rect on every evaluate call.
   */
  public RectEvaluator() {
  }

  /**
   * Constructs a RectEvaluator that modifies and returns <code>reuseRect</code>
   * in {@link #evaluate(float, Rect, Rect)} calls.
   * The value returned from
   * {@link #evaluate(float, Rect, Rect)} should not be cached because it will change over time
   * as the object is reused on each call.
   *
   * @param reuseRect A Rect to be modified and returned by evaluate.
   */
  public RectEvaluator(Rect reuseRect) {
    // Passing null here behaves like the no-argument constructor.
    mRect = reuseRect;
  }

  /**
   * This function returns the result of linearly interpolating the start and
   * end Rect values, with <code>fraction</code> representing the proportion
   * between the start and end values. The calculation is a simple parametric
   * calculation on each of the separate components in the Rect objects
   * (left, top, right, and bottom).
   *
   * <p>If {@link #RectEvaluator(Rect)} was used to construct this RectEvaluator,
   * the object returned will be the <code>reuseRect</code> passed into the
   * constructor.</p>
   *
   * @param fraction   The fraction from the starting to the ending values
   * @param startValue The start Rect
   * @param endValue   The end Rect
   * @return A linear interpolation between the start and end values, given the
   *         <code>fraction</code> parameter.
   */
  @Override
  public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
    // The cast truncates toward zero. For example, left 0 to 5 at fraction 0.5 gives 2, not 3. A
    // fraction outside 0..1 extrapolates past the ends.
    int left = startValue.left + (int)((endValue.left - startValue.left) * fraction);
    int top = startValue.top + (int)((endValue.top - startValue.top) * fraction);
    int right = startValue.right + (int)((endValue.right - startValue.right) * fraction);
    int bottom = startValue.bottom + (int)((endValue.bottom - startValue.bottom) * fraction);
    // Checked on every call, so setting mRect later switches between reuse and new objects.
    if (mRect == null) {
      return new Rect(left, top, right, bottom);
    } else {
      mRect.set(left, top, right, bottom);
      return mRect;
    }
  }

}
