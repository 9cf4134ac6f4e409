/*
 * Shows a single-column list of files fetched from a server. onCreateView reads three stored
 * values from encrypted preferences, posts them as JSON through FetchFilesTask off the main
 * thread, and shows a progress dialog meanwhile. When the task succeeds, onPostExecute hands the
 * response to setFiles. setFiles turns each name in the "file_name" array into a ContentModel with
 * a download address and binds the list to a ContentAdapter. On failure a toast is shown instead,
 * and either way the dialog is dismissed.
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

public class ContentFragment extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;
    public List<ContentModel> contentItems;
    public ContentAdapter adapter;
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_about_content, container, false);
        // The dialog is shown before the request starts and is dismissed in onPostExecute whatever
        // the outcome, or when the view is destroyed.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading Content ...");
        progressDialog.show();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        contentItems = new ArrayList<>();
        // Both keys and values are stored encrypted under the given password and salt, in the
        // preference file named by the preference_file_key resource.
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setPassword(AppConstants.PREFS_PASSWORD);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        String key = getString(R.string.preference_file_key);
        builder.setFileName(key);
        builder.setSalt(AppConstants.PREFS_SALT);
        SharedPreferences sharedPreferences = builder.build();
        SpinnerRequestModel myRequest = new SpinnerRequestModel();
        // Each value is null when its key is absent, and is then passed on as null in the request
        // model.
        myRequest.Salt = sharedPreferences.getString("Salt", null);
        myRequest.EmpCode = sharedPreferences.getString("EmpCode", null);
        myRequest.EmpID = sharedPreferences.getString("EmpID", null);
        // The serialized request is what the task's url field holds; it goes in as the second
        // argument of postJsonWithTimeouts, not as the address.
        new FetchFilesTask(JsonUtils.toJsonObject(myRequest).toString()).execute();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroyView();
    }


    /**
     * Parses the server response and rebuilds the list. Example: the name "Price List.pdf" gets
     * the url file_url + "Price%20List.pdf", since only spaces are escaped. Any parse error is
     * logged and leaves the screen unchanged. A missing "file_name" array throws before the old
     * items are cleared.
     */
    public final void setFiles(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArr = jsonObject.getJSONArray("file_name");
            contentItems.clear();
            for (int i = 0; i < jsonArr.length(); i++) {
                ContentModel contentModel = new ContentModel();
                contentModel.name =jsonArr.getString(i);
                contentModel.url = getString(R.string.file_url)+jsonArr.getString(i);
                contentModel.url = contentModel.url.replace(" ","%20");
                contentItems.add(contentModel);
            }
            // A span count of 1 gives a single column, and a new adapter is created on each call.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
            adapter = new ContentAdapter(getActivity(), contentItems);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class FetchFilesTask extends AsyncTask<Void, Void, Boolean> {

        public String result;

        public final String url;

        public FetchFilesTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns false when cancelled before starting or when the request throws, and true
         * otherwise. The response text is kept in the result field for onPostExecute.
         */
        @Override
        public Boolean doInBackground(Void... args) {
            try {
                if (isCancelled()) {
                    return false;
                }
                HttpApi httpApi = new HttpApi();
                result = httpApi.postJsonWithTimeouts(getString(R.string.get_cafe_menu) + getString(R.string.get_file), url);

                if (ContentFragment.this == null) return null;
            }catch (Exception e){
                e.printStackTrace();
                String error = e.toString();
                return false;
            }

            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result) {
                    setFiles(this.result);
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error in response", Toast.LENGTH_SHORT).show();
                }
            }
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
        }
    }
}
