/*
 * Lists the employee's dependents in a one-column grid and opens a dependent form from a floating
 * button. onCreateView stores the activity, a progress dialog and the RecyclerView in static
 * fields, then calls loadDependents. loadDependents posts the employee identifiers from encrypted
 * preferences through a LoadDependentsTask. The task's reply passes through handleResponse to
 * parseDependents, which replaces the static list and adapter when ErrMessage is "true".
 * onDestroyView clears the static references only while they still belong to this fragment's
 * activity.
 */
package unnamed;


import androidx.fragment.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.medicalclaim.DependentModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DependentListFragment extends Fragment {

    /**
     * Static so the static task and parsing methods can reach them. onDestroyView clears them.
     */
    public static RecyclerView recyclerView;
    public static DependentsAdapter adapter;
    public static ProgressDialog progressDialog;

    public static List<DependentModel> dependents;
    /**
     * Set when the request throws and not cleared afterwards. onPostExecute shows it when a reply
     * is empty.
     */
    public static String errorMessage = "";
    public static Context context;

    public View rootView;
    public FloatingActionButton addButton;


    /**
     * Needs context set first, because the preferences file name comes from its resources. Any
     * failure while building the request is printed, and no task starts.
     */
    public static void loadDependents() {
        try {
            //=====read stored user data
            PreferencesBuilder pb = new PreferencesBuilder();
            pb.setContext(AppConstants.c);
            pb.setEncryptKeys(true);
            pb.setEncryptValues(true);
            pb.setFileName(context.getString(R.string.preference_file_key));
            pb.setPassword(AppConstants.b);
            SharedPreferences userData = pb.build();

            //======request body
            HashMap<String, String> lostCardRequest = new HashMap<>();
            lostCardRequest.put("EmpID",userData.getString("EmpID",""));
            lostCardRequest.put("Salt",userData.getString("Salt",""));
            lostCardRequest.put("EmpCode",userData.getString("EmpCode",""));
            new LoadDependentsTask(JsonUtils.toJsonObject(lostCardRequest).toString()).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleResponse(String response) {
            parseDependents(response);
    }

    public static void parseDependents(String response) {
        try {
            JSONObject myResponse = new JSONObject(response);

            // Exact lowercase match. Any other value, a missing key or malformed JSON leaves the
            // list and adapter unchanged, and the exception is printed.
            if (myResponse.getString("ErrMessage").equals("true")) {
                JSONArray jsonArray = myResponse.getJSONArray("DependentList");
                // Converts the array to DependentModel objects in a new list. A new adapter
                // replaces the old one rather than updating it.
                dependents = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(jsonArray.toString(), DependentModel[].class)));
                recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                adapter =  new DependentsAdapter(context, dependents);
                recyclerView.setAdapter(adapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView  = inflater.inflate(R.layout.medicalclaim_dependent, container, false);
        // Captured before loadDependents runs. loadDependents reads it for the preferences file
        // name, and the task reads it for the URL.
        context =getActivity();
        progressDialog = new ProgressDialog(getActivity());

        addButton = rootView.findViewById(R.id.medicalclaim_add_dependents_fab);

        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        addButton.bringToFront();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the dependent container with the form and adds the change to the back
                // stack, so Back returns to this list.
                FragmentTransaction fragment = getActivity().getSupportFragmentManager().beginTransaction();
                fragment.replace(R.id.dependent_container, new DependentFormFragment());
                fragment.addToBackStack(null);
                fragment.commit();
            }
        });


        recyclerView= (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // Starts empty until a reply is parsed.
        dependents= new ArrayList<>();
        loadDependents();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the statics only while context is still this fragment's activity, so statics set
        // by an instance in another activity stay in place.
        if (context == getActivity()) {
            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = null;
            recyclerView = null;
            adapter = null;
            context = null;
        }
    }

    /**
     * Static nested task; it reaches the fragment only through the static fields.
     */
    public static class LoadDependentsTask extends AsyncTask<Void, Void, String> {
        public String requestBody;

        public LoadDependentsTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public String doInBackground(Void... params) {
            try {

                HttpApi wsClient = new HttpApi();
                // Reads context on the worker thread. If onDestroyView has already nulled it, the
                // NullPointerException is caught and handled like a network failure.
                String responseJson = wsClient.postJsonWithTimeouts(
                        context.getString(R.string.medical_url) +
                                context.getString(R.string.methode_get_dependents),
                        requestBody
                );

                // A network exception returns "" and sets errorMessage, and onPostExecute shows
                // errorMessage for empty responses.
                if (context != null) return responseJson;
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
                return "";
            }
            return "";
        }

        @Override
        public void onPostExecute(String responseJson) {
            super.onPostExecute(responseJson);

            // An empty string means a failure or a cleared context. Exceptions thrown while
            // handling the reply are ignored.
            if (responseJson != null && responseJson.length() > 0) {
                try {
                    DependentListFragment.handleResponse(responseJson);
                } catch (Exception ex) {
                }
            } else if (context != null && errorMessage.length() > 0) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
            if (progressDialog != null)
                progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Uses the dialog created in onCreateView, so loadDependents must run after that
            // assignment.
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }
    }


}
