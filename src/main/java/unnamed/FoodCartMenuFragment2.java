/*
 * Shows one cafe's menu inside the food cart flow. onCreateView inflates the layout, binds views,
 * shows a progress dialog and starts a background request whose body carries employee fields from
 * encrypted preferences and a cafe id picked from the activity's selected cafe name. When the
 * response returns, setFiles parses the menu list, derives the distinct categories for the
 * recycler and summary line, and shows or hides the offer and contact ribbons. The host activity
 * must be a FoodCartActivity, because the cart items, menu items, offer text and contact text are
 * all read from it or written back to it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;
import h2h.telenor.toolkit.foodcart.FoodcartRequestModel;
import h2h.telenor.toolkit.foodcart.MenuModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FoodCartMenuFragment2 extends Fragment implements View.OnClickListener {

    public View rootView;

    public RecyclerView menuRecycler;
    public List<MenuModel> menuItems;
    /**
     * Created empty in bindViews and only appended to by setFiles, which skips names already
     * present, so each category appears once.
     */
    public List<String> categories;
    public FoodCartCategoryAdapter menuAdapter;

    public ImageView cafeImage;
    public TextView cafeNameView;
    public TextView categoriesView;
    public TextView discountView;
    public TextView contactView;
    public RelativeLayout addCartLayout;
    public TextView addCartText;
    public FrameLayout offerContainer;
    public FrameLayout contactContainer;

    /**
     * Must run after rootView is inflated and before fetchCafeMenu, which writes to cafeNameView
     * and cafeImage; the casts to FoodCartActivity fail if the fragment has any other host.
     */
    public final void bindViews() {
        cafeImage = (ImageView) rootView.findViewById(R.id.cafe_image);
        cafeNameView = (TextView) rootView.findViewById(R.id.cafe_name);
        categoriesView = (TextView) rootView.findViewById(R.id.tv_foodcart_offer_categories);
        discountView = (TextView) rootView.findViewById(R.id.tv_foodcart_discount_text);
        contactView = (TextView) rootView.findViewById(R.id.tv_foodcart_contact_no);
        menuRecycler = (RecyclerView) rootView.findViewById(R.id.rv_foodcart_menu_items);
        categories = new ArrayList<>();
        addCartLayout = (RelativeLayout) rootView.findViewById(R.id._ly_foodcart_menu_add_cart);
        offerContainer = (FrameLayout) rootView.findViewById(R.id.fl_foodcart_discount);
        contactContainer = (FrameLayout) rootView.findViewById(R.id.fl_foodcart_contact_no);
        addCartText = (TextView) rootView.findViewById(R.id.tv_foodcart_menu_add_cart);
        // The badge shows the cart size as plain text, so three cart items display as "3".
        addCartText.setText(String.valueOf(((FoodCartActivity) getActivity()).getCartItems().size()));
        addCartLayout.setOnClickListener(this);
    }

    /**
     * Created by showProgress and dismissed either in fetchCafeMenu's catch, when no task was
     * started, or in onPostExecute once the request ends.
     */
    public ProgressDialog progressDialog;

    public final void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");
        progressDialog.show();
    }

    @Override
    public void onClick(View view) {

        // addCartLayout is the only view in this class that registers this listener, and a click
        // opens the cart screen.
        if (view.getId() == R.id._ly_foodcart_menu_add_cart) {
            CartFragment cartFragment = new CartFragment();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.foodcart_container, cartFragment);
            // Adding the transaction to the back stack makes Back return to this menu instead of
            // leaving the cart flow.
            ft.addToBackStack(null);
            ft.commit();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cafe_categories, container, false);
        bindViews();
        // The dialog is shown before the request starts so that the dismiss calls in fetchCafeMenu
        // and onPostExecute always have a dialog to act on.
        showProgress();
         /*GET MENU FROM CAFES FROM WEB SERVICE AND DISPLAY IT*/
        fetchCafeMenu();
        return rootView;
    }

    /**
     * On screen resume
     */
    @Override
    public void onResume() {
        super.onResume();

        // The null check covers a resume that happens before onCreateView has bound the views.
        if (addCartLayout != null) {
            // INVISIBLE, rather than GONE, keeps the layout's space when the cart is empty, so the
            // rest of the screen does not shift when the first item is added.
            addCartLayout.setVisibility(((FoodCartActivity) (getActivity())).getCartItems().size() > 0 ? View.VISIBLE : View.INVISIBLE);

        }
    }

    /*IMPLEMENTATION FOR LOADING CAFE MENU FROM WEBSERVICE*/
    public final void fetchCafeMenu() {
        try {
            // Reads from an encrypted preference file that is created if missing; each absent
            // entry comes back as null in the request model.
            PreferencesBuilder builder = new PreferencesBuilder();
            builder.setApplication(getActivity().getApplication());
            builder.setEncrypted(true);
            builder.setCreateIfMissing(true);
            builder.setFileName(getString(R.string.preference_file_key));
            builder.setKey(AppConstants.getPrefKey(getActivity().getApplication()));
            SharedPreferences prefs = builder.build();
            FoodcartRequestModel model = new FoodcartRequestModel();
            model.Salt = prefs.getString("Salt", null);
            model.EmpCode = prefs.getString("EmpCode", null);
            model.EmpID = prefs.getString("EmpID", null);
            // The same stored EmpID fills both EmpID and employee_id in the request.
            model.employee_id = prefs.getString("EmpID", null);

            String s = ((FoodCartActivity) getActivity()).getSelectedCategory();
            cafeNameView.setText(s);

            // Maps the three known cafe names to an image and a cafe_id, for example "Subway"
            // gives cafe_id 3; any other name matches no case and leaves both untouched, and a
            // null name throws, which lands in the catch below.
            switch (s) {
                case "bon appetit": {
                    cafeImage.setImageResource(R.drawable.tandoori_small);
                    model.cafe_id = 1;
                    break;
                }
                case "Subway": {
                    cafeImage.setImageResource(R.drawable.subway_small);
                    model.cafe_id = 3;
                    break;
                }
                case "Niddoo's": {
                    cafeImage.setImageResource(R.drawable.niddoos__small);
                    model.cafe_id = 5;
                    break;
                }
            }

            // The task runs asynchronously, so this method returns before any response arrives and
            // setFiles is later called from onPostExecute.
            MenuLoadTask menuLoadTask = new MenuLoadTask(JsonUtils.toJsonObject(model).toString());
            menuLoadTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            // No task was started on this path, so the dialog has to be closed here or it would
            // stay on screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }


    /**
     * The task is an inner class, so it uses the fragment's getString, progressDialog and setFiles
     * directly.
     */
    public class MenuLoadTask extends AsyncTask<Void, Void, Boolean> {
        public final String requestBody;
        /**
         * Written on the background thread in doInBackground and read on the UI thread in
         * onPostExecute.
         */
        public String response;

        public MenuLoadTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (isCancelled()) {
                    return false;
                } else {
                    HttpApi httpApi = new HttpApi();
                    String url = getString(R.string.get_cafe_menu);
                    String method = getString(R.string.method_cafe_menu);
                    // The endpoint is built by appending the method resource string to the base
                    // URL resource string.
                    String requestUrl = url + method;
                    response = httpApi.postJsonWithTimeouts(requestUrl, requestBody);
                    if (FoodCartMenuFragment2.this == null) return null;

                }

            } catch (Exception e) {
                e.printStackTrace();
                e.toString();
                return false;
            }
            // Reached only when the request completed without an exception.
            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A null or false result counts as failure; the toast is shown only while the fragment
            // is still attached, and the dialog is dismissed in every case.
            if (aBoolean != null && aBoolean)
                setFiles(response);
            else if (getActivity() != null)
                Toast.makeText(getActivity(), "Error in response", Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
        }

    }

    /**
     * A true ErrMessage value is treated as success here: it fills the menu and categories, while
     * false only shows an error toast. The offer and contact sections are processed either way.
     */
    public final void setFiles(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("ErrMessage")) {
                menuItems = ((FoodCartActivity) getActivity()).getMenuItems();
                menuItems = Arrays.asList(JsonUtils.fromJson2(jsonObject.getJSONArray("MenuList").toString(), MenuModel[].class));
                ((FoodCartActivity) getActivity()).setMenuItems(menuItems);
                // Categories are kept in order of first appearance, so items with categories
                // Pizza, Drinks, Pizza give [Pizza, Drinks].
                for (int i = 0; i < menuItems.size(); i++) {
                    if (!categories.contains(menuItems.get(i).food_category)) {
                        categories.add(menuItems.get(i).food_category);
                    }
                }
                // A grid with a span count of 1 lays out the categories as a single column.
                menuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                menuAdapter = new FoodCartCategoryAdapter(getActivity(), categories, getActivity().getSupportFragmentManager());
                menuRecycler.setAdapter(menuAdapter);
                categoriesView.setText("");
                // Builds a comma-separated summary one category at a time, so [Pizza, Drinks]
                // becomes "Pizza, Drinks".
                for (int i = 0; i < categories.size(); i++) {
                    categoriesView.setText(
                            i == 0
                                    ?
                                    categories.get(i)
                                    :
                                    categoriesView.getText() + ", " + categories.get(i)
                    );
                }
            } else {
                Toast.makeText(getActivity(), "Error in response", Toast.LENGTH_SHORT).show();
            }
            categoriesView.setVisibility(View.VISIBLE);

            // JSONObject.getString throws when the key is absent, which skips the rest of this
            // method through the outer catch. An empty offer, or "No Offer" in any letter case,
            // hides the ribbon and clears the activity's stored value.
            if (jsonObject.getString("CafeOffer") != null) {
                if (!jsonObject.getString("CafeOffer").isEmpty()) {
                    if (!jsonObject.getString("CafeOffer").equalsIgnoreCase("No Offer")) {
                        ((FoodCartActivity) getContext()).setSelectedItemCategory(jsonObject.getString("CafeOffer"));
                        try {
                            String discount = jsonObject.getString("CafeOffer");
                            Spannable span1 = new SpannableString(discount);
                            // The offer text and the fixed label use two different dimension sizes
                            // and are joined by a space, so an offer of "20% Off" reads "20% Off
                            // Discounted Prices".
                            span1.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.foodcart_discount_text1)), 0, discount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            Spannable span2 = new SpannableString("Discounted Prices");
                            span2.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.foodcart_discount_text2)), 0, "Discounted Prices".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            discountView.setText(TextUtils.concat(span1, " ", span2));
                            offerContainer.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            // A failure while styling the text is only logged, so the contact
                            // section below is still processed.
                            AppLogger.getInstance().logWarning("Discount text and ribbon not loaded");
                            AppLogger.getInstance().logError(e);
                        }
                    } else {
                        ((FoodCartActivity) getContext()).setSelectedItemCategory("");
                        offerContainer.setVisibility(View.GONE);
                    }
                } else {
                    ((FoodCartActivity) getContext()).setSelectedItemCategory("");
                    offerContainer.setVisibility(View.GONE);
                }
            } else {
                ((FoodCartActivity) getContext()).setSelectedItemCategory("");
                offerContainer.setVisibility(View.GONE);
            }

            //contact
            if (jsonObject.getString("CafeContactDetail") != null) {
                if (!jsonObject.getString("CafeContactDetail").isEmpty()) {
                    ((FoodCartActivity) getContext()).resetItemName(jsonObject.getString("CafeContactDetail"));
                    try {
                        String contact = jsonObject.getString("CafeContactDetail");
                        contactView.setText(contact);
                        contactContainer.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        AppLogger.getInstance().logWarning("Contacts text and ribbon not loaded");
                        AppLogger.getInstance().logError(e);
                    }
                } else {
                    contactContainer.setVisibility(View.GONE);
                    ((FoodCartActivity) getContext()).resetItemName("");
                }
            } else {
                contactContainer.setVisibility(View.GONE);
                ((FoodCartActivity) getContext()).resetItemName("");
            }


        } catch (Exception e) {
            // Any parse error ends processing at that point, and the views not yet updated keep
            // their previous state.
            e.printStackTrace();
        }
    }

}
