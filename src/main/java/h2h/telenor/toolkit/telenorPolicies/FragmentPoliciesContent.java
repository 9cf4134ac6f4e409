/*
 * Fragment that loads the file list of one policy and shows it. onCreateView shows a progress
 * dialog and builds a request from the TPPC id plus the employee id, code and salt read from
 * encrypted preferences, then starts FetchPoliciesDetailTask. The task posts the JSON on a
 * background thread. Back on the main thread it either passes the response to setFiles or shows
 * the empty message. onDestroyView cancels the task and dismisses the dialog, so a reply that
 * arrives after the view is gone never reaches onPostExecute.
 */
package h2h.telenor.toolkit.telenorPolicies;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.about345.ContentModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.HttpApi;
import unnamed.JsonUtils;
import unnamed.PreferencesBuilder;

public class FragmentPoliciesContent extends Fragment {


    public View view;
    /**
     * These are set only by the two-argument constructor; after recreation through the empty
     * constructor both are null.
     */
    public String tppcId, policyName;
    public List<ContentModel> contentModelList;
    public RecyclerView recyclerView;
    public ContentPoliciesAdapter adapter;
    public ProgressDialog mProgressDialog;
    private FetchPoliciesDetailTask fetchPoliciesDetailTask;
    public TextView noDataFound;

    /**
     * The system recreates the fragment through this constructor (after a rotation);
     * DetailPoliciesActivity.onCreate then replaces it with one built from its extras.
     */
    public FragmentPoliciesContent() {
    }

    public FragmentPoliciesContent(String tppcId, String policyName) {
        this.tppcId = tppcId;
        this.policyName = policyName;
    }

    /**
     * Parses the response, rebuilds contentModelList from scratch and installs a new adapter on
     * every call. It shows either the list or the empty message, depending on whether the
     * tppcDetail array has any entries.
     */
    private void setFiles(String responseJson) {
        try {
            PoliciesListDetailOutput policiesListOutput = JsonUtils.fromJson2(responseJson, PoliciesListDetailOutput.class);
            contentModelList.clear();
            if (policiesListOutput.getTppclist().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataFound.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                noDataFound.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < policiesListOutput.getTppclist().size(); i++) {
                ContentModel contentModel = new ContentModel();
                contentModel.name = policiesListOutput.getTppclist().get(i).getFileName();
                String fileDisplayUrl = getString(R.string.policies_files);
                // Each URL is the policies_files string resource followed by the file name, with
                // spaces encoded; a file named "HR Policy.pdf" becomes that prefix plus
                // "HR%20Policy.pdf".
                contentModel.url = fileDisplayUrl + policiesListOutput.getTppclist().get(i).getFileName();
                contentModel.url = contentModel.url.replace(" ","%20");
                contentModelList.add(contentModel);
            }
            // A grid with a single span lays the rows out as one column.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            adapter = new ContentPoliciesAdapter(getActivity(), contentModelList);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_policies_content, container, false);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Loading Content ...");
        mProgressDialog.show();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noDataFound = (TextView) view.findViewById(R.id.tv_no_policies);
        // The list is created before the task starts, so setFiles always has a list to clear.
        contentModelList = new ArrayList<ContentModel>();
        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setContext(AppConstants.appContext);
        preferencesBuilder.setEncryptKeys(true);
        preferencesBuilder.setEncryptValues(true);
        preferencesBuilder.setFileName(getString(R.string.preference_file_key));
        preferencesBuilder.setPassword(AppConstants.preferencesPassword);
        SharedPreferences sharedPref = preferencesBuilder.build();
        PoliciesDetailRequestModel requestModel = new PoliciesDetailRequestModel();
        requestModel.Salt = sharedPref.getString("Salt", null);
        requestModel.EmpCode = sharedPref.getString("EmpCode", null);
        requestModel.EmpID = sharedPref.getString("EmpID", null);
        requestModel.TPPCID = tppcId;
        String requestJson = JsonUtils.toJsonObject(requestModel).toString();
        fetchPoliciesDetailTask = new FetchPoliciesDetailTask(requestJson);
        fetchPoliciesDetailTask.execute();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (fetchPoliciesDetailTask != null) {
            // cancel(true) may interrupt the network call. AsyncTask then runs onCancelled instead
            // of onPostExecute, so the views are not touched after they are destroyed.
            fetchPoliciesDetailTask.cancel(true);
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // The field is cleared so that the null check in onPostExecute skips a dialog that is
            // already gone.
            mProgressDialog = null;
        }
        super.onDestroyView();
    }


    /**
     * Posts the request JSON and keeps the raw reply in responseJson for onPostExecute; the
     * Boolean result tells whether the call finished without an exception.
     */
    public class FetchPoliciesDetailTask extends AsyncTask<Void, Void, Boolean> {
        public final String requestJson;
        public String responseJson;

        public FetchPoliciesDetailTask(String requestJson) {
            this.requestJson = requestJson;
        }

        /**
         * Background task to call the web service.
         */
        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                if (isCancelled()) {
                    return false;
                }

                // getString needs the fragment to be attached; if it is detached this throws, and
                // the catch below turns that into a false result.
                String webUrl = getString(R.string.common_service_ref) + getString(R.string.method_get_policies_detail);
                String jsonString = new HttpApi().postJsonWithTimeouts(webUrl, requestJson);
                if (FragmentPoliciesContent.this == null) {
                    return null;
                }
                responseJson = jsonString;
            } catch (Exception e) {
                e.printStackTrace();
                e.toString();
                // Any failure ends in false, which onPostExecute turns into the empty message.
                return false;
            }
            return true;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // The null check also covers a null result from doInBackground.
            if (success != null && success) {
                setFiles(responseJson);
            } else {
                recyclerView.setVisibility(View.GONE);
                noDataFound.setVisibility(View.VISIBLE);
            }

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
        }
    }

}
