/*
 * Adapts a list to RecyclerView by handing both the view-type choice and holder creation to the
 * factory, then calling each holder's own bind with the item at its position. The row count is
 * always the current size of the held list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; the factory makes the view holders and each holder
 * binds its own item. The list given to setItems is kept, not copied.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    public interface ItemRemoveListener {
        void onItemRemoved(View itemView, int position);
    }

    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item);
    }

    public final ViewHolderFactory factory;
    public final ItemRemoveListener removeListener;
    public List<T> items = new ArrayList<>();

    public RecyclerAdapter(ViewHolderFactory factory, ItemRemoveListener removeListener) {
        this.factory = factory;
        this.removeListener = removeListener;
    }

    public void setItems(List<T> items) {
        // Later edits to this same list show only after a notify call on this adapter, since
        // nothing else tells RecyclerView of them.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen from the position alone; the item itself is not passed to the
        // factory.
        return factory.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType, factory);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast is unchecked: the holders the factory makes must bind the same item type as the
        // list, or bind fails when it uses the item.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
