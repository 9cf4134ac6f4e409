/*
 * Shows a user's food cart order history as a one-column list. onCreateView inflates the layout,
 * finds the RecyclerView, shows a progress dialog and calls loadHistory. loadHistory reads the
 * salt and employee ids from encrypted preferences and starts OrderListTask with a JSON body. The
 * task posts that body off the main thread. onPostExecute then hands the response to setFiles,
 * which parses OrderList into HistoryModel rows and installs the adapter. The progress dialog is
 * shared state: showProgress must run before loadHistory, and both the failure path of loadHistory
 * and onPostExecute dismiss it.
 */
package unnamed;


import androidx.fragment.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.foodcart.FoodcartRequestModel;
import h2h.telenor.toolkit.foodcart.HistoryModel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FoodcartHistoryFragment extends Fragment implements View.OnClickListener {


    public RecyclerView recyclerView;
    public FoodCartHistoryAdapter adapter;
    public List<HistoryModel> historyList;
    public View rootView;

    public ProgressDialog progressDialog;

    public FoodcartHistoryFragment() {
    }


    /**
     * Builds the request from values in the encrypted preferences. Any failure here is printed,
     * the progress dialog is dismissed, and no request is sent.
     */
    public final void loadHistory() {


        try {

        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setContext(AppConstants.appContext);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setKey(AppConstants.prefsKey);
        SharedPreferences prefs = builder.build();

        FoodcartRequestModel src = new FoodcartRequestModel();
        // getString returns null for a missing entry, so an absent salt or id goes into the
        // request as null instead of stopping the load.
        src.Salt = prefs.getString("Salt", null);
        src.EmpCode = prefs.getString("EmpCode", null);
        src.EmpID = prefs.getString("EmpID", null);
        src.time_filter = 7;
        // execute runs doInBackground on a worker thread and onPostExecute on the main thread, so
        // the network call stays off the UI thread while the view updates stay on it.
        new OrderListTask(JsonUtils.toJsonObject(src).toString()).execute();
    }
    catch (Exception ex)
    {
        ex.printStackTrace();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    }
    /**
     * Static bridge the inner task uses to reach setFiles on its fragment.
     */
    public static void updateFromResponse(FoodcartHistoryFragment fragment, String json) {
        fragment.setFiles(json);
    }

    public class OrderListTask  extends AsyncTask<Void, Void, Boolean> {
        public String responseBody;
        public final String requestBody;

        public OrderListTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public Boolean doInBackground(Void... voids)
        {
            try {
                // A task cancelled before its work begins skips the request; AsyncTask then calls
                // onCancelled instead of onPostExecute.
                if (isCancelled())
                    return false;
                HttpApi api = new HttpApi();
                // The URL is the service base string followed by the order-list method string.
                // Fragment.getString throws if the fragment is detached, and the catch below turns
                // that into false.
                String responseJson = api.postJsonWithTimeouts(
                        getString(R.string.get_cafe_menu) + getString(R.string.method_order_list),
                        requestBody);

                if (FoodcartHistoryFragment.this == null) {
                    return null;
                }
                responseBody = responseJson;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                ex.toString();
                return false;
            }
            // Returns false after a caught exception, so onPostExecute reports the error.
            return true;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // A null result skips both the update and the toast, but the dialog is still dismissed
            // below.
            if(success != null && success) {
                FoodcartHistoryFragment.updateFromResponse(FoodcartHistoryFragment.this, responseBody);
            } else if (success != null && getActivity() != null) {
                Toast.makeText(getActivity(), "Error in response", Toast.LENGTH_SHORT).show();
            }
            // Runs after any success or failure result, so the dialog from showProgress does not
            // stay up once the task completes normally.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        @Override
        public void onCancelled() {
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.foodcart_history, container, false);
        initRecyclerView();
        showProgress();
        loadHistory();
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public final void initRecyclerView() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    /**
     * Called from onPostExecute, so it runs on the main thread and may touch the views.
     */
    public final void setFiles(String response) {
        try {
            JSONObject root = new JSONObject(response);

            // The OrderList array is parsed only when the boolean ErrMessage field is true;
            // otherwise the error toast is shown. A missing field throws JSONException, which is
            // printed, and the list stays as it was.
            if(root.getBoolean("ErrMessage")) {

                String orderJson = root.getJSONArray("OrderList").toString();
                // The array is turned back into text and mapped to HistoryModel objects.
                // Arrays.asList gives a fixed-size list, so later adds or removes on historyList
                // throw UnsupportedOperationException.
                historyList = Arrays.asList(JsonUtils.fromJson2(orderJson, HistoryModel[].class));
                // A span count of 1 makes the grid a single column.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                adapter = new FoodCartHistoryAdapter(getActivity(), historyList, getActivity().getSupportFragmentManager());
                recyclerView.setAdapter(adapter);
            }
            else {
                Toast.makeText(getActivity(), "Error in response", Toast.LENGTH_SHORT).show();
            }


        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void showProgress() {
        // Uses the activity as its context, so it must be called while the fragment is attached,
        // as it is from onCreateView.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");
        progressDialog.show();
    }

    @Override
    public void onClick(final View v) {
        // Only the add-to-cart view is handled; clicks on any other id do nothing.
        switch (v.getId()) {
            case R.id._ly_foodcart_menu_add_cart: {
                Fragment frag = new CartFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // replace swaps whatever is in foodcart_container for the cart screen, and
                // addToBackStack(null) lets Back return to this history list.
                ft.replace(R.id.foodcart_container, frag);
                ft.addToBackStack(null);
                ft.commit();
            }
        }
    }
}
