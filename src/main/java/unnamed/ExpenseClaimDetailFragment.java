/*
 * Shows one expense claim for review and lets the user approve or reject it. onCreateView reads
 * the employee credentials from the preference store, takes the expense id from
 * DashboardActivity.expenseId or else from the fragment arguments, and starts FetchDetailsTask,
 * which posts the request and fills the read-only fields, the history list and the attachment grid
 * from the JSON reply. The approve and reject buttons open a comment dialog whose Submit builds a
 * request body and runs ApprovalTask. Its reply then either swaps in ApproveRejectFragment or
 * returns to DashboardActivity. Both tasks share the static response field, which the background
 * post writes and the main thread reads afterwards.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.expenseclaim.ExpanseImageModel;
import h2h.telenor.toolkit.expenseclaim.model.ExpenseActionHistoryModel;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ExpenseClaimDetailFragment extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public FetchDetailsTask m_detailsTask = null;

    public View m_viewDetails = null;
    public EditText m_etPurpose;
    public EditText m_etDescription;
    public EditText m_etRate;
    public EditText m_etGlCode;
    public EditText m_etQuantity;
    public EditText m_etAdvance;
    public EditText m_etAmount;
    public EditText m_etTotal;
    public TextView m_tv_empcode;
    public TextView m_tv_phone;
    public TextView m_tv_empname;
    public TextView m_tv_jobgrp;
    public TextView m_tv_empemail;
    public TextView m_tv_region;
    public TextView m_tv_requestdate;
    public TextView m_tv_expenseid;
    public TextView m_tv_expensetype;
    public TextView m_tv_subtype;
    public TextView m_tv_expensedate;
    public ImageView attchement;
    public SharedPreferences preferences;
    public  String [] values;
    public ProgressDialog m_progressDialog;
    /**
     * Holds the file name of the first attachment, set by showImages and appended to the files
     * base URL when the attachment icon is tapped. It stays empty until a reply with images has
     * been shown.
     */
    public String ImageURL = "";
    public  View view;
    public Button approve;
    public Button reject;
    public RecyclerView recyclerView;
    public RecyclerView recyclerViewHistory;
    /**
     * Static and shared by both tasks, so it holds the raw body of whichever post finished last,
     * across every instance of this fragment.
     */
    public static String response;
    /**
     * Static, so it outlives this fragment. A later claim starts from the task id left by the
     * previous approve or reject.
     */
    public static String taskID = "";
    /**
     * Text typed into the last approve or reject dialog. It is JSON-quoted before it goes into the
     * request body.
     */
    public static String comment;

    /**
     * Reads the whole response into memory first, then writes it in one go to the File passed in,
     * which is opened as the output file itself. Any IOException ends the method quietly, and the
     * caller gets no signal of success or failure. Because it blocks on the network, it must run
     * off the main thread.
     */
    public static void DownloadFile(String fileURL, File directory) {
        try {

            URL u = new URL(fileURL);
            // Only the reported length is taken from this connection; the bytes are read through a
            // second connection opened by openStream below.
            int num = u.openConnection().getContentLength();
            byte[] buffer;
            try (DataInputStream stream = new DataInputStream(u.openStream())) {
                // With a known length, for example a Content-Length of 1200, a 1200-byte buffer is
                // filled by readFully, which throws EOFException if the stream ends early. With no
                // length (-1), the loop below copies 8192-byte chunks until end of stream.
                if (num >= 0) {
                    buffer = new byte[num];
                    stream.readFully(buffer);
                } else {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int n;
                    while ((n = stream.read(chunk)) != -1) {
                        bytes.write(chunk, 0, n);
                    }
                    buffer = bytes.toByteArray();
                }
            }
            // FileOutputStream replaces any existing file of that name, so a second tap overwrites
            // the earlier copy.
            try (DataOutputStream fos = new DataOutputStream(new FileOutputStream(directory))) {
                fos.write(buffer);
                fos.flush();
            }
        } catch (IOException e) {
            return;
        }
    }

    /**
     * A plain pass-through to DownloadFile; it blocks just as that method does.
     */
    public static void startDownload(String link,File path)
    {
        DownloadFile(link,path);
    }




    /**
     * A new adapter is built on every call. The detail loop in FetchDetailsTask calls this once
     * per detail row with the same list, so the last call is the one that stays.
     */
    public final void showHistory(List<ExpenseActionHistoryModel>list)
    {
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        CommentHistoryAdapter commentHistoryAdapter = new CommentHistoryAdapter(getContext(),list);
        recyclerViewHistory.setAdapter(commentHistoryAdapter);

    }

    /**
     * Parses the full fetch reply again with org.json and uses only its ExpenseImage array. Any
     * parse failure, a missing key or an empty array ends in the catch block, which logs the error
     * and dismisses the fetch progress dialog.
     */
    public final void showImages(String json)
    {
        try {


            JSONObject jsonObject = new JSONObject(json);
            if (json != null) {
                // JsonUtils.fromJson2 maps the array's JSON text onto ExpanseImageModel objects,
                // which are then copied into a mutable list.
                ArrayList<ExpanseImageModel> recentImages = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2
                        (
                                jsonObject.getJSONArray("ExpenseImage").toString(),
                                ExpanseImageModel[].class
                        )));
                // The attachment icon downloads the first file.
                ImageURL = recentImages.get(0).ImageName;
                // Thumbnails are laid out four per row.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
                AttachmentAdapter mainAdapter = new AttachmentAdapter(getContext(), recentImages);
                recyclerView.setAdapter(mainAdapter);

                // The fetch progress dialog is closed here as well as at the end of onPostExecute,
                // so it is gone on whichever path finishes first.
                if (m_progressDialog == null)
                    return;
                m_progressDialog.dismiss();

            } else {



                Toast.makeText(getContext(), "Unable to load images kindly refresh the page", Toast.LENGTH_SHORT).show();

                if (m_progressDialog == null)
                    return;
                m_progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (m_progressDialog != null) {
                m_progressDialog.dismiss();
            }
        }
    }
    public void setupHelper()
    {
        ProgressHelper progressHelper =new ProgressHelper(getContext());
        progressHelper.init();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Runs before the layout is inflated, using only the context.
        setupHelper();

        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.expenseclaim_panel_claim_details, container, false);
        m_viewDetails = view.findViewById(R.id.ll_master_panel_details);
        m_tv_empcode= view.findViewById(R.id.tv_emp_detail_empCode);
        m_tv_phone= view.findViewById(R.id.tv_emp_detail_cellnumber);
        m_tv_empname= view.findViewById(R.id.tv_emp_detail_empname);
        m_tv_jobgrp= view.findViewById(R.id.tv_emp_detail_jobgroup);
        m_tv_empemail= view.findViewById(R.id.tv_emp_detail_empemail);
        m_tv_region= view.findViewById(R.id.tv_emp_detail_location);
        m_tv_requestdate= view.findViewById(R.id.tv_expenseclaim_details_reqdate);
        m_tv_expensetype= view.findViewById(R.id.tv_expenseclaim_details_expensetype);
        attchement= view.findViewById(R.id.ExpanseClaimFile);
        TextView attachmentName = view.findViewById(R.id.ExpanseClaimFileName);
        m_tv_expensetype.setEnabled(false);
        m_tv_subtype = view.findViewById(R.id.tv_expenseclaim_details_subtype);
        m_etPurpose = view.findViewById(R.id.et_expenseclaim_details_purpose);
        m_etDescription = view.findViewById(R.id.et_expenseclaim_details_desc);
        m_etRate = view.findViewById(R.id.et_expenseclaim_details_rate);
        m_etGlCode = view.findViewById(R.id.et_expenseclaim_details_glcode);
        m_etQuantity = view.findViewById(R.id.et_expenseclaim_details_quantity);
        m_etAdvance= view.findViewById(R.id.et_expenseclaim_details_advance_amount);
        m_etAmount = view.findViewById(R.id.et_expenseclaim_details_amount);
        m_etTotal = view.findViewById(R.id.et_expenseclaim_details_total_amount);
        m_tv_expensedate = view.findViewById(R.id.tv_expenseclaim_reqdate_details_subtype);
        approve = view.findViewById(R.id.btnapprove2);
        reject =  view.findViewById(R.id.btnreject2);
        m_tv_expenseid =  view.findViewById(R.id.tv_expenseclaim_id);
        approve.setVisibility(View.VISIBLE);
        reject.setVisibility(View.VISIBLE);
        // Purpose, description and subtype become display-only by dropping the key listener and
        // focus. The numeric fields below are disabled instead.
        m_etPurpose.setKeyListener(null);
        m_etPurpose.setFocusable(false);
        m_etPurpose.setCursorVisible(false);
        m_etDescription.setKeyListener(null);
        m_etDescription.setFocusable(false);
        m_etDescription.setCursorVisible(false);
        m_tv_subtype.setKeyListener(null);
        m_tv_subtype.setFocusable(false);
        m_tv_subtype.setCursorVisible(false);
        m_etRate.setEnabled(false);
        m_etGlCode.setEnabled(false);
        m_etQuantity.setEnabled(false);
        m_etAdvance.setEnabled(false);
        m_etAmount.setEnabled(false);
        m_etTotal.setEnabled(false);
        m_tv_expensedate.setEnabled(false);
        recyclerViewHistory =  view.findViewById(R.id.recyclerViewHistory);

        recyclerView = view.findViewById(R.id.recyclerView);

        // Builds the preference store from AppConstants and string resources. Both dialog Submit
        // handlers rebuild it with the same settings.
        PreferencesBuilder pref = new PreferencesBuilder();
        pref.setMode(AppConstants.PREF_MODE);
        pref.obfuscateValues(true);
        pref.obfuscateKeys(true);
        pref.setFileName(getString(R.string.preference_file_key));
        pref.setName(AppConstants.PREF_NAME);
        preferences = pref.build();
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);

        values = new String [8];
        values[0] = preferences.getString("Salt", "");
        values[1] = preferences.getString("EmpCode", "");
        values[2] = preferences.getString("EmpID", "");

        String strRequest = "{\"EmpCode\":\"" + preferences.getString("EmpCode", null) + "\","
                + "\"EmpID\":\"" + preferences.getString("EmpID", null) + "\" "
                + ",\"Salt\": \"" + preferences.getString("Salt", null) + "\" "
                + ",\"ExpenseID\": \"" + DashboardActivity.expenseId + "  " + "}";
        // Missing preferences become empty strings here. The map is serialised at the assignment
        // below to form the fetch request, and its key order follows HashMap, not insertion.
        HashMap<String, String> parmas2 = new HashMap<>();
        parmas2.put("Salt", preferences.getString("Salt", ""));
        parmas2.put("EmpCode", preferences.getString("EmpCode", ""));
        parmas2.put("EmpID", preferences.getString("EmpID", ""));

        // The static DashboardActivity.expenseId takes priority; the fragment arguments are read
        // only when it is null.
        String expanseid =DashboardActivity.expenseId;
        if(expanseid!=null)
        {

            parmas2.put("ExpenseID", expanseid);
            m_tv_expenseid.setText(DashboardActivity.expenseId);
        }
        else {
            String exid = getArguments().getString("ExpenseID");
            if(exid == null || exid.isEmpty())
            {
                // When no id is found, only a toast is shown; the fetch is still sent, without an
                // ExpenseID key.
                Toast.makeText(getContext(),"Server side issue kindly inform IT team",Toast.LENGTH_SHORT).show();
            }
            else {
                parmas2.put("ExpenseID",exid);
                m_tv_expenseid.setText(exid);
            }

        }
        strRequest = new JSONObject(parmas2).toString();

        // The task starts at once, and its onPreExecute shows the progress dialog on the main
        // thread before the post begins.
        m_detailsTask = new FetchDetailsTask(strRequest);
        m_detailsTask.execute((Void) null);

        attchement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The download URL is the files base string followed by the file name, with only
                // spaces encoded. For example, "bill 1.pdf" is appended as "bill%201.pdf", while
                // the local copy in the app's Downloads folder keeps the original name.
                final String URL = getString(R.string.expanse_claim_files).concat(ImageURL).replace(" ","%20");
                final File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), ImageURL);
                // The copy reads from the network, so it runs off the main thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        startDownload(URL, file);
                    }
                });
            }
        });
        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showApproveDialog();


            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRejectDialog();
            }
        });







        return view;
    }
    public static String getTaskId()
    {
        return taskID;
    }
    /**
     * Returns the value it stores, so a call can be used inline.
     */
    public static String setTaskId(String Id)
    {
        taskID = Id;
        return taskID;
    }
    /**
     * Body of the most recent approve or reject request; static, like the task id.
     */
    public static String requestBody;


    public static String getRequestBody() {
        return requestBody;
    }

    public static String setRequestBody(String requestBody) {
        ExpenseClaimDetailFragment.requestBody = requestBody;
        return requestBody;
    }

    /**
     * Shows a non-cancelable dialog holding a single EditText. Submit resolves the expense,
     * process and task ids, builds a JSON body with response "Approve" and runs ApprovalTask;
     * Cancel only closes the dialog. The try block covers only building and showing the dialog,
     * not the Submit handler, which runs later.
     */
    public void showApproveDialog()
    {

        final EditText comment = new EditText(getContext());

        try {
            AlertDialog.Builder build = new AlertDialog.Builder(getContext());
            build.setTitle("Comments");
            build.setView(comment);
            build.setCancelable(false).setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    ExpenseClaimDetailFragment.comment = comment.getText().toString();
                    String processId="";
                    // the previous task id is kept when no pending action matches
                    String taskId=getTaskId();
                    PreferencesBuilder pref = new PreferencesBuilder();
                    pref.setMode(AppConstants.PREF_MODE);
                    pref.obfuscateValues(true);
                    pref.obfuscateKeys(true);
                    pref.setFileName(getString(R.string.preference_file_key));
                    pref.setName(AppConstants.PREF_NAME);
                    SharedPreferences userSettings = pref.build();
                    String expanseId=DashboardActivity.expenseId;
                    // This uses the same id source as onCreateView, so the request names the claim
                    // that is on screen.
                    if(expanseId==null) {
                        expanseId = getArguments().getString("ExpenseID");
                    }
                    // A non-empty DashboardActivity.processId means the claim came from the
                    // pending list. The task id is then the Taskid of the first pending action
                    // whose Requestid equals the expense id, ignoring case, so "ab12" matches
                    // "AB12".
                    if(!DashboardActivity.processId.isEmpty())
                    {
                        processId = DashboardActivity.processId;
                        for(int i=0;i<PendingTafFragment.pendingActions.size();i++)
                        {
                            if(expanseId.equalsIgnoreCase(PendingTafFragment.pendingActions.get(i).Requestid))
                            {
                                taskId = PendingTafFragment.pendingActions.get(i).Taskid;
                                break;
                            }
                        }
                    }
                    else
                    {
                        // Otherwise the task and process ids both come from the fragment
                        // arguments, which replaces the carried-over task id.
                        taskId = getArguments().getString("taskId");
                        processId = getArguments().getString("processId");
                    }
                    setTaskId(taskId);
                    // EmpID goes through Integer.parseInt, so it must be numeric text; leading
                    // zeros are dropped, for example "0042" is sent as "42". Only the comment is
                    // escaped by JSONObject.quote, while the other values are concatenated as they
                    // are.
                    setRequestBody("{\"EmpID\":\"" + Integer.parseInt(userSettings.getString("EmpID", null)) + "\","
                            +"\"EmpCode\":\"" + userSettings.getString("EmpCode", null) + "\","
                            +"\"ExpID\":\"" + expanseId + "\","
                            +"\"ProcessId\":\"" + processId + "\","
                            +"\"response\":\"" + "Approve" + "\","
                            +"\"comments\":" + JSONObject.quote(ExpenseClaimDetailFragment.comment) + " "
                            + ", \"TaskId\" : \"" + getTaskId() + "\" "
                            + ",\"Salt\": \"" + userSettings.getString("Salt", null) + "\"}");
                    String fetchQuery = getRequestBody();
                    // The dialog must be stored before execute, because ApprovalTask.onPreExecute
                    // reads it through getApprovalDialog.
                    setApprovalDialog(new ProgressDialog(getContext()));
                    setApprovalTask(new ApprovalTask(fetchQuery));
                    getApprovalTask().execute((Void) null);

                }
            })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }

                    });
            AlertDialog alertDialog = build.create();
            alertDialog.show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Works the same way as showApproveDialog, resolving ids identically; the only difference is
     * that the body sends response "Reject".
     */
    public void showRejectDialog()
    {

        final EditText comment = new EditText(getContext());

        try {
            AlertDialog.Builder build = new AlertDialog.Builder(getContext());
            build.setTitle("Comments");
            build.setView(comment);
            build.setCancelable(false).setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    ExpenseClaimDetailFragment.comment = comment.getText().toString();
                    String processId="";
                    // the previous task id is kept when no pending action matches
                    String taskId=getTaskId();
                    PreferencesBuilder pref = new PreferencesBuilder();
                    pref.setMode(AppConstants.PREF_MODE);
                    pref.obfuscateValues(true);
                    pref.obfuscateKeys(true);
                    pref.setFileName(getString(R.string.preference_file_key));
                    pref.setName(AppConstants.PREF_NAME);
                    SharedPreferences userSettings = pref.build();
                    String expanseId=DashboardActivity.expenseId;
                    if(expanseId==null) {
                        expanseId = getArguments().getString("ExpenseID");
                    }
                    if(!DashboardActivity.processId.isEmpty())
                    {
                        processId = DashboardActivity.processId;
                        for(int i=0;i<PendingTafFragment.pendingActions.size();i++)
                        {
                            if(expanseId.equalsIgnoreCase(PendingTafFragment.pendingActions.get(i).Requestid))
                            {
                                taskId = PendingTafFragment.pendingActions.get(i).Taskid;
                                break;
                            }
                        }
                    }
                    else
                    {
                        taskId = getArguments().getString("taskId");
                        processId = getArguments().getString("processId");
                    }
                    setTaskId(taskId);
                    setRequestBody("{\"EmpID\":\"" + Integer.parseInt(userSettings.getString("EmpID", null)) + "\","
                            +"\"EmpCode\":\"" + userSettings.getString("EmpCode", null) + "\","
                            +"\"ExpID\":\"" + expanseId + "\","
                            +"\"ProcessId\":\"" + processId + "\","
                            +"\"response\":\"" + "Reject" + "\","
                            +"\"comments\":" + JSONObject.quote(ExpenseClaimDetailFragment.comment) + " "
                            + ", \"TaskId\" : \"" + getTaskId() + "\" "
                            + ",\"Salt\": \"" + userSettings.getString("Salt", null) + "\"}");
                    String fetchQuery = getRequestBody();
                    setApprovalDialog(new ProgressDialog(getContext()));
                    setApprovalTask(new ApprovalTask(fetchQuery));
                    getApprovalTask().execute((Void) null);
                }
            })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }

                    });



            AlertDialog alertDialog = build.create();
            alertDialog.show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Progress dialog for the approve or reject post, created fresh by each Submit.
     */
    public ProgressDialog m_approvalDialog;
    public static String getResponse()
    {
        return response;
    }
    public static  String setResponse(String responseResult)
    {
        response = responseResult;
        return  response;
    }

    /**
     * Posts one approve or reject body to the process endpoint. doInBackground reports only
     * whether the shared response field ends up non-null, while onPostExecute decides the outcome
     * from the reply text itself.
     */
    public class ApprovalTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestBody;

        public ApprovalTask(String repreq) {
            requestBody = repreq;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            HttpApi hap;
            try {
                // A task cancelled before it starts returns without posting anything.
                if (isCancelled() == true) {
                    return false;
                }
                hap = new HttpApi();
                // The endpoint is the expense service base string followed by the process method
                // name.
                String result = hap.postJsonWithTimeouts(getString(R.string.expense_claim_ref)+getString(R.string.method_exp_process),requestBody);
                if(ExpenseClaimDetailFragment.this != null) {
                    setResponse(result);
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }



            if (getResponse()!=null) {
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(final Boolean complete) {


            super.onPostExecute(complete);
            if (getApprovalTask() != null){
            try{


                // The reply is compared with the literal text true, ignoring case, so a reply of
                // "TRUE" counts as success.
                if("true".equalsIgnoreCase(getResponse())){
                    Toast.makeText(getContext(), "Operation Successful", Toast.LENGTH_LONG).show();
                    // A non-empty processId swaps ApproveRejectFragment into the coordinator
                    // container on the back stack. Otherwise DashboardActivity is brought to the
                    // front and this activity finishes.
                    if(!DashboardActivity.processId.equals(""))
                    {
                        FragmentManager fh = getFragmentManager();
                        FragmentTransaction tr = fh.beginTransaction();
                        tr.replace(R.id.coordinator,new ApproveRejectFragment());
                        // getClass here is called on the task, so the back-stack entry is named
                        // after ApprovalTask.
                        tr.addToBackStack(getClass().getName());
                        tr.commit();
                    }
                    else
                    {
                        Intent intent = new Intent(getActivity(),DashboardActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
                else if("false".equalsIgnoreCase(getResponse())){
                    Toast.makeText(getContext(), "Operation Unsuccessful", Toast.LENGTH_LONG).show();
                    if(!DashboardActivity.processId.equals(""))
                    {
                        FragmentManager fh = getFragmentManager();
                        FragmentTransaction tr = fh.beginTransaction();
                        tr.replace(R.id.coordinator,new ApproveRejectFragment());
                        tr.addToBackStack(getClass().getName());
                        tr.commit();
                    }
                    else
                    {
                        Intent intent = new Intent(getActivity(),DashboardActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
                else {
                    // Any other reply, including null or leftover detail JSON, keeps the user on
                    // this page so they can submit again.
                    Toast.makeText(getContext(), "Operation could not be completed, please try again", Toast.LENGTH_LONG).show();
                }


            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            // Runs after the try block, so the dialog closes even if navigation threw.
            if (getApprovalDialog() != null){getApprovalDialog().dismiss();}
        }
    }

        /**
         * Clears the fragment's detail-task reference; the approval task reference is left as it
         * is.
         */
        @Override
        public void onCancelled() {
            setPanelDetailsTask(null);
        }

        /**
         * Requires setApprovalDialog to have been called before execute, as both Submit handlers
         * do. The dialog cannot be dismissed by the user, so it stays up until onPostExecute.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            getApprovalDialog().setMessage("Processing, please wait...");
            getApprovalDialog().setCanceledOnTouchOutside(false);
            getApprovalDialog().setCancelable(false);
            getApprovalDialog().show();

        }
    }

    public ApprovalTask m_approvalTask;
    public ProgressDialog getApprovalDialog()
    {
        return m_approvalDialog;
    }

    public ProgressDialog setApprovalDialog(ProgressDialog progressDialog)
    {
        return m_approvalDialog = progressDialog;
    }



    public ApprovalTask setApprovalTask(ApprovalTask task)
    {
        return m_approvalTask = task;
    }
    public ApprovalTask getApprovalTask()
    {
        return m_approvalTask;
    }

    public ProgressDialog getProgressDialog()
    {
        return m_progressDialog;
    }
    public ProgressDialog setProgressDialog(ProgressDialog progressDialog)
    {
        return m_progressDialog = progressDialog;
    }



    public FetchDetailsTask getPanelDetailsTask()
    {
        return this.m_detailsTask;
    }
    public FetchDetailsTask setPanelDetailsTask(FetchDetailsTask task)
    {
        return m_detailsTask = task;
    }


    /**
     * Posts the credential and expense-id request to the details endpoint, then fills every field
     * from the reply on the main thread. Only the success path makes the details panel visible.
     */
    public class FetchDetailsTask extends AsyncTask<Void, Void, Boolean>
    {

        public final String requestBody;

        public FetchDetailsTask(String repreq) {
            requestBody = repreq;
        }

        @Override
        public Boolean doInBackground(Void... params) {

            HttpApi hap;
            try {
                if (isCancelled() == true) {
                    return Boolean.valueOf(false);
                }
                hap = new HttpApi();
                // Clearing the shared response first means a failed post leaves null, so
                // doInBackground returns false.
                setResponse(null);
                String result = hap.postJsonWithTimeouts(getString(R.string.expense_claim_ref)+getString(R.string.method_get_expenseclaim_get_details),requestBody);
                if(ExpenseClaimDetailFragment.this != null) {
                    setResponse(result);
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }



            if (getResponse()!=null) {
                return true;
            }
            return false;
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onPostExecute(final Boolean complete) {
            super.onPostExecute(complete);
            // On false or a cancelled-then-finished run, only the progress dialog is closed and
            // the panel stays as inflated.
            if (complete != null && complete == true) {

                try {

                    ObjectMapper ob = new ObjectMapper();
                    JsonNode node = ob.readTree(getResponse());
                    // Jackson's get returns null for index 0 of an empty array, which leads to the
                    // "not found" toast below. A missing ExpenseDetailList key throws instead and
                    // ends up in the catch block.
                    JsonNode detailsobj = node.get("ExpenseDetailList").get(0);
                    List<ExpenseActionHistoryModel> expense_list = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2
                            (
                            node.get("ExpenseActionHistoryList").toString(),
                            ExpenseActionHistoryModel[].class
                    )));

                    String size = node.get("ExpenseDetailList").size()+"";
                    // The empContract object supplies the employee header fields filled at the
                    // end.
                    JsonNode errorobject = node.get("empContract");

                    // The reply is parsed a second time to take the first ExpenseImage element.
                    // This is null for an empty array, which gives the no-image toast; a reply
                    // without the key throws here, and every field fill below is skipped.
                    JsonNode exp_image = ob.readTree(getResponse()).get("ExpenseImage").get(0);
                    if (detailsobj != null) {

                        ArrayList<String> headers = new ArrayList<>();
                        // Each row overwrites the same fields, so the last row's values are what
                        // remain on screen; with three rows, row three is shown.
                        for(int count = 0;count < node.get("ExpenseDetailList").size();count++) {
                            detailsobj = node.get("ExpenseDetailList").get(count);
                            headers.add(detailsobj.get("Description").textValue());
                            headers.add(detailsobj.get("DimensionType").textValue());
                            m_etRate.setText(detailsobj.get("Rate").asText());
                            m_etGlCode.setText(detailsobj.get("GLCode").asText());
                            m_etQuantity.setText((detailsobj.get("Quantity").asText()));
                            m_etAdvance.setText(detailsobj.get("Advance").asText());
                            m_etAmount.setText(detailsobj.get("Amount").asText());
                            m_etTotal.setText(detailsobj.get("TotalAmount").asText());

                            m_etPurpose.setText(detailsobj.get("Purpose").asText());
                            m_etDescription.setText(detailsobj.get("Description").asText());
                            m_tv_subtype.setText(detailsobj.get("DimensionType").asText());
                            m_tv_expensetype.setText(node.get("ExpenseTypeName").textValue());
                            // RequestDate is read from the top level and converted from "M/dd/yyyy
                            // hh:mm:ss a" to "dd-MMM-yyyy".
                            if(!node.get("RequestDate").asText().isEmpty())
                            {
                                String dateExpense ="";
                                dateExpense = AppConstants.convertDate(node.get("RequestDate").asText(),"M/dd/yyyy hh:mm:ss a","dd-MMM-yyyy");
                                m_tv_requestdate.setText(dateExpense);
                            }
                            // ExpenseDate comes from the detail row and has no time part, so its
                            // input format is "M/dd/yyyy".
                            if(!detailsobj.get("ExpenseDate").toString().isEmpty()) {
                                String dateExpense ="";
                                dateExpense = AppConstants.convertDate(detailsobj.get("ExpenseDate").asText(),"M/dd/yyyy","dd-MMM-yyyy");
                                m_tv_expensedate.setText(dateExpense);
                            }
                            // The same history list is reapplied on every pass of the loop.
                            if(expense_list.size() > 0)
                            {
                                showHistory(expense_list);
                            }


                        }
                    }
                    else
                    {
                        Toast.makeText(getContext(),"Expense details not found",Toast.LENGTH_SHORT).show();
                    }

                    // showImages parses the full reply again rather than reusing exp_image, and it
                    // fills the attachment grid and ImageURL.
                    if (exp_image != null )
                    {
                        showImages(getResponse());
                    }
                    else {
                        Toast.makeText(getContext(),"No Image has attached with this Expanse Claim",Toast.LENGTH_SHORT).show();}


                    if (errorobject != null)
                    {
                        // Each value goes through asText, so the text shown is whatever the JSON
                        // holds for that key.
                        m_tv_empcode.setText(errorobject.get("Employee_code").asText());
                        m_tv_phone.setText(errorobject.get("Phone").asText());
                        m_tv_empname.setText(errorobject.get("Emp_name").asText());
                        m_tv_jobgrp.setText(errorobject.get("Job_group").asText());
                        m_tv_empemail.setText(errorobject.get("Email").asText());
                        m_tv_region.setText(errorobject.get("Region").asText());

                    }

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                if(getProgressDialog() != null){getProgressDialog().dismiss();}



                // Reached even when parsing threw, so the panel can appear partly filled.
                m_viewDetails.setVisibility(View.VISIBLE);

            }
            else if(getProgressDialog() != null){getProgressDialog().dismiss();}

        }


        /**
         * Clears the reference only if it still points at this task, so a newer task stored in the
         * field is not dropped.
         */
        @Override
        public void onCancelled() {
            if (getPanelDetailsTask() == this) {
                setPanelDetailsTask(null);
            }
        }

        /**
         * Creates and shows the fetch progress dialog. Its cancel listener cancels the stored task
         * with mayInterruptIfRunning false, so a post already in progress completes, but
         * onCancelled runs instead of onPostExecute.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressDialog(new ProgressDialog(getContext()));
            getProgressDialog().setCancelable(true);
            getProgressDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(getPanelDetailsTask()!=null)
                    {
                        getPanelDetailsTask().cancel(false);
                    }
                }
            });
            getProgressDialog().setMessage("Fetching details");
            getProgressDialog().setCancelable(false);
            getProgressDialog().show();
        }
    }

    /**
     * Cancelling without interrupting keeps a late onPostExecute from writing into views that no
     * longer exist; the fetch dialog is dismissed so it does not outlive the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (m_detailsTask != null) {
            m_detailsTask.cancel(false);
        }
        if (m_progressDialog != null) {
            m_progressDialog.dismiss();
        }
    }
    /**
     * Hides the action bar while this fragment is in front; onStop shows it again. Both casts
     * require the host to be an AppCompatActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.hide();
    }

    @Override
    public void onStop() {
        super.onStop();

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.show();
    }
}
