/*
 * Shows a list of elected members. On view creation it opens a progress dialog, reads the salt and
 * employee identifiers from encrypted shared preferences, serializes them as a JSON request and
 * posts it on a background task. On success the response JSON is parsed into TPPCModel items and
 * bound to a single-column RecyclerView; on failure a toast is shown. Destroying the view cancels
 * the task and dismisses the dialog.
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
import h2h.telenor.toolkit.about345.TPPCModel;
import h2h.telenor.toolkit.taf.SpinnerRequestModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembersFragment extends Fragment {

    public View rootView;
    public ProgressDialog progressDialog;
    public MembersAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Filled by parseMembers, and replaced by a new empty list on each onCreateView so a recreated
     * view does not show entries twice.
     */
    public List<TPPCModel> members;
    private MembersTask membersTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tppc_members, container, false);


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading Members ...");
        progressDialog.show();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        members=new ArrayList<>();
        SharedPreferences prefs=new PreferencesBuilder()
                .setContext(AppConstants.appContext)
                .setEncryptKeys(true)
                .setEncryptValues(true)
                .setName(getString(R.string.preference_file_key))
                .setPassword(AppConstants.prefsPassword)
                .build();

        SpinnerRequestModel model=new SpinnerRequestModel() ;
        // A missing preference key leaves the matching request field null, and it is serialized
        // that way.
        model.Salt=prefs.getString("Salt",null);
        model.EmpID=prefs.getString("EmpID",null);
        model.EmpCode=prefs.getString("EmpCode",null);
        membersTask = new MembersTask(JsonUtils.toJsonObject(model).toString());
        // The reference is kept so that onDestroyView can cancel the request.
        membersTask.execute();




        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (membersTask != null) {
            // Once the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
            // the dialog is not dismissed there and must be dismissed below.
            membersTask.cancel(true);
            membersTask = null;
        }
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroyView();
    }

    public class MembersTask extends AsyncTask<Void, Void, Boolean> {
        public String result;
        public final String requestBody;

        public MembersTask(String requestBody){
            this.requestBody = requestBody;
        }

        @Override

        public void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * Runs off the main thread and keeps the raw response in result for onPostExecute, which
         * runs on the main thread; a cancellation seen before the request starts returns FALSE
         * without posting.
         */
        @Override
        public Boolean doInBackground(Void... params) {
            try {

                if (isCancelled())
                    return Boolean.FALSE;

                HttpApi httpApi = new HttpApi();
                String response = httpApi.postJsonWithTimeouts(getString(R.string.common_service_ref) + getString(R.string.get_electedMembers_detail), requestBody);

                if (MembersFragment.this == null)
                    return null;
                // If the post throws, the task returns FALSE below and nothing is parsed.
                result = response;
            } catch (Exception ex) {

                ex.printStackTrace();
                ex.toString();
                return Boolean.FALSE;
            }

            return Boolean.TRUE;
        }

        @Override
        public void onPostExecute(Boolean successfulRun) {

            super.onPostExecute(successfulRun);

            // The null check guards against unboxing a null Boolean, and a null result is handled
            // as a failure.
            if (successfulRun != null && successfulRun) {


                parseMembers(result);



            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "Error in response", Toast.LENGTH_SHORT).show();
            }

            if(progressDialog != null)
                progressDialog.dismiss();
        }

        @Override
        public void onCancelled() {

        }
    }

/**
 * Each element of ElectedDetailList becomes one TPPCModel. JSONObject.getString throws on a
 * missing key, which ends the loop in the catch block with no adapter set, while the items already
 * added stay in members.
 */
public final void parseMembers(String result){
    try{
    JSONObject jsonObject=new JSONObject(result);
    JSONArray array=jsonObject.getJSONArray("ElectedDetailList");
        for(int i=0;i<array.length();i++){
            JSONObject obj=array.getJSONObject(i);
            TPPCModel model=new TPPCModel();
            model.name=obj.getString("ElectedName");
            model.summary=obj.getString("ElectedDetailText");
            model.department=obj.getString("ElectedDivision");
            model.email=obj.getString("ElectedEmail");
            model.designation=obj.getString("ElectedJobTitle");
            model.phone=obj.getString("ElectedMobileNo");
            String str=getString(R.string.members_profile);
            // The picture URL joins the members_profile string and EmpPicURL with a slash, and
            // only spaces are then encoded, so a picture name "a b.jpg" ends as ".../a%20b.jpg".
            model.url=str +"/"+obj.getString("EmpPicURL");
            model.url=model.url.replace(" ","%20");
            members.add(model);

        }

        // A span count of 1 lays the items out as a single vertical column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter =new MembersAdapter(getActivity(),members);
        recyclerView.setAdapter(adapter);
    }catch(Exception ex){
        ex.printStackTrace();
    }
}
}
