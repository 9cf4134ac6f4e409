/*
 * Shows the direct reports of the employee chosen in EmpDirectoryFragment. onCreateView reads the
 * signed-in user's codes from encrypted preferences, builds a JSON request and starts
 * FetchReporteesTask. The task shows a progress dialog, posts the request off the main thread and
 * stores the raw reply in the static responseJson. onPostExecute parses the EmployeeReporteesList
 * array into EmployeeHierarchy rows and binds them to a ListView, and tapping a row writes the
 * static selection fields on EmpDirectoryFragment and EmployeeHierarchyFragment and swaps in
 * EmployeeDirectoryFragment. onDestroyView cancels the task and dismisses the dialog so neither
 * outlives the view.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.EmployeeHierarchy;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmployeeDetailFragment extends Fragment {

    /**
     * Set in onAttach from the host activity; the interface declares no methods, so nothing is
     * called on it here.
     */
    private EmployeeDetailFragment.OnFragmentInteractionListener mListener;
    /**
     * This is static, so the last response outlives this fragment and is shared by every instance.
     * doInBackground returns true when it is non-null after a fetch that did not throw.
     */
    public static String responseJson;
    private View rootView = null;
    private FetchReporteesTask fetchTask = null;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, otherwise attaching this
        // fragment throws a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_employee_repotee, container, false);
        TextView title = (TextView) rootView.findViewById(R.id.textViewOpen);
        final ImageView imgCall = (ImageView) rootView.findViewById(R.id.imgcall);
        // The title comes from the static selection, so selectedEmployeeName must be set before
        // this view is created; the row click handler below sets it before each navigation.
        title.setText(EmpDirectoryFragment.selectedEmployeeName);

        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setMode(AppConstants.MODE);
        preferencesBuilder.setEncryptKeys(true);
        preferencesBuilder.setEncryptValues(true);
        preferencesBuilder.setPreferencesName(getString(R.string.preference_file_key));
        preferencesBuilder.setKey(AppConstants.KEY);
        // The wrapper stores keys and values encrypted under AppConstants.KEY; each getString
        // below returns null when the entry is absent.
        SharedPreferences localPreferences = preferencesBuilder.build();
        String emp_Code = localPreferences.getString("EmpCode", (String) null);
        String salt = localPreferences.getString("Salt", (String) null);
        String empID = localPreferences.getString("EmpID", null);
        // String concatenation turns a null preference into the text null inside the quotes. With
        // empID 17 and selectedEmployeeId 42 the body starts {"EmpID": "17", "EmpID2": "42", and
        // EmpName, Alias and ErrMessage are always sent as empty strings.
        String request = "{\"EmpID\": \"" + empID + "\", \"EmpID2\": \"" + EmpDirectoryFragment.selectedEmployeeId + "\", \"EmpCode\": \"" + emp_Code + "\", \"EmpName\":\"" + "" + "\", \"Alias\":\"" + "" + "\",\"Salt\": \"" + salt + "\",\"ErrMessage\": \"\"}";
        fetchTask = new EmployeeDetailFragment.FetchReporteesTask(request);
        // The query travels through the constructor, so execute takes no parameters; an AsyncTask
        // instance runs only once, hence a new task on each onCreateView.
        fetchTask.execute((Void) null);
        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Employee Details</font>"));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) does not interrupt a request already in flight; it makes AsyncTask call
        // onCancelled instead of onPostExecute, so the reply is not bound to a view that no longer
        // exists.
        if (fetchTask != null) {
            fetchTask.cancel(false);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
    }

    /**
     * Inner class, so each task holds a reference to its fragment and reaches its fields and
     * getString through it.
     */
    public class FetchReporteesTask extends AsyncTask<Void, Void, Boolean> {

        private final String query;

        public FetchReporteesTask(String query) {
            this.query = query;
        }

        @Override
        public Boolean doInBackground(Void... params) {

            try {
                // Skips the network call entirely if cancellation arrived before the background
                // thread started.
                if (isCancelled()) {
                    return false;
                }
                HttpApi httpApi = new HttpApi();
                // Any exception here leaves responseJson as it was and reports failure.
                final String responseText = httpApi.postJsonWithTimeouts(getString(R.string.common_service_ref) + getString(R.string.method_get_down_emp_detail), query);
                if (EmployeeDetailFragment.this != null) {
                    EmployeeDetailFragment.this.responseJson = responseText;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            if (EmployeeDetailFragment.this.responseJson != null)
                return true;
            else
                return false;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // fetchTask is cleared only by onCancelled, so a cancelled task never renders here.
            if (success && EmployeeDetailFragment.this.fetchTask != null) {

                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode allEmployeesData = mapper.readTree(EmployeeDetailFragment.this.responseJson);
                    JsonNode tempEmployeeData = allEmployeesData.path("EmployeeReporteesList");
                    if (tempEmployeeData != null) {
                        List<EmployeeHierarchy> mobileContacts = new ArrayList<>();
                        // If converting the array throws, the list stays empty and the ListView is
                        // still bound, showing no rows; Arrays.asList gives a fixed-size list
                        // backed by the parsed array.
                        try {
                            mobileContacts = Arrays.asList(JsonUtils.fromJson2(tempEmployeeData.toString(), EmployeeHierarchy[].class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The ListView is looked up through the activity's view tree, not
                        // rootView; any exception while parsing or binding is caught below and
                        // only printed.
                        ListView listViewEmployee = (ListView) getActivity().findViewById(R.id.listViewEmpDownHierarchy);
                        listViewEmployee.setAdapter(new HierarchyAdapter(getActivity(), R.layout.item_down_hirarchey, mobileContacts));
                        listViewEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                EmployeeHierarchy selectedEmployee = (EmployeeHierarchy) parent.getAdapter().getItem(position);
                                // These static fields carry the selection to the next screen;
                                // onCreateView of this class reads selectedEmployeeName, so they
                                // are written before the transaction commits.
                                EmployeeHierarchyFragment.selectedPhone = selectedEmployee.Phone;
                                EmpDirectoryFragment.selectedEmployeeId = selectedEmployee.Employee_id;
                                EmpDirectoryFragment.selectedEmployeeCode = selectedEmployee.Employee_code;
                                EmpDirectoryFragment.selectedEmployeeName = selectedEmployee.Emp_name;
                                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                                Fragment homeFrag = new EmployeeDirectoryFragment();
                                // Replaces whatever fragment occupies R.id.coordinator; with the
                                // back stack entry, Back returns to this list.
                                trans.replace(R.id.coordinator, homeFrag);
                                // Back stack entry is named after this listener's class
                                trans.addToBackStack(getClass().getName());
                                trans.commit();

                            }

                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            // Runs on success and failure alike, so the dialog closes whenever the task finishes
            // without being cancelled.
            if (EmployeeDetailFragment.this.progressDialog != null) {
                EmployeeDetailFragment.this.progressDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // Clears the field only if it still points at this task, so a newer task started by a
            // later onCreateView is not forgotten.
            if (EmployeeDetailFragment.this.fetchTask == this)
                EmployeeDetailFragment.this.fetchTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // getContext requires the fragment to be attached when the task starts.
            EmployeeDetailFragment.this.progressDialog = new ProgressDialog(getContext());
            // Cancelling the dialog, for example with Back, cancels the task without interrupting
            // it; onCancelled then runs instead of onPostExecute.
            EmployeeDetailFragment.this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (EmployeeDetailFragment.this.fetchTask != null)
                        EmployeeDetailFragment.this.fetchTask.cancel(false);
                }
            });
            EmployeeDetailFragment.this.progressDialog.setMessage("Loading");
            EmployeeDetailFragment.this.progressDialog.show();
        }
    }
}
