/*
 * Shows the food cart held by FoodCartActivity and turns it into an order. onCreateView binds the
 * form, hands the activity's cart list to CheckoutAdapter2 and registers itself in the static
 * current, which removeItem uses to change that list and recompute the total. onClick checks the
 * cart, reads employee credentials from encrypted preferences and builds the request.
 * PlaceOrderTask posts it off the main thread, and onPostExecute passes the reply to setFiles, but
 * only while the fragment is attached.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;
import h2h.telenor.toolkit.foodcart.FoodcartRequestModel;
import h2h.telenor.toolkit.foodcart.FoodcartRequestModelItems;
import h2h.telenor.toolkit.foodcart.MenuModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The cart of the hosting FoodCartActivity: its rows (CheckoutAdapter2; a row opens
 * FoodCartAddFragment2, the delete icon calls removeItem), the total, and the order form. Place
 * Order posts the cart as a FoodcartRequestModel; on success the cart is emptied and the cafe list
 * shows again.
 */
public class CartFragment extends Fragment implements View.OnClickListener {

    /** The cart on screen, which removeItem changes. */
    public static CartFragment current;

    public View rootView;
    public RecyclerView recyclerView;
    public CheckoutAdapter2 adapter;
    /**
     * The list FoodCartActivity.getCartItems returns; removeItem, updateTotal, the order loop and
     * setFiles all work on it.
     */
    public List<MenuModel> cartItems;
    public TextView totalText;
    public EditText instructionText, accountText;
    public RadioButton easyPayButton;
    public Button submitButton;
    public ProgressDialog progressDialog;

    public CartFragment() {
    }

    /** Removes the cart entry at position and shows the new total. */
    public static void removeItem(int position) {
        // Nothing happens when no cart view exists, for example after onDestroyView; position must
        // be a valid index or List.remove throws.
        if (current == null) return;
        current.cartItems.remove(position);
        current.updateTotal();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.foodcart_checkout, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        totalText = (TextView) rootView.findViewById(R.id.total_price);
        instructionText = (EditText) rootView.findViewById(R.id.foodcart_checkout_desc);
        accountText = (EditText) rootView.findViewById(R.id.foodcart_checkout_account_number);
        easyPayButton = (RadioButton) rootView.findViewById(R.id.radioEasyPay);
        submitButton = (Button) rootView.findViewById(R.id.foodcart_checkout_submit);
        submitButton.setOnClickListener(this);

        // The cast requires the host to be FoodCartActivity.
        cartItems = ((FoodCartActivity) getActivity()).getCartItems();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new CheckoutAdapter2(getActivity(), cartItems, getActivity().getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        // Registered only after cartItems and totalText are set, because removeItem uses both.
        current = this;
        updateTotal();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only if no newer CartFragment has taken the slot since.
        if (current == this) current = null;
    }

    /** The sum of price times quantity over the cart, e.g. "Rs. 1200/-". */
    public final int updateTotal() {
        // For example, 2 × 250 plus 1 × 700 gives 1200, shown as "Rs. 1200/-"; an empty cart shows
        // "Rs. 0/-".
        int total = 0;
        for (MenuModel item : cartItems) {
            total += item.price * item.quantity;
        }
        totalText.setText("Rs. " + total + "/-");
        return total;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.foodcart_checkout_submit) return;
        // An empty cart stops here, so no empty order is posted.
        if (cartItems.isEmpty()) {
            Toast.makeText(getActivity(), "Your cart is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Credentials come from the encrypted preference file and the cell number from the
            // plain employee file; missing keys give null, or "" for the cell number.
            PreferencesBuilder builder = new PreferencesBuilder();
            builder.setContext(AppConstants.appContext);
            builder.setEncryptKeys(true);
            builder.setEncryptValues(true);
            builder.setFileName(getString(R.string.preference_file_key));
            builder.setKey(AppConstants.prefsKey);
            SharedPreferences prefs = builder.build();
            SharedPreferences empPrefs = getActivity().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);

            FoodcartRequestModel model = new FoodcartRequestModel();
            model.Salt = prefs.getString("Salt", null);
            model.EmpCode = prefs.getString("EmpCode", null);
            model.EmpID = prefs.getString("EmpID", null);
            // EmpID is sent under both names.
            model.employee_id = prefs.getString("EmpID", null);
            // The activity's selected tab serves as the cafe id.
            model.cafe_id = ((FoodCartActivity) getActivity()).selectedTab;
            model.user_cell_no = empPrefs.getString("CellNumber", "");
            // 1 when Easypaisa is chosen, else 0.
            model.easypaisa_payment = easyPayButton.isChecked() ? 1 : 0;
            model.mobile_account_no = accountText.getText().toString();
            model.special_instruction = instructionText.getText().toString();
            // Recomputing the total also refreshes the label, so the posted amount matches the one
            // shown.
            model.total_amount = updateTotal();
            // food_id and quantity are parallel arrays indexed like cartItems, and orderitems
            // repeats the same pairs in the same order, together with each item's options.
            model.food_id = new int[cartItems.size()];
            model.quantity = new int[cartItems.size()];
            model.orderitems = new ArrayList<FoodcartRequestModelItems>();
            for (int i = 0; i < cartItems.size(); i++) {
                MenuModel item = cartItems.get(i);
                model.food_id[i] = item.food_id;
                model.quantity[i] = item.quantity;
                FoodcartRequestModelItems line = new FoodcartRequestModelItems();
                line.food_id = item.food_id;
                line.quantity = item.quantity;
                // Options are copied only when set, so unset ones keep the line object's defaults.
                if (item.bread != null) line.bread = item.bread;
                if (item.toasted != null) line.toasted = item.toasted;
                if (item.vegies != null) line.vegies = item.vegies;
                if (item.sauces != null) line.sauces = item.sauces;
                if (item.cheese != null) line.cheese = item.cheese;
                model.orderitems.add(line);
            }
            showProgress();
            // An exception before this point, such as a failed preference read, is only printed,
            // so no dialog appears and no request is sent.
            new PlaceOrderTask(JsonUtils.toJsonObject(model).toString()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showProgress() {
        // Kept in a field so that onPostExecute can dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");
        progressDialog.show();
    }

    /** Reads the order reply: ErrMessage true empties the cart and returns to the cafe list. */
    public final void setFiles(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // ErrMessage true marks success here; a reply without it, or without order_id, throws
            // and ends in the retry toast.
            if (root.getBoolean("ErrMessage")) {
                Toast.makeText(getActivity(), "Order # " + root.getInt("order_id") + " placed", Toast.LENGTH_LONG).show();
                cartItems.clear();
                // Popping with a null name and INCLUSIVE removes every back stack entry, which
                // returns to the activity's first screen.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                Toast.makeText(getActivity(), root.optString("Message", "Error in response"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Unable to place the order, please retry", Toast.LENGTH_SHORT).show();
        }
    }

    public class PlaceOrderTask extends AsyncTask<Void, Void, Boolean> {
        public final String requestBody;
        public String response;

        public PlaceOrderTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                HttpApi httpApi = new HttpApi();
                // The endpoint is the base string followed by the method string; a failed request
                // leaves response null.
                response = httpApi.postJsonWithTimeouts(getString(R.string.get_cafe_menu)
                        + getString(R.string.method_place_order), requestBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns true; the outcome is judged from response in setFiles.
            return true;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Skipped once the fragment is detached, because setFiles needs getActivity. A null
            // response makes the JSON parse throw, and setFiles reports that with the retry toast.
            if (isAdded()) {
                setFiles(response);
            }
        }
    }
}
