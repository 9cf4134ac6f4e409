/*
 * Loads the user's expense claims from a web service and shows them in a list. onCreateView builds
 * a JSON request from values in an encrypted preferences file and starts FetchClaimsTask, which
 * shows a progress dialog, posts the request off the main thread and stores the reply in the
 * static lastResponse. onPostExecute then parses the reply's ExpenseListing array into
 * ExpenseClaimListItem objects, binds them to the ListView, and opens a details screen when a row
 * is tapped. The task, the progress dialog and the list view are held in fields shared by the
 * fragment and its inner task. A result of RESULT_OK from another screen starts the same request
 * again.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.expenseclaim.ExpenseClaimAddActivity;
import h2h.telenor.toolkit.expenseclaim.ExpenseClaimDetailsActivity;
import h2h.telenor.toolkit.expenseclaim.model.ExpenseClaimListItem;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link FragmentListener}
 * interface.
 */
public class ExpenseClaimListFragment extends Fragment {

    /**
     * Static, so every instance of this fragment shares it. doInBackground writes it only when the
     * request returns without throwing, and onPostExecute parses it.
     */
    public static String lastResponse = null;
    public ListView listView = null;
    /**
     * Holds the running fetch. It is set back to null when the fetch finishes or is cancelled, and
     * onPostExecute only binds results while it is non-null.
     */
    public FetchClaimsTask task = null;
    public ProgressDialog progressDialog = null;
    /**
     * Built in onCreateView and null until then; fetchExpenseClaims sends whatever it holds at the
     * time of the call.
     */
    public String requestjson = null;



    /**
     * Sends the request body prepared in onCreateView, so it depends on that having run. Each call
     * makes a new task because an AsyncTask instance can only be executed once.
     */
    public void fetchExpenseClaims(String reqFromDate, String reqToDate) {

        task = new FetchClaimsTask(requestjson);
        task.execute((Void) null);
    }

    /**
     * These static accessors let the inner task and its listeners read and replace the fragment's
     * task and dialog fields.
     */
    public static ExpenseClaimListFragment.FetchClaimsTask getTask(ExpenseClaimListFragment fragment) {
        return fragment.task;
    }

    public static ExpenseClaimListFragment.FetchClaimsTask setTask(ExpenseClaimListFragment fragment,
                                                        ExpenseClaimListFragment.FetchClaimsTask value) {
        fragment.task = value;
        return value;
    }

    public static ProgressDialog getProgressDialog(ExpenseClaimListFragment fragment) {
        return fragment.progressDialog;
    }

    public static ProgressDialog setProgressDialog(ExpenseClaimListFragment fragment,
                                                   ProgressDialog progressDialog) {
        fragment.progressDialog = progressDialog;
        return progressDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String str = "requestCode:" + requestCode + "\n" + "resultCode: " + resultCode;

        // Any request code that ends with RESULT_OK refreshes the list. The only screen started
        // for a result here is the add screen, with code 1.
        if (resultCode == getActivity().RESULT_OK) {
            try
            {
                fetchExpenseClaims("-1","-1");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        }

    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ExpenseClaimListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the empty FragmentListener interface; otherwise the
        // RuntimeException stops the fragment from attaching.
        if (context instanceof FragmentListener) {
            FragmentListener listener = (FragmentListener) context;
        } else {
            throw new RuntimeException(
                context.toString() +
                    " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        // Uses the same password, salt, file name and encryption flags as onPostExecute, so both
        // read the same encrypted preferences.
        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setPassword(AppConstants.PREFS_PASSWORD);
        preferencesBuilder.setEncryptKeys(true);
        preferencesBuilder.setEncryptValues(true);
        preferencesBuilder.setFileName(getString(R.string.preference_file_key));
        preferencesBuilder.setSalt(AppConstants.PREFS_SALT);
        SharedPreferences sharedPreferences = preferencesBuilder.build();

        try
        {
            // The from date is three months before now in MM/dd/yyyy form. Calendar adjusts the
            // year, so a date in January becomes one in October of the previous year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -3);

            String fromDate = dateFormat.format(c.getTime());

            // Searches the activity's view tree, not the layout this method returns below.
            listView = (ListView) getActivity().findViewById(R.id.expenseclaim_listView);

            String empCode = sharedPreferences.getString("EmpCode", null);
            String empID = sharedPreferences.getString("EmpID", null);
            String salt = sharedPreferences.getString("Salt", null);

            // Values are inserted as is. A missing preference becomes the text null inside quotes,
            // the from date goes in quoted, and reqToDate is always the bare literal null.
            requestjson = "{\"EmpCode\":\"" + empCode + "\",\"EmpID\":\"" + empID + "\" ,\"Salt\": \"" + salt + "\",\"reqFromDate\": \"" + fromDate + "\",\"reqToDate\": " + null + "  }";
        }
        catch (Exception e)
        {
            // If building the request fails, it is rebuilt with the same preference values and a
            // fixed from date.
            e.printStackTrace();
            String empCode = sharedPreferences.getString("EmpCode", null);
            String empID = sharedPreferences.getString("EmpID", null);
            String salt = sharedPreferences.getString("Salt", null);

            requestjson = "{\"EmpCode\":\"" + empCode + "\",\"EmpID\":\"" + empID + "\" ,\"Salt\": \"" + salt + "\",\"reqFromDate\": " + "\"06/15/2019\"" + ",\"reqToDate\": " + null + "  }";

        }

        // execute runs onPreExecute on the main thread right away, so the progress dialog appears
        // before the view is returned.
        task = new FetchClaimsTask(requestjson);
        task.execute((Void)null);

        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle("EXPENSE CLAIMS");
        ((DashboardActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3ab2e6")));

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.expenseclaim_fragment_expenseclaim_listing, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu first removes items added by the activity or other fragments, leaving
        // only menu_taf.
        menu.clear();
        inflater.inflate(R.menu.menu_taf, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) does not interrupt a request already in progress. It makes AsyncTask call
        // onCancelled instead of onPostExecute, so results are not bound after the view is gone.
        if (task != null)
            task.cancel(false);
        if (getProgressDialog(this) != null)
            getProgressDialog(this).dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_new) {
            Intent intentAddClaim = new Intent(getContext(), ExpenseClaimAddActivity.class);
            // Request code 1 leads back to onActivityResult, which refreshes the list when the add
            // screen returns RESULT_OK.
            startActivityForResult(intentAddClaim, 1);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    public interface FragmentListener {
    }

    /**
     * An inner class, so it reaches the fragment's fields and resources through
     * ExpenseClaimListFragment.this.
     */
    public class FetchClaimsTask extends AsyncTask<Void, Void, Boolean> {
        public final String requestBody;

        public FetchClaimsTask(final String requestBody) {
            this.requestBody = requestBody;
        }
        @Override
        public Boolean doInBackground(Void... params) {
            String resp = null;
            try {

                // Stops early if the task was cancelled before the background work started, such
                // as from the progress dialog.
                if (isCancelled())
                    return false;

                HttpApi api = new HttpApi();
                // The endpoint URL is the concatenation of two string resources, and the prepared
                // JSON is the request body.
                resp = api.postJsonWithTimeouts(getString(R.string.expense_claim_ref) + getString(R.string.method_get_expenseclaim_listing), requestBody);
                if(ExpenseClaimListFragment.this != null) {
                    lastResponse = resp;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The result depends on this run's response only. An exception above leaves the shared
            // lastResponse as it was.
            if (resp != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // success is true only when this run received a non-null response. That response may
            // still fail to parse; the catch below handles that.
            if (success) {
                if (getTask(ExpenseClaimListFragment.this) != null) {

                    ObjectMapper objectMapper = new ObjectMapper();

                    List<ExpenseClaimListItem> allData = new ArrayList<ExpenseClaimListItem>();

                    try
                    {
                        // When success is true, doInBackground has just stored this run's response
                        // in lastResponse.
                        JsonNode databaseObject = objectMapper.readTree(lastResponse);

                        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
                        preferencesBuilder.setPassword(AppConstants.PREFS_PASSWORD);
                        preferencesBuilder.setEncryptKeys(true);
                        preferencesBuilder.setEncryptValues(true);
                        preferencesBuilder.setFileName(getString(R.string.preference_file_key));
                        preferencesBuilder.setSalt(AppConstants.PREFS_SALT);

                        SharedPreferences sharedPreferences = preferencesBuilder.build();
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        String data = databaseObject.path("ExpenseListing").toString();

                        if(data != null)
                        {

                            // The ExpenseListing node is written back to JSON text and converted
                            // to an array. The array is wrapped in a new ArrayList because
                            // Arrays.asList returns a fixed-size view.
                            allData = new ArrayList<ExpenseClaimListItem>(Arrays.asList(JsonUtils.fromJson2(databaseObject.path("ExpenseListing").toString(), ExpenseClaimListItem[].class)));

                            // An empty array shows a toast and dismisses the dialog here. The
                            // dialog is dismissed again at the end of this method.
                            if(allData.isEmpty())
                            {
                                Toast toastmsg = toastmsg=Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_LONG);
                                toastmsg.show();
                                getProgressDialog(ExpenseClaimListFragment.this).dismiss();
                                getTask(ExpenseClaimListFragment.this).cancel(false);
                            }
                        }
                        else
                        {
                            Toast toastmsg = Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_LONG);
                            toastmsg.show();

                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    // A parsing failure leaves allData as the empty list created above, so the
                    // empty view is shown instead of an adapter.
                    if (allData.size() == 0) {

                        listView = (ListView) getActivity().findViewById(R.id.expenseclaim_listView);
                        listView.setEmptyView(getActivity().findViewById(android.R.id.empty));
                    } else {
                        listView = (ListView) getActivity().findViewById(R.id.expenseclaim_listView);
                        ExpenseClaimAdapter adapter = new ExpenseClaimAdapter(getContext(),R.layout.expenseclaim_list_item,allData);

                        listView.setAdapter(adapter);

                    }

                    // The listener is attached in both branches. It only fires when an adapter
                    // supplies rows.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(
                            AdapterView<?> adapterView,
                            View view,
                            int position,
                            long id) {

                            listView.getCount();

                            // The clicked row's item comes from the adapter at that position. Its
                            // ExpenseID goes out as EC_ID and its expense type as EC_NAME.
                            ExpenseClaimListItem selectedItem = (ExpenseClaimListItem) adapterView.getAdapter().getItem(position);

                            String selectedId = selectedItem.ExpenseID;

                            Intent intenteditemployee = new Intent(getContext(), ExpenseClaimDetailsActivity.class);
                            intenteditemployee.putExtra("EC_ID", selectedId);
                            intenteditemployee.putExtra("EC_NAME", selectedItem.getExpenseType());
                            startActivity(intenteditemployee);


                        }
                    });

                    // Clearing the task marks this fetch as finished.
                    setTask(ExpenseClaimListFragment.this, null);
                }
            }

            // Runs whether or not the fetch succeeded, so a failed request still closes the
            // dialog.
            if (getProgressDialog(ExpenseClaimListFragment.this) != null)
                getProgressDialog(ExpenseClaimListFragment.this).dismiss();
        }

        @Override
        public void onCancelled() {
            // Clears the field only if it still points to this task, so a newer task started by
            // fetchExpenseClaims keeps its reference.
            if (getTask(ExpenseClaimListFragment.this) == this)
                setTask(ExpenseClaimListFragment.this, null);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Each run creates a new dialog and replaces the stored reference, which onDestroyView
            // and onPostExecute use to dismiss it.
            setProgressDialog(ExpenseClaimListFragment.this, new ProgressDialog(getContext()));
            getProgressDialog(ExpenseClaimListFragment.this).setCancelable(true);
            // Because the dialog is cancelable, the back button or an outside touch cancels the
            // current task through this listener.
            getProgressDialog(ExpenseClaimListFragment.this).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if (getTask(ExpenseClaimListFragment.this) != null) {
                        getTask(ExpenseClaimListFragment.this).cancel(false);
                    }

                }
            });

            getProgressDialog(ExpenseClaimListFragment.this).setMessage("Fetching ExpenseClaim Requests");
            getProgressDialog(ExpenseClaimListFragment.this).show();
        }
    }


}
