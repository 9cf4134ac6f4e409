package unnamed;

import android.view.ViewGroup;

/**
 * Supplies view types and view holders to a RecyclerAdapter.
 */
public interface ViewHolderFactory {

    int getItemViewType(int position);

    RecyclerAdapter.ViewHolder createViewHolder(ViewGroup parent, int viewType, ViewHolderFactory factory);
}
