/*
 * Shows a menu of four image buttons, each opening its own screen, and on view creation refreshes
 * the employee's details from a remote service. The request body is a JSON object of three
 * identifiers read from encrypted preferences. EmployeeDetailTask posts it in the background, then
 * on the main thread copies fields from the first EmpDetail entry of the reply into plain employee
 * preferences. When no account entry is cached yet, a non-cancelable progress dialog blocks the
 * screen until the task finishes; otherwise the refresh runs silently.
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
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.medicalclaim.DependentActivity;
import h2h.telenor.toolkit.medicalclaim.LimitTrackingActivity;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimsMyClaims;
import h2h.telenor.toolkit.medicalclaim.PolicyGuidelinesActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class MedicalClaimFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public ImageButton btnLimitTracking;
    public ImageButton btnEnrollDependent;
    public ImageButton btnClaim;
    public ImageButton btnPolicyGuidelines;
    /**
     * Set only on the first-fetch path; it stays null otherwise, which onPostExecute checks before
     * dismissing.
     */
    public ProgressDialog progressDialog;


    @Override
    public void onClick(View v) {
        Intent intent;
        // Each of the four button ids opens its own activity; any other id does nothing.
        switch (v.getId()) {

            case R.id.btn_limit_tracking:
                intent = new Intent(getActivity(), LimitTrackingActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_enroll_dependent:
                intent = new Intent(getActivity(), DependentActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_claim:
                intent = new Intent(getActivity(), MedicalClaimsMyClaims.class);
                startActivity(intent);
                break;

            case R.id.btn_policy_guidelines:
                intent = new Intent(getActivity(), PolicyGuidelinesActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.medicalclaim_main_tabs, container, false);
        btnLimitTracking = rootView.findViewById(R.id.btn_limit_tracking);
        btnEnrollDependent = rootView.findViewById(R.id.btn_enroll_dependent);
        btnClaim = rootView.findViewById(R.id.btn_claim);
        btnPolicyGuidelines = rootView.findViewById(R.id.btn_policy_guidelines);

        // All four buttons route to onClick above.
        btnLimitTracking.setOnClickListener(this);
        btnEnrollDependent.setOnClickListener(this);
        btnClaim.setOnClickListener(this);
        btnPolicyGuidelines.setOnClickListener(this);

        SharedPreferences spEasyPay = getActivity().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        // An empty or absent account entry means details were never cached, so this fetch shows a
        // blocking dialog; the else branch sends the same request without one.
        if (spEasyPay.getString("EmpEasyPayAccount", "").equals("")) {

            // Opens the encrypted preferences that hold the login identifiers; an absent key reads
            // as an empty string.
            PreferencesBuilder builder = new PreferencesBuilder();
            builder.setKeyAlias(AppConstants.KEY_ALIAS);
            builder.setEncrypted(true);
            builder.setSecure(true);
            builder.setFileName(getString(R.string.preference_file_key));
            builder.setPrefix(AppConstants.PREFIX);
            SharedPreferences sp = builder.build();


            HashMap<String, String> map = new HashMap<String, String>();
            map.put("EmpID", sp.getString("EmpID", ""));
            map.put("Salt", sp.getString("Salt", ""));
            map.put("EmpCode", sp.getString("EmpCode", ""));

            // The three identifiers become one JSON object used as the request body.
            JSONObject jsonObject = new JSONObject(map);

            // Starting the task before the dialog exists still works: onPostExecute runs on the
            // main thread, so it cannot run before this method returns and the dialog is assigned.
            new EmployeeDetailTask(jsonObject.toString()).execute();

            //show progress only when fetching from internet
            progressDialog = new ProgressDialog(getActivity());
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
        } else {
            // Same request as above without a dialog; a successful reply overwrites the cached
            // values.
            PreferencesBuilder builder = new PreferencesBuilder();
            builder.setKeyAlias(AppConstants.KEY_ALIAS);
            builder.setEncrypted(true);
            builder.setSecure(true);
            builder.setFileName(getString(R.string.preference_file_key));
            builder.setPrefix(AppConstants.PREFIX);
            SharedPreferences sp = builder.build();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("EmpID", sp.getString("EmpID", ""));
            map.put("Salt", sp.getString("Salt", ""));
            map.put("EmpCode", sp.getString("EmpCode", ""));
            JSONObject jsonObject = new JSONObject(map);
            new EmployeeDetailTask(jsonObject.toString()).execute();
        }


        return rootView;
    }

    /**
     * Inner class, so it can read the fragment's resources, activity and dialog while it runs.
     */
    public class EmployeeDetailTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestBody;
        /**
         * Written on the background thread and read in onPostExecute, after the task has finished.
         */
        public String responseBody;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        public EmployeeDetailTask(String input) {
            requestBody = input;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // A task cancelled before it starts skips the request and reports false.
                if (isCancelled())
                    return false;
                HttpApi api = new HttpApi();
                // The URL is the base string followed by the method string, both read from
                // resources.
                String response = api.postJsonWithTimeouts(getString(R.string.medical_url) + getString(R.string.method_medical_get_employe_detail), requestBody);
                if (MedicalClaimFragment.this != null)
                    responseBody = response;

                if (responseBody != null) {
                    String tempValue = "Get Employee Detail Response IN Dashboard is :..............  " + responseBody;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Success means only that some response text came back, not that it holds valid data.
            if (responseBody != null) {
                return true;
            } else
                return false;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);


            // The null check avoids unboxing a null result; only true leads to parsing.
            if (success != null && success) {

                ObjectMapper objectMapper = new ObjectMapper();
                try {

                    JsonNode rootNode = objectMapper.readTree(responseBody);
                    JsonNode empDetailNode = rootNode.get("EmpDetail");
                    // A missing EmpDetail makes this throw, which the catch absorbs; an empty
                    // array gives null and takes the else branch.
                    JsonNode empDetail = empDetailNode.get(0);
                    if (empDetail != null) {
                        SharedPreferences spEmp = getActivity().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = spEmp.edit();
                        // A missing field makes get return null, and the exception skips commit,
                        // so none of the four values is saved.
                        editor.putString("EmpEmail", empDetail.get("EMP_EMAIL").textValue());
                        editor.putString("EmpEasyPayAccount", empDetail.get("EASY_PAISA_ACCOUNT").textValue());
                        editor.putString("EmpType", empDetail.get("EMP_TYPE").textValue());
                        editor.putString("EmpMarital", empDetail.get("MARTIAL_STATUS").textValue());
                        // commit writes synchronously, so the values are stored before the dialog
                        // closes.
                        editor.commit();
                    } else {
                        SharedPreferences spEmp = getActivity().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = spEmp.edit();
                        // Storing empty keeps the next view creation on the dialog path.
                        editor.putString("EmpEasyPayAccount", "");
                        editor.commit();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // Dismissed whatever the outcome, since the user cannot cancel it.
            if (progressDialog != null)
                progressDialog.dismiss();
        }


    }
}
