/*
 * Lists subcategory names as rows over a private copy of the list, so the caller's list can change
 * without touching the rows. Each holder listens on its row container, and a tap maps the row's
 * item with SubCategoryAdapter.toSelectedCategory before calling the listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.fragments.models.SubCategoriesList;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line rows of subcategories for the searchable listing. updateItems swaps in the rows a
 * search leaves; a click hands the listener a SelectedCategory of the tapped row.
 */
public class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.RowHolder> {
    public List<SubCategoriesList> items;
    public CategoryClickListener listener;

    public SubCategoriesAdapter(List<SubCategoriesList> items) {
        // Copied, so later edits to the caller's list do not reach the rows; a null list throws
        // here.
        this.items = new ArrayList<>(items);
    }

    public void updateItems(List<SubCategoriesList> newItems) {
        items = new ArrayList<>(newItems);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_category_list, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Line breaks in the name are dropped so each row shows one line; a null name throws.
        holder.nameView.setText(items.get(position).SubcategoryName.replace("\n", ""));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public LinearLayout container;

        public RowHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvSubCategoryName);
            container = itemView.findViewById(R.id.ll_container_list);
            // The tap is taken on the inner container, not the whole item view.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION is skipped, so a tap during a layout change does nothing; with no
            // listener set, taps are ignored.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, position, SubCategoryAdapter.toSelectedCategory(items.get(position)));
            }
        }
    }
}
