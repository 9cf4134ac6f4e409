/*
 * Lists the user's travel requests and opens a detail fragment when a request is tapped. A load
 * starts when the view is created, when the new-request activity returns OK, and on each
 * fetchTafList call. Each load builds a JSON body from encrypted preferences and runs
 * TafListLoadTask, which posts it, parses the TafListing array with Jackson and fills the
 * activity's ListView. loadTask always holds the newest task, and only that task's result is
 * shown. The raw response goes through the static responseBody, which is written on the background
 * thread and read on the main thread in onPostExecute.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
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
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.TAFListItem;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.taf.NewTravelRequestActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TafListingFragment extends Fragment {
    /**
     * One dialog at a time, replaced by each task's onPreExecute and dismissed when a task ends or
     * the view is destroyed.
     */
    public ProgressDialog progressDialog;
    /**
     * The most recent load, or null once its result has been applied or it was cancelled while
     * still current.
     */
    public TafListLoadTask loadTask = null;
    /**
     * Static, so it is shared by every instance and holds the last response text of any task.
     */
    public static String responseBody;
    public List<TAFListItem> tafItems;

    public TafListingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, used when opening the new-request screen from the menu, triggers a
        // reload, and only after RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The preferences are built with encrypted keys and values, the resource file name
                // and the app password, with the same settings everywhere in this class.
                PreferencesBuilder prefBuilder = new PreferencesBuilder();
                prefBuilder.setContext(AppConstants.context);
                prefBuilder.setEncryptKeys(true);
                prefBuilder.setEncryptValues(true);
                prefBuilder.setPrefsName(getString(R.string.preference_file_key));
                prefBuilder.setPassword(AppConstants.password);
                SharedPreferences sharedPref = prefBuilder.build();
                // The default start date is three months before now in yyyy-MM-dd form; Calendar
                // moves the year back when the month goes below January.
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -3);
                String date = sdf.format(c.getTime());
                String json = null;
                // A search start date stored on DashboardActivity takes the place of the
                // three-month default.
                if (DashboardActivity.searchFromDateTaf != null) {
                    // reqToDate is always the quoted text null here, and EmpID is inserted without
                    // quotes as a raw JSON value. A missing preference appears as the text null.
                    json = "{\"reqFromDate\":\"" + DashboardActivity.searchFromDateTaf + "\" ,\"reqToDate\": \"" + null + "\",\"EmpCode\": \"" +
                            sharedPref.getString("EmpCode", null) + "\",\"EmpID\": " +
                            sharedPref.getString("EmpID", null) + ",\"Salt\": \"" +
                            sharedPref.getString("Salt", null) + "\"  }";
                } else {
                    json = "{\"reqFromDate\":\"" + date + "\" ,\"reqToDate\": \"" + null + "\",\"EmpCode\": \"" +
                            sharedPref.getString("EmpCode", null) + "\",\"EmpID\": " +
                            sharedPref.getString("EmpID", null) + ",\"Salt\": \"" +
                            sharedPref.getString("Salt", null) + "\"  }";
                }
                loadTask = new TafListLoadTask(json);
                loadTask.execute((Void) null);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentInteractionListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof FragmentInteractionListener) {
            FragmentInteractionListener listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentInteractionListener");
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes the host's menu items, so only the items of menu_taf are shown.
        menu.clear();
        inflater.inflate(R.menu.menu_taf, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        PreferencesBuilder prefBuilder = new PreferencesBuilder();
        prefBuilder.setContext(AppConstants.context);
        prefBuilder.setEncryptKeys(true);
        prefBuilder.setEncryptValues(true);
        prefBuilder.setPrefsName(getString(R.string.preference_file_key));
        prefBuilder.setPassword(AppConstants.password);
        SharedPreferences sharedPref = prefBuilder.build();
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -3);
        String date = sdf.format(c.getTime());
        String json = null;
        if (DashboardActivity.searchFromDateTaf != null) {
            json = "{\"reqFromDate\":\"" + DashboardActivity.searchFromDateTaf + "\" ,\"reqToDate\": \"" + null + "\",\"EmpCode\": \"" +
                    sharedPref.getString("EmpCode", null) + "\",\"EmpID\": " +
                    sharedPref.getString("EmpID", null) + ",\"Salt\": \"" +
                    sharedPref.getString("Salt", null) + "\"  }";
        } else {
            json = "{\"reqFromDate\":\"" + date + "\" ,\"reqToDate\": \"" + null + "\",\"EmpCode\": \"" +
                    sharedPref.getString("EmpCode", null) + "\",\"EmpID\": " +
                    sharedPref.getString("EmpID", null) + ",\"Salt\": \"" +
                    sharedPref.getString("Salt", null) + "\"  }";
        }
        // The load starts before the view is returned, and its result is placed into the list once
        // the task finishes.
        loadTask = new TafListLoadTask(json);
        loadTask.execute((Void) null);
        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "MY Travel Requests" + "</font>"));
        ((DashboardActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a74dbf")));
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_taf_listing, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // cancel(false) lets a running request finish, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so the gone view is not filled.
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_new) {
            // Request code 1 matches the check in onActivityResult, which reloads the list on
            // success.
            startActivityForResult(new Intent(getActivity(), NewTravelRequestActivity.class), 1);
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }


    /**
     * Builds the same body as the other loads from the given range. A null todate is sent as the
     * quoted text null, like the default loads.
     */
    public void fetchTafList(String fromdate, String todate) {
        PreferencesBuilder prefBuilder = new PreferencesBuilder();
        prefBuilder.setContext(AppConstants.context);
        prefBuilder.setEncryptKeys(true);
        prefBuilder.setEncryptValues(true);
        prefBuilder.setPrefsName(getString(R.string.preference_file_key));
        prefBuilder.setPassword(AppConstants.password);
        SharedPreferences sharedPref = prefBuilder.build();
        String json = null;
        if (todate == null) {
            json = "{\"reqFromDate\":\"" + fromdate + "\" ,\"reqToDate\": \"" + null + "\",\"EmpCode\": \"" +
                    sharedPref.getString("EmpCode", null) + "\",\"EmpID\": " +
                    sharedPref.getString("EmpID", null) + ",\"Salt\": \"" +
                    sharedPref.getString("Salt", null) + "\"  }";
        } else {
            json = "{\"reqFromDate\":\"" + fromdate + "\" ,\"reqToDate\": \"" + todate + "\",\"EmpCode\": \"" +
                    sharedPref.getString("EmpCode", null) + "\",\"EmpID\": " +
                    sharedPref.getString("EmpID", null) + ",\"Salt\": \"" +
                    sharedPref.getString("Salt", null) + "\"  }";
        }
        loadTask = new TafListLoadTask(json);
        // Replacing loadTask makes any earlier task stale, so its result is dropped by the check
        // in onPostExecute.
        loadTask.execute((Void) null);
    }

    public interface FragmentInteractionListener {
    }

    public class TafListLoadTask extends AsyncTask<Void, Void, Boolean> {
        public final String requestBody;

        public TafListLoadTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // An earlier dialog is dismissed before being replaced, so it is not left on screen
            // without a reference.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // Cancelling the dialog cancels whichever task is current, which is this one
                    // unless a newer load has started.
                    if (loadTask != null) {
                        loadTask.cancel(false);
                    }
                }
            });
            progressDialog.setMessage("Fetching TAF Requests");
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // A task cancelled before it ran returns without making the request.
                if (isCancelled()) {
                    return false;
                }
                HttpApi httpApi = new HttpApi();
                // The endpoint is the concatenation of two string resources, and the prepared body
                // is posted to it.
                String response = httpApi.postJsonWithTimeouts(getString(R.string.taf_service_ref) + getString(R.string.method_get_taf_detail), requestBody);
                if (TafListingFragment.this != null) {
                    TafListingFragment.responseBody = response;
                } else {
                    TafListingFragment.responseBody = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a network failure, counts as failure, and onPostExecute
                // then shows nothing new.
                TafListingFragment.responseBody = null;
            }
            // Success means only that some response text came back; parsing happens later on the
            // main thread.
            if (TafListingFragment.responseBody != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Requires loadTask to be this task, so a result from an older or cancelled task is
            // ignored.
            if (success != null && success && loadTask == this) {
                ObjectMapper mapper = new ObjectMapper();
                JsonNode jsonNode;
                try {
                    // A response that is not valid JSON goes to the catch below, leaving the list
                    // as it was, and the dialog is still dismissed after it.
                    jsonNode = mapper.readTree(TafListingFragment.responseBody);
                    PreferencesBuilder prefBuilder = new PreferencesBuilder();
                    prefBuilder.setContext(AppConstants.context);
                    prefBuilder.setEncryptKeys(true);
                    prefBuilder.setEncryptValues(true);
                    prefBuilder.setPrefsName(getString(R.string.preference_file_key));
                    prefBuilder.setPassword(AppConstants.password);

                    SharedPreferences sharedPref = prefBuilder.build();
                    SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
                    sharedPrefEditor.putString("ClosedQueries", "12");
                    sharedPrefEditor.putString("InProgressQueries", "12");
                    sharedPrefEditor.putString("OpenQueries", "12");
                    sharedPrefEditor.commit();

                    // A TafListing that is missing or JSON null gives an empty list with a toast.
                    // Otherwise the node is turned back into text and mapped to an array of list
                    // items.
                    if (jsonNode.hasNonNull("TafListing")) {
                        String jsonstring = "Taf listing data ...." + jsonNode.path("TafListing").toString();
                        tafItems = new ArrayList<TAFListItem>(Arrays.asList(JsonUtils.fromJson2(jsonNode.path("TafListing").toString(), TAFListItem[].class)));
                        for (int i = 0; i < tafItems.size(); i++) {
                            String name = "Taf data ...." + tafItems.get(i).getTafId();
                        }
                        // An empty array also shows the toast, and the list still gets an empty
                        // adapter below, which clears any earlier rows.
                        if (tafItems.isEmpty()) {
                            Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            loadTask.cancel(false);
                        }
                    } else {
                        tafItems = new ArrayList<TAFListItem>();
                        Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_LONG).show();
                    }

                    // The list view is looked up in the activity rather than in this fragment's
                    // view, so the activity's layout must contain R.id.listView.
                    ListView listView = (ListView) getActivity().findViewById(R.id.listView);
                    listView.setAdapter(new TafListAdapter(getContext(), R.layout.taf_list_item, tafItems));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped request's id and status are handed on through static
                            // fields of DashboardActivity, not through fragment arguments.
                            TAFListItem item = (TAFListItem) parent.getAdapter().getItem(position);
                            DashboardActivity.tafId = item.TAFId;
                            DashboardActivity.tafStatus = item.StatusDesc;
                            DashboardActivity.currentMenuItemId = -1;
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            Fragment fragment = new TafDetailFragment();
                            // The detail fragment replaces the coordinator container and is added
                            // to the back stack, so pressing back returns to this list.
                            fragmentTransaction.replace(R.id.coordinator, fragment);
                            fragmentTransaction.addToBackStack(getClass().getName());
                            fragmentTransaction.commit();
                        }
                    });
                    // Cleared only after the list is filled, so a parsing failure leaves loadTask
                    // pointing at this finished task.
                    loadTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs for success, failure and stale results alike, so the dialog of a finished task
            // never stays open.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // Runs instead of onPostExecute after cancel. A task of a recreated view is left in place.
            if (loadTask == this) {
                loadTask = null;
            }
        }
    }


}
