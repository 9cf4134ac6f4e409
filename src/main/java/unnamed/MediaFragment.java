/*
 * Loads media file names from a server and shows them in a two-column grid. onCreateView shows a
 * progress dialog, builds a request from the Salt, EmpCode and EmpID values stored in preferences,
 * serializes it to JSON and starts FetchMediaTask. The task posts that JSON in the background and
 * keeps the raw reply in response. Back on the main thread it either passes the reply to
 * populateMediaList or shows an error toast, then dismisses the dialog. onDestroyView also
 * dismisses the dialog and sets it to null, so the task's later null check skips it.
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

public class MediaFragment extends Fragment {

    public View rootView;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public MediaAdapter adapter;
    public List<ContentModel> mediaList;

    public MediaFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.about_345_fragment_media, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading Media ...");
        progressDialog.show();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // The list must exist before the task starts, because populateMediaList clears it and
        // refills it.
        mediaList = new ArrayList<ContentModel>();

        PreferencesBuilder prefsManager = new PreferencesBuilder();
        prefsManager.setMode(AppConstants.PREFS_MODE);
        prefsManager.setAutoCommit(true);
        prefsManager.setPrivate(true);
        prefsManager.setFileName(getString(R.string.preference_file_key));
        prefsManager.setKeyName(AppConstants.KEY_NAME);

        SharedPreferences sharedPreferences = prefsManager.build();

        //API Call to get new data
        SpinnerRequestModel requestModel = new SpinnerRequestModel();
        // A key that is not stored comes back as null, so the request then carries null for that
        // value.
        requestModel.Salt = sharedPreferences.getString("Salt", null);
        requestModel.EmpCode = sharedPreferences.getString("EmpCode", null);
        requestModel.EmpID = sharedPreferences.getString("EmpID", null);

        String jsonString = JsonUtils.toJsonObject(requestModel).toString();
        new FetchMediaTask(jsonString).execute();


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

    public class FetchMediaTask extends AsyncTask<Void,Void,Boolean>{
        /**
         * Holds the JSON request body supplied by onCreateView; the endpoint address is built
         * separately in doInBackground.
         */
        public final String url;
        public String response;
        public FetchMediaTask(String url){
            this.url = url;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        public Boolean doInBackground(Void... voids) {
            try{
                // A task cancelled before it runs reports failure without sending the request.
                if(isCancelled()){
                    return false;
                }
                HttpApi httpApi = new HttpApi();
                // getString needs the fragment to be attached. If it is not, the exception thrown
                // here falls into the catch below and the task reports false.
                String res = httpApi.postJsonWithTimeouts(getString(R.string.get_cafe_menu)+getString(R.string.get_video),url);
                if(MediaFragment.this==null) return null;
                response = res;
            }catch (Exception ex){
                ex.printStackTrace();
                ex.toString();
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // A null result also takes the error branch, and the toast is shown only while an
            // activity is still attached.
            if(isSuccess != null && isSuccess){
                populateMediaList(response);
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "Error in response", Toast.LENGTH_SHORT).show();
            }

            if(progressDialog!=null)
                progressDialog.dismiss();
        }

        @Override
        public void onCancelled() {
        }
    }


    public final void populateMediaList(String value){
        try {
            JSONObject object = new JSONObject(value);
            JSONArray videoJsonarray = object.getJSONArray("file_name");
            mediaList.clear();
            for(int i=0;i<videoJsonarray.length();i++){
                ContentModel media = new ContentModel();
                media.name = videoJsonarray.getString(i);
                // Each file name is appended to the media_url prefix and only spaces are escaped,
                // so "my clip.mp4" becomes the prefix plus "my%20clip.mp4".
                media.url = getString(R.string.media_url)+videoJsonarray.getString(i);
                media.url = media.url.replace(" ","%20");
                mediaList.add(media);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
            adapter = new MediaAdapter(getActivity(), mediaList);
            recyclerView.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
