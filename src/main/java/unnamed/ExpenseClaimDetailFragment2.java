/*
 * Shows one expense claim for review and lets the user approve or reject it. onCreateView binds
 * and locks the detail views, builds a JSON payload from encrypted preferences and the ExpenseID
 * argument, and starts FetchDetailsTask, whose onPostExecute parses the reply into the claim
 * fields, the employee section and the attachment grid. The approve and reject dialogs build a
 * request body, create actionDialog and run ActionSubmitTask, which returns to the dashboard when
 * the server answers true or false. Both tasks pass their reply through the static responseBody
 * field rather than returning it, so the order of clearing, posting and reading that field
 * matters.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.expenseclaim.ExpanseImageModel;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExpenseClaimDetailFragment2 extends Fragment {
    /**
     * Encrypted preferences built in onCreateView; the source of Salt, EmpCode and EmpID for the
     * fetch payload.
     */
    public SharedPreferences prefs;
    /**
     * onCreateView fills indexes 0 to 2 with Salt, EmpCode and EmpID, each defaulting to an empty
     * string.
     */
    public String[] savedValues;
    /**
     * Shown by FetchDetailsTask.onPreExecute and dismissed on a failed fetch, after the details
     * are parsed, or inside renderImages; dismissing an already dismissed dialog has no effect.
     */
    public ProgressDialog loadingDialog;
    /**
     * Created by a Submit handler just before ActionSubmitTask runs, because that task's
     * onPreExecute configures and shows it without checking for null.
     */
    public ProgressDialog actionDialog;
    public View rootView;
    /**
     * Static, so shared by every instance of this fragment; set from the comments box when Submit
     * is pressed.
     */
    public static String comments;
    public ExpenseClaimDetailFragment2.ActionSubmitTask actionTask;
    /**
     * Static; written by a Submit handler and read back through getRequestBody to construct
     * ActionSubmitTask.
     */
    public static String requestBody = null;
    /**
     * Static reply slot used by both tasks: each sets it to null before posting and stores the
     * reply afterwards, and both onPostExecute methods read it instead of a returned value. Being
     * static, it holds whichever post stored last, across all instances.
     */
    public static String responseBody = null;
    /**
     * Static; copied from the taskId argument on Submit and read back through getTaskId into the
     * request body.
     */
    public static String taskId = "";
    public EditText amountField;
    public EditText advanceField;
    public EditText totalAmountField;
    public EditText glCodeField;
    public EditText quantityField;
    public EditText purposeField;
    public EditText descriptionField;
    public EditText rateField;

    /**
     * Attachment grid; renderImages gives it a four-column layout and its adapter.
     */
    public RecyclerView imageList;

    public TextView requestDateView;
    public TextView expenseTypeView;
    public TextView subTypeView;
    public TextView expenseDateView;
    public TextView expenseIdView;

    public TextView empCodeView;
    public TextView cellNumberView;
    public TextView empNameView;
    public TextView jobGroupView;
    public TextView emailView;
    public TextView locationView;

    public Button btnApprove;
    public Button btnReject;

    //********************* Task holder //*********************//

    public FetchDetailsTask fetchTask = null;
    /**
     * Made visible after a successful fetch, once parsing has run or failed.
     */
    public View detailsPanel = null;


    //********************* File download method //*********************//

    public ImageView claimFileImage;
    /**
     * Name of the first attachment, set by renderImages; it stays empty until a reply with images
     * has been rendered.
     */
    public String fileName = "";

    /**
     * Copies the body of a URL into localPath. Streams are closed in nested finally blocks, output
     * before input. Any IOException, including failure to open either stream, is swallowed, so
     * callers receive no signal of failure.
     */
    public static void downloadFile(String path, File localPath) {
        try {
            URL url = new URL(path);
            URLConnection conection = url.openConnection();
            DataInputStream instream = new DataInputStream(conection.getInputStream());
            try {
                DataOutputStream fos = new DataOutputStream(new FileOutputStream(localPath));
                try {
                    byte buffer[] = new byte[8192];
                    int count;
                    // read returns up to 8192 bytes and only count bytes are written, so a
                    // 20000-byte body is copied as 8192, 8192 and then 3616 bytes; -1 marks the
                    // end of the stream.
                    while ((count = instream.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } finally {
                instream.close();
            }
        } catch (IOException e) {
        }
    }


    /**
     * Thin wrapper around downloadFile; it blocks the calling thread until the copy ends or fails.
     */
    public static void saveFile(String path, File localPath) {
        downloadFile(path, localPath);
    }

    /**
     * Posts the details payload on a background thread, then fills the views on the main thread.
     * Held in fetchTask so the loading dialog's cancel listener and onDestroyView can cancel it.
     */
    public class FetchDetailsTask extends AsyncTask<Void, Void, Boolean> {

        public final String payload;

        public FetchDetailsTask(String postString) {
            this.payload = postString;
        }
        @Override
        public Boolean doInBackground(Void... args) {
            try {
                // Returning here skips the post; since the task is cancelled, AsyncTask calls
                // onCancelled instead of onPostExecute.
                if (isCancelled()) {
                    return false;
                }

                          HttpApi http = new HttpApi();
                        setResponseBody(null);
                        // The URL joins the service base and the details method from string
                        // resources. getString needs the fragment attached, so a detached fragment
                        // throws here, the catch logs it and the task reports false.
                        String responseBody = http.postJsonWithTimeouts(ExpenseClaimDetailFragment2.this.getString(R.string.expense_claim_ref) + ExpenseClaimDetailFragment2.this.getString(R.string.method_get_expenseclaim_get_details), payload);
                        if (ExpenseClaimDetailFragment2.this != null)
                            ExpenseClaimDetailFragment2.setResponseBody(responseBody);

            } catch (Exception ignored) {
                    ignored.printStackTrace();
            }
            // Success is read from the shared static field, cleared before the post, so a failed
            // post leaves it null.
            return ExpenseClaimDetailFragment2.getResponseBody() != null;
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onPostExecute(final Boolean error) {
            // error carries doInBackground's result, so true here means a reply was stored; false
            // or null only dismisses the loading dialog.
            super.onPostExecute(error);
            if (error != null && error) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {

                    JsonNode coreJsonNode = objectMapper.readTree(getResponseBody());
                    // An empty ExpenseDetailList makes get(0) return null and leads to the
                    // not-found toast. A missing key makes the first get return null, so the
                    // chained call throws, the catch skips every remaining step, and the panel is
                    // still shown with no values.
                    JsonNode expenseDetails = coreJsonNode.get("ExpenseDetailList").get(0);
                    String totalCount = coreJsonNode.get("ExpenseDetailList").size()+"";
                    JsonNode empContract = coreJsonNode.get("empContract");

                    // The reply is read a second time for the image check; both reads come from
                    // the same static string.
                    JsonNode coreJsonNodeImageList = objectMapper.readTree(getResponseBody());
                    // The same rule holds for ExpenseImage: an empty array gives null and the
                    // no-image toast, while a missing key throws before any claim field has been
                    // filled.
                    JsonNode imageList = coreJsonNodeImageList.get("ExpenseImage").get(0);
                    if(expenseDetails != null){
                        List descriptionList = new ArrayList();
                        // Every row writes the same views, so the last row's values are what stay
                        // on screen; with three rows, rows one and two are overwritten.
                        for(int i=0;i<coreJsonNode.get("ExpenseDetailList").size();i++){
                            expenseDetails = coreJsonNode.get("ExpenseDetailList").get(i);
                            descriptionList.add(expenseDetails.get("Description").textValue());
                            descriptionList.add(expenseDetails.get("DimensionType").textValue());

                            // asText turns numbers and other scalar nodes into text. A key missing
                            // from the row makes get return null, so this chain throws and later
                            // fields stay blank.
                            rateField.setText(expenseDetails.get("Rate").asText());
                            glCodeField.setText(expenseDetails.get("GLCode").asText());
                            quantityField.setText(expenseDetails.get("Quantity").asText());;
                            advanceField.setText(expenseDetails.get("Advance").asText());
                            amountField.setText(expenseDetails.get("Amount").asText());
                            totalAmountField.setText(expenseDetails.get("TotalAmount").asText());
                            purposeField.setText(expenseDetails.get("Purpose").asText());
                            descriptionField.setText(expenseDetails.get("Description").asText());
                            // RequestDate is read from the top level, not from the row, and cut to
                            // its date part by formatDate; an unparseable value yields null, which
                            // the TextView shows as empty.
                            requestDateView.setText(formatDate(coreJsonNode.get("RequestDate").asText()));
                            expenseDateView.setText(expenseDetails.get("ExpenseDate").asText());;
                            subTypeView.setText(expenseDetails.get("DimensionType").asText());
                            // textValue, unlike asText, returns null for a non-text node such as a
                            // number.
                            expenseTypeView.setText(coreJsonNode.get("ExpenseTypeName").textValue());

                        }

                    }else {
                        Toast.makeText(getContext(),"Expense details not found",Toast.LENGTH_SHORT).show();
                    }
                    // Image rendering reparses the raw reply with org.json rather than reusing the
                    // Jackson tree.
                    if(imageList != null){
                        renderImages(getResponseBody());
                    }else {
                        Toast.makeText(getContext(),"No Image has attached with this Expanse Claim",Toast.LENGTH_SHORT).show();
                    }
                    // A missing empContract leaves the employee fields unchanged; a missing key
                    // inside it throws and skips the rest of this block.
                    if (empContract != null) {
                        empCodeView.setText(empContract.get("Employee_code").asText());
                        cellNumberView.setText(empContract.get("Phone").asText());
                        empNameView.setText(empContract.get("Emp_name").asText());
                        jobGroupView.setText(empContract.get("Job_group").asText());
                        emailView.setText(empContract.get("Email").asText());
                        locationView.setText(empContract.get("Region").asText());

                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                if (loadingDialog != null)
                    loadingDialog.dismiss();

                // Reached even after a parse exception, so the panel appears with whatever fields
                // were filled before it.
                detailsPanel.setVisibility(View.VISIBLE);
            }
            else if (loadingDialog != null) loadingDialog.dismiss();

        }

        @Override
        public void onCancelled() {
            // Clears the reference so the cancel listener and onDestroyView do not act on a
            // finished task again.
            ExpenseClaimDetailFragment2.this.fetchTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            loadingDialog = new ProgressDialog(ExpenseClaimDetailFragment2.this.getContext());
            loadingDialog.setCancelable(true);
            // Cancels with mayInterruptIfRunning false, so a post already under way completes, but
            // AsyncTask then calls onCancelled rather than onPostExecute.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (fetchTask != null) {
                        fetchTask.cancel(false);
                    }
                }
            });
            loadingDialog.setMessage("Fetching details");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Keeps only the date part of a value in the form MM/dd/yyyy HH:mm:ss a and drops the time.
     * The AM/PM marker is parsed in the default locale, and text after the matched pattern is
     * ignored. On a ParseException it logs and returns null.
     */
    public String formatDate(String _dateString){

        String date = null;
        SimpleDateFormat oldDateNad = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a");
        SimpleDateFormat newDateFormat = new SimpleDateFormat("MM/dd/yyyy");

        try {
            Date oldDateObj = oldDateNad.parse(_dateString);
             date= newDateFormat.format(oldDateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
         return date;
    }

    /**
     * Maps the ExpenseImage array to ExpanseImageModel objects through JsonUtils.fromJson2,
     * records the first image's name for the download icon and shows all images in the grid. Any
     * exception, such as a reply lacking the array, ends in the catch, which only logs and
     * dismisses the loading dialog.
     */
    public final void renderImages(String responseBody){
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            if(responseBody != null) {
                ArrayList<ExpanseImageModel> expanseImageList = new ArrayList<>(Arrays.asList(
                        (ExpanseImageModel[]) JsonUtils.fromJson2(
                                jsonObject.getJSONArray("ExpenseImage").toString(), ExpanseImageModel[].class)));
                // The attachment icon downloads the first file.
                fileName = expanseImageList.get(0).ImageName;
                // Each call replaces the grid's earlier layout manager and adapter instead of
                // adding to them.
                imageList.setLayoutManager(new GridLayoutManager(getContext(), 4));


                AttachmentAdapter adapter = new AttachmentAdapter(getContext(), expanseImageList);
                imageList.setAdapter(adapter);

                // Dismissed on each path here, since this can be the last step of the fetch.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }else {
                Toast.makeText(getContext(),"Unable to load images kindly refresh the page",Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }
    }
    /**
     * Asks for comments in a dialog that cannot be dismissed by back or outside taps; Submit
     * builds the approve request from encrypted preferences and the fragment arguments, then
     * starts ActionSubmitTask. The surrounding try covers only building and showing the dialog,
     * not the click callback, which runs later.
     */
    public void showApproveDialog() {
        final EditText commentsInput = new EditText(getContext());

        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle("Comments");
            alertDialog.setView(commentsInput);
            alertDialog.setCancelable(false)
                    .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int id) {

                            // Kept in the static field; the request below sends a fixed approval
                            // message in its comments key.
                            comments = commentsInput.getText().toString();
                            PreferencesBuilder builder = new PreferencesBuilder();
                            builder.setPassword(AppConstants.prefsPassword);
                            builder.setEncryptKeys(true);
                            builder.setEncryptValues(true);
                            builder.setPrefsName(getString(R.string.preference_file_key));
                            builder.setSalt(AppConstants.prefsSalt);
                            SharedPreferences prefs1 = builder.build();
                            String expenseID = getArguments().getString("ExpenseID");
                            String processId = getArguments().getString("processId");
                            // Also written to the static taskId, which getTaskId reads back into
                            // the body below.
                            taskId = getArguments().getString("taskId");
                            // EmpID goes through Integer.parseInt, so a missing or non-numeric
                            // stored value throws NumberFormatException inside onClick and no task
                            // starts.
                            requestBody = "{\"EmpID\":\"" + Integer.parseInt(prefs1.getString("EmpID", null)) + "\",\"EmpCode\":\"" + prefs1.getString("EmpCode", null) + "\",\"ExpID\":\"" + expenseID + "\",\"ProcessId\":\"" + processId + "\",\"response\":\"Approve\",\"comments\":\"" + "Approved from Expense Claim detail view" + "\" , \"TaskId\" : \"" + getTaskId() + "\" ," +
                                    "\"Salt\": \"" + prefs1.getString("Salt", null) + "\"}";
                            // Must come before execute: onPreExecute runs inside execute on this
                            // thread and shows actionDialog.
                            setActionDialog(ExpenseClaimDetailFragment2.this, new ProgressDialog(getContext()));
                            actionTask = new ActionSubmitTask(getRequestBody());
                            actionTask.execute((Void) null);

                        }
                    })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

            alertDialog.create().show();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
    /**
     * Same flow as showApproveDialog, differing only in the response value Reject and its fixed
     * comment text.
     */
    public void showRejectDialog() {
        final EditText commentsInput = new EditText(getContext());

        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle("Comments");
            alertDialog.setView(commentsInput);
            alertDialog.setCancelable(false)
                    .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int id) {

                            comments = commentsInput.getText().toString();
                            PreferencesBuilder builder = new PreferencesBuilder();
                            builder.setPassword(AppConstants.prefsPassword);
                            builder.setEncryptKeys(true);
                            builder.setEncryptValues(true);
                            builder.setPrefsName(getString(R.string.preference_file_key));
                            builder.setSalt(AppConstants.prefsSalt);
                            SharedPreferences prefs1 = builder.build();
                            String expenseID = getArguments().getString("ExpenseID");
                            String processId = getArguments().getString("processId");
                            taskId = getArguments().getString("taskId");
                            requestBody = "{\"EmpID\":\"" + Integer.parseInt(prefs1.getString("EmpID", null)) + "\",\"EmpCode\":\"" + prefs1.getString("EmpCode", null) + "\",\"ExpID\":\"" + expenseID + "\",\"ProcessId\":\"" + processId + "\",\"response\":\"Reject\",\"comments\":\"" + "Rejected from Expense Claim detail view" + "\" , \"TaskId\" : \"" + getTaskId() + "\" ," +
                                    "\"Salt\": \"" + prefs1.getString("Salt", null) + "\"}";
                            setActionDialog(ExpenseClaimDetailFragment2.this, new ProgressDialog(getContext()));
                            actionTask = new ActionSubmitTask(getRequestBody());
                            actionTask.execute((Void) null);

                        }
                    })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

            alertDialog.create().show();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
    /**
     * Static accessors that take the fragment as a parameter; the tasks use some of them to reach
     * instance state.
     */
    public static ProgressDialog getLoadingDialog(ExpenseClaimDetailFragment2 leaveAttendanceFragment) {
        return leaveAttendanceFragment.loadingDialog;
    }

    public static ProgressDialog setLoadingDialog(ExpenseClaimDetailFragment2 leaveAttendanceFragment, final ProgressDialog expenseClaimDetailDialog) {
        leaveAttendanceFragment.loadingDialog = expenseClaimDetailDialog;
        return expenseClaimDetailDialog;
    }

    public static ExpenseClaimDetailFragment2.FetchDetailsTask getFetchTask(ExpenseClaimDetailFragment2 leaveAttendanceFragment) {
        return leaveAttendanceFragment.fetchTask;
    }

    public static ExpenseClaimDetailFragment2.FetchDetailsTask setFetchTask(ExpenseClaimDetailFragment2 expenseClaimDetailFragment, ExpenseClaimDetailFragment2.FetchDetailsTask expenseLeaveDetailFetchTask) {
        expenseClaimDetailFragment.fetchTask = expenseLeaveDetailFetchTask;
        return expenseLeaveDetailFetchTask;
    }

    /**
     * Accessors for the static reply slot shared by both tasks.
     */
    public static String getResponseBody() {
        return responseBody;
    }

    public static String setResponseBody(final String responseString) {
        return ExpenseClaimDetailFragment2.responseBody = responseString;
    }

    public static void renderImagesFor(ExpenseClaimDetailFragment2 expenseClaimDetailFragment2, final String responseBody) {
        expenseClaimDetailFragment2.renderImages(responseBody);
    }

    public static String getTaskId() {
        return taskId;
    }

    public static String setTaskId(final String taskIdString) {
        return ExpenseClaimDetailFragment2.taskId = taskIdString;
    }

    public static String getRequestBody() {
        return requestBody;
    }

    public static String setRequestBody(String requestBody) {

        return ExpenseClaimDetailFragment2.requestBody = requestBody;
    }

    public static ProgressDialog getActionDialog(ExpenseClaimDetailFragment2 expenseClaimDetailFragment2) {
        return expenseClaimDetailFragment2.actionDialog;
    }

    public static ExpenseClaimDetailFragment2.ActionSubmitTask getActionTask(ExpenseClaimDetailFragment2 expenseClaimDetailFragment2) {
        return expenseClaimDetailFragment2.actionTask;
    }

    public static ProgressDialog setActionDialog(ExpenseClaimDetailFragment2 expenseClaimDetailFragment2, final ProgressDialog progressDialog) {
        expenseClaimDetailFragment2.actionDialog = progressDialog;
        return progressDialog;
    }

    public static ExpenseClaimDetailFragment2.ActionSubmitTask setActionTask(ExpenseClaimDetailFragment2 expenseClaimDetailFragment2, ExpenseClaimDetailFragment2.ActionSubmitTask actionSubmitTask) {
        expenseClaimDetailFragment2.actionTask = actionSubmitTask;
        return actionSubmitTask;
    }

    /**
     * Posts the approve or reject body to the process method, then reports the reply with a toast
     * and, for a true or false answer, returns to the dashboard.
     */
    public class ActionSubmitTask extends AsyncTask<Void, Void, Boolean> {
        public final String payload;

        public ActionSubmitTask(String payload) {
            this.payload = payload;
        }

        @Override
        public Boolean doInBackground(final Void... params) {
            try {
                // As in FetchDetailsTask, an early cancel skips the post and AsyncTask calls
                // onCancelled instead of onPostExecute.
                if (isCancelled()) {
                    return false;
                }
                HttpApi http = new HttpApi();
                setResponseBody(null);
                // The reply replaces the fetched details in the shared static field; they are not
                // read again after rendering.
                String serverResponse =http.postJsonWithTimeouts(ExpenseClaimDetailFragment2.this.getString(R.string.expense_claim_ref) + ExpenseClaimDetailFragment2.this.getString(R.string.method_exp_process), payload);
                if (ExpenseClaimDetailFragment2.this != null)
                    ExpenseClaimDetailFragment2.setResponseBody(serverResponse);
            } catch (Exception e) {

                e.printStackTrace();
            }

            // As in the fetch task, success depends on the shared static field, cleared before
            // the post.
            return getResponseBody() != null;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            // The outcome comes from the reply text, not the success flag: a null reply fails both
            // comparisons and reaches the last branch.
            if (getActionTask(ExpenseClaimDetailFragment2.this) != null) {
                try {
                    // The comparison ignores case, so "True" and "TRUE" also match. Any other
                    // reply, or none, keeps the user on this screen and says so.
                    if ("true".equalsIgnoreCase(getResponseBody())) {
                        Toast.makeText(getContext(), "Operation Successful", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), DashboardActivity.class);
                        // REORDER_TO_FRONT brings an existing dashboard forward instead of
                        // creating another, and finishing this activity removes the detail screen
                        // from the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        getActivity().finish();
                    }else if("false".equalsIgnoreCase(getResponseBody())){
                        Toast.makeText(getContext(), "Operation Unsuccessful", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), DashboardActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    else {
                        Toast.makeText(getContext(), "Operation could not be completed, please try again", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Dismissed after the branch even when an exception was caught, so the spinner
                // goes away whatever the reply.
                if (getActionDialog(ExpenseClaimDetailFragment2.this) != null)
                    (getActionDialog(ExpenseClaimDetailFragment2.this)).dismiss();
            }

        }

        @Override
        public void onCancelled() {
            setFetchTask(ExpenseClaimDetailFragment2.this, null);

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Configures the dialog made by the Submit handler; back and outside taps are both
            // disabled so the user waits for the reply.
            getActionDialog(ExpenseClaimDetailFragment2.this).setMessage("Processing, please wait...");
            getActionDialog(ExpenseClaimDetailFragment2.this).setCanceledOnTouchOutside(false);
            getActionDialog(ExpenseClaimDetailFragment2.this).setCancelable(false);
            getActionDialog(ExpenseClaimDetailFragment2.this).show();
        }
    }
    /**
     * Views must be bound before the fetch starts, since its onPostExecute writes to them.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        initProgressHelper();
        rootView = inflater.inflate(R.layout.expenseclaim_panel_claim_details, container, false);
        detailsPanel = rootView.findViewById(R.id.ll_master_panel_details);

         empCodeView = (TextView)rootView.findViewById(R.id.tv_emp_detail_empCode);
         cellNumberView = (TextView)rootView.findViewById(R.id.tv_emp_detail_cellnumber);
         empNameView = (TextView)rootView.findViewById(R.id.tv_emp_detail_empname);
         jobGroupView = (TextView)rootView.findViewById(R.id.tv_emp_detail_jobgroup);
         emailView = (TextView)rootView.findViewById(R.id.tv_emp_detail_empemail);
         locationView = (TextView)rootView.findViewById(R.id.tv_emp_detail_location);
         requestDateView = (TextView)rootView.findViewById(R.id.tv_expenseclaim_details_reqdate);
         expenseTypeView = (TextView)rootView.findViewById(R.id.tv_expenseclaim_details_expensetype);
        claimFileImage = (ImageView)rootView.findViewById(R.id.ExpanseClaimFile);
        TextView claimFileName = (TextView)rootView.findViewById(R.id.ExpanseClaimFileName);
        expenseTypeView.setEnabled(false);
         subTypeView = (TextView)rootView.findViewById(R.id.tv_expenseclaim_details_subtype);
         purposeField = (EditText)rootView.findViewById(R.id.et_expenseclaim_details_purpose);
         descriptionField = (EditText)rootView.findViewById(R.id.et_expenseclaim_details_desc);
         rateField = (EditText)rootView.findViewById(R.id.et_expenseclaim_details_rate);
         glCodeField = (EditText)rootView.findViewById(R.id.et_expenseclaim_details_glcode);
         quantityField = (EditText)rootView.findViewById(R.id.et_expenseclaim_details_quantity);
         advanceField = (EditText)rootView.findViewById(R.id.et_expenseclaim_details_advance_amount);
         amountField = (EditText)rootView.findViewById(R.id.et_expenseclaim_details_amount);
         totalAmountField = (EditText)rootView.findViewById(R.id.et_expenseclaim_details_total_amount);
         expenseDateView = (TextView)rootView.findViewById(R.id.tv_expenseclaim_reqdate_details_subtype);
        btnApprove = (Button)rootView.findViewById(R.id.btnapprove2);
        btnReject = (Button)rootView.findViewById(R.id.btnreject2);
        expenseIdView = (TextView)rootView.findViewById(R.id.tv_expenseclaim_id);
        btnApprove.setVisibility(View.VISIBLE);
        btnReject.setVisibility(View.VISIBLE);
        // The fields are made read-only either by removing key listeners and focus or by disabling
        // them; the claim is only reviewed on this screen.
        purposeField.setKeyListener(null);
        purposeField.setFocusable(false);
        purposeField.setCursorVisible(false);
        descriptionField.setKeyListener(null);
        descriptionField.setFocusable(false);
        descriptionField.setCursorVisible(false);
        subTypeView.setKeyListener(null);
        subTypeView.setFocusable(false);
        subTypeView.setCursorVisible(false);
        rateField.setEnabled(false);
        glCodeField.setEnabled(false);
        quantityField.setEnabled(false);
        advanceField.setEnabled(false);
        amountField.setEnabled(false);
        totalAmountField.setEnabled(false);
        expenseDateView.setEnabled(false);
         imageList = (RecyclerView)rootView.findViewById(R.id.recyclerView);

        // Built the same way as in the Submit handlers: same password, salt, file name and key and
        // value encryption.
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setPassword(AppConstants.prefsPassword);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setPrefsName(getString(R.string.preference_file_key));
        builder.setSalt(AppConstants.prefsSalt);
        prefs = builder.build();
        getContext().getSharedPreferences(getString(R.string.preference_file_key_emp),
                Context.MODE_PRIVATE);

        savedValues = new String[8];
        savedValues[0] = prefs.getString("Salt","");
        savedValues[1] = prefs.getString("EmpCode","");
        savedValues[2] = prefs.getString("EmpID","");


        final String expenseID = getArguments().getString("ExpenseID");
        final String requestPayload = "{\"EmpCode\":\""+prefs.getString("EmpCode",null) +
                "\",\"EmpID\":\""+prefs.getString("EmpID",null)+"\"" +
                " ,\"Salt\": \""+prefs.getString("Salt",null) + "\"" +
                " ," +
                "\"ExpenseID\": " +
                "\""+expenseID +
                "  }"; Map<String, String> payload = new HashMap<String, String>();
        // The fetch body is a JSON object made from this map, which handles quoting; missing
        // preference values are sent as empty strings.
        payload.put("Salt",prefs.getString("Salt",""));
        payload.put("EmpCode",prefs.getString("EmpCode",""));
        payload.put("EmpID",prefs.getString("EmpID",""));
        // Without an ExpenseID the fetch still runs after the toast, only without that key.
        if(expenseID == null || expenseID.isEmpty()){
            Toast.makeText(getContext(),"Server side issue kindly inform IT team",Toast.LENGTH_SHORT).show();
        }else {
            payload.put("ExpenseID", expenseID);
            expenseIdView.setText(expenseID);
        }

        // Started before the listeners are set; its onPostExecute runs on the main thread after
        // this method returns, by which point every view is bound.
        fetchTask = new ExpenseClaimDetailFragment2.FetchDetailsTask((new JSONObject(payload).toString()));
        fetchTask.execute((Void) null);
        claimFileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //path is for url
                String path = ExpenseClaimDetailFragment2.this.getString(R.string.expanse_claim_files).concat(fileName);
                // Only spaces are encoded: a name like my receipt.jpg becomes my%20receipt.jpg in
                // the URL, while the local file keeps the space.
                final String url = path.replace(" ", "%20");
                // App-specific external Downloads folder; if getExternalFilesDir returns null, the
                // File is built from the name alone.
                final File dir = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                // The copy reads from the network, so it runs off the main thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        saveFile(url, dir);
                    }
                });
            }
        });
        btnApprove.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showApproveDialog();
            }
        });
        btnReject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              showRejectDialog();
            }
        });
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending fetch so its onPostExecute does not write to views that are gone; with
        // false, a running post still finishes and onCancelled runs instead.
        if (fetchTask != null) {
            fetchTask.cancel(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    /**
     * Creates and initializes a ProgressHelper for the current context; the instance is not kept.
     */
    public void initProgressHelper() {
        ProgressHelper phelper = new ProgressHelper(getContext());
        phelper.init();
    }

}
