/*
 * Posts a JSON query built from encrypted preferences and a start date on a background AsyncTask,
 * then shows the returned items in a ListView. onCreate picks the start date, which is the
 * dashboard's search date or else one month before today, and starts ListTask. onPreExecute shows
 * a cancelable progress dialog, doInBackground stores the raw reply in the static response field,
 * and onPostExecute parses it, saves three query counts to preferences and fills the list. Tapping
 * a row writes its ticket id and status into static DashboardActivity fields before opening
 * ViewQueryActivity. The listTask field marks a result as still wanted, and onDestroy, the
 * dialog's cancel and onCancelled cancel or clear it.
 */
package h2h.telenor.toolkit.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.E2EListItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.AppConstants;
import unnamed.HttpApi;
import unnamed.JsonUtils;
import unnamed.PreferencesBuilder;
import unnamed.TicketListAdapter;

public class QueryListingActivity extends AppCompatActivity {

    ListView listView = null;
    ListTask listTask = null;
    private ProgressDialog progressDialog;
    /**
     * Static, so it is shared by every instance of this activity. doInBackground resets it before
     * each request and onPostExecute parses whatever it holds.
     */
    static String response;
    /**
     * Default start date as yyyy-MM-dd, set in onCreate to one month before now.
     */
    String currentDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_listing);

        listView = (ListView)findViewById(R.id.listView);

        // Depends on AppConstants.appContext and encryptionKey having been set earlier;
        // SplashActivity sets them when the stored version is lower than the installed one.
        PreferencesBuilder prefsBuilder = new PreferencesBuilder();
        prefsBuilder.setContext(AppConstants.appContext);
        prefsBuilder.setUseEncryptedValues(true);
        prefsBuilder.setUseSecureStorage(true);
        prefsBuilder.setFileName(getString(R.string.preference_file_key));
        prefsBuilder.setEncryptionKey(AppConstants.encryptionKey);
        SharedPreferences prefs = prefsBuilder.build();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Calendar clamps the day of month, so the 31st of one month becomes the last day of a
        // shorter previous month.
        c.add(Calendar.MONTH, -1);
        currentDate = df.format(c.getTime());

        String data = "";

        // fromDate is inserted in quotes, and toDate is always the JSON literal
        // null. A missing preference turns into the text null inside quotes.
        if(DashboardActivity.searchFromDate!=null){
            data = "{\"EmpCode\":" +"\""+prefs.getString("EmpCode",null)+"\""
                    +",\"EmpID\":" +"\""+prefs.getString("EmpID",null)+"\"" +" ,\"Salt\": " +"\""+prefs.getString("Salt",null)+"\""
                    + ",\"fromDate\": " + "\"" + DashboardActivity.searchFromDate + "\"" +",\"toDate\": " + null + "  }";
        }
        else{
            data = "{\"EmpCode\":" +"\""+prefs.getString("EmpCode",null)+"\""
                    +",\"EmpID\":" +"\""+prefs.getString("EmpID",null)+"\"" +" ,\"Salt\": " +"\""+prefs.getString("Salt",null)+"\""
                    + ",\"fromDate\": " + "\"" + currentDate + "\"" +",\"toDate\": " + null + "  }";
        }

        // The task is kept in a field so that onDestroy and the dialog's cancel listener can
        // cancel it.
        listTask = new ListTask(data);
        listTask.execute((Void)null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel(false) lets a running request finish, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so views of a destroyed activity are not touched.
        if(listTask!=null){
            listTask.cancel(false);
        }
        // Dismissing here keeps a dialog from outliving its window.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public class ListTask extends AsyncTask<Void, Void, Boolean> {
        private final String requestBody;

        ListTask(String jsonobj) {
            requestBody =jsonobj;
        }
        @Override
        protected Boolean doInBackground(Void... params) {

            // Reset first so that a reply left over from an earlier run is not taken as this run's
            // success.
            response = null;
            try {
                // Cancellation is checked only before the request; a cancel during the POST does
                // not interrupt it.
                if (isCancelled() ) {
                    return false;
                } else {

                    HttpApi hapi= new HttpApi();

                    // The URL is the service base resource followed by the listing method
                    // resource. Any exception, for example a timeout, is caught below and leaves
                    // response null, so the task reports failure.
                    response= hapi.postJsonWithTimeouts(getString(R.string.e2e_service_ref)+getString(R.string.method_get_e2e_listing), requestBody);

                    if(this != null) {
                        response = response;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();            }
            // Success means only that some reply arrived; its content is checked in onPostExecute.
            if(response != null)
                return true;
            else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            // When the request fails, no message is shown and only the dialog is dismissed at the
            // end.
            if (success) {
                if (listTask != null) {

                    ObjectMapper objectMapper = new ObjectMapper();
                    List<E2EListItem> e2EListItems = new ArrayList<>();

                    try {
                        // A malformed reply makes readTree throw, and the catch below shows the
                        // retry message.
                        JsonNode rootNode = objectMapper.readTree(response);

                        PreferencesBuilder prefsBuilder = new PreferencesBuilder();
                        prefsBuilder.setContext(AppConstants.appContext);
                        prefsBuilder.setUseEncryptedValues(true);
                        prefsBuilder.setUseSecureStorage(true);
                        prefsBuilder.setFileName(getString(R.string.preference_file_key));
                        prefsBuilder.setEncryptionKey(AppConstants.encryptionKey);
                        SharedPreferences.Editor preferences = prefsBuilder.build().edit();

                        // get() returns null for a missing key. Each count must be present, or the
                        // exception jumps to the catch, which says the load failed, and skips the
                        // list parsing below.
                        preferences.putString("ClosedQueries", rootNode.get("ClosedQueries").textValue());
                        preferences.putString("InProgressQueries", rootNode.get("InProgressQueries").textValue());
                        preferences.putString("OpenQueries", rootNode.get("OpenQueries").textValue());
                        // commit writes synchronously, on the UI thread, before the list is
                        // parsed.
                        preferences.commit();

                        // An absent or JSON-null e2eListing leaves the list empty and shows the
                        // no-records message.
                        if (rootNode.hasNonNull("e2eListing")) {
                            // The array node is turned back into text and mapped to an E2EListItem
                            // array.
                            E2EListItem[] e2EdetailItem = JsonUtils.fromJson2(rootNode.path("e2eListing").toString(), E2EListItem[].class);
                            // Copied into an ArrayList so the list passed to the adapter is
                            // resizable.
                            e2EListItems = new ArrayList<>(Arrays.asList(e2EdetailItem));
                            if (e2EListItems.isEmpty()) {
                                Toast.makeText(QueryListingActivity.this, "No Records Found", Toast.LENGTH_LONG).show();
                                getProgressDialog(QueryListingActivity.this).dismiss();
                                listTask.cancel(false);
                            }
                        }
                        else
                            Toast.makeText(QueryListingActivity.this, "No Records Found", Toast.LENGTH_LONG).show();

                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(QueryListingActivity.this, "Unable to load, please retry", Toast.LENGTH_LONG).show();
                    }
                    // This is reached with an empty list both for an empty array and for any parse
                    // failure above, which says so, and shows the empty view.
                    if(e2EListItems.size() == 0){
                        // The layout must contain a view with id android.R.id.empty; otherwise
                        // findViewById returns null and the next line throws.
                        listView.setEmptyView(findViewById(android.R.id.empty));
                        findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                    }
                    else {

                        TicketListAdapter adapter = new TicketListAdapter(getApplicationContext(), R.layout.e2e_list_item_new, e2EListItems);
                        listView.setAdapter(adapter);
                    }
                    // Set even when the list is empty, in which case there are no rows to tap.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int itemCount = listView.getCount();
                            E2EListItem item =(E2EListItem)parent.getAdapter().getItem(position);
                            // ViewQueryActivity reads these static fields in its onCreate, so they
                            // must be set before startActivity.
                            DashboardActivity.ticketId = item.TicketId;
                            DashboardActivity.defaultText =item.StatusId;
                            DashboardActivity.currentMenuItemId  = -1;
                            Intent intent= new Intent(QueryListingActivity.this, ViewQueryActivity.class);
                            startActivity(intent);

                        }
                    });

                    // Clearing the field marks the task as finished.
                    listTask = null;
                }
            }

            // Reached on both success and failure, so the dialog always closes after a run that
            // was not cancelled.
            if(getProgressDialog(QueryListingActivity.this)!=null)
                getProgressDialog(QueryListingActivity.this).dismiss();

        }

        @Override
        protected void onCancelled() {
            // onCancelled does not close the dialog; onDestroy or the user's own cancel has
            // already dealt with it.
            listTask = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog is made for each run and stored on the activity so that onDestroy can
            // dismiss it.
            setProgressDialog(QueryListingActivity.this, new ProgressDialog(QueryListingActivity.this));
            getProgressDialog(QueryListingActivity.this).setCancelable(true);
            // Back or a touch outside cancels the dialog, which cancels the task, and its result
            // is then dropped through onCancelled.
            getProgressDialog(QueryListingActivity.this).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listTask != null) {
                        listTask.cancel(false);
                    }
                }
            });

            getProgressDialog(QueryListingActivity.this).setMessage("Fetching 323 Requests");
            getProgressDialog(QueryListingActivity.this).show();


        }

    }

    /**
     * Static accessors that read or replace the dialog and task fields of the given activity
     * without any checks.
     */
    public static ProgressDialog getProgressDialog(QueryListingActivity activity) {
        return activity.progressDialog;
    }

    public static ProgressDialog setProgressDialog(QueryListingActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
        return progressDialog;
    }

    public static ListTask getListTask(QueryListingActivity activity) {
        return activity.listTask;
    }

    public static ListTask setListTask(QueryListingActivity activity, ListTask listTask) {
        activity.listTask = listTask;
        return listTask;
    }

}
