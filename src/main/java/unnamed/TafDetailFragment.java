/*
 * Shows one TAF's details and lets the user approve or reject it. onCreateView takes the TAF id
 * and status from the dashboard or from the arguments, sets the status icon and starts
 * TafDetailTask. That task posts the id and the stored employee data to the detail service, then
 * fills the views and two lists from the JSON reply. The Approve and Reject buttons open comment
 * dialogs that build a request with response 1 or 2 and run TafProcessTask; on a true or false
 * reply it returns to the previous screen. Both tasks share the static response field, and
 * onViewCreated relies on onCreateView having found the buttons.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.ActionStatusTafEntity;
import h2h.telenor.toolkit.entities.TAFDetailEntity;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class TafDetailFragment extends Fragment {

    /**
     * The running detail load. The loading dialog's cancel listener and onDestroyView cancel it
     * through this field, and its onCancelled clears it.
     */
    public TafDetailTask detailTask = null;
    public ProgressDialog loadDialog;
    /**
     * The last approve or reject body built by a dialog; it is static, so it is shared by every
     * instance of the fragment.
     */
    public static String requestJson = null;
    public ProgressDialog processDialog;
    public TafProcessTask processTask = null;

    /**
     * Found in onCreateView and filled by TafDetailTask.onPostExecute once the reply arrives.
     */
    public TextView empCodeView;
    public TextView empNameView;
    public TextView tafTicketView;
    public TextView totalCostView;
    public TextView totalBalanceView;
    public TextView advanceView;
    public TextView travelTypeView;
    public TextView initialDepartDateView;
    public TextView requestDateView;
    public ImageView actionIconView;

    /**
     * Both are always made visible, whatever the status; their listeners are set in onViewCreated.
     */
    public Button approveButton;
    public Button rejectButton;
    /**
     * Static, so the id and status picked by the most recent onCreateView are what the dialogs
     * send, whichever instance is on screen.
     */
    public static String tafId;

    public static String status;

    /**
     * Raw text of the latest reply. Both tasks write it on their background thread and read it in
     * onPostExecute; each resets it to null first.
     */
    public static String response;

    /**
     * The last comment typed in either dialog, before JSON escaping.
     */
    public static String comments;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_taf_detail_view, container, false);
        empCodeView = (TextView)view.findViewById(R.id.textEmpCodeValue);
        empNameView = (TextView)view.findViewById(R.id.textEmpNameValue);
        tafTicketView = (TextView)view.findViewById(R.id.textTafTicketID);
        totalCostView = (TextView)view.findViewById(R.id.textTotalCostCharged);
        totalBalanceView = (TextView)view.findViewById(R.id.textTotalBalanceValue);
        advanceView = (TextView)view.findViewById(R.id.textEstimatedAdvanceValue);
        travelTypeView = (TextView)view.findViewById(R.id.textTrvelTypeValue);
        initialDepartDateView = (TextView)view.findViewById(R.id.textInitialDepartDateValue);
        requestDateView = (TextView)view.findViewById(R.id.textRequestDateValue);
        actionIconView = (ImageView)view.findViewById(R.id.imageActionIcon1);
        approveButton = (Button)view.findViewById(R.id.btnapprove2);
        rejectButton = (Button)view.findViewById(R.id.btnreject2);

        // An empty dashboard id means the fragment was opened with arguments ("TafID"), and the
        // status then defaults to "Pending". Otherwise the list or My Actions row that opened it
        // set the dashboard's id and status. Both buttons always show.
        if (DashboardActivity.tafId.equals("")) {
            tafId = getArguments().getString("TafID");
            status = "Pending";
        } else {
            tafId = DashboardActivity.tafId;
            status = DashboardActivity.tafStatus;
        }

        approveButton.setVisibility(View.VISIBLE);
        rejectButton.setVisibility(View.VISIBLE);

        // Open-like statuses get the open icon and finished ones the closed icon; anything else,
        // including the default Pending, gets the in-progress icon. A status containing both Open
        // and Closed gets the open icon, because that test comes first.
        if(status.contains("Submitted") || status.contains("Saved") || status.contains("Open")){
            actionIconView.setImageResource(R.mipmap.travel_open);
        }else if(status.contains("Closed") || status.contains("Rejected") || status.contains("Arranged") || status.contains("Cancelled")) {
            actionIconView.setImageResource(R.mipmap.travel_closed);
        }else{
            actionIconView.setImageResource(R.mipmap.travel_progress);
        }

        // The encrypted preferences hold the signed-in employee's EmpID, EmpCode and Salt; the
        // dialogs below rebuild them with the same file name, password and encryption settings.
        PreferencesBuilder pb = new PreferencesBuilder();
        pb.setContext(AppConstants.c);
        pb.setEncryptKeys(true);
        pb.setEncryptValues(true);
        pb.setFileName(getString(R.string.preference_file_key));
        pb.setPassword(AppConstants.b);

        SharedPreferences preferences = pb.build();

        // A missing preference becomes the text null inside its quotes, for example
        // "EmpID":"null", because string concatenation turns null into that word.
        String payload = "{\"TafID\":\"" + tafId + "\", \"EmpID\":\"" + preferences.getString("EmpID", null) +"\", \"EmpCode\":\"" + preferences.getString("EmpCode", null) +"\" ,\"Salt\": \"" + preferences.getString("Salt", null) + "\"}";

        detailTask = new TafDetailTask(payload);
        // execute calls onPreExecute on this thread before returning, so the loading dialog is
        // already showing when the title is set below.
        detailTask.execute((Void)null);

        // The cast fails when the host is not DashboardActivity; the exception is swallowed and
        // the title stays as it was.
        try {
            ((DashboardActivity)getActivity()).getSupportActionBar().setTitle("VIEW TAF");
        }catch (Exception e){

        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling without interrupting lets the HTTP call finish, but onCancelled then runs
        // instead of onPostExecute, so the destroyed views are never touched.
        super.onDestroyView();
        if(detailTask != null) {
            detailTask.cancel(false);
        }
        if(loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Loads the detail JSON off the main thread, then on the main thread spreads it across the
     * text views and the two list adapters.
     */
    public class TafDetailTask extends AsyncTask<Void, Void, Boolean> {

        public final String payload;

        public TafDetailTask(String payload){
            this.payload = payload;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try{
                // A task cancelled before it starts skips the network call and reports failure.
                if(isCancelled()){
                    return false;
                }
                response = null;
                HttpApi api = new HttpApi();
                String responseText = api.postJsonWithTimeouts(
                        getString(R.string.taf_service_ref)
                                + getString(R.string.get_taf_detail),
                        payload);
                if(TafDetailFragment.this != null){
                    response = responseText;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // Any reply text counts as success, even an empty body; an exception leaves response
            // null and gives false.
            return response != null;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Built here because onPreExecute runs on the thread that called execute, the main
            // thread, where dialogs must be created.
            loadDialog = new ProgressDialog(getContext());

            // Backing out of the loading dialog cancels the load as well; the dialog has already
            // closed itself.
            loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(detailTask != null){
                        detailTask.cancel(false);
                    }
                }
            });

            loadDialog.setMessage("Loading");
            loadDialog.show();
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The views are filled only when the request returned text and detailTask is still
            // set.
            if(success && detailTask != null) {
                ObjectMapper om = new ObjectMapper();
                try {
                    JsonNode taf_details = om.readTree(response);

                    if(taf_details != null) {
                        // toString returns the node's JSON text, so a text value keeps its quotes
                        // (a RequestId of "42" shows with the quote marks), while textValue
                        // returns text nodes without them.
                        tafTicketView.setText(taf_details.get("RequestId").toString());
                        totalCostView.setText(taf_details.get("TravelCost").toString());
                        advanceView.setText(taf_details.get("AdvanceAmount").toString());
                        travelTypeView.setText(taf_details.get("TravelType").textValue());
                        requestDateView.setText(taf_details.get("tafInitialDate").textValue());
                        // parseInt of the JSON text works only for plain integer nodes. TravelCost
                        // 5000 and AdvanceAmount 2000 give a balance of 3000, while a quoted or
                        // decimal value throws, and the outer catch then skips everything below.
                        int bal = Integer.parseInt(taf_details.get("TravelCost").toString()) - Integer.parseInt(taf_details.get("AdvanceAmount").toString());
                        totalBalanceView.setText(String.valueOf(bal));
                    }

                    // path never returns null. If empContract is absent, get returns null, the
                    // textValue call throws into the outer catch, and both lists stay unfilled.
                    JsonNode empContract = taf_details.path("empContract");
                    if (empContract != null) {
                        empCodeView.setText(empContract.get("Employee_code").textValue());
                        empNameView.setText(empContract.get("Emp_name").textValue());

                    }

                    JsonNode tafDetailList = taf_details.path("TafDetailList");
                    if (tafDetailList != null) {
                        ArrayList<TAFDetailEntity> li=new ArrayList<TAFDetailEntity>();

                        try {
                            // The node is written back to JSON text and parsed by JsonUtils into
                            // an array of detail entities.
                            li = new ArrayList<TAFDetailEntity>(Arrays.asList(JsonUtils.fromJson2(tafDetailList.toString(), TAFDetailEntity[].class)));

                            // The first detail row's request date is shown as the initial
                            // departure date. An empty list throws here, is caught below, and then
                            // the detail list gets no adapter.
                            String dateTime = li.get(0).RequestDate.toString();
                            initialDepartDateView.setText(dateTime);

                            // Looked up through the activity rather than this fragment's view, so
                            // the list must be part of the activity's current layout.
                            ListView tafDetailListView = (ListView)getActivity().findViewById(R.id.tafDetailListView);
                            tafDetailListView.setAdapter(new TafDetailAdapter(getContext(),R.layout.taf_detail_list_item,li));

                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    JsonNode tafHistoryList = taf_details.path("TafHistoryList");
                    if (tafHistoryList != null) {
                        // If parsing fails, this empty list stays, so the history list still gets
                        // an adapter but shows no rows.
                        ArrayList<ActionStatusTafEntity> li=new ArrayList<ActionStatusTafEntity>();
                        try {
                            li = new ArrayList<ActionStatusTafEntity>(Arrays.asList(JsonUtils.fromJson2(tafHistoryList.toString(), ActionStatusTafEntity[].class)));
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        ListView actionStatusListView = (ListView)getActivity().findViewById(R.id.listViewActionStatustaf);
                        actionStatusListView.setAdapter(new ActionStatusAdapter2(getContext(),R.layout.action_status_list,li));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Dismissed whether or not the load or the parsing worked.
            if(loadDialog != null) {
                loadDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // The field is cleared only while it still points at this task, so a newer task stored
            // there is kept.
            if(detailTask == this) {
                detailTask = null;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached here because onCreateView, which runs before this, assigned the
        // buttons.
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showApproveDialog();

            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRejectDialog();
            }
        });
    }

    /**
     * Asks for a comment and, on Submit, sends an approval (response "1") through TafProcessTask;
     * Cancel closes the dialog without sending. Errors while building the dialog are only logged.
     */
    public void showApproveDialog() {
        final EditText comment = new EditText(getContext());
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            alertDialogBuilder.setTitle("Comments");
            alertDialogBuilder.setView(comment);
            // Not cancelable, so only Submit or Cancel closes it.
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    String pmt = comment.getText().toString();

                    comments = pmt;

                    PreferencesBuilder pb = new PreferencesBuilder();
                    pb.setContext(AppConstants.c);
                    pb.setEncryptKeys(true);
                    pb.setEncryptValues(true);
                    pb.setFileName(getString(R.string.preference_file_key));
                    pb.setPassword(AppConstants.b);

                    SharedPreferences s = pb.build();

                    // A non-empty dashboard value wins over the fragment argument.
                    String processId = DashboardActivity.processId.isEmpty() && getArguments() != null
                            ? getArguments().getString("processId") : DashboardActivity.processId;

                    // EmpID is parsed as a number and then written back inside quotes; a missing
                    // or non-numeric value throws here, before any request is sent.
                    int empID = Integer.parseInt(s.getString("EmpID", null));
                    String empCode = s.getString("EmpCode", null);

                    // the comment is escaped so that quotes typed by the user keep the JSON valid
                    requestJson = "{\"EmpID\":\"" + empID + "\",\"EmpCode\":\"" + empCode + "\",\"TafID\":\"" + tafId + "\",\"ProcessId\":\"" + processId + "\",\"response\":\"" + "1" + "\",\"comments\":\"" + new String(JsonStringEncoder.getInstance().quoteAsString(comments)) + "\" ,\"Salt\": \"" + s.getString("Salt", null) + "\"}";

                    // Created before the task because TafProcessTask.onPreExecute configures and
                    // shows this field.
                    processDialog = new ProgressDialog(getContext());
                    // Each Submit starts a new task and replaces the previous one in processTask.
                    processTask = new TafProcessTask(requestJson);
                    processTask.execute((Void) null);
                }
            });

            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { // define the 'Cancel' button
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    //Do nothing, but close the dialog
                    dialog.cancel();
                }
            });
            alertDialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showApproveDialog, but the request carries response "2"; only that value
     * differs.
     */
    public void showRejectDialog() {
        final EditText comment = new EditText(getContext());
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            alertDialogBuilder.setTitle("Comments");
            alertDialogBuilder.setView(comment);
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    String pmt = comment.getText().toString();

                    comments = pmt;

                    PreferencesBuilder pb = new PreferencesBuilder();
                    pb.setContext(AppConstants.c);
                    pb.setEncryptKeys(true);
                    pb.setEncryptValues(true);
                    pb.setFileName(getString(R.string.preference_file_key));
                    pb.setPassword(AppConstants.b);

                    SharedPreferences s = pb.build();

                    // A non-empty dashboard value wins over the fragment argument.
                    String processId = DashboardActivity.processId.isEmpty() && getArguments() != null
                            ? getArguments().getString("processId") : DashboardActivity.processId;

                    int empID = Integer.parseInt(s.getString("EmpID", null));
                    String empCode = s.getString("EmpCode", null);

                    // the comment is escaped so that quotes typed by the user keep the JSON valid
                    requestJson = "{\"EmpID\":\"" + empID + "\",\"EmpCode\":\"" + empCode + "\",\"TafID\":\"" + tafId + "\",\"ProcessId\":\"" + processId + "\",\"response\":\"" + "2" + "\",\"comments\":\"" + new String(JsonStringEncoder.getInstance().quoteAsString(comments)) + "\" ,\"Salt\": \"" + s.getString("Salt", null) + "\"}";

                    processDialog = new ProgressDialog(getContext());
                    processTask = new TafProcessTask(requestJson);
                    processTask.execute((Void) null);
                }
            });

            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { // define the 'Cancel' button
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    //Do nothing, but close the dialog
                    dialog.cancel();
                }
            });
            alertDialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inside DashboardActivity, goes back to the list that opened this detail, which reloads.
     * Another host (a notification) brings an existing DashboardActivity forward instead of
     * stacking a new one and is then finished.
     */
    public void showPreviousScreen() {
        if (getActivity() instanceof DashboardActivity) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            // REORDER_TO_FRONT brings an existing DashboardActivity forward rather than creating
            // another; finishing this activity then leaves it on top.
            Intent tafListIntent = new Intent(getActivity(), DashboardActivity.class);
            tafListIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(tafListIntent);
            getActivity().finish();
        }
    }

    /**
     * Posts the approve or reject body to the process method of the same service; the reply text
     * decides whether the user leaves this screen.
     */
    public class TafProcessTask extends AsyncTask<Void, Void, Boolean> {

        public final String payload;

        public TafProcessTask(String payload){
            this.payload = payload;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if(isCancelled()){
                    return false;
                }
                // Shares the static response with the detail task; resetting it means a thrown
                // exception leaves null and makes the result false.
                response = null;
                HttpApi api = new HttpApi();
                String responseText = api.postJsonWithTimeouts(
                        getString(R.string.taf_service_ref)
                                + getString(R.string.method_taf_process),
                        payload);
                if(TafDetailFragment.this != null){
                    response = responseText;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return response != null;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Back presses and outside touches cannot close it, so it stays until onPostExecute
            // dismisses it.
            processDialog.setMessage("Processing, please wait...");
            processDialog.setCanceledOnTouchOutside(false);
            processDialog.setCancelable(false);
            processDialog.show();
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Every Submit leaves processTask set, so the reply is handled for each finished
            // request.
            if(processTask != null) {
                try {
                    // A failed request shows an error. Any reply other than true or false
                    // leaves the user on this screen, with the dialog dismissed.
                    if (!success) {
                        Toast.makeText(getContext(), "Operation Unsuccessful", Toast.LENGTH_LONG).show();
                    } else if (response.toLowerCase().equals("true")) {
                        Toast.makeText(getContext(), "Operation Successful", Toast.LENGTH_LONG).show();

                        showPreviousScreen();
                    }else if(response.toLowerCase().equals("false")){
                        Toast.makeText(getContext(), "Operation Unsuccessful", Toast.LENGTH_LONG).show();

                        showPreviousScreen();
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed inside the processTask check, after the toast and any screen change.
                if(processDialog != null) {
                    processDialog.dismiss();
                }
            }
        }

        @Override
        public void onCancelled() {
            // Clears the detail task field; processTask keeps its value.
            detailTask = null;
        }
    }

}
