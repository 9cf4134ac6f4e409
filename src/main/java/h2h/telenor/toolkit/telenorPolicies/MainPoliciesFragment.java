/*
 * Top-level policies screen hosted by DashboardActivity. On the first view creation it opens
 * encrypted preferences, shows a cancelable progress dialog and requests the policy list with the
 * employee code, id and salt. The result comes back through onSuccessListener, which waits one
 * second, then dismisses the dialog, fills the RecyclerView and sets the action bar title. A tap
 * on a row arrives through onPolicyClick and opens DetailPoliciesActivity for that policy.
 */
package h2h.telenor.toolkit.telenorPolicies;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.DashboardActivity;

import unnamed.AppConstants;
import unnamed.PreferencesBuilder;
import unnamed.ResultCallback3;
import h2h.telenor.toolkit.Surveys.Models.SurveysListInput;
import unnamed.TypedValue2;

public class MainPoliciesFragment extends Fragment implements ResultCallback3, OnPolicyClickListener {
    public static final String TAG = MainPoliciesFragment.class.getSimpleName();
    /**
     * The view is kept across onCreateView calls, so the layout is inflated and the service called
     * only once per fragment instance, even when the view is requested again.
     */
    public View view;
    public RecyclerView rvPolicies;
    public SharedPreferences sharedPref;
    public PoliciesListOutput policiesListOutput;
    public PoliciesListAdapter policiesListAdapter;
    public ProgressDialog pd1;
    /**
     * The title starts empty, so the action bar shows no title until a response arrives.
     */
    public String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main_policies, container, false);
            initUI();
        }
        return view;
    }

    @Override
    public void onErrorListener(TypedValue2 typedValue) {

    }

    @Override
    public void onSuccessListener(TypedValue2 value) {
        handleResponse(value);
    }

    private void handleResponse(TypedValue2 typedValue) {
        // When the value is null, nothing is scheduled, so the dialog stays up until the user
        // cancels it.
        policiesListOutput = (PoliciesListOutput) typedValue.getValue();
        if (policiesListOutput != null) {
            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    pd1.dismiss();
                    // If the fragment was detached during the delay, only the title is saved;
                    // onResume later builds the list and applies that title.
                    if (getActivity() == null) {
                        title = policiesListOutput.getTitle();
                        return;
                    }
                    setRecyclerView();
                    title = policiesListOutput.getTitle();
                    ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + title + "</font>"));
                }
            }, 1000);


        }
    }


    public void onTokenExpire(TypedValue2 value) {
    }

    public void onNullObjectResult() {

    }

    public void onCancelService() {

    }

    private void initUI() {
        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setContext(AppConstants.appContext);
        preferencesBuilder.setEncryptKeys(true);
        preferencesBuilder.setEncryptValues(true);
        preferencesBuilder.setFileName(getString(R.string.preference_file_key));
        preferencesBuilder.setPassword(AppConstants.preferencesPassword);
        sharedPref = preferencesBuilder.build();
        rvPolicies = view.findViewById(R.id.rv_policies_list);
        onConsumeService();
    }


    private void setRecyclerView() {
        // Builds a fresh layout manager and adapter from policiesListOutput; a null tppclist
        // leaves the list without an adapter.
        rvPolicies.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvPolicies.setLayoutManager(linearLayoutManager);
        rvPolicies.setNestedScrollingEnabled(false);
        if (policiesListOutput.getTppclist() != null) {
            policiesListAdapter = new PoliciesListAdapter(getContext(), policiesListOutput.getTppclist(), this);
            rvPolicies.setAdapter(policiesListAdapter);
        }

    }

    public void onConsumeService() {
        pd1 = new ProgressDialog(getContext());
        pd1.setCancelable(true);
        pd1.setMessage("Please wait");
        pd1.show();
        SurveysListInput serviceRequest = new SurveysListInput();

        // Preference values that are missing go into the request as null.
        serviceRequest.setEmpcode(sharedPref.getString("EmpCode", null));

        serviceRequest.setEmpid(sharedPref.getString("EmpID", null));
        serviceRequest.setSalt(sharedPref.getString("Salt", null));

        String serviceUrl = getString(R.string.common_service_ref) + getString(R.string.method_get_policies);

        // the adapter starts the service call and reports back through this listener
        new PoliciesListServiceAdapter(this, serviceRequest, serviceUrl);
    }

    @Override
    public void onPolicyClick(int position, String tppcId, String policyName) {
        Intent intent = new Intent(getActivity(), DetailPoliciesActivity.class);
        intent.putExtra("POLICY_ID", tppcId);
        intent.putExtra("POLICY_NAME", policyName);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This covers a response that arrived while the fragment was detached: the list is built
        // here when there is data but no adapter yet.
        if (policiesListOutput != null && rvPolicies.getAdapter() == null) {
            setRecyclerView();
        }
        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + title + "</font>"));
    }
}
