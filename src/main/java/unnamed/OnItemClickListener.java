/*
 * Callback that receives the clicked view and its position in the list.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener {
    /**
     * Performs clicking functionality
     */
    void onItemClick(View view, int position);
}
