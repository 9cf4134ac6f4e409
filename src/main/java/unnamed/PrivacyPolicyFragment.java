/*
 * Shows a one-column list of downloadable files fetched from a web service. onCreateView shows a
 * progress dialog, serializes EmpCode, EmpID and Salt from shared preferences into a JSON request,
 * and starts FilesFetchTask. The task posts the request in the background and then, on the UI
 * thread, passes the body through applyFiles to setFiles. setFiles reads the file_name array and
 * builds one ContentModel per name, with a URL formed from a string-resource prefix. The dialog is
 * dismissed once the task finishes, whether or not it succeeded.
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

public class PrivacyPolicyFragment extends Fragment  {

    public View rootView;
    public List<ContentModel> contentItems;
    public ContentAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;


    public PrivacyPolicyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.medicalclaim_privacy_policy, container, false);
        // Shown before the request starts and dismissed by FilesFetchTask.onPostExecute.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading Content ...");
        progressDialog.show();

        recyclerView =(RecyclerView)rootView.findViewById(R.id.recyclerview);
        contentItems=new ArrayList<>();

        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setPrimaryOption(AppConstants.PRIMARY_OPTION);
        builder.setPrimaryFlag(true);

        builder.setSecondaryFlag(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setSecondaryOption(AppConstants.SECONDARY_OPTION);
        SharedPreferences preferences = builder.build();

        // Gson skips null fields by default, so a missing preference is left out of the request
        // rather than sent as null.
        SpinnerRequestModel model=new SpinnerRequestModel();

        model.Salt=preferences.getString("Salt",null);
        model.EmpCode=preferences.getString("EmpCode",null);
        model.EmpID=preferences.getString("EmpID",null);

        JSONObject tempObj=null;
        // toJsonObject returns an empty object instead of null when conversion fails, so the
        // request text is at least {}.
        tempObj= JsonUtils.toJsonObject(model);

        new FilesFetchTask(tempObj.toString()).execute();

        return rootView;
    }

    /**
     * Expects an object whose file_name array holds file names. Malformed JSON or a missing key
     * throws before the clear, which leaves the previous list untouched; other errors are logged.
     */
    public final void setFiles(String jsonResponse)
    {

        try {
            JSONObject object =new JSONObject(jsonResponse);
            JSONArray array = object.getJSONArray("file_name");
            // Clearing first makes a second response replace the list rather than append to it.
            contentItems.clear();
            for (int i = 0; i < array.length(); i++) {
                ContentModel item=new ContentModel();
                item.name=array.getString(i);
                item.url=getString(R.string.medical_file_url)+array.getString(i);
                // Only spaces are encoded: a prefix plus "Claim Form.pdf" becomes the prefix plus
                // "Claim%20Form.pdf".
                item.url=item.url.replace(" ", "%20");
                contentItems.add(item);



            }
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

            // A new adapter is built on each call over the same contentItems list.
            adapter=new ContentAdapter(getActivity(),contentItems);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
}


    public class FilesFetchTask extends AsyncTask<Void, Void, Boolean> {
        public final String requestJson;

        public String responsetxt;

        public FilesFetchTask(String jsonRequest) {
            requestJson = jsonRequest;
        }

        /**
         * Returns false if cancelled before starting or if the request throws. Otherwise it keeps
         * the body in responsetxt for onPostExecute and returns true.
         */
        @Override
        public Boolean doInBackground(Void... params) {

            try {

                if (isCancelled())
                    return false;
                String response;
                HttpApi httpApi = new HttpApi();
                response = httpApi.postJsonWithTimeouts(getString(R.string.medical_url) + getString(R.string.get_medical_file), requestJson);
                if (PrivacyPolicyFragment.this == null)
                    return null;


                responsetxt = response;


            } catch (Exception e) {
                e.printStackTrace();
                e.toString();
                return false;
            }


            // Returns false when the request threw, so onPostExecute shows an error message
            // instead of an empty list.
            return true;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            // A successful fetch fills the list. A failed one shows a toast, but only while the
            // fragment still has an activity.
            if (success != null && success) {


                applyFiles(PrivacyPolicyFragment.this, responsetxt);


            } else if (success != null && getActivity() != null) {
                Toast.makeText(getActivity(), "Unable to load content. Please try again.", Toast.LENGTH_LONG).show();
            }

            if (getProgressDialog(PrivacyPolicyFragment.this) != null) {
                getProgressDialog(PrivacyPolicyFragment.this).dismiss();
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
    /**
     * Static bridge the task uses to reach setFiles on its fragment.
     */
    public static void applyFiles(PrivacyPolicyFragment fragment, String jsonResponse) {
        fragment.setFiles(jsonResponse);
    }

    public static ProgressDialog getProgressDialog(PrivacyPolicyFragment fragment) {
        return fragment.progressDialog;
    }

}
