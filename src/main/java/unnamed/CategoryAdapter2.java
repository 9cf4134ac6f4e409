/*
 * Binds CategoryList entries to item_cat_list rows that show a name and a remote image, and
 * records which row was tapped last. The image address is the category_images string resource with
 * the item's CategoryImage appended. A tap on a row's container stores its position, rebinds every
 * row, and then passes the view, position and item to the listener, if one has been set.
 */
package unnamed;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.Picasso;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.fragments.models.CategoryList;

import java.util.List;

public class CategoryAdapter2  extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {
    public List<CategoryList> items;
    /**
     * -1 until the first tap, and afterwards the layout position of the last tapped row.
     */
    public int selectedPosition = -1;// no selection by default
    public CategoryClickListener listener;

    public CategoryAdapter2(List<CategoryList> items) {
        this.items = items;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cat_list, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // An empty name clears the text view. Newlines are removed, so "Food\nDrinks"
        // shows as "FoodDrinks". A null name throws here.
        if (!items.get(position).MainCategoryName.isEmpty()) {
            String categoryName = items.get(position).MainCategoryName.replace("\n", "");
            holder.categoryName.setText(categoryName);
        } else {
            holder.categoryName.setText("");
        }

        // The URL is plain concatenation, so the resource must end with whatever separator
        // CategoryImage lacks.
        String imagePathSplitpkg = holder.itemView.getResources().getString(R.string.category_images);
        Uri imagePath = Uri.parse(imagePathSplitpkg + items.get(position).CategoryImage);

        // Glide shows the loader drawable while the image is fetched.
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(holder.itemView.getContext())
                .load(imagePathSplitpkg + items.get(position).CategoryImage)
                .placeholder(R.drawable.loader);

        requestBuilder
                .into(holder.categoryImage);

        // Picasso then loads the same address into the same ImageView.
        Picasso.get().load(imagePathSplitpkg + items.get(position).CategoryImage).into(holder.categoryImage);

    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // items must be non-null, and its size decides how many rows exist.
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView categoryName;
        public ImageView categoryImage;
        public LinearLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.textViewCat);
            categoryImage = itemView.findViewById(R.id.imgCat);
            container = itemView.findViewById(R.id.ll_container);
            // Only the inner container listens, so taps elsewhere on the row select nothing.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            selectedPosition = getLayoutPosition();
            // getLayoutPosition gives the position as currently drawn, and the listener is
            // null-checked because setListener is optional.
            notifyDataSetChanged();
            if (listener != null)
                listener.onItemClick(v, selectedPosition, items.get(getLayoutPosition()));
        }
    }
}
