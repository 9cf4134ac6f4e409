/*
 * Shows one BAF record and lets the user approve or reject it. onCreateView reads EmpID, EmpCode
 * and Salt from an encrypted preferences store, builds a JSON body with the BafId argument and
 * starts BafDetailTask. That task posts the body to a URL made from two string resources, then
 * fills the text views and two list views from the Jackson-parsed reply on the UI thread. The
 * approve and reject buttons, wired in onViewCreated, open a comments dialog whose Submit builds a
 * similar body with a response value and runs BafProcessTask, which returns to DashboardActivity
 * on a "true" or "false" reply. Both tasks write the raw reply into the one static responseBody.
 */
package unnamed;


import androidx.appcompat.app.AlertDialog;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.ActionStatusTafEntity;
import h2h.telenor.toolkit.entities.BAFDetailEntity;
import h2h.telenor.toolkit.main.DashboardActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Needs an arguments bundle holding "BafId", read in onCreateView, and "processId", read when a
 * dialog is submitted; without a bundle getArguments() is null and those reads throw.
 */
public class BafDetailFragment2 extends Fragment {
    public TextView ticketIdText;
    public TextView estimatedAdvanceText;
    public TextView eventTypeText;
    public TextView requestDateText;
    public TextView eventDateText;
    public TextView empCodeText;
    public TextView empNameText;
    public ProgressDialog processingDialog;
    public ProgressDialog loadingDialog;
    /**
     * Static, so it is shared by BafDetailTask, BafProcessTask and every instance of this
     * fragment; each task clears it before posting and then stores the raw reply, and null is how
     * both tasks signal failure.
     */
    public static String responseBody;
    /**
     * Kept so onDestroyView and the loading dialog's cancel listener can cancel the load, and so
     * onPostExecute can tell a cancelled load (null) from a live one.
     */
    public BafDetailTask detailTask = null;
    public BafProcessTask processTask = null;
    public static String bafId;
    public ImageView imageIcon;
    public Button approveButton;
    public Button rejectButton;
    public static String status;
    public static String requestJson;
    /**
     * Last text entered in either comments dialog; it is the only request value escaped with
     * JSONObject.quote.
     */
    public static String comments;
    public BafDetailFragment2() {
        // Required empty public constructor
    }


    /**
     * Shows a non-cancelable dialog with one EditText, so only Submit or Cancel closes it; the
     * try/catch covers building and showing the dialog, not the Submit handler, which runs later
     * on a click.
     */
    public void showApproveDialog(){
        final EditText input = new EditText(getContext());

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setTitle("Comments");

            builder.setView(input);

            builder.setCancelable(false);

            // Set up the buttons
            builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Runs after showApproveDialog has returned, so an exception here, such as
                    // Integer.parseInt on a missing or non-numeric stored EmpID, is not caught by
                    // the surrounding try.
                    comments = input.getText().toString();
                    PreferencesBuilder prefsBuilder = new PreferencesBuilder();

                    prefsBuilder.application(AppConstants.MODE);
                    prefsBuilder.encryptKeys(true);
                    prefsBuilder.encryptValues(true);

                    prefsBuilder.fileName(getString(R.string.preference_file_key));
                    prefsBuilder.password(AppConstants.PREF_KEY);

                    // Uses the same file name, password and key/value encryption as onCreateView,
                    // so the same EmpID, EmpCode and Salt keys are read.
                    SharedPreferences p = prefsBuilder.build();

                    String baf_id = getArguments().getString("BafId");
                    String process_id = getArguments().getString("processId");

                    String approved = "Approve";
                    // Built by concatenation: EmpID goes through parseInt and back into a quoted
                    // string, other values are inserted raw between quotes, and only comments is
                    // escaped. EmpID "42", EmpCode "E7", BafId "9", processId "3", comments say
                    // "ok" and Salt "s1" give
                    // {"EmpID":"42","EmpCode":"E7","BafID":"9","ProcessId":"3","response":"Approve","comments":"say
                    // \"ok\"" ,"Salt": "s1"}.
                    String request_param = "{" + "\"EmpID\":" + "\""+Integer.parseInt(p.getString("EmpID", null))+"\""+","+"\"EmpCode\"" + ":" + "\"" + p.getString("EmpCode", null) + "\"" + "," + "\"BafID\"" + ":" + "\"" + baf_id + "\"" + "," + "\"ProcessId\"" + ":" + "\"" + process_id + "\"" + "," + "\"response\"" + ":" + "\"" + approved + "\"" + "," + "\"comments\"" + ":" + JSONObject.quote(comments) + " ," + "\"Salt\"" + ":" + " \"" + p.getString("Salt", null) + "\"" + "}";

                    // Must be set before execute, because BafProcessTask.onPreExecute calls
                    // methods on this dialog with no null check.
                    setProcessingDialog(new ProgressDialog(getContext()));
                    // Instantiate async task and execute task

                    setProcessTask(new BafProcessTask(request_param));
                    getProcessTask().execute((Void) null);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog= builder.create();

            alertDialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * Works like showApproveDialog, except the response value is "Reject" and the body is stored
     * in the static requestJson before it is passed to the task.
     */
    public void showRejectDialog(){
        final EditText input = new EditText(getContext());

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setTitle("Comments");

            builder.setView(input);

            builder.setCancelable(false);

            // Set up the buttons
            builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    comments = input.getText().toString();
                    PreferencesBuilder prefsBuilder = new PreferencesBuilder();

                    prefsBuilder.application(AppConstants.MODE);
                    prefsBuilder.encryptKeys(true);
                    prefsBuilder.encryptValues(true);

                    prefsBuilder.fileName(getString(R.string.preference_file_key));
                    prefsBuilder.password(AppConstants.PREF_KEY);

                    SharedPreferences p = prefsBuilder.build();

                    String baf_id = getArguments().getString("BafId");
                    String process_id = getArguments().getString("processId");

                    String approved = "Reject";
                    setRequestJson( "{" + "\"EmpID\":" + "\""+Integer.parseInt(p.getString("EmpID", null))+"\""+","+"\"EmpCode\"" + ":" + "\"" + p.getString("EmpCode", null) + "\"" + "," + "\"BafID\"" + ":" + "\"" + baf_id + "\"" + "," + "\"ProcessId\"" + ":" + "\"" + process_id + "\"" + "," + "\"response\"" + ":" + "\"" + approved + "\"" + "," + "\"comments\"" + ":" + JSONObject.quote(comments) + " ," + "\"Salt\"" + ":" + " \"" + p.getString("Salt", null) + "\"" + "}");

                    getRequestJson();
                    setProcessingDialog(new ProgressDialog(getContext()));
                    // Instantiate async task and execute task
                    setProcessTask(new BafProcessTask(getRequestJson()));
                    getProcessTask().execute((Void) null);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog= builder.create();

            alertDialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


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
   View view = inflater.inflate(R.layout.fragment_baf_detail_view, container, false);
        empCodeText = (TextView) view.findViewById(R.id.textEmpCodeValue);
        empNameText = (TextView) view.findViewById(R.id.textEmpNameValue);
        ticketIdText = (TextView) view.findViewById(R.id.textBafTicketID);
        TextView totalCostCharged = (TextView) view.findViewById(R.id.textBafTotalCostCharged);
        TextView totalBalanceText = (TextView) view.findViewById(R.id.textBafTotalBalanceValue);
        estimatedAdvanceText = (TextView) view.findViewById(R.id.textBafEstimatedAdvanceValue);
        eventTypeText = (TextView) view.findViewById(R.id.textEventTypeValue);
        requestDateText = (TextView) view.findViewById(R.id.textBafRequestDateValue);
        eventDateText = (TextView) view.findViewById(R.id.textBafEventDate);
          imageIcon = (ImageView)view. findViewById(R.id.imageActionIcon1Baf);
         approveButton =(Button)view.findViewById(R.id.btnapprove2);
         rejectButton = (Button)view.findViewById(R.id.btnreject2);
        approveButton.setVisibility(View.VISIBLE);
        rejectButton.setVisibility(View.VISIBLE);

        // Stored statically; this read throws if the fragment was created without arguments.
        bafId= getArguments().getString("BafId");

         status = "Pending";

        if(status.contains("Submitted")||status.contains("Saved")||status.contains("Open")||status.contains("Closed")||status.contains("Rejected")||status.contains("Arranged")||status.contains("Cancelled"))
        {
        }

        //set image icon
        imageIcon.setImageResource(R.mipmap.baf_icon);

        // Takes getActivity().getApplication() here, while the dialog handlers pass
        // AppConstants.MODE; file name, password and encryption flags match.
        PreferencesBuilder prefsBuilder = new PreferencesBuilder();
        prefsBuilder.application(getActivity().getApplication());
        prefsBuilder.encryptKeys(true);
        prefsBuilder.encryptValues(true);
        prefsBuilder.fileName(getString(R.string.preference_file_key));
        prefsBuilder.password(AppConstants.PREF_KEY);

        SharedPreferences p = prefsBuilder.build();

        // Unlike the submit bodies, EmpID is sent exactly as stored, without parseInt. EmpID "42",
        // EmpCode "E7", BafId "9" and Salt "s1" give {"EmpID":"42", "EmpCode":"E7"
        // ,"BafID":"9","Salt": "s1"}.
        String reqJson = "{" + "\"EmpID\"" + ":" + "\"" + p.getString("EmpID", null) + "\"" + "," + " \"EmpCode\"" + ":" + "\"" + p.getString("EmpCode", null) + "\"" + " " + "," + "\"BafID\"" + ":" + "\"" + bafId + "\"" + "," + "\"Salt\"" + ":" + " \"" + p.getString("Salt", null) + "\"" + "}";

        // Its onPreExecute runs right away on the UI thread and shows the loading dialog before
        // the view is returned.
        detailTask = new BafDetailTask(reqJson);
        detailTask.execute((Void) null);


        //set title
        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle("VIEW BAF");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //stop tasks running
        if (detailTask != null) {
            // cancel(false) does not interrupt a post already in flight; it marks the task
            // cancelled, so AsyncTask calls onCancelled instead of onPostExecute, which clears
            // detailTask and dismisses the loading dialog.
            detailTask.cancel(false);
        }

    }

    private ProgressDialog getProcessingDialog() {
        return processingDialog;
    }

    private ProgressDialog getLoadingDialog() {
        return loadingDialog;
    }

    private void setLoadingDialog(ProgressDialog value) {
        loadingDialog = value;
    }

    private void setProcessingDialog(ProgressDialog value) {
        processingDialog = value;
    }

    /**
     * Posts the detail request off the UI thread and renders the reply in onPostExecute, sharing
     * the outer fragment's views and detailTask field.
     */
    public class BafDetailTask extends AsyncTask<Void, Void, Boolean> {
        public final String payload;

        public BafDetailTask(String request) {

            payload = request;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // attempt to send message to server
            try {
                // Checked only before the post starts; a cancel that arrives during the request
                // lets it finish and only skips onPostExecute.
                if (isCancelled())
                    return false;

                HttpApi api = new HttpApi();

                // Cleared first, so any exception before the assignment below leaves null and the
                // task reports false.
                responseBody = null;
                String refUrl = getString(R.string.taf_service_ref);
                String methodName = getString(R.string.get_baf_detail);
                String method = refUrl + methodName;


                String response = api.postJsonWithTimeouts(method,payload);

                if (BafDetailFragment2.this != null)
                    responseBody = response;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Any non-null body counts as success, even an error text; the content is only checked
            // during parsing.
            boolean isSuccessCode = (responseBody != null) ? true : false;
            return isSuccessCode;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            if (success) {
                // detailTask is set to null when the task is cancelled
                if (getDetailTask() != null) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    JsonNode root = null;
                    try {
                       // A parse failure, or a missing key that makes root.get(...) return null,
                       // throws into the outer catch; every later section is skipped and control
                       // goes straight to dismissing the dialog.
                       root = objectMapper.readTree(responseBody);

                           if (root != null) {
                               // toString() prints the JSON form, so a numeric BAFId 123 shows as
                               // 123 but a string "123" keeps its quotes; textValue() on the
                               // following lines returns the bare text for string nodes and null
                               // for other node types.
                               getTicketIdText().setText(root.get("BAFId").toString()); //BAF id
                               getEstimatedAdvanceText().setText(root.get("EstimatedCost").toString()); //advance amount
                               getEventTypeText().setText(root.get("EventDesc").textValue());
                               getRequestDateText().setText(root.get("RequestDate").textValue());
                               getEventDateText().setText(root.get("EventDate").textValue());
                           }

                       // path() returns a missing node rather than null when empContract is
                       // absent; get(...) on that node returns null, so textValue() then throws
                       // into the outer catch.
                       JsonNode empContractNode = root.path("empContract");

                           if (empContractNode != null) {
                               getEmpCodeText().setText(empContractNode.get("Employee_code").textValue());
                               getEmpNameText().setText(empContractNode.get("Emp_name").textValue());
                           }

                       JsonNode bafDetNode = root.path("BafDetailList");

                            if (bafDetNode != null) {


                                List<BAFDetailEntity> items = new ArrayList<>();

                                // Failures here are caught locally, so the history list below is
                                // still loaded.
                                try {
                                    // The array is re-serialized and mapped with
                                    // JsonUtils.fromJson2; Arrays.asList gives a fixed-size list,
                                    // so it is copied into the ArrayList that the adapter cast
                                    // needs.
                                    String jsonInStringTripDetail = bafDetNode.toString();
                                    items = Arrays.asList(JsonUtils.fromJson2(jsonInStringTripDetail, BAFDetailEntity[].class));
                                    items = new ArrayList<BAFDetailEntity>(items);
                                    // Looked up through the activity rather than this fragment's
                                    // view, so it finds the first view with this id anywhere in
                                    // the activity.
                                    ListView lvi = (ListView) getActivity().findViewById(R.id.BafDetailListView);
                                    //add data to custom adapter
                                    lvi.setAdapter(new BafDetailAdapter(getContext(), R.layout.baf_detail_list_item, (ArrayList<BAFDetailEntity>) items));
                                }catch (Exception ex){ex.printStackTrace();}

                     }

                 JsonNode bafHist = root.path("BafHistoryList");

                if (bafHist != null) {


                    List<ActionStatusTafEntity> items2 = new ArrayList<>();

                    try {
                        String jsonInString = bafHist.toString();
                        // If mapping fails, items2 stays an empty list and the adapter below is
                        // still set, so the history list shows no rows.
                        items2 = new ArrayList<ActionStatusTafEntity>(Arrays.asList(JsonUtils.fromJson2(jsonInString, ActionStatusTafEntity[].class)));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                        ListView lvi2 = (ListView) getActivity().findViewById(R.id.listViewActionStatusBaf);

                        ActionStatusAdapter2 arrayAdapter = new ActionStatusAdapter2(getContext(), R.layout.action_status_list, (ArrayList<ActionStatusTafEntity>) items2);
                          lvi2.setAdapter(arrayAdapter);

                }

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }

            // Runs whatever the outcome, including a false result or a parse error caught above.
            if (getLoadingDialog() != null) {
                getLoadingDialog().dismiss();
            }

        }

        @Override
        public void onCancelled() {
            setDetailTask(null);
            if (getLoadingDialog() != null) {
                getLoadingDialog().dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Created on the UI thread. A Dialog is cancelable by default, so cancelling it (for
            // example with the back key) calls cancel(false) on detailTask, which leads to
            // onCancelled.
            setLoadingDialog(new ProgressDialog(getContext()));
            getLoadingDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (getDetailTask() != null)
                        getDetailTask().cancel(false);
                }
            });
            getLoadingDialog().setMessage("Loading");
            getLoadingDialog().show();
        }
    }

    private TextView getEventTypeText() {
        return eventTypeText;
    }

    public TextView getRequestDateText() {
        return requestDateText;
    }

    public TextView getEventDateText() {
        return eventDateText;
    }

    public TextView getEmpNameText() {
        return empNameText;
    }

    public TextView getEmpCodeText() {
        return empCodeText;
    }

    private TextView getEstimatedAdvanceText() {
        return estimatedAdvanceText;
    }

    private TextView getTicketIdText() {
        return ticketIdText;
    }

    public BafDetailTask getDetailTask() {
        return detailTask;
    }

    public void setDetailTask(BafDetailTask value) {
        detailTask = value;
    }




    @Override
    public void onDetach() {
        super.onDetach();
       }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on onCreateView having assigned the buttons; the fragment lifecycle calls it
        // first.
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

    public BafProcessTask getProcessTask() {
        return processTask;
    }
    public static String getRequestJson() {
        return requestJson;
    }

    /**
     * Returns the value just stored, so one call can both set and read it.
     */
    public static String setRequestJson(String requestJsonBaf) {
        requestJson = requestJsonBaf;
        return requestJson;
    }

    public void setProcessTask(BafProcessTask value) {
        processTask = value;
    }
    /**
     * Posts an approve or reject body and navigates on the reply; it reports success whenever a
     * body came back, and the body text decides what onPostExecute does.
     */
    public class BafProcessTask extends AsyncTask<Void, Void, Boolean> {
        public final String payload;

        public BafProcessTask(String request) {
            payload = request;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // attempt to send message to server
            try {
                if (isCancelled())
                    return false;

                HttpApi api = new HttpApi();
                String refUrl = getString(R.string.taf_service_ref);

                // Overwrites the shared static responseBody, including any detail reply stored
                // there.
                responseBody = null;
                // Endpoint is taf_service_ref followed by method_baf_process, both string
                // resources.
                String methodName = getString(R.string.method_baf_process);
                String method = refUrl + methodName;

                String response = api.postJsonWithTimeouts(method,payload);

                if (BafDetailFragment2.this != null)
                    responseBody = response;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            boolean success = (responseBody != null) ? true : false;

            return success;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // The processing dialog is dismissed only inside this check, after the reply has been
            // handled.
            if (getProcessTask() != null) {

                    try {

                        // Only a body equal to "true" or "false", ignoring case, is acted on. Any
                        // other text, or a null body, leaves the user on this screen with an
                        // error message.
                        if (responseBody == null) {
                            Toast.makeText(getContext(), "Operation Unsuccessful", Toast.LENGTH_LONG).show();
                        } else if (responseBody.toLowerCase().equals("true")) {
                            Toast.makeText(getContext(), "Operation Successful", Toast.LENGTH_LONG).show();

                            // REORDER_TO_FRONT brings an existing DashboardActivity to the front
                            // instead of starting another instance, and the current activity is
                            // then finished.
                            Intent intent = new Intent(getActivity(), DashboardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (responseBody.toLowerCase().equals("false")) {
                            Toast.makeText(getContext(), "Operation Unsuccessful", Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(getActivity(), DashboardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            getActivity().finish();

                            // Runs after startActivity and finish. It replaces the coordinator
                            // container with ApproveRejectFragment and pushes a back stack entry
                            // named after BafProcessTask, since this refers to the task, not the
                            // fragment.
                            FragmentManager mFragmentManager2 = getFragmentManager();
                            FragmentTransaction mFragmentTransaction2 = mFragmentManager2.beginTransaction();

                            Fragment Fragment = new ApproveRejectFragment();
                            // replace the FrameLayout with new Fragment
                            mFragmentTransaction2.replace(R.id.coordinator, Fragment);
                            mFragmentTransaction2.addToBackStack(this.getClass().getName());
                            mFragmentTransaction2.commit();
                        } else {

                            //response is none of the two values
                            Toast.makeText(getContext(), "Operation Unsuccessful", Toast.LENGTH_LONG).show();
                        }
                    }catch(Exception ex){ex.printStackTrace();}

                if (getProcessingDialog() != null) {
                    getProcessingDialog().dismiss();
                }
            }
        }

        @Override
        public void onCancelled() {
            setDetailTask(null);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Needs setProcessingDialog to have run first; the dialog is made non-cancelable, so
            // it stays up until onPostExecute dismisses it.
            getProcessingDialog().setMessage("Processing, please wait...");
            getProcessingDialog().setCanceledOnTouchOutside(false);
            getProcessingDialog().setCancelable(false);
            getProcessingDialog().show();
        }
    }
}
