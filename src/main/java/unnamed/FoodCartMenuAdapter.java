/*
 * Lists food-cart menu items and, when a row is tapped, opens the screen for ordering that item in
 * the activity's foodcart_container. Each row's layout is tagged with its MenuModel on bind and
 * uses this adapter as its click listener. onClick copies the tagged model and picks the next
 * fragment from the category and sub-category selected in the host FoodCartActivity. Every path
 * replaces the container and adds the transaction to the back stack, so Back returns to the menu.
 */
package unnamed;



import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;
import h2h.telenor.toolkit.foodcart.FragmentSubwayOptions;
import h2h.telenor.toolkit.foodcart.MenuModel;

import java.util.List;

public class FoodCartMenuAdapter extends RecyclerView.Adapter<FoodCartMenuAdapter.FoodCartMenuViewHolder> implements View.OnClickListener {
    public LayoutInflater inflater;
    public List<MenuModel> items;
    public Context context;
    /**
     * Starts every fragment transaction triggered by a row click.
     */
    public FragmentManager fragmentManagerProvider;

    public FoodCartMenuAdapter(Context context, List<MenuModel> items, FragmentManager fragmentManagerProvider) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.fragmentManagerProvider = fragmentManagerProvider;
    }

    /**
     * Builds a new MenuModel and copies seven fields into it. The next screen can then assign
     * fields such as quantity on its copy while the listed item keeps its own values.
     */
    public final MenuModel copyMenuModel(MenuModel item) {
        MenuModel copy = new MenuModel();
        copy.price = item.price;
        copy.food_category = item.food_category;
        copy.food_id = item.food_id;
        copy.food_time = item.food_time;
        copy.food_type = item.food_type;
        copy.quantity = item.quantity;
        copy.food_description = item.food_description;
        return copy;
    }

    @Override
    public FoodCartMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.foodcart_menu_listitem, parent, false);
        FoodCartMenuViewHolder holder = new FoodCartMenuViewHolder(view );
        return holder;
    }

    @Override
    public void onBindViewHolder(FoodCartMenuViewHolder holder, int position) {
        MenuModel current = items.get(position);
        holder.titleView.setText(current.food_type);
        // For a price of 250 the row reads "Rs. 250/-".
        holder.priceView.setText("Rs. " + current.price + "/-");
        holder.layoutView.setTag(current);

        // food_description must not be null. An empty string sets the view to GONE so it takes no
        // space. Any other value sets it back to VISIBLE, because a recycled holder may still have
        // it hidden.
        if (!current.food_description.equals("")) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(current.food_description);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.foodcart_menu_layout) {
            MenuModel item = this.copyMenuModel((MenuModel)v.getTag());
            // The context must be a FoodCartActivity. Any category other than subway, in any
            // letter case, goes straight to FoodCartAddFragment.
            if (!((FoodCartActivity)this.context).getSelectedCategory().equalsIgnoreCase("subway")) {
                try {
                    FoodCartAddFragment mFragment = new FoodCartAddFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemModel", item);
                    mFragment.setArguments(bundle);

                    FragmentTransaction fragmentTransaction = fragmentManagerProvider.beginTransaction();
                    fragmentTransaction.replace(R.id.foodcart_container, mFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Within subway, only the subs and salads sub-categories open the options screen,
                // which also receives the sub-category under "Type".
                if (((FoodCartActivity)this.context).getSelectedSubCategory().equalsIgnoreCase("subs") || ((FoodCartActivity)this.context).getSelectedSubCategory().equalsIgnoreCase("salads")) {
                    Fragment mFragment = new FragmentSubwayOptions();
                    Bundle bundle = new Bundle();
                    bundle.putString("Type", ((FoodCartActivity)this.context).getSelectedSubCategory());
                    bundle.putSerializable("itemModel", item);
                    mFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = fragmentManagerProvider.beginTransaction();
                    fragmentTransaction.replace(R.id.foodcart_container, mFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    System.out.println("I am subway, thou shall not pass!!");
                } else {
                    // Every other subway sub-category opens the same add screen as the non-subway
                    // path.
                    Fragment mFragment = new FoodCartAddFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemModel", item);
                    mFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = fragmentManagerProvider.beginTransaction();
                    fragmentTransaction.replace(R.id.foodcart_container, mFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        }
    }

    public class FoodCartMenuViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView priceView;
        public TextView descriptionView;
        public LinearLayout layoutView;

        public FoodCartMenuViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_foodcart_menu_item_title);
            priceView = (TextView)itemView.findViewById(R.id.tv_foodcart_menu_item_price);
            descriptionView = (TextView)itemView.findViewById(R.id.tv_foodcart_menu_item_description);
            layoutView = (LinearLayout)itemView.findViewById(R.id.foodcart_menu_layout);
            // The listener is set once for each holder; the tag, which changes on each bind, tells
            // onClick which item was tapped.
            layoutView.setOnClickListener(FoodCartMenuAdapter.this);
        }
    }
}
