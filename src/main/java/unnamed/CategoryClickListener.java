package unnamed;

import android.view.View;

/**
 * Click on one row of a category, subcategory or contact list: the row's view, its adapter
 * position and the row's data (what each adapter passes is noted where it calls).
 */
public interface CategoryClickListener {
    void onItemClick(View view, int position, Object item);
}
