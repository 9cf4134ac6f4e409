/*
 * Shows a searchable employee directory that is read from a cached JSON file when one exists, or
 * else fetched from a web service. onCreateView builds encrypted preferences and a request, then
 * calls loadEmployees, which parses the private file emptext.txt into employees and a full copy in
 * ______emps. If that fails, a FetchEmployeesTask posts the request, writes the response back to
 * the file, and in onPostExecute wires the same list, search and click handling. Tapping a row
 * stores the employee's id, code and name in static fields and replaces this fragment with
 * EmployeeDirectoryFragment. The refresh button deletes the cache and starts a new fetch.
 */
package unnamed;


import androidx.fragment.app.FragmentTransaction;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.EmpListingEntity;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class EmpDirectoryFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Current background fetch or null; onPostExecute acts on a result only while this is set, and
     * the task clears it once it has handled the result or has been cancelled.
     */
    public FetchEmployeesTask fetchTask = null;
    /**
     * Raw text of the cache file, with its lines joined and no separator between them.
     */
    public String fileContents;
    /**
     * Static, so the last response is shared by every instance of this fragment; doInBackground
     * writes it and onPostExecute reads it back.
     */
    public static String responseJson;
    public ListView listView = null;
    public ImageView btnRefresh = null;
    public View rootView = null;
    public ProgressDialog progressDialog;
    public SharedPreferences preferences;
    public String fromDate = null;
    public EditText textSearchBox;
    /**
     * List the adapter displays; the search filter clears and refills it in place instead of
     * replacing it.
     */
    public List<EmpListingEntity> employees;
    /**
     * Copy of every loaded employee that each search scans, so clearing employees while filtering
     * never loses the full set.
     */
    public List<EmpListingEntity> ______emps;
    /**
     * Static selection, set when a row is tapped and just before EmployeeDirectoryFragment
     * replaces this fragment.
     */
    public static String selectedEmployeeId ="";
    public static String selectedEmployeeName ="";
    public static String selectedEmployeeCode ="";

    public EmpDirectoryFragment() {
        // Required empty public constructor
    }

    /**
     * Static accessors through which the inner task reaches the outer fragment's task and dialog
     * fields.
     */
    public static EmpDirectoryFragment.FetchEmployeesTask getTask(EmpDirectoryFragment fragment) {
        return fragment.fetchTask;
    }

    public static EmpDirectoryFragment.FetchEmployeesTask setTask(EmpDirectoryFragment fragment, EmpDirectoryFragment.FetchEmployeesTask task) {
        fragment.fetchTask = task;
        return task;
    }


    public static String getResponseJson() {
        return responseJson;
    }

    public static String setResponseJson(String s) {
        responseJson = s;
        return s;
    }

    public static ProgressDialog getProgressDialog(EmpDirectoryFragment fragment) {
        return fragment.progressDialog;
    }

    public static ProgressDialog setProgressDialog(EmpDirectoryFragment fragment, ProgressDialog p) {
        fragment.progressDialog = p;
        return p;
    }

    /**
     * Loads the directory from the cached file and wires the list, search and click handlers. It
     * returns false when the file cannot be opened, read or parsed, or when any other step throws,
     * and that result makes onCreateView start a network fetch. The dialog is shown only during
     * this synchronous call and is dismissed on both the success path and the failure path.
     */
    @SuppressLint("LongLogTag")
    public final Boolean loadEmployees(Context context) {
        String data = null;

        try {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });

            progressDialog.setMessage("Fetching Employees Directory");
            progressDialog.show();

            // Throws FileNotFoundException when no cache has been saved yet, which sends control
            // to the catch block and the false result.
            FileInputStream inputStream = context.openFileInput("emptext.txt");

            fileContents = "";

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String receiveString = "";
            while ((receiveString = bufferedReader.readLine()) != null) {
                // readLine drops the line breaks; for JSON these are only whitespace between
                // tokens, so the joined string parses the same way.
                fileContents += receiveString;
            }
            bufferedReader.close();

            ObjectMapper mapper = new ObjectMapper();
            // Wrapped in a LinkedList because Arrays.asList returns a fixed-size list, and the
            // filter below calls clear and add on it.
            employees = new LinkedList<>(Arrays.asList(mapper.readValue(fileContents, EmpListingEntity[].class)));
            ______emps = new ArrayList<>(employees);


            final EmployeeListAdapter adapter = new EmployeeListAdapter(getContext(), R.layout.emp_directory_list, employees);
            listView.setAdapter(adapter);

            textSearchBox.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s,
                                              int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Example: typing "ali" keeps each entry whose searchkeycellField, lowercased,
                    // contains "ali", and an empty box keeps every entry. The length check skips
                    // keys shorter than the query, which could not contain it anyway.
                    String str_SearchBox = textSearchBox.getText().toString();

                    int textlength = str_SearchBox.length();
                    employees.clear();

                    for (int i = 0; i < ______emps.size(); i++) {

                        String apmms = ______emps.get(i).searchkeycellField.toString();
                        if (textlength <= apmms.length()) {
                            if (apmms.toLowerCase().contains(str_SearchBox.toLowerCase())) {
                                employees.add(______emps.get(i));

                            }
                        }
                    }
                    // Setting the same adapter again makes the list redraw with the refilled
                    // contents.
                    listView.setAdapter(adapter);
                }

            });


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Reads the item from the adapter, so position refers to the filtered rows
                    // currently shown.
                    Object o = parent.getAdapter().getItem(position);
                    EmpListingEntity target = (EmpListingEntity) o;
                    selectedEmployeeId = target.employee_idField;
                    selectedEmployeeCode = target.employee_codeField;
                    selectedEmployeeName = target.employee_nameField;
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.coordinator, new EmployeeDirectoryFragment());
                    // The back stack entry lets the back button return to this directory.
                    transaction.addToBackStack(getClass().getName());
                    transaction.commit();
                }
            });


        } catch (Exception ex) {
            data = "1.File write failed: " + ex.toString();
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            return false;
        }

        if (null != progressDialog)
            progressDialog.dismiss();

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Builds the view and preferences, tries the cache first and falls back to a network fetch,
     * then themes the action bar; the casts require the host activity to be a DashboardActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_emp_directory_listing, container, false);
        // Preferences with encrypted keys and values; EmpCode, EmpID and Salt for the request are
        // read from here.
        PreferencesBuilder builder = new PreferencesBuilder();

        builder.setPassword(AppConstants.PREFS_PASSWORD);
        builder.setEncryptValues(true);
        builder.setEncryptKeys(true);
        builder.setPreferencesFileName(getString(R.string.preference_file_key));
        builder.setSalt(AppConstants.PREFS_SALT);
        preferences = builder.build();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 0);  // number of days to add
        fromDate = sdf.format(c.getTime()); // fromDate holds the current date

        listView = (ListView) (rootView.findViewById(R.id.empDirListView));
        textSearchBox = (EditText) rootView.findViewById(R.id.text_searchBox);

        btnRefresh = (ImageView) rootView.findViewById(R.id.btnRefreshEmployeeDirectory);

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Removing the cache also makes a later onCreateView fetch from the service
                    // instead of reading the old file.
                    String directory = getContext().getFilesDir()+"/emptext.txt";
                    File file = new File(directory);
                    file.delete();
                    // Clearing the box runs any search watcher that is already attached, so the
                    // list shows every loaded employee again.
                    textSearchBox.setText("");
                    // Same request text as the one built in onCreateView.
                    String requestJson1 = "{\"EmpCode\":\"" + preferences.getString("EmpCode", null) + "\",\"EmpID\":\"" + preferences.getString("EmpID", null) + "\" ,\"Salt\": \"" + preferences.getString("Salt", null) + "\",\"fromDate\": \"" + fromDate + "\",\"toDate\": " + null + "  }";
                    fetchTask = new FetchEmployeesTask(requestJson1);
                    fetchTask.execute((Void) null);
                } catch (Exception ex) {
                }
            }

        });

        // Built by concatenation: a missing preference becomes the word null inside quotes, and
        // toDate is always the unquoted JSON null.
        String requestJson1 = "{\"EmpCode\":\"" + preferences.getString("EmpCode", null) + "\",\"EmpID\":\"" + preferences.getString("EmpID", null) + "\" ,\"Salt\": \"" + preferences.getString("Salt", null) + "\",\"fromDate\": \"" + fromDate + "\",\"toDate\": " + null + "  }";


        // Passes the activity as the Context used to open the file; false means no usable cache.
        boolean loadStatus = loadEmployees(getActivity());
        if (!loadStatus) {
            fetchTask = new FetchEmployeesTask(requestJson1);
            fetchTask.execute((Void) null);
        }
        ((DashboardActivity)getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Employee Directory</font>"));
        ((DashboardActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00964c")));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the marker interface below, which declares
        // no methods.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
    }


    /**
     * Posts the request on a background thread, then caches and displays the result on the main
     * thread. As an inner class it holds a reference to the fragment, and lifecycle code cancels
     * it through fetchTask.
     */
    public class FetchEmployeesTask extends AsyncTask<Void, Void, Boolean> {
        public final String requestJson;

        public FetchEmployeesTask(String requestJson) {
            this.requestJson = requestJson;
        }

        @Override
        public Boolean doInBackground(Void... params) {

            String response = null;
            try {
                // Returns early when the task is cancelled before the request starts.
                if (isCancelled()) {
                    return false;
                }
                HttpApi api = new HttpApi();
                // The URL is the service base string resource followed by the listing path
                // resource.
                response = api.postJsonWithTimeouts(getString(R.string.emp_service_ref) + getString(R.string.GetEmpListing), requestJson);
                // Stores the response in the static field for onPostExecute to read.
                if (null != EmpDirectoryFragment.this)
                    setResponseJson(response);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Success depends on the response of this request only.
            if (response != null) {
                return true;
            } else {
                return false;
            }

        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            if (success && getTask(EmpDirectoryFragment.this) != null) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    if (getResponseJson() != null) {
                        // Caches the raw text before it is parsed; a later loadEmployees parses
                        // this same text.
                        saveResponseToFile(getResponseJson(), getActivity());

                        employees = new LinkedList<>(
                                Arrays.asList(
                                        JsonUtils.fromJson2(getResponseJson(),EmpListingEntity[].class)));

                        employees = new LinkedList<>(
                                Arrays.asList(
                                        JsonUtils.fromJson2(getResponseJson(),EmpListingEntity[].class)));


                        // An empty array shows a toast, dismisses the dialog and cancels the task;
                        // the wiring below still runs, with no rows.
                        if(employees.isEmpty()){
                            Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_LONG).show();
                            getProgressDialog(EmpDirectoryFragment.this).dismiss();
                            getTask(EmpDirectoryFragment.this).cancel(false);
                        }

                    } else {
                        Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    // A parse failure clears the task reference and returns before the list is
                    // wired.
                    ex.printStackTrace();
                    Toast.makeText(getContext(), "Employee's not found", Toast.LENGTH_SHORT).show();
                    setTask(EmpDirectoryFragment.this, null);
                    if (null != getProgressDialog(EmpDirectoryFragment.this)) {
                        getProgressDialog(EmpDirectoryFragment.this).dismiss();
                    }
                    return;
                }
                try {

                    // Full copy for the search filter, as in loadEmployees.
                    ______emps = new ArrayList<>(employees);

                    // Views are looked up on the activity rather than on rootView, so this needs
                    // the fragment to still be attached; if it is not, the exception is caught
                    // below.
                    listView = (ListView) getActivity().findViewById(R.id.empDirListView);
                    final EmployeeListAdapter adapter = new EmployeeListAdapter(getContext(), R.layout.emp_directory_list, employees);
                    listView.setAdapter(adapter);
                    textSearchBox = (EditText) getActivity().findViewById(R.id.text_searchBox);
                    // Same click handling as in loadEmployees, now bound to the newly parsed list.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            Object o = parent.getAdapter().getItem(position);
                            EmpListingEntity target = (EmpListingEntity) o;
                            selectedEmployeeId = target.employee_idField;
                            selectedEmployeeCode = target.employee_codeField;
                            selectedEmployeeName = target.employee_nameField;
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.coordinator, new EmployeeDirectoryFragment());
                            transaction.addToBackStack(getClass().getName());
                            transaction.commit();
                        }
                    });

                    // Same search filtering as in loadEmployees, over the new full copy.
                    textSearchBox.addTextChangedListener(new TextWatcher() {

                        public void afterTextChanged(Editable s) {

                        }

                        public void beforeTextChanged(CharSequence s,
                                                      int start, int count, int after) {

                        }

                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            String str_SearchBox = textSearchBox.getText().toString();

                            int textlength = str_SearchBox.length();
                            employees.clear();

                            for (int i = 0; i < ______emps.size(); i++) {

                                String apmms = ______emps.get(i).searchkeycellField.toString();
                                if (textlength <= apmms.length()) {
                                    if (apmms.toLowerCase().contains(str_SearchBox.toLowerCase())) {
                                        employees.add(______emps.get(i));
                                    }
                                }
                            }

                            listView.setAdapter(adapter);
                        }

                    });

                } catch (Exception ex) {
                    Toast.makeText(getContext(), "Employee's not found", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
                // Marks that no fetch is running anymore.
                setTask(EmpDirectoryFragment.this, null);
            }
            if (null != getProgressDialog(EmpDirectoryFragment.this)) {
                getProgressDialog(EmpDirectoryFragment.this).dismiss();
            }
        }

        @SuppressLint("LongLogTag")
        public final void saveResponseToFile(String data, Context context) {
            try {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("emptext.txt", Context.MODE_PRIVATE));

                outputStreamWriter.write(data);
                outputStreamWriter.close();
            } catch (Exception ex) {
                data = "2.File write failed: " + ex.toString();
            }

        }

        @Override
        public void onCancelled() {
            // AsyncTask calls this instead of onPostExecute after a cancel, so the reference is
            // cleared here, unless a newer task has taken its place.
            if (getTask(EmpDirectoryFragment.this) == this)
                setTask(EmpDirectoryFragment.this, null);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Replaces the dialog reference; the dialog from loadEmployees has already been
            // dismissed by then.
            setProgressDialog(EmpDirectoryFragment.this, new ProgressDialog(getContext()));
            getProgressDialog(EmpDirectoryFragment.this).setCancelable(true);
            getProgressDialog(EmpDirectoryFragment.this).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (getTask(EmpDirectoryFragment.this) != null) {
                        getTask(EmpDirectoryFragment.this).cancel(false);
                    }
                }
            });

            getProgressDialog(EmpDirectoryFragment.this).setMessage("Fetching Employees Directory");
            getProgressDialog(EmpDirectoryFragment.this).show();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Cancelling means onPostExecute is not delivered to a destroyed view, and dismissing the
     * dialog keeps it from outliving the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fetchTask != null) {
            fetchTask.cancel(false);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
