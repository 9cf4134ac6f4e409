/*
 * Shows the food items of the category and sub-category chosen in the host FoodCartActivity as a
 * one-column list, with a button that opens the cart. onCreateView inflates the layout and must
 * then run bindViews before setupMenuList, because the filter reads the lists and selections that
 * bindViews pulls from the activity. The activity's cart list feeds the count label and, on each
 * resume, decides whether the cart button is shown; tapping that button swaps in a CartFragment.
 */
package unnamed;


import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;
import h2h.telenor.toolkit.foodcart.MenuModel;

import java.util.ArrayList;
import java.util.List;

public class FoodCartMenuFragment extends Fragment implements View.OnClickListener {
    public TextView cartCount;
    public FoodCartMenuAdapter menuAdapter;
    public RecyclerView recyclerView;
    public List<MenuModel> menuItems, subMenuItems;
    public String foodCategory, foodSubCategory;
    public View rootView;
    public RelativeLayout mAddToCartLayout;

    public FoodCartMenuFragment() {
    }

    /**
     * Must run after rootView is set; the casts require the hosting activity to be a
     * FoodCartActivity, otherwise they throw ClassCastException.
     */
    public final void bindViews() {
        menuItems = ((FoodCartActivity) getActivity()).getMenuItems();
        subMenuItems = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_foodcart_menu_food_items);
        mAddToCartLayout = (RelativeLayout) rootView.findViewById(R.id._ly_foodcart_menu_add_cart);
        cartCount = (TextView) rootView.findViewById(R.id.tv_foodcart_menu_add_cart);
        mAddToCartLayout.setOnClickListener(this);
        // foodCategory comes from the activity's selected sub-category and foodSubCategory from
        // its selected item name; setupMenuList matches them against food_category and
        // food_sub_category respectively.
        foodCategory = ((FoodCartActivity) getActivity()).getSelectedSubCategory();
        foodSubCategory = ((FoodCartActivity) getActivity()).getSelectedItemName();
        cartCount.setText(String.valueOf(((FoodCartActivity) getActivity()).getCartItems().size()));
    }

    public final void setupMenuList() {
        for (int i = 0; i < menuItems.size(); i++) {
            // An item is kept only if both fields match exactly; equals is called on the item's
            // own fields, so every item must have both set.
            if (menuItems.get(i).food_category.equals(foodCategory) && menuItems.get(i).food_sub_category.equals(foodSubCategory)) {
                subMenuItems.add(menuItems.get(i));
            }
        }
        // A span count of 1 gives a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        menuAdapter = new FoodCartMenuAdapter(getActivity(), subMenuItems, getActivity().getSupportFragmentManager());
        recyclerView.setAdapter(menuAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._ly_foodcart_menu_add_cart:
                CartFragment cartFragment = new CartFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.foodcart_container, cartFragment);
                // Adding the transaction to the back stack lets the back button bring this menu
                // back.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.foodcart_menu, container, false);
        bindViews();
        setupMenuList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAddToCartLayout is only set once onCreateView has run, so this check skips a resume
        // that happens before a view exists.
        if (mAddToCartLayout != null) {
            if (((FoodCartActivity) getActivity()).getCartItems().size() > 0) {
                mAddToCartLayout.setVisibility(RelativeLayout.VISIBLE);
            } else
                mAddToCartLayout.setVisibility(RelativeLayout.INVISIBLE);
        }
    }

}
