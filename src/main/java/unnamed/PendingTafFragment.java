/*
 * Lists the pending approval actions for the signed-in employee. onCreateView finds the views,
 * builds a JSON body from encrypted preferences, sets the action bar title and color, and starts
 * PendingTafTask. The task shows a non-cancelable progress dialog and posts the body in the
 * background. On success it maps BafPendingActionList into PendingTAFEntity rows, drops two
 * process types and binds the rest to the ListView. The task field ties the lifecycle together:
 * onDestroyView cancels the task, onCancelled clears the field, and onPostExecute binds only while
 * the field is set. The host must implement FragmentInteractionListener and be a
 * DashboardActivity.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.PendingTAFEntity;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PendingTafFragment extends Fragment {

    /**
     * Static, so a value from an earlier load survives. doInBackground reports success when it
     * is non-null and the current request did not throw.
     */
    public static String responseJson;
    /**
     * The running load, or null after onCancelled; onPostExecute and the dialog's cancel listener
     * both read it.
     */
    public PendingTafTask task = null;
    public TextView pendingCountView;
    public TextView emptyView;
    public ProgressDialog progressDialog;
    public ListView listView;
    public List<PendingTAFEntity> pendingItems = new ArrayList<>();;
    /**
     * Static, so every instance shares it. It holds the filtered rows and is the list handed to
     * the adapter, so clearing or refilling it changes the rows that adapter was given.
     */
    public static List<PendingTAFEntity> pendingActions = new ArrayList<>();;
    public PendingTafFragment() {
        // Required empty public constructor
        new ArrayList<>();
    }

    /**
     * These static accessors let other code read or replace the fragment's task, views and dialog
     * by passing the fragment in.
     */
    public static PendingTafTask getTask(PendingTafFragment fragment) {
        return fragment.task;
    }

    public static PendingTafTask setTask(PendingTafFragment fragment, PendingTafTask task) {
        fragment.task = task;
        return task;
    }

    public static TextView getPendingCountView(PendingTafFragment fragment) {
        return fragment.pendingCountView;
    }

    public static TextView getEmptyView(PendingTafFragment fragment) {
        return fragment.emptyView;
    }

    public static ProgressDialog getProgressDialog(PendingTafFragment fragment) {
        return fragment.progressDialog;
    }

    public static ProgressDialog setProgressDialog(PendingTafFragment fragment, ProgressDialog progressDialog) {
        fragment.progressDialog = progressDialog;
        return progressDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws during attach when the host lacks the listener interface, so a wrong host fails
        // before any view is built.
        if (context instanceof FragmentInteractionListener) {
            FragmentInteractionListener listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expense_claim_my_action, container, false);
        listView = (ListView) view.findViewById(R.id.listViewPendingTAf);
        pendingCountView = (TextView)view.findViewById(R.id.textCountOfActionPending);
        TextView textViewTicketId = (TextView)view.findViewById(R.id.textViewTicketID);
        TextView textViewProcessName = (TextView)view.findViewById(R.id.textViewProcessName);
        TextView textViewRequestDate = (TextView)view.findViewById(R.id.textViewRequestdate);
        TextView textViewRequestBy = (TextView)view.findViewById(R.id.textViewRequestby);
        TextView textViewTaskDate = (TextView)view.findViewById(R.id.textViewTaskdate);
        TextView textViewActionTafId = (TextView)view.findViewById(R.id.textViewActionTafId);
        TextView textViewInstanceid = (TextView)view.findViewById(R.id.textViewInstanceid);
        emptyView = (TextView)view.findViewById(R.id.empty);
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setContext(AppConstants.appContext);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setKey(AppConstants.prefsKey);
        SharedPreferences prefs = builder.build();
        // The body is built by string concatenation. EmpID goes through Integer.parseInt, so a
        // missing or non-numeric stored id throws NumberFormatException here, before any task
        // starts. EmpCode and Salt are inserted as they are, and a missing one becomes the text
        // null.
        String requestBody = "{\"EmpID\":\"" +  Integer.parseInt( prefs.getString("EmpID", null)) + "\",\"EmpCode\":\"" + prefs.getString("EmpCode", null) + "\" ,\"Salt\": \"" + prefs.getString("Salt", null) + "\"}";
        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Pending Actions</font>"));
        ((DashboardActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.medical_claim_header_light_color)));
        // Kept in the field so onDestroyView can cancel it and onPostExecute can check that it was
        // not cancelled.
        task = new PendingTafTask(requestBody);
        task.execute((Void) null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) lets a request already in flight finish, but AsyncTask then calls
        // onCancelled instead of onPostExecute, so the destroyed view is never bound.
        if(task != null)
            task.cancel(false);
        // The dialog from onPreExecute is dismissed here because onCancelled does not dismiss it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface FragmentInteractionListener{

    }
    public class PendingTafTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestBody;

        public PendingTafTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {

                // Cancelled before the request: skip the network call. onCancelled then runs in
                // place of onPostExecute.
                if (isCancelled())
                    return false;
                HttpApi api = new HttpApi();
                // This local shadows the static field of the same name; the value copied below is
                // what onPostExecute parses.
                String responseJson = api.postJsonWithTimeouts(
                        getString(R.string.taf_service_ref) + getString(R.string.method_get_pending_action_list),
                        requestBody);
                if (PendingTafFragment.this != null) {
                    PendingTafFragment.this.responseJson = responseJson;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            return PendingTafFragment.this.responseJson != null;
        }

        @Override
        public void onCancelled() {
            // Clearing task keeps the dialog listener from cancelling again. It also fails the
            // task check in onPostExecute. A task of a recreated view is left in place.
            if (PendingTafFragment.this.task == this) {
                PendingTafFragment.this.task = null;
            }
        }


        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // Binds only on a true result while the task field is still set, that is, when
            // onCancelled has not cleared it.
            if(success && PendingTafFragment.this.task != null) {
                try {

                    // Cleared first so that a failed parse leaves no rows from an earlier load in
                    // the shared list.
                    pendingActions.clear();
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode mainNode  = mapper.readTree(responseJson);
                    // path returns a missing node rather than null for absent fields, so an absent
                    // list counts as empty in the checks below instead of throwing.
                    JsonNode tafPedingActionNode = mainNode.path("TafPendingActionList");
                    JsonNode bafPedingActionNode = mainNode.path("BafPendingActionList");

                    JsonNode totalTafPendingNode = mainNode.path("TotalTAFPending");
                    totalTafPendingNode.asInt();
                    JsonNode totalBafPendingNode = mainNode.path("TotalBAFPending");
                    totalBafPendingNode.asInt();
                    if(tafPedingActionNode != null || bafPedingActionNode != null)
                        tafPedingActionNode.size();
                    // Rows load when either list has entries, but only the Baf list is mapped into
                    // entities; the Taf list takes part only in this check.
                    if(!tafPedingActionNode.isEmpty() || !bafPedingActionNode.isEmpty()) {
                        try {
                            // Wrapped in a new ArrayList so pendingItems can change size, then
                            // copied into the shared list that the filter below edits in place.
                            pendingItems = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(mainNode.path("BafPendingActionList").toString(), PendingTAFEntity[].class)));
                            pendingActions.clear();
                            pendingActions.addAll(pendingItems);
                            // Removes Travel Authorization and EventWorkFlow rows in place. The
                            // i-- after each removal re-checks the index the next row has moved
                            // into. Example: for [Travel Authorization, EventWorkFlow, Leave], i=0
                            // removes the first row, and i drops to -1 and then rises to 0. That
                            // removes the second row, Leave is kept, and the count shows 1.
                            for (int i=0;i<pendingActions.size();i++)
                            {
                                if("Travel Authorization".equalsIgnoreCase(pendingActions.get(i).Processname))
                                {
                                    pendingActions.remove(i);
                                    i--;
                                }
                                else if("EventWorkFlow".equalsIgnoreCase(pendingActions.get(i).Processname))
                                {
                                    pendingActions.remove(i);
                                    i--;
                                }

                            }
                            // The count is set only after filtering, so it matches the rows the
                            // list shows.
                            pendingCountView.setText(String.valueOf(pendingActions.size()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Built outside the inner try, so a failed mapping still installs an
                        // adapter, over the shared list left empty by the earlier clear.
                        PendingTafAdapter adapter = new PendingTafAdapter(getContext(), R.layout.approve_reject_list_item, pendingActions);
                        listView.setAdapter(adapter);

                    }
                    // Shown when no rows remain, including when every row was one of the two
                    // removed process types.
                    if(pendingActions.isEmpty())
                    {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Dismissed after any result that reaches onPostExecute, whether or not rows were
            // bound.
            if (PendingTafFragment.this.progressDialog != null) {
                PendingTafFragment.this.progressDialog.dismiss();
            }
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before the background work starts, so the
            // dialog is up before the request is sent.
            PendingTafFragment.this.progressDialog = new ProgressDialog(getContext());
            // With setCancelable(false) below, Back and outside touches don't cancel the dialog,
            // so this listener runs only if code calls cancel on it.
            PendingTafFragment.this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if (PendingTafFragment.this.task != null) {
                        PendingTafFragment.this.task.cancel(false);
                    }
                }
            });
            PendingTafFragment.this.progressDialog.setMessage("Loading");
            PendingTafFragment.this.progressDialog.setCancelable(false);
            PendingTafFragment.this.progressDialog.show();
        }
    }
}
