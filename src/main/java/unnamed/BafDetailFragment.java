/*
 * Shows one BAF record fetched from a remote service and lets the user approve or reject it with a
 * typed comment. onCreateView takes the record id and status from DashboardActivity's static
 * fields, or from the fragment arguments when those are empty, builds a JSON request from stored
 * preferences and starts BafDetailLoadTask. That task's onPostExecute fills the text views and two
 * list views from the reply. The buttons wired in onViewCreated open a comment dialog whose Submit
 * handler posts a second JSON body through BafProcessTask, which then moves to
 * ApproveRejectFragment or DashboardActivity. Both tasks pass their reply through the static
 * serviceResult and show a ProgressDialog kept in a field while they run.
 */
package unnamed;


import androidx.fragment.app.FragmentTransaction;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.ActionStatusTafEntity;
import h2h.telenor.toolkit.entities.BAFDetailEntity;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class BafDetailFragment extends Fragment {
    public ProgressDialog loadingDialog;
    public ProgressDialog processingDialog;
    public TextView ticketIdView;
    public TextView estimatedAdvanceView;
    public TextView eventTypeView;
    public TextView requestDateView;
    public TextView eventDateView;
    public TextView empCodeView;
    public TextView empNameView;

    public BafDetailLoadTask loadTask;
    public BafDetailFragment.BafProcessTask submitTask;
    /**
     * Static, so both task types and every instance of this fragment share it; each task's
     * doInBackground stores the raw reply string here and its onPostExecute reads it back on the
     * UI thread.
     */
    public static String serviceResult;
    /**
     * Only rejectBaf stores its body here; approveBaf keeps its body in a local variable.
     */
    public static String requestBody;
    /**
     * Set in onCreateView for the load request; the submit handlers work out their own local id
     * rather than reading this field.
     */
    public static String bafId;
    public static String bafStatus;

    public ImageView actionIconView;

    public Button approveButton;
    public Button rejectButton;

    /**
     * Holds the text from whichever comment dialog, approve or reject, was submitted last.
     */
    public static String comments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_baf_detail_view, container, false);
        empCodeView = v.findViewById(R.id.textEmpCodeValue);
        empNameView = v.findViewById(R.id.textEmpNameValue);
        ticketIdView = v.findViewById(R.id.textBafTicketID);
        TextView totalCostView = v.findViewById(R.id.textBafTotalCostCharged);
        TextView totalBalanceView = v.findViewById(R.id.textBafTotalBalanceValue);
        estimatedAdvanceView = v.findViewById(R.id.textBafEstimatedAdvanceValue);
        eventTypeView = v.findViewById(R.id.textEventTypeValue);
        requestDateView = v.findViewById(R.id.textBafRequestDateValue);
        eventDateView = v.findViewById(R.id.textBafEventDate);
        actionIconView = v.findViewById(R.id.imageActionIcon1Baf);
        approveButton = v.findViewById(R.id.btnapprove2);
        rejectButton = v.findViewById(R.id.btnreject2);

        // Both buttons are shown whatever status bafStatus ends up holding.
        approveButton.setVisibility(View.VISIBLE);
        rejectButton.setVisibility(View.VISIBLE);


        // An empty DashboardActivity.bafId sends the fragment down the argument path: the id comes
        // from the "BafId" argument and the status is fixed to Pending. Otherwise both values are
        // copied from the dashboard's static fields.
        if(DashboardActivity.bafId.equals("")){
            bafId = getArguments().getString("BafId");
            bafStatus = "Pending";
        }else{
            bafId = DashboardActivity.bafId;
            bafStatus = DashboardActivity.bafStatus;
        }
        if(bafStatus.contains("Submitted")
                || bafStatus.contains("Saved")
                || bafStatus.contains("Open")
                || bafStatus.contains("Closed")
                || bafStatus.contains("Rejected")
                || bafStatus.contains("Arranged")
                || bafStatus.contains("Cancelled")) {
        }
        actionIconView.setImageResource(R.mipmap.baf_icon);

        // The store is built from the app-wide key in AppConstants and the file named by
        // preference_file_key. Both submit handlers repeat the same steps, so all three reads see
        // the same EmpID, EmpCode and Salt.
        final PreferencesBuilder b = new PreferencesBuilder();
        b.setApplication(getActivity().getApplication());
        b.obfuscateValues(true);
        b.obfuscateKeys(true);
        b.setFileName(getString(R.string.preference_file_key));
        b.setKey(AppConstants.prefsKey);
        SharedPreferences prefs = b.build();

        // The body is built by plain string concatenation, so a missing preference goes in as the
        // text null; for example, an absent Salt produces "Salt": "null" in the request.
        String jsonBody = "{\"EmpID\":\"" + prefs.getString("EmpID", null) +"\", \"EmpCode\":\"" + prefs.getString("EmpCode", null) +"\" ,\"BafID\":\""+bafId+"\",\"Salt\": \"" + prefs.getString("Salt", null) + "\"}";
        loadTask = new BafDetailLoadTask(jsonBody);
        // execute runs onPreExecute on the UI thread, which shows loadingDialog, then
        // doInBackground on a worker thread, then onPostExecute back on the UI thread to fill the
        // views.
        loadTask.execute((Void) null);

        // The action bar title is set only when the record was opened from the dashboard; a push
        // opens it in NotificationHandler, which is no DashboardActivity.
        if (!DashboardActivity.bafId.equals("")){
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("VIEW BAF");
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) lets a request already in flight finish, but AsyncTask then calls
        // onCancelled instead of onPostExecute, so views from the destroyed layout are not written
        // to.
        if (loadTask != null) {
            loadTask.cancel(false);
        }
    }

    @Override
    public void  onViewCreated(View v, Bundle savedInstanceState){
        super.onViewCreated(v,savedInstanceState);

        // The button fields are already assigned here because onCreateView always runs before
        // onViewCreated.
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approveBaf();
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectBaf();
            }
        });
    }

    /**
     * Shows a comment dialog that cannot be dismissed by touching outside it. Only Submit sends
     * anything, posting response Approve with the typed comment, which may be empty.
     */
    public void approveBaf() {
        final EditText commentsInput = new EditText(getContext());
        try {
            androidx.appcompat.app.AlertDialog.Builder setupAlert = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            setupAlert.setTitle("Comments");
            setupAlert.setView(commentsInput);
            setupAlert.setCancelable(false);
            setupAlert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    comments = commentsInput.getText().toString();

                    final PreferencesBuilder b = new PreferencesBuilder();
                    b.setApplication(AppConstants.application);
                    b.obfuscateValues(true);
                    b.obfuscateKeys(true);
                    b.setFileName(getString(R.string.preference_file_key));
                    b.setKey(AppConstants.prefsKey);
                    SharedPreferences prefs = b.build();

                    // The dashboard's static ids win whenever they are non-empty, and the "BafId"
                    // and "processId" arguments are used only otherwise; the two ternaries are
                    // written in opposite order but choose the same way.
                    String bafId = !DashboardActivity.bafId.isEmpty() ? DashboardActivity.bafId : getArguments().getString("BafId");
                    // Integer.parseInt in the body below throws NumberFormatException if EmpID is
                    // missing or not a number. The handler runs later, on click, so the try around
                    // the dialog code does not cover it.
                    String processId = DashboardActivity.processId.isEmpty() ? getArguments().getString("processId") : DashboardActivity.processId;
                    // the user's comment is escaped so it cannot break out of its JSON string
                    String jsonBody = "{\"EmpID\":\"" + Integer.parseInt(prefs.getString("EmpID", null)) + "\",\""
                            + "EmpCode" + "\":\"" + prefs.getString("EmpCode", null) + "\",\""
                            + "BafID" + "\":\"" + bafId + "\",\""
                            + "ProcessId" + "\":\"" + processId + "\",\""
                            + "response" + "\":\"" + "Approve" + "\",\""
                            + "comments" + "\":\"" + new String(JsonStringEncoder.getInstance().quoteAsString(comments)) + "\" ,\""
                            + "Salt" + "\": \"" + prefs.getString("Salt", null) + "\"}";

                    // The dialog has to exist before execute, because BafProcessTask.onPreExecute
                    // only configures and shows this field and does not create one.
                    processingDialog = new ProgressDialog(getContext());
                    submitTask = new BafProcessTask(jsonBody);
                    submitTask.execute((Void) null);
                }
            });
            setupAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            setupAlert.create().show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Follows the same flow as approveBaf, except that the body carries response Reject and is
     * also stored in the static requestBody.
     */
    public void rejectBaf() {
        final EditText commentsInput = new EditText(getContext());
        try {
            androidx.appcompat.app.AlertDialog.Builder setupAlert = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            setupAlert.setTitle("Comments");
            setupAlert.setView(commentsInput);
            setupAlert.setCancelable(false);
            setupAlert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    comments = commentsInput.getText().toString();

                    final PreferencesBuilder b = new PreferencesBuilder();
                    b.setApplication(AppConstants.application);
                    b.obfuscateValues(true);
                    b.obfuscateKeys(true);
                    b.setFileName(getString(R.string.preference_file_key));
                    b.setKey(AppConstants.prefsKey);
                    SharedPreferences prefs = b.build();
                    String bafId = !DashboardActivity.bafId.isEmpty() ? DashboardActivity.bafId : getArguments().getString("BafId");
                    String processId = DashboardActivity.processId.isEmpty() ? getArguments().getString("processId") : DashboardActivity.processId;
                    // the user's comment is escaped so it cannot break out of its JSON string
                    requestBody = "{\"EmpID\":\"" + Integer.parseInt(prefs.getString("EmpID", null)) + "\",\""
                            + "EmpCode" + "\":\"" + prefs.getString("EmpCode", null) + "\",\""
                            + "BafID" + "\":\"" + bafId + "\",\""
                            + "ProcessId" + "\":\"" + processId + "\",\""
                            + "response" + "\":\"" + "Reject" + "\",\""
                            + "comments" + "\":\"" + new String(JsonStringEncoder.getInstance().quoteAsString(comments)) + "\" ,\""
                            + "Salt" + "\": \"" + prefs.getString("Salt", null) + "\"}";

                    processingDialog = new ProgressDialog(getContext());
                    submitTask = new BafProcessTask(requestBody);
                    submitTask.execute((Void) null);
                }
            });
            setupAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            setupAlert.create().show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fetches the record's detail JSON. The Boolean result only says whether a reply string
     * arrived; all parsing happens on the UI thread in onPostExecute.
     */
    public class BafDetailLoadTask extends AsyncTask<Void, Void, Boolean> {

        public final String jsonBody;

        public BafDetailLoadTask(String jsonBody) {
            this.jsonBody = jsonBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (isCancelled()) return false;
                HttpApi api = new HttpApi();

                // Cleared first so that a reply left by an earlier task is not taken as this
                // one's; if the request throws, the null remains and the method returns false.
                serviceResult = null;
                // The endpoint is two string resources joined together: the service base followed
                // by the detail method.
                String serviceRef = getString(R.string.taf_service_ref)+getString(R.string.get_baf_detail);
                String result = api.postJsonWithTimeouts(serviceRef,jsonBody);
                if (BafDetailFragment.this != null) {
                    serviceResult = result;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (serviceResult != null) {
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Parsing runs only when a reply arrived and loadTask has not been cleared by an
            // onCancelled callback.
            if (result && loadTask != null) {
                ObjectMapper om = new ObjectMapper();
                try {

                    JsonNode rootNode = om.readTree(serviceResult);
                    if(rootNode!=null) {
                        // JsonNode.toString gives the node's JSON form, so a numeric BAFId shows
                        // as plain digits but a string value would keep its quotes; textValue,
                        // used below, gives null for any node that is not text.
                        ticketIdView.setText(rootNode.get("BAFId").toString());
                        estimatedAdvanceView.setText(rootNode.get("EstimatedCost").toString());
                        eventTypeView.setText(rootNode.get("EventDesc").textValue());
                        requestDateView.setText(rootNode.get("RequestDate").textValue());
                        eventDateView.setText(rootNode.get("EventDate").textValue());
                    }
                    // path returns a MissingNode instead of null for an absent field. If
                    // empContract is missing, get returns null and the textValue call throws; the
                    // outer catch absorbs this and the list views below stay unfilled.
                    JsonNode empContractNode = rootNode.path("empContract");
                    if(empContractNode!=null){
                        empCodeView.setText(empContractNode.get("Employee_code").textValue());
                        empNameView.setText(empContractNode.get("Emp_name").textValue());
                    }
                    JsonNode bafDetailListNode = rootNode.path("BafDetailList");
                    if(bafDetailListNode!=null){
                        ArrayList<BAFDetailEntity> detailEntities = new ArrayList<>();
                        try {

                            // The list node is written back out as a string and parsed as a
                            // BAFDetailEntity array; if that parse fails, the detail list gets no
                            // adapter at all.
                            detailEntities = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(bafDetailListNode.toString(),BAFDetailEntity[].class)));
                            // The list views are looked up through the activity, not the
                            // fragment's own view, so they must exist in the activity's current
                            // layout.
                            ListView bafDetailList = (ListView) getActivity().findViewById(R.id.BafDetailListView);
                            BafDetailAdapter adapter = new BafDetailAdapter(getContext(),R.layout.baf_detail_list_item,detailEntities);
                            bafDetailList.setAdapter(adapter);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    JsonNode actionStatusListNode = rootNode.path("BafHistoryList");
                    if(actionStatusListNode!=null){
                        ArrayList<ActionStatusTafEntity> actionStatusTafEntity = new ArrayList<>();
                        try {

                            // Unlike the detail list, a parse failure here still sets an adapter,
                            // backed by the empty list created just above.
                            actionStatusTafEntity = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(actionStatusListNode.toString(),ActionStatusTafEntity[].class)));

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        ListView listViewBakStatus = (ListView)getActivity().findViewById(R.id.listViewActionStatusBaf);
                        ActionStatusAdapter2 adp2 = new ActionStatusAdapter2(getContext(),R.layout.action_status_list,actionStatusTafEntity);
                        listViewBakStatus.setAdapter(adp2);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            // The loading dialog is dismissed whether the reply parsed or not.
            if (BafDetailFragment.this.loadingDialog != null) {
                BafDetailFragment.this.loadingDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // AsyncTask calls this in place of onPostExecute after cancel, and clearing the field
            // also makes the check in onPostExecute fail.
            BafDetailFragment.this.loadTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The dialog is created on the UI thread before doInBackground starts; if the user
            // cancels it, for example with back, the listener cancels the load task.
            BafDetailFragment.this.loadingDialog = new ProgressDialog(getContext());
            BafDetailFragment.this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (BafDetailFragment.this.loadTask != null) {
                        BafDetailFragment.this.loadTask.cancel(false);
                    }
                }
            });

            BafDetailFragment.this.loadingDialog.setMessage("Loading");
            BafDetailFragment.this.loadingDialog.show();
        }

    }

    /**
     * Posts the approve or reject body. On a reply of true or false in any letter case, it shows a
     * toast and navigates away from this fragment.
     */
    public class BafProcessTask extends AsyncTask<Void, Void, Boolean> {

        public final String jsonBody;

        public BafProcessTask(String jsonBody) {
            this.jsonBody = jsonBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (isCancelled()) return false;
                HttpApi api = new HttpApi();

                // The endpoint is the service base followed by the process method resource.
                String serviceRef = getString(R.string.taf_service_ref)+getString(R.string.method_baf_process);
                String result = api.postJsonWithTimeouts(serviceRef,jsonBody);
                if (BafDetailFragment.this != null) {
                    serviceResult = result;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (serviceResult != null) {
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // submitTask is assigned before execute and never cleared in this class, so this
            // branch runs for every submission that finishes.
            if (submitTask != null) {
                try{
                    // Only the texts true or false, compared after lowercasing, lead anywhere; any
                    // other reply shows nothing and leaves the fragment in place. A null
                    // serviceResult throws here, and the catch moves straight on to dismissing the
                    // dialog.
                    if (serviceResult.toLowerCase().equals("true")){
                        Toast.makeText(getContext(),"Operation Successful",Toast.LENGTH_LONG).show();
                        // A non-empty processId keeps the user in this activity by putting
                        // ApproveRejectFragment into the coordinator container. An empty one
                        // brings DashboardActivity to the front and finishes the current activity.
                        if (!DashboardActivity.processId.equals("")) {
                            FragmentTransaction ft = BafDetailFragment.this.getFragmentManager().beginTransaction();
                            Fragment fragment = new ApproveRejectFragment();
                            ft.replace(R.id.coordinator, fragment);
                            // Unqualified getClass resolves to the task object here, so the back
                            // stack entry is named after BafProcessTask and not the fragment.
                            ft.addToBackStack(getClass().getName());
                            ft.commit();
                        }else {
                            Intent intent = new Intent(getActivity(), DashboardActivity.class);
                            // REORDER_TO_FRONT moves an existing DashboardActivity instance
                            // forward instead of stacking a new one; the finish call that follows
                            // removes this activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }else  if (serviceResult.toLowerCase().equals("false")){
                        Toast.makeText(getContext(),"Operation Unsuccessful",Toast.LENGTH_LONG).show();
                        if (!DashboardActivity.processId.equals("")) {
                            FragmentTransaction ft = BafDetailFragment.this.getFragmentManager().beginTransaction();
                            Fragment fragment = new ApproveRejectFragment();
                            ft.replace(R.id.coordinator, fragment);
                            ft.addToBackStack(getClass().getName());
                            ft.commit();
                        }else {
                            Intent intent = new Intent(getActivity(), DashboardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (BafDetailFragment.this.processingDialog != null) {
                    BafDetailFragment.this.processingDialog.dismiss();
                }
            }

        }

        @Override
        public void onCancelled() {
            BafDetailFragment.this.loadTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The caller created this dialog just before execute; here it is made non-cancelable
            // so the user must wait for the reply.
            BafDetailFragment.this.processingDialog.setMessage("Processing, please wait...");
            BafDetailFragment.this.processingDialog.setCanceledOnTouchOutside(false);
            BafDetailFragment.this.processingDialog.setCancelable(false);
            BafDetailFragment.this.processingDialog.show();
        }

    }
}
