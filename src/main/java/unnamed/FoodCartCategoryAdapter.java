/*
 * Lists food cart category names in a RecyclerView and opens CafeCategoriesFragment when one is
 * tapped. Each bound row stores its title as the tag of its clickable layout, and the adapter
 * itself is the listener for every row. onClick reads the tag back, passes it to the host
 * FoodCartActivity as the selected subcategory, and replaces the container fragment with a back
 * stack entry.
 */
package unnamed;



import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;

import java.util.List;

public class FoodCartCategoryAdapter extends RecyclerView.Adapter<FoodCartCategoryAdapter.CategoryViewHolder> implements View.OnClickListener {
    public FragmentManager fragmentManager;
    public List<String> items;
    public LayoutInflater inflater;
    public Context context;

    public FoodCartCategoryAdapter(Context context, List<String> items, FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder offerViewHolder, int pos) {

        String title = items.get(pos);
        offerViewHolder.titleView.setText(title);
        // One listener serves all rows, so the tag is how onClick learns which category was
        // tapped; rebinding a recycled holder overwrites it.
        offerViewHolder.offerLayout.setTag(title);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.fragment_cafe_category_item, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.foodcart_offer_layout) {
            String tag = (String) v.getTag();
            try {
                CafeCategoriesFragment cafeCatFragment = new CafeCategoriesFragment();
                ((FoodCartActivity)context).setSelectedSubCategory(tag);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.foodcart_container, cafeCatFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RelativeLayout offerLayout;

        public CategoryViewHolder(View view) {
            super(view);

            this.titleView = (TextView) view.findViewById(R.id.tv_offer_title);
            this.offerLayout = (RelativeLayout)view.findViewById(R.id.foodcart_offer_layout);
            // Set once for each holder at creation, not on every bind.
            this.offerLayout.setOnClickListener(FoodCartCategoryAdapter.this);
        }
    }
}
