/*
 * Shows one grid cell per subcategory, with its name and an image that Glide loads from a base URL
 * string resource plus the item's image name. The list is held as given, not copied. Each holder
 * listens on its cell container and, on a tap, maps the item through the static toSelectedCategory
 * before calling the listener; SubCategoriesAdapter uses the same mapping, so both screens hand on
 * the same fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.fragments.models.SelectedCategory;
import h2h.telenor.toolkit.fragments.models.SubCategoriesList;

import java.util.ArrayList;

/**
 * Grid of the subcategories of one category. A click hands the listener a SelectedCategory built
 * from the tapped subcategory, which the query form and the numbers screen read.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {
    public ArrayList<SubCategoriesList> subCategories;
    public CategoryClickListener listener;

    public SubCategoryAdapter(ArrayList<SubCategoriesList> subCategories) {
        this.subCategories = subCategories;
    }

    public void setOnItemClickListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cat_list, parent, false);
        return new SubCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
        SubCategoriesList item = subCategories.get(position);
        // Line breaks in the name are removed so the label stays on one line; a null name throws.
        holder.nameView.setText(item.SubcategoryName.replace("\n", ""));

        // The item's image name is appended with no separator, so the resource must already end
        // where the file name begins.
        String baseURL = holder.itemView.getResources().getString(R.string.category_images);
        // The loader drawable shows until the image arrives; calling into() again on a recycled
        // holder replaces that holder's earlier Glide request.
        Glide.with(holder.itemView.getContext()).load(baseURL + item.SubCategoryImage).placeholder(R.drawable.loader).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    /**
     * The form reads categoryId and CategoryDescription (the subcategory id) as numbers,
     * categoryAlias as the subcategory shown, assignedToName or assignedToList as the assignee;
     * the numbers screen reads categoryImage as the region name.
     */
    public static SelectedCategory toSelectedCategory(SubCategoriesList item) {
        SelectedCategory selected = new SelectedCategory();
        // The numeric ids become text here, for example CategoryId 12 and SubcategoryId 40 give
        // "12" and "40".
        selected.categoryId = String.valueOf(item.CategoryId);
        selected.CategoryDescription = String.valueOf(item.SubcategoryId);
        selected.categoryAlias = item.Alias;
        selected.categoryImage = item.SubcategoryName;
        selected.assignedToName = item.AssignedToEmail;
        // The item's own assignee list is shared by reference, so edits to it through either
        // object show in both.
        selected.assignedToList = item.lstAssignedTo;
        selected.isAttachment = item.IsAttachment;
        selected.isForm = item.IsForm;
        return selected;
    }

    public class SubCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public ImageView imageView;
        public LinearLayout container;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textViewCat);
            imageView = itemView.findViewById(R.id.imgCat);
            container = itemView.findViewById(R.id.ll_container);
            // The tap is taken on the inner container, not the whole cell.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (listener != null) {
                listener.onItemClick(view, position, toSelectedCategory(subCategories.get(position)));
            }
        }
    }
}
