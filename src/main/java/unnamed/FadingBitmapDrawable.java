/*
 * Draws a bitmap that fades in over a placeholder, optionally with a corner triangle whose colour
 * shows where the image came from. setFadingBitmap keeps the ImageView's current drawable
 * underneath as the placeholder. draw then blends the two until 200 ms after construction, after
 * which the placeholder is dropped. While the placeholder exists, setAlpha, setColorFilter and
 * onBoundsChange forward to it so both layers match.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public final class FadingBitmapDrawable extends BitmapDrawable {

	/**
	 * Shared by all instances; drawDebugIndicator sets its colour before each path, so no colour
	 * carries over between draws.
	 */
	public static final Paint outlinePaint = new Paint();

	public final float density;

	public final boolean debugIndicator;

	public final Picasso.LoadedFrom loadedFrom;

	/**
	 * The alpha requested through setAlpha; the fade scales it for each frame and restores it
	 * afterwards.
	 */
	public int alpha = 255;

	public boolean animating;

	public long startTime;

	public Drawable placeholder;

	public FadingBitmapDrawable(Context context, Bitmap bitmap, Drawable placeholder, Picasso.LoadedFrom loadedFrom,
	                            boolean noFade, boolean debugging) {
		super(context.getResources(), bitmap);

		this.debugIndicator = debugging;
		this.density = context.getResources().getDisplayMetrics().density;
		this.loadedFrom = loadedFrom;
		// Images served from memory, or with noFade set, skip the fade: placeholder stays null and
		// animating stays false, so draw paints the bitmap at once.
		boolean fade = loadedFrom != Picasso.LoadedFrom.MEMORY && !noFade;

		if (fade) {
			this.placeholder = placeholder;
			animating = true;
			startTime = SystemClock.uptimeMillis();
		}
	}

	public static void setFadingBitmap(ImageView target, Context context, Bitmap bitmap, Picasso.LoadedFrom loadedFrom, boolean noFade, boolean debugging) {
		Drawable drawable = target.getDrawable();
		// A running animation is stopped before the old drawable becomes the placeholder.
		if(drawable instanceof Animatable) {
			((Animatable) drawable).stop();
		}
		FadingBitmapDrawable fadingBitmapDrawable = new FadingBitmapDrawable(context, bitmap, drawable, loadedFrom, noFade, debugging);
		target.setImageDrawable(fadingBitmapDrawable);
	}

	public static void setDrawableWithAnimation(ImageView target, Drawable drawable) {
		target.setImageDrawable(drawable);
		if(target.getDrawable() instanceof Animatable) ((Animatable) target.getDrawable()).start();
	}

	/**
	 * Builds a right triangle with both legs width long and its right angle at (x, y). The path is
	 * left open, and the default fill style of outlinePaint closes it.
	 */
	public static Path createTrianglePath(int x, int y, int width) {
		Path path = new Path();
		path.moveTo(x, y);
		path.lineTo(x + width, y);
		path.lineTo(x, y + width);
		return path;
	}

	public final void drawDebugIndicator(Canvas canvas) {
		outlinePaint.setColor(0xFFFFFFFF);
		// The 15 dp coloured triangle drawn over the 16 dp white one leaves a thin white edge
		// along the diagonal.
		canvas.drawPath(createTrianglePath(0, 0, (int)(16*density)), outlinePaint);
		outlinePaint.setColor(debugColor(loadedFrom));
		canvas.drawPath(createTrianglePath(0, 0, (int)(15*density)), outlinePaint);
	}

	/** Picasso's debug colour of each source (its own field is not public). */
	public static int debugColor(Picasso.LoadedFrom from) {
		switch (from) {
			case MEMORY: return Color.GREEN;
			case DISK: return Color.BLUE;
			default: return Color.RED;
		}
	}

	@Override public void draw(Canvas canvas) {
		if (animating) {
			// Fade the bitmap in over 200 ms on top of the placeholder
			final long now = SystemClock.uptimeMillis();
			// Example: 100 ms after construction normalized is 0.5, so with alpha 255 the bitmap
			// draws at 127 over the placeholder.
			final float normalized = (now - startTime) / 200f;
			if (normalized >= 1f) {
				animating = false;
				placeholder = null;
				super.draw(canvas);
			} else {
				if (placeholder != null) {
					placeholder.draw(canvas);
				}
				super.setAlpha((int) (alpha * normalized));
				super.draw(canvas);
				// Calls the superclass setter directly so that the stored alpha and the
				// placeholder's alpha are left untouched.
				super.setAlpha(alpha);
			}
		} else {
			super.draw(canvas);
		}

		if(debugIndicator) drawDebugIndicator(canvas);
	}

	@Override public void onBoundsChange(Rect bounds) {
		if (placeholder != null) {
			placeholder.setBounds(bounds);
		}
		super.onBoundsChange(bounds);
	}

	@Override public void setAlpha(int alpha) {
		this.alpha = alpha;
		if (placeholder != null) {
			placeholder.setAlpha(alpha);
		}
		super.setAlpha(alpha);
	}

	@Override public void setColorFilter(ColorFilter cf) {
		if (placeholder != null) {
			placeholder.setColorFilter(cf);
		}
		super.setColorFilter(cf);
	}
}
