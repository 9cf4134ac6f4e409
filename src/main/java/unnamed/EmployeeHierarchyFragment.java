/*
 * Shows the reporting line of an employee chosen in EmpDirectoryFragment. onCreateView builds a
 * JSON request from values in encrypted preferences plus the selected id, and starts
 * EmployeeLoadTask. The task shows a progress dialog, posts the body off the main thread, keeps
 * the reply in the static responseJson, and then parses its EmployeeLinesList into a ListView.
 * Tapping a row saves that employee as the new static selection and swaps in
 * EmployeeDirectoryFragment. The task and dialog are kept in fields so that onDestroyView and the
 * dialog's cancel listener can stop them.
 */
package unnamed;


import androidx.fragment.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.EmployeeHierarchy;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmployeeHierarchyFragment extends Fragment {
    public interface OnFragmentInteractionListener {}
    public View rootView = null;
    public EmployeeLoadTask loadTask = null;
    public  static String selectedPhone="";
    public ProgressDialog progressDialog;
    public static String responseJson;

    public EmployeeHierarchyFragment() {
        // Required empty public constructor
    }
    /**
     * The host must implement OnFragmentInteractionListener, or attaching throws a
     * RuntimeException.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_employee_org, container, false);
        ((TextView) this.rootView.findViewById(R.id.textViewName)).setText(EmpDirectoryFragment.selectedEmployeeName);

        String tkt = DashboardActivity.ticketId;
        // The preferences are opened as an encrypted store whose apply commits. EmpID, EmpCode and
        // Salt are read from it, and a missing key gives null, which string concatenation writes
        // into the body as the text null.
        PreferencesBuilder preferenceBuilder = new PreferencesBuilder();
        preferenceBuilder.setName(AppConstants.PREF_NAME_KEY);
        preferenceBuilder.setEncrypted(true);
        preferenceBuilder.setCommitOnApply(true);
        preferenceBuilder.setFileKey(getString(R.string.preference_file_key));
        preferenceBuilder.setDefaultKey(AppConstants.ENCRYPTION_KEY);
        SharedPreferences preferences = preferenceBuilder.build();
        String employeeId = preferences.getString("EmpID", null);
        String emp_code = preferences.getString("EmpCode", null);
        String upemployeeJson = "{\"EmpID\": \"" + employeeId + "\", \"EmpID2\": \"" + EmpDirectoryFragment.selectedEmployeeId + "\", \"EmpCode\": \"" + emp_code + "\", \"EmpName\":\"\", \"Alias\":\"\",\"Salt\": \"" + preferences.getString("Salt", null) + "\",\"ErrMessage\": \"\"}";
        this.loadTask = new EmployeeLoadTask(upemployeeJson);
        EmployeeLoadTask dashboardLoadTask = this.loadTask;
        // A one-element array holding null is passed, and doInBackground ignores its params.
        Void[] voidArr = new Void[]{null};
        dashboardLoadTask.execute(voidArr);
        ((DashboardActivity)getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Employee Details</font>"));
        return this.rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) lets a running request finish, but onCancelled then runs instead of
        // onPostExecute, so the list is not filled for a destroyed view.
        if (this.loadTask != null) {
            this.loadTask.cancel(false);
        }
        // The dialog is dismissed so it does not outlive the view.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    public void onDetach() {
        super.onDetach();
    }

    /**
     * Runs one lookup. onPreExecute shows the dialog on the main thread, doInBackground posts
     * requestBody, and onPostExecute fills the list and dismisses the dialog.
     */
    public class EmployeeLoadTask extends AsyncTask<Void, Void, Boolean> {
        public final String requestBody;

        public EmployeeLoadTask(String requestBody) {
            this.requestBody = requestBody;
        }

        public Boolean doInBackground(Void... params) {
            try {
                // Cancellation is checked only once, before the request, so a cancel after this
                // point does not stop the network call.
                if (isCancelled()) {
                    return Boolean.valueOf(false);
                }
                HttpApi httpApi = new HttpApi();
                String response = httpApi.postJsonWithTimeouts(getString(R.string.common_service_ref) + getString(R.string.method_get_up_emp_detail), this.requestBody);
                if (EmployeeHierarchyFragment.this != null) {
                    // The reply is stored in a static field, which every instance shares, and
                    // onPostExecute reads it back from there.
                    EmployeeHierarchyFragment.responseJson = response;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                // Any exception, such as a network failure, returns false, so onPostExecute skips
                // parsing and only dismisses the dialog.
                return Boolean.valueOf(false);
            }
            // The result checks only the static field.
            return Boolean.valueOf(EmployeeHierarchyFragment.responseJson != null);
        }

        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Parsing happens only after a true result and while the fragment still holds a task
            // reference.
            if (result.booleanValue() && EmployeeHierarchyFragment.this.loadTask != null) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode responseNode = mapper.readTree(EmployeeHierarchyFragment.responseJson);
                    // Jackson's path() returns a missing node, not null, for an absent key.
                    JsonNode employeeLine_Node = responseNode.path("EmployeeLinesList");
                    ListView listView = null;
                    if (employeeLine_Node != null) {
                        List<EmployeeHierarchy> employeeLine = new ArrayList<>();
                        try {
                            // If the conversion throws, the empty list set above is kept and the
                            // adapter shows no rows.
                            employeeLine = Arrays.asList((EmployeeHierarchy[]) JsonUtils.fromJson2(employeeLine_Node.toString(), EmployeeHierarchy[].class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The ListView is looked up through the activity, not through rootView, so
                        // it has to be attached to the activity's view hierarchy by now.
                        listView = (ListView) EmployeeHierarchyFragment.this.getActivity().findViewById(R.id.listViewEmpupHierarchy);
                        listView.setAdapter(new HierarchyAdapter(EmployeeHierarchyFragment.this.getActivity(), R.layout.item_down_hirarchey, employeeLine));
                    }
                    listView.setOnItemClickListener(new OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped row becomes the shared static selection. This fragment's
                            // onCreateView reads the id and name from it, so a later hierarchy
                            // screen shows this employee.
                            EmployeeHierarchy row = (EmployeeHierarchy) parent.getAdapter().getItem(position);
                            EmployeeHierarchyFragment.selectedPhone = row.Phone;
                            EmpDirectoryFragment.selectedEmployeeId = row.Employee_id;
                            EmpDirectoryFragment.selectedEmployeeCode = row.Employee_code;
                            EmpDirectoryFragment.selectedEmployeeName = row.Emp_name;
                            FragmentTransaction manager = EmployeeHierarchyFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                            manager.replace(R.id.coordinator, new EmployeeDirectoryFragment());
                            // The back stack entry lets Back return to this list, and its name is
                            // the class name of this anonymous listener.
                            manager.addToBackStack(getClass().getName());
                            manager.commit();
                        }
                    });
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            // The dialog is dismissed on both the success path and the failure path.
            if (EmployeeHierarchyFragment.this.progressDialog != null) {
                EmployeeHierarchyFragment.this.progressDialog.dismiss();
            }
        }

        public void onCancelled() {
            // Clearing loadTask keeps onDestroyView and the dialog's cancel listener from
            // cancelling this task again. A newer task stored by a recreated view is kept.
            if (EmployeeHierarchyFragment.this.loadTask == this)
                EmployeeHierarchyFragment.this.loadTask = null;
        }

        public void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created on each run and replaces the earlier one held in
            // progressDialog.
            EmployeeHierarchyFragment.this.progressDialog = new ProgressDialog(EmployeeHierarchyFragment.this.getContext());
            // Cancelling the dialog cancels whichever task the fragment holds at that moment.
            EmployeeHierarchyFragment.this.progressDialog.setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (EmployeeHierarchyFragment.this.loadTask != null) {
                        EmployeeHierarchyFragment.this.loadTask.cancel(false);
                    }
                }
            });
            EmployeeHierarchyFragment.this.progressDialog.setMessage("Loading");
            EmployeeHierarchyFragment.this.progressDialog.show();
        }
    }
}
