/*
 * Fragment that lists the user's requests. onCreateView and fetchRequests build a JSON body from
 * values in encrypted shared preferences plus a date range, then start a QueryListTask. The task
 * shows a progress dialog and posts the body on a background thread into the static queryResponse.
 * Back on the main thread it parses the reply: it saves three query counts to preferences and
 * fills the list from the e2eListing array, or shows the empty view. Tapping a row puts the ticket
 * in DashboardActivity statics and opens ViewQueryActivity, and listTask tracks the running task
 * for cancellation.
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
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.E2EListItem;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.main.ViewQueryActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class QueryListingFragment extends Fragment {
    /**
     * Found in the activity's view hierarchy, not in the layout this fragment inflates.
     */
    public ListView listView = null;
    /**
     * The last task started. onDestroyView and the dialog's cancel handler cancel it, and the task
     * clears it only while it still points to itself.
     */
    public QueryListTask listTask = null;
    /**
     * Static, so it outlives any one fragment. doInBackground clears it before each post, so it
     * stays null when the post throws, and success is judged from whatever it then holds.
     */
    public static String queryResponse;


    /**
     * Bound to the main looper, so delayed dismissal runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each task creates a new one in onPreExecute, replacing the previous one.
     */
    public ProgressDialog progressDialog;

    public QueryListingFragment() {
        // Required empty public constructor
    }

    /**
     * Preference values and dates are joined into the JSON unescaped. A missing preference comes
     * out as the quoted text null.
     */
    public void fetchRequests(String fromDate, String toDate) {

        // The same builder settings (encrypted keys and values, the named file and
        // AppConstants.password) appear in each place preferences are read or written, and they
        // must match to reach the same values.
        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setContext(AppConstants.context);

        preferencesBuilder.setEncryptKeys(true);

        preferencesBuilder.setEncryptValues(true)
                ;
        preferencesBuilder.setPrefsName(getString(R.string.preference_file_key));

        preferencesBuilder.setPassword(AppConstants.password);

        SharedPreferences _prefs = preferencesBuilder.build();


        String data = null;


        // A non-empty end date sends both dates quoted, otherwise the start date quoted and no end date
        if (toDate != null && !toDate.equals("")) {
            data = "{\"EmpCode\":\"" + _prefs.getString("EmpCode", null) + "\",\"EmpID\":\"" + _prefs.getString("EmpID", null) + "\" ," +
                    "\"Salt\": \"" + _prefs.getString("Salt", null) + "\",\"fromDate\": \"" + fromDate + "\"," +
                    "\"toDate\": \"" + toDate + "\"  }";
        } else {
            // fromDate is written as a quoted string. toDate is written as the literal null.
            data = "{\"EmpCode\":\"" + _prefs.getString("EmpCode", null) + "\",\"EmpID\":\"" + _prefs.getString("EmpID", null) + "\" ," +
                    "\"Salt\": \"" + _prefs.getString("Salt", null) + "\",\"fromDate\": \"" + fromDate + "\"," +
                    "\"toDate\": " + null + "  }";
        }

        // Overwrites listTask without cancelling any earlier task.
        listTask = new QueryListTask(data);
        // execute runs doInBackground on a worker thread, and the other callbacks on the main
        // thread.
        listTask.execute((Void) null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {


            String test = getArguments().getString("param1");


            String test2 = getArguments().getString("param2");


        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setContext(AppConstants.context);

        preferencesBuilder.setEncryptKeys(true);

        preferencesBuilder.setEncryptValues(true)
                ;
        preferencesBuilder.setPrefsName(getString(R.string.preference_file_key));

        preferencesBuilder.setPassword(AppConstants.password);

        SharedPreferences _prefs = preferencesBuilder.build();


        // The default start date is one month before today, formatted yyyy-MM-dd. Calendar.add
        // clamps the day, so a 31st moves to the last day of a shorter previous month.
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        String fromDate1 = format1.format(calendar.getTime());

        listView = (ListView) getActivity().findViewById(R.id.listView);


        String data = null;


        // A search start date set on the dashboard overrides the one-month default. In both
        // branches the date goes in quoted.
        if (DashboardActivity.searchFromDate != null) {
            data = "{\"EmpCode\":\"" + _prefs.getString("EmpCode", null) + "\",\"EmpID\":\"" + _prefs.getString("EmpID", null) + "\" ," +
                    "\"Salt\": \"" + _prefs.getString("Salt", null) + "\",\"fromDate\": \"" + DashboardActivity.searchFromDate + "\"," +
                    "\"toDate\": " + null + "  }";
        } else {
            data = "{\"EmpCode\":\"" + _prefs.getString("EmpCode", null) + "\",\"EmpID\":\"" + _prefs.getString("EmpID", null) + "\" ," +
                    "\"Salt\": \"" + _prefs.getString("Salt", null) + "\",\"fromDate\": \"" + fromDate1 + "\"," +
                    "\"toDate\": " + null + "  }";
        }

        // The request starts before the layout is inflated. The results reach the activity's views
        // later, in onPostExecute.
        listTask = new QueryListTask(data);
        listTask.execute((Void) null);

        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle("MY 323 REQUESTS");
        ((DashboardActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));


        return inflater.inflate(R.layout.fragment_query_listing, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface, or attaching throws.
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listTask != null) {
            // cancel(false) does not interrupt a post that is already running. When it finishes,
            // AsyncTask calls onCancelled instead of onPostExecute.
            listTask.cancel(false);
        }
        // Dismisses the dialog so it is not left showing after the view is gone.
        if (progressDialog != null) progressDialog.dismiss();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the dashboard's static history button while this fragment is in front.
        DashboardActivity.historyButton.setVisibility(View.GONE);

    }


    /**
     * Must be implemented by the activity that hosts this fragment.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * An inner class, so it reaches the fragment's fields and getString. If the fragment is
     * detached, getString throws inside the try below and the task returns false.
     */
    public class QueryListTask extends AsyncTask<Void, Void, Boolean> {
        public final String requestBody;

        public QueryListTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public Boolean doInBackground(Void... noParams) {
            try {

                // Skips the network call if the task was cancelled before it ran.
                if (isCancelled()) {
                    return false;
                }

                queryResponse = null;
                // The endpoint is built from two string resources joined together.
                String response = new HttpApi().postJsonWithTimeouts(getString(R.string.e2e_service_ref) + getString(R.string.method_get_e2e_listing), requestBody);

                if (QueryListingFragment.this != null) {
                    queryResponse = response;


                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // The task succeeds only if a response was stored.
            if (queryResponse != null) {
                return true;
            } else {
                return false;
            }


        }

        @Override
        public void onPostExecute(final Boolean noSi) {
            super.onPostExecute(noSi);


            // Runs only on success and while listTask is non-null, which may be a different, newer
            // task.
            if (noSi && listTask != null) {

                // Closes the dialog after 3000 ms on the main thread. The dismiss at the end of
                // this method usually closes it first.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                }, 3000);
                ObjectMapper mapper = new ObjectMapper();

                List<E2EListItem> myList = new ArrayList<>();
                try {
                    // A body that cannot be parsed throws here. The handler below shows the retry
                    // message and leaves the list empty.
                    JsonNode actualObj = mapper.readTree(queryResponse);
                    PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
                    preferencesBuilder.setContext(AppConstants.context);
                    preferencesBuilder.setEncryptKeys(true);
                    preferencesBuilder.setEncryptValues(true)
                    ;
                    preferencesBuilder.setPrefsName(getString(R.string.preference_file_key));
                    preferencesBuilder.setPassword(AppConstants.password);
                    SharedPreferences _prefs = preferencesBuilder.build();
                    SharedPreferences.Editor edit = _prefs.edit();

                    // All three counts must be present in the response. A missing field makes get
                    // return null, the handler below says the load failed and skips the rest of
                    // parsing, and the empty view is shown.
                    edit.putString("ClosedQueries", actualObj.get("ClosedQueries").textValue());
                    // The counts are stored as text, and textValue gives null when the field is
                    // not a JSON string.
                    edit.putString("InProgressQueries", actualObj.get("InProgressQueries").textValue());
                    edit.putString("OpenQueries", actualObj.get("OpenQueries").textValue());
                    edit.commit();


                    // path returns a node even when the field is absent, and toString returns a
                    // string, so check holds and the listing is parsed.
                    boolean check = actualObj.path("e2eListing").toString() != null;
                    if (check) {
                        // The array is copied into an ArrayList, so the list is resizable and does
                        // not depend on the parsed array.
                        myList = new ArrayList<E2EListItem>(Arrays.asList(JsonUtils.fromJson2(actualObj.path("e2eListing").toString(), E2EListItem[].class)));
                        if (myList.isEmpty()) {
                            // An empty listing shows a toast, closes the dialog and sets the
                            // cancelled flag, while processing continues to the empty view below.
                            Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            cancel(false);
                        }

                    } else {
                        Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to load, please retry", Toast.LENGTH_LONG).show();
                }
                // Covers both an empty listing and any parse failure above, which says so.
                if (myList.size() == 0) {

                    // The empty view and the list are both found through getActivity(), so the
                    // fragment must still be attached here.
                    listView = (ListView) getActivity().findViewById(R.id.listView);
                    listView.setEmptyView(getActivity().findViewById(android.R.id.empty));
                    getActivity().findViewById(android.R.id.empty).setVisibility(View.VISIBLE);


                } else {

                    listView = (ListView) getActivity().findViewById(R.id.listView);

                    // Layout e2e_list_item_new is used for each row.
                    TicketListAdapter adapter = new TicketListAdapter(getContext(), R.layout.e2e_list_item_new, myList);
                    listView.setAdapter(adapter);


                }

                // Set in both branches. With the empty view showing, there are no rows to click.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {


                        int itemCount = listView.getCount();


                        // Items come from the adapter set above, so each one is an E2EListItem.
                        E2EListItem ticket = (E2EListItem) parent.getAdapter().getItem(position);

                        // The intent carries no extras. The ticket id and status reach the next
                        // screen through DashboardActivity static fields.
                        DashboardActivity.ticketId = ticket.TicketId;

                        DashboardActivity.defaultText = ticket.StatusId;
                        DashboardActivity.currentMenuItemId = -1;
                        Intent myIntent = new Intent(getContext(), ViewQueryActivity.class);


                        startActivity(myIntent);


                    }
                });


                // Clears the field only if no newer task has replaced it.
                if (listTask == this) listTask = null;
            }
            // Closes the dialog on both success and failure.
            if (progressDialog != null) progressDialog.dismiss();

        }

        @Override
        public void onCancelled() {
            // Clears the reference while it still points to this task, so the dialog's cancel
            // handler and onDestroyView no longer see it.
            if (listTask == this) listTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            // Back or an outside tap cancels the dialog, and its handler then cancels whichever
            // task listTask holds at that moment.
            progressDialog.setCancelable(true);

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listTask != null) {
                        listTask.cancel(false);
                    }
                }
            });
            progressDialog.setMessage("Fetching 323 Requests");
            progressDialog.show();

        }
    }

}
