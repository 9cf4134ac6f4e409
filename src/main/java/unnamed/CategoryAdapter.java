/*
 * Shows a list of SubCategoryList items in a RecyclerView, each row with its CategoryName and an
 * image fetched from a base URL in string resources joined with the item's CategoryImage. A tap on
 * a row's container records the tapped position in selectedPosition and rebinds every row. It then
 * forwards the position and that item's subCatogoriesList to the listener, if one was set with
 * setListener. The adapter keeps the caller's list by reference, so changes to it show only after
 * a notify call.
 */
package unnamed;

import android.content.Context;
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
import h2h.telenor.toolkit.fragments.models.SubCategoryList;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    public List<SubCategoryList> categories;
    public CategoryClickListener listener;
    public int selectedPosition;

    public CategoryAdapter(List<SubCategoryList> categories) {
        this.categories = categories;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View subCategoryView = inflater.inflate(R.layout.item_cat_list, parent, false);

        // Return a new holder instance
        CategoryAdapter.CategoryViewHolder viewHolder = new CategoryAdapter.CategoryViewHolder(subCategoryView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(CategoryViewHolder category, int position) {
        // Get the data model based on position
        String category_title = categories.get(position).CategoryName;
        // Embedded line breaks are removed so a title containing a newline renders on one line; a
        // null CategoryName would throw here.
        category_title = category_title.replace("\n","");

        // Set item views based on your views and data model
        category.titleView.setText(category_title);

        //  ImageView
        String baseURL = category.itemView.getResources().getString(R.string.category_images);
        Uri imageUri = Uri.parse(baseURL+categories.get(position).CategoryImage);

        ((RequestBuilder) Glide.with(category.itemView.getContext()).load(baseURL+categories.get(position).CategoryImage).placeholder(R.drawable.loader)).into(category.imageView);
        Picasso.get().load(baseURL+categories.get(position).CategoryImage).into(category.imageView);
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public ImageView imageView;
        public LinearLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textViewCat);
            imageView = itemView.findViewById(R.id.imgCat);
            container=itemView.findViewById(R.id.ll_container);
            // Only the ll_container view is wired to onClick, so taps elsewhere in the row do
            // nothing here.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            selectedPosition = getLayoutPosition();

            notifyDataSetChanged();

            if (listener != null) {
                // The list is indexed with the layout position, which can differ from the adapter
                // position while updates are pending.
                listener.onItemClick(view, getLayoutPosition(), categories.get(getLayoutPosition()).subCatogoriesList);
            }
        }

    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }
}
