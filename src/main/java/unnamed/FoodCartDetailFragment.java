/*
 * Shows one food-cart order's details. onCreateView inflates the layout and binds the views, then
 * loadOrder fills the header views from the order passed in the arguments and starts an
 * OrderDetailTask. That task posts the request on a background thread. On success, setFiles turns
 * the JSON reply into line items shown in the RecyclerView, and updateTotal sums their prices.
 * Views, details, adapter and progressDialog are fields shared between these steps, so bindViews
 * must run before loadOrder, and setFiles must run before updateTotal.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.HistoryDetailModel;
import h2h.telenor.toolkit.foodcart.HistoryModel;
import h2h.telenor.toolkit.foodcart.HistoryRequestModel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoodCartDetailFragment extends Fragment {

    public View rootView;

    public RecyclerView recyclerView;
    public CheckoutAdapter adapter;
    public List<HistoryDetailModel> details;
    public TextView totalPriceText, noteText, cafeNameText, paymentText, orderIdText;
    public ImageView cafeImage;

    public ProgressDialog progressDialog;
    /**
     * Static bridge the task uses to hand the raw response text to setFiles on the given fragment.
     */
    public static void applyResponse(FoodCartDetailFragment outer, String response) {

        outer.setFiles(response);

    }
    /**
     * Sums Line_Price over every detail line and shows the result; for example, lines priced 120
     * and 80 show "Rs. 200/-". It returns without touching the view while no details have been
     * parsed.
     */
    public void updateTotal() {

        if (details == null) return;
        int total = 0;
        for (int i = 0; i < details.size(); i++) {

            total+= details.get(i).Line_Price;

        }

        totalPriceText.setText("Rs. "+total+"/-");

    }

    /**
     * Expects the arguments to hold a HistoryModel under "model"; its fields are read below. The
     * dialog is shown before anything else, so it is up while the request runs.
     */
    public final void loadOrder() {

        showProgress();

        Bundle args = getArguments();
        final HistoryModel historyModel = (HistoryModel) args.getSerializable("model");

        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setMode(AppConstants.PREFERENCE_MODE);
        preferencesBuilder.setKeyExists(true);
        preferencesBuilder.setDecrypted(true);
        preferencesBuilder.setFileKey(getString(R.string.preference_file_key));
        preferencesBuilder.setArgumentKey(AppConstants.PREFERENCE_ARGUMENT_KEY);
        // The credentials below are read from these preferences and are null when a key is absent.
        SharedPreferences mPrefs = preferencesBuilder.build();


        HistoryRequestModel orderRequest = new HistoryRequestModel();
        String salt = mPrefs.getString("Salt",null);
        String empCode = mPrefs.getString("EmpCode",null);
        String empId = mPrefs.getString("EmpID",null);

        // saltEmp reads "EmpID" again, so employee_id and EmpID carry the same value.
        String saltEmp = mPrefs.getString("EmpID",null);
        orderRequest.Salt = salt;
        orderRequest.EmpCode = empCode;
        orderRequest.EmpID = empId;
        orderRequest.employee_id = saltEmp;
        orderRequest.order_id = historyModel.order_id;
        orderRequest.cafe_id = historyModel.cafe_id;

        // Cafe ids 1 and 5 each get their own image and name; every other id falls through to the
        // last branch.
        if(historyModel.cafe_id == 1) {
            cafeImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tandoori_small));
            cafeNameText.setText("bon appetit");
        }
        else if(historyModel.cafe_id == 5) {
            cafeImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.niddoos__small));
            cafeNameText.setText("Niddoo's");
        }
        else{
            cafeImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.subway_small));
            cafeNameText.setText("Subway");
        }


        orderIdText.setText("Order # "+historyModel.order_id);
        noteText.setText(historyModel.Special_Instruction);
        paymentText.setText(historyModel.PaymentMethod);

        // The request model is serialized to JSON text once here, and the task only posts that
        // string.
        new OrderDetailTask(JsonUtils.toJsonObject(orderRequest).toString()).execute();
    }


    /**
     * Inner class, so it can call getString and the fragment's methods. The reply is kept in
     * response by the background thread and read on the UI thread in onPostExecute.
     */
    public class OrderDetailTask extends AsyncTask<Void, Void, Boolean> {
        public final String requestBody;

        public String response;

        public OrderDetailTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public Boolean doInBackground(Void... paramss) {

            try {

                // A task cancelled before its work begins skips the request and reports failure.
                if (isCancelled()){
                    return false;
                }

                HttpApi httpApi = new HttpApi();
                // The endpoint is the base string resource followed by the method string resource.
                response = httpApi.postJsonWithTimeouts(getString(R.string.get_cafe_menu)
                        + getString(R.string.method_order_detail), requestBody);

                if (FoodCartDetailFragment.this == null) {
                    return null;
                }
            } catch (Exception e) {
                // A failed request is logged and the method returns false, so the response is
                // not applied.
                e.printStackTrace();
                e.toString();
                return false;
            }

            // Reaching this line means the post returned without throwing, which tells
            // onPostExecute to apply response.
            return true;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            // success is a Boolean that may be null, so it is checked before unboxing. Only true
            // applies the response and recomputes the total. Any other value shows an error toast,
            // but only while the fragment still has an activity.
            if (success != null && success) {

                applyResponse(FoodCartDetailFragment.this, response);
                updateTotal();

            } else if (getActivity() != null) {

                Toast.makeText(getActivity(), "Error in response", Toast.LENGTH_SHORT).show();

            }

            // The dialog is dismissed on both outcomes.
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
        }


    }



    /**
     * Must run after rootView is inflated, because every lookup goes through it.
     */
    public final void bindViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        totalPriceText = (TextView) rootView.findViewById(R.id.total_price);
        noteText = (TextView) rootView.findViewById(R.id.tvfoodcart_note);
        cafeImage = (ImageView) rootView.findViewById(R.id.cafe_image);
        cafeNameText = (TextView) rootView.findViewById(R.id.cafe_name);
        paymentText = (TextView) rootView.findViewById(R.id.price_type);
        orderIdText = (TextView) rootView.findViewById(R.id.tv_foodcart_history_order_id);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        String cellNo = sharedPreferences.getString("CellNumber", "");


    }


    /**
     * Creates a new dialog on each call, and only the latest one is kept in progressDialog.
     */
    public final void showProgress() {
        progressDialog  = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");
        progressDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.foodcart_history_detail, container, false);
        bindViews();
        // Runs after bindViews because it writes into the header views that bindViews looks up.
        loadOrder();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the list on return only if a response has already built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * Reads "ErrMessage" as a boolean, where true means the reply holds data; the
     * "OrderDetailContract" array then becomes the details list. A false flag and any parse
     * failure, such as a missing key, both end in the same error toast.
     */
    public final void setFiles(String result) {

        try {
            JSONObject jsonObj = new JSONObject(result);

            if (jsonObj.getBoolean("ErrMessage")) {


                JSONArray jsonArray = jsonObj.getJSONArray("OrderDetailContract");
                // Arrays.asList gives a fixed-size list backed by the array, so details cannot
                // grow or shrink.
                details = Arrays.asList(JsonUtils.fromJson2(jsonArray.toString(), HistoryDetailModel[].class));

                // A grid with one column lays the items out as a single vertical list.
                int mNoOfColumns = 1;

                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mNoOfColumns));

                adapter = new CheckoutAdapter(getActivity(), details);

                recyclerView.setAdapter(adapter);

            } else {

                Toast.makeText(getActivity(), "Error in response", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception ex) {

            ex.printStackTrace();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Error in response", Toast.LENGTH_SHORT).show();
            }
        }


    }

}
