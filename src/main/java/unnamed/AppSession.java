/*
 * Shows the claims screen. onCreateView inflates it and becomes the static instance. onViewCreated
 * attaches OpdClaimFragment, then starts two background requests. Both requests post the same
 * identity JSON built from the stored session: ClaimsTask fills the child list through showClaims,
 * and DependentsTask replaces the static dependentList through setDependents. Each reply is used
 * only when its ErrMessage is exactly "true"; any other reply, or a failure, leaves the current
 * data as it is.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.medicalclaim.AddIpdClaimActivity;
import h2h.telenor.toolkit.medicalclaim.DependentModel;
import h2h.telenor.toolkit.medicalclaim.OpdClaimModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * "My claims": lists the employee's claims in OpdClaimFragment (add an outpatient claim from its
 * button) and starts the inpatient claim form. It also keeps the employee's dependents for the
 * claim forms' patient spinners: dependentList starts with the "Patient Name" placeholder, which
 * the spinners treat as no choice. instance is the live list, reloaded by refresh() after a claim
 * is added, edited or commented on; until the list is first shown (a claim opened from a push) it
 * is a detached one whose refresh() has nothing to reload.
 */
public class AppSession extends Fragment {

    /**
     * This first value is never inflated, so its context is null and its refresh() returns at
     * once.
     */
    public static AppSession instance = new AppSession();
    public static List<DependentModel> dependentList = withPlaceholder(new ArrayList<DependentModel>());

    public View rootView;
    public Context context;
    public OpdClaimFragment claimsFragment;
    public Button addIpdButton;
    public ProgressDialog progressDialog;

    public AppSession() {
    }

    /**
     * Changes the list passed in by inserting the placeholder at position 0, then returns the same
     * list. Two dependents become a list of three, with the placeholder first.
     */
    public static List<DependentModel> withPlaceholder(List<DependentModel> dependents) {
        DependentModel placeholder = new DependentModel();
        placeholder.EMP_DEP_FIRSTNAME = "Patient";
        placeholder.EMP_DEP_LASTNAME = "Name";
        placeholder.EMP_RELATION = "";
        placeholder.IS_ACTIVE = "4";
        dependents.add(0, placeholder);
        return dependents;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.medicalclaim_my_claims, container, false);
        context = getActivity();
        // From here on, callers of instance.refresh() reach this shown fragment.
        instance = this;
        progressDialog = new ProgressDialog(getActivity());
        addIpdButton = rootView.findViewById(R.id.fab);
        addIpdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddIpdClaimActivity.class));
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        claimsFragment = new OpdClaimFragment();
        // commitNow runs the transaction at once instead of queuing it, so the child fragment is
        // attached before the requests below start.
        getChildFragmentManager().beginTransaction().replace(R.id.frag_container, claimsFragment).commitNow();
        refresh();
        // Dependents are requested each time the view is created, and the result replaces the
        // static list that all claim forms share.
        loadDependents();
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the activity window, so it is dismissed before the view goes away.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Reads EmpID, Salt and EmpCode from the session preferences, using "" for any missing value,
     * and returns them as one JSON object used as the request body.
     */
    public String identityJson() {
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setKeyAlias(AppConstants.KEY_ALIAS);
        builder.setEncrypted(true);
        builder.setSecure(true);
        builder.setFileName(context.getString(R.string.preference_file_key));
        builder.setPrefix(AppConstants.PREFIX);
        SharedPreferences sp = builder.build();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("EmpID", sp.getString("EmpID", ""));
        map.put("Salt", sp.getString("Salt", ""));
        map.put("EmpCode", sp.getString("EmpCode", ""));
        return new JSONObject(map).toString();
    }

    /** Reloads the claims list (nothing to do while no list is shown). */
    public void refresh() {
        // context is set only in onCreateView, so the detached instance and any fragment no longer
        // added do nothing here.
        if (context == null || !isAdded()) return;
        new ClaimsTask(identityJson()).execute();
    }

    public void loadDependents() {
        new DependentsTask(identityJson()).execute();
    }

    public void showClaims(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Only the exact lower-case "true" counts as success. Any parse error is printed and
            // the current list stays as it was.
            if (object.getString("ErrMessage").equals("true")) {
                ArrayList<OpdClaimModel> claims = new ArrayList<OpdClaimModel>(Arrays.asList(
                        JsonUtils.fromJson2(object.getJSONArray("ClaimsList").toString(), OpdClaimModel[].class)));
                claimsFragment.setClaims(claims);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDependents(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("ErrMessage").equals("true")) {
                // The new list is used only after parsing succeeds, so a failed reply keeps the
                // previous dependents, including the placeholder.
                dependentList = withPlaceholder(new ArrayList<DependentModel>(Arrays.asList(
                        JsonUtils.fromJson2(object.getJSONArray("DependentList").toString(), DependentModel[].class))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ClaimsTask extends AsyncTask<Void, Void, String> {
        public final String requestBody;

        public ClaimsTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute dismisses it, whether the request succeeded
            // or returned null.
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                return new HttpApi().postJsonWithTimeouts(
                        context.getString(R.string.medical_url) + context.getString(R.string.method_get_my_claims), requestBody);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            // The fragment may have been removed while the request ran, so showClaims runs only
            // while it is still added.
            if (response != null && isAdded()) showClaims(response);
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    public class DependentsTask extends AsyncTask<Void, Void, String> {
        public final String requestBody;

        public DependentsTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                return new HttpApi().postJsonWithTimeouts(
                        context.getString(R.string.medical_url) + context.getString(R.string.methode_get_dependents), requestBody);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            // setDependents is static and touches no views, so no isAdded check is needed. A null
            // result leaves dependentList unchanged.
            if (response != null) setDependents(response);
        }
    }
}
