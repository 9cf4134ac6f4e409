/*
 * Autocomplete field that shows its suggestions as soon as it gains focus, even before any text is
 * typed.
 */
package h2h.telenor.toolkit.taf;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class InstantAutoComplete extends AppCompatAutoCompleteTextView {

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean enoughToFilter() {
        // Lets filtering run at any text length, including zero characters.
        return true;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect){
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // show suggestions as soon as the view gains focus
        if(focused) {
            // A filtering failure is printed and swallowed so that the focus change still
            // completes.
            try {
                performFiltering(getText(), 0);
            } catch (Exception pex) {
                pex.printStackTrace();
            }
        }
    }
}
