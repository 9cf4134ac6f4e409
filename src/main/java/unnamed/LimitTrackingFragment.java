/*
 * Reads EmpID, Salt and EmpCode from the signed-in preferences, posts them as a JSON object to the
 * claim limits method, and shows the returned limits in a one-column grid. onPreExecute shows the
 * progress dialog and doInBackground makes the call. onPostExecute passes a non-null response to
 * showLimits while the fragment is attached, then dismisses the dialog. showLimits builds the
 * adapter only when ErrMessage is the string "true", and any other value or a parse failure leaves
 * the list without an adapter.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.medicalclaim.LimitModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Lists the employee's medical covers with their limit, the amount claimed against each and the
 * balance left, as the service computes them.
 */
public class LimitTrackingFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;

    public LimitTrackingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.medicalclaim_limit_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        progressDialog = new ProgressDialog(getActivity());

        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setKeyAlias(AppConstants.KEY_ALIAS);
        builder.setEncrypted(true);
        builder.setSecure(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setPrefix(AppConstants.PREFIX);
        SharedPreferences sp = builder.build();
        // Absent values are sent as empty strings rather than null.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("EmpID", sp.getString("EmpID", ""));
        map.put("Salt", sp.getString("Salt", ""));
        map.put("EmpCode", sp.getString("EmpCode", ""));
        new LimitsTask(new JSONObject(map).toString()).execute();
        return rootView;
    }

    public void showLimits(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // getString throws when ErrMessage is absent, and the catch below swallows it. A body
            // such as {"ErrMessage":"true","LimitList":[...]} is the only shape that fills the
            // list.
            if (object.getString("ErrMessage").equals("true")) {
                ArrayList<LimitModel> limits = new ArrayList<LimitModel>(Arrays.asList(
                        JsonUtils.fromJson2(object.getJSONArray("LimitList").toString(), LimitModel[].class)));
                // A GridLayoutManager with a span count of 1 lays the limit cards out as a single
                // column.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                recyclerView.setAdapter(new LimitTrackingAdapter(getActivity(), limits));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class LimitsTask extends AsyncTask<Void, Void, String> {
        public final String requestBody;

        public LimitsTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                return new HttpApi().postJsonWithTimeouts(
                        getString(R.string.medical_url) + getString(R.string.method_get_claim_limits), requestBody);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            // isAdded keeps showLimits from touching views or getActivity after the fragment was
            // detached during the call.
            if (response != null && isAdded()) showLimits(response);
            // Runs after showLimits, so the dialog stays up while the adapter is built. It also
            // runs when the response is null.
            if (progressDialog != null) progressDialog.dismiss();
        }
    }
}
