/*
 * Toolbar that adds its own centered title TextView of up to two lines, set up from the
 * FlexibleToolbar styleable attributes when it is built. Both constructors call init, and the
 * setters later change the text or the color of that same view.
 */
package h2h.telenor.toolkit.taf;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import h2h.telenor.toolkit.R;

/*
 * Custom toolbar
 */
public class FlexibleToolbar extends Toolbar {

	public TextView titleView;

	public FlexibleToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FlexibleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * Always adds a centered title view, which stays empty when index 3 is false. The indexes are
	 * read against R.styleable.FlexibleToolbar: 2 is the text, 0 the color and 1 the size.
	 */
	public final void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FlexibleToolbar);

		titleView = new TextView(context);
		boolean enableCenterTitle = typedArray.getBoolean(3, false);
		float textSize = 20;
		if (enableCenterTitle) {
			String centerTitle = typedArray.getString(2);
			titleView.setText(centerTitle != null ? centerTitle : "");
			// A color of 0 counts as unset and keeps the TextView's default color.
			int titleColor = typedArray.getColor(0, 0);
			if (titleColor != 0) {
				titleView.setTextColor(titleColor);
			}
			// Falls back to 20 when the size attribute is missing; setTextSize reads the value as
			// scaled pixels.
			textSize = typedArray.getFloat(1, 20);
		}
		typedArray.recycle();
		// The title box fills the toolbar's height and is centered horizontally; gravity CENTER
		// then centers the text inside that box.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
		titleView.setMaxLines(2);
		titleView.setTextSize(textSize);
		titleView.setGravity(Gravity.CENTER);
		addView(titleView, layoutParams);
	}

	public final void applyTextColor(TextView view, int colorResId) {
		int color;
		// From API 23 the getColor overload that takes a theme is used, with no theme; older
		// versions use the one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			color = getContext().getResources().getColor(colorResId, null);
		} else {
			color = getResources().getColor(colorResId);
		}
		view.setTextColor(color);
	}

	public void setCenterTitleText(String text) {
		titleView.setText(text);
	}

	public void setTitleCenterTextColor(int resId) {
		applyTextColor(titleView, resId);
	}
}
