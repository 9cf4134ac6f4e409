/*
 * Shows one cafe's menu screen inside a FoodCartActivity. On view creation it looks up its views
 * and shows the cart count, then fills the cafe header and loads a one-column list of
 * sub-categories for the selected category, plus a comma-joined line of every food category in the
 * menu. All data is read from the host activity, which must be a FoodCartActivity because every
 * access casts to it. A discount ribbon is shown when the activity reports a non-empty selected
 * item category. Tapping the cart area swaps in a CartFragment, and onResume hides that area while
 * the cart is empty.
 */
package unnamed;


import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

@SuppressWarnings("deprecation")
public class CafeCategoriesFragment extends Fragment implements View.OnClickListener {

    public View rootView;

    public ImageView cafeImage;
    /**
     * Distinct sub-category names in first-seen order; the adapter receives this same list, and
     * loadMenu adds to it without clearing it, so a repeated load only appends names not already
     * present.
     */
    public List<String> subCategories;

    public TextView cafeName;
    public TextView categoriesText;

    public RecyclerView menuRecycler;
    public RelativeLayout addCartLayout;
    public TextView addCartText;
    public FoodCategoryAdapter menuAdapter;

    public List<MenuModel> menuItems;

    public FrameLayout discountRibbon;

    public TextView discountText;

    public CafeCategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_cafe_categories, container, false);

        // bindViews must run first, because bindCafeHeader and loadMenu use the views and the list
        // it creates.
        bindViews();
        bindCafeHeader();

        return rootView;
    }

    public final void bindViews() {

        cafeImage = rootView.findViewById(R.id.cafe_image);
        cafeName = rootView.findViewById(R.id.cafe_name);
        categoriesText = rootView.findViewById(R.id.tv_foodcart_offer_categories);
        discountText = rootView.findViewById(R.id.tv_foodcart_discount_text);
        menuRecycler = rootView.findViewById(R.id.rv_foodcart_menu_items);
        subCategories = new ArrayList<>();
        addCartLayout = rootView.findViewById(R.id._ly_foodcart_menu_add_cart);
        discountRibbon = rootView.findViewById(R.id.fl_foodcart_discount);
        addCartText = rootView.findViewById(R.id.tv_foodcart_menu_add_cart);

        // The count is read once, when the view is created, and shown as plain text.
        int cartItemsCount = ((FoodCartActivity) getActivity()).getCartItems().size();

        addCartText.setText(String.valueOf(cartItemsCount));

        addCartLayout.setOnClickListener(this);
    }

    public final void bindCafeHeader() {

        try {
            // Any exception in this block, such as a null category making the switch throw, is
            // caught and printed, and then loadMenu is never reached.
            String category = ((FoodCartActivity) getActivity()).getSelectedCategory();

            cafeName.setText(category);

            // A name other than the three cases leaves the image as the layout sets it.
            switch (category) {

                case "Subway":
                    cafeImage.setImageResource(R.drawable.subway_small);
                    break;

                case "bon appetit":
                    cafeImage.setImageResource(R.drawable.tandoori_small);
                    break;

                case "Niddoo's":
                    cafeImage.setImageResource(R.drawable.niddoos__small);
                    break;

            }

            loadMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadMenu() {

        try {
            // The selected sub-category value is compared against each item's food_category, not
            // its food_sub_category.
            String categoryType = ((FoodCartActivity) getActivity()).getSelectedSubCategory();

            menuItems = ((FoodCartActivity) getActivity()).getMenuItems();

            List<String> foodCategories = new ArrayList<>();

            // Example: items (Drinks, Tea), (Drinks, Coffee), (Snacks, Chips), (Drinks, Tea) with
            // "Drinks" selected give subCategories [Tea, Coffee] and foodCategories [Drinks,
            // Snacks]; an item with a null food_category throws and aborts the load.
            for (int i = 0; i < menuItems.size(); i++) {

                if (!subCategories.contains(menuItems.get(i).food_sub_category)
                        && menuItems.get(i).food_category.equals(categoryType)) {

                    subCategories.add(menuItems.get(i).food_sub_category);
                }

                if (!foodCategories.contains(menuItems.get(i).food_category)) {
                    foodCategories.add(menuItems.get(i).food_category);
                }


            }

            // A span count of 1 lays the items out as a single vertical column.
            menuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));

            menuAdapter = new FoodCategoryAdapter(getActivity(), subCategories, getActivity().getSupportFragmentManager());

            menuRecycler.setAdapter(menuAdapter);

            categoriesText.setText("");

            // Each pass appends to the current text, so [Drinks, Snacks] ends as "Drinks, Snacks";
            // with an empty list the text stays empty but is still made visible.
            for (int i = 0; i < foodCategories.size(); i++) {

                if (i == 0)
                    categoriesText.setText(foodCategories.get(i));
                else
                    categoriesText.setText(categoriesText.getText() + ", " + foodCategories.get(i));

            }

            categoriesText.setVisibility(View.VISIBLE);

            // Enable discount text and ribbon if applicable

            if (!((FoodCartActivity)getContext()).getSelectedItemCategory().isEmpty()) {

                try {

                    String discount = ((FoodCartActivity)getContext()).getSelectedItemCategory();

                    SpannableString discountText1 = new SpannableString(discount);
                    discountText1.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.foodcart_discount_text1)), 0, discount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    SpannableString discountText2 = new SpannableString("Discounted Prices");
                    // 17 is the length of "Discounted Prices", so the span covers the whole
                    // phrase.
                    discountText2.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.foodcart_discount_text2)), 0, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    CharSequence discountText = TextUtils.concat(discountText1, " ", discountText2);

                    this.discountText.setText(discountText);
                    discountRibbon.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    // On failure the ribbon keeps whatever visibility it had before.
                    AppLogger.getInstance().log("Discount text and ribbon not loaded");
                    AppLogger.getInstance().recordException(e);
                }

            } else {
                // GONE rather than INVISIBLE, so the empty ribbon takes no space in the layout.
                discountRibbon.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The layout is null until onCreateView has run bindViews; INVISIBLE keeps its space so
        // the layout does not shift.
        if (addCartLayout != null) {

            if (((FoodCartActivity) getActivity()).getCartItems().size() > 0)
                addCartLayout.setVisibility(View.VISIBLE);
            else
                addCartLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        // The replaced screen goes on the back stack, so Back returns to this menu.
        if (view.getId() == R.id._ly_foodcart_menu_add_cart) {
            CartFragment cartFragment = new CartFragment();
            FragmentTransaction fragmentTransaction2 = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction2.replace(R.id.foodcart_container, cartFragment);
            fragmentTransaction2.addToBackStack(null);
            fragmentTransaction2.commit();
        }
    }

}
