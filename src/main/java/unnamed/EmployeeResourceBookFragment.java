/*
 * Loads a list of resource-book file names from a web service and shows them as a one-column list
 * of entries with download URLs. onCreateView shows a progress dialog, builds a request body from
 * the Salt, EmpCode and EmpID stored in shared preferences, and starts FetchResourceFileTask. The
 * task posts that JSON in the background. On success it passes the response to setFiles on the UI
 * thread, and setFiles turns each name into a ContentModel with a full URL and installs a new
 * ContentAdapter. The progress dialog is dismissed either when the task finishes or when the view
 * is destroyed.
 */
package unnamed;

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
import h2h.telenor.toolkit.about345.ContentModel;
import h2h.telenor.toolkit.taf.SpinnerRequestModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeResourceBookFragment extends Fragment {
    public List<ContentModel> contents;
    public View rootView;
    public RecyclerView recyclerView;
    public ContentAdapter adapter;
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_employee_resource_book, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading Content ...");
        progressDialog.show();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerviewEmployeeResourceBook);
        contents = new ArrayList<>();

        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setName(AppConstants.PREF_NAME);
        builder.setPrivateMode(true);
        builder.setEditable(true);
        builder.setFileKey(this.getString(R.string.preference_file_key));
        builder.setKey(AppConstants.PREF_KEY);
        SharedPreferences prefs = builder.build();

        SpinnerRequestModel model = new SpinnerRequestModel();
        // A missing key reads as null, so the request is still sent with null fields.
        model.Salt = prefs.getString("Salt", null);
        model.EmpCode = prefs.getString("EmpCode", null);
        model.EmpID = prefs.getString("EmpID", null);
        JSONObject jsonData = JsonUtils.toJsonObject(model);
        FetchResourceFileTask task = new FetchResourceFileTask(jsonData.toString());
        task.execute();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismissing and clearing the field here stops a task that finishes after the view is gone
        // from dismissing the dialog a second time.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroyView();
    }

    public final void setFiles(String json) {
        try {
            // Expects an object whose "file_name" array holds plain file names; any parse error is
            // caught below, and the list is then left without a new adapter.
            JSONArray files = new JSONObject(json).getJSONArray("file_name");
            contents.clear();
            for (int i = 0; i < files.length(); ++i) {
                ContentModel content = new ContentModel();
                content.name = files.getString(i);
                content.url = getString(R.string.TelenorResourceBookFile_url) + files.getString(i);
                // Spaces are percent-encoded so the name can sit inside a URL, e.g. "Leave
                // Policy.pdf" becomes "Leave%20Policy.pdf"; other characters are left as they are.
                content.url = content.url.replace(" ", "%20");
                contents.add(content);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            adapter = new ContentAdapter(getActivity(), contents);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class FetchResourceFileTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds the JSON request body built in onCreateView, which is posted as is.
         */
        public final String url;
        public String result;

        public FetchResourceFileTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean flag = true;
            try {
                if (isCancelled()) {
                    return false;
                }
                HttpApi api = new HttpApi();
                // getString needs the fragment to be attached; if it is not, the exception is
                // caught below and the task reports failure.
                String baseUrl = getString(R.string.get_cafe_menu);
                String methodUri = getString(R.string.get_employee_resource_file);
                String response = api.postJsonWithTimeouts(baseUrl + methodUri, this.url);
                if (EmployeeResourceBookFragment.this == null) {
                    return null;
                }
                result = response;
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.toString();
                flag = false;
            }
            // False means the task was cancelled before the request or an exception was thrown;
            // result is then still null.
            return flag;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // A null outcome shows neither the list nor the error toast.
            if (success != null) {
                if (success) {
                    setFiles(this.result);
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error in response", Toast.LENGTH_SHORT).show();
                }
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        
        @Override
        public void onCancelled() {

        }
    }
}
