/*
 * Shows one expense claim read-only and lets the user download its first attachment. onCreateView
 * finds and locks the views, builds a JSON request from the stored session values plus the EC_ID
 * argument, and starts DetailsLoadTask. The task shows a progress dialog, posts the request on a
 * background thread, then parses the response on the main thread. It fills the detail fields and
 * hands the rest to bindEmployee, bindHistory and bindImages. bindImages sets attachmentName,
 * which the attachment icon's click listener turns into a download URL and target file. The
 * fragment and its inner task share progressDialog and detailsTask, and onDestroyView cancels the
 * task and dismisses the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.expenseclaim.ExpanseImageModel;
import h2h.telenor.toolkit.expenseclaim.model.ExpenseActionHistoryModel;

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
import java.util.Map;

import org.json.JSONObject;


public class ExpenseClaimDetailsFragment extends Fragment {
    /**
     * onPostExecute makes this panel visible once a response has arrived; on failure its
     * visibility is left as the layout set it.
     */
    public View detailsPanel = null;


    /**
     * Static, so it is shared by every instance. The background task also stores the raw response
     * here, but each task binds the response it loaded itself.
     */
    public static String responseJson;
    /**
     * The load started in onCreateView. onCancelled sets it to null, and both onDestroyView and
     * the progress dialog's cancel listener cancel it.
     */
    public DetailsLoadTask detailsTask = null;
    public RecyclerView imagesRecyclerView;
    public TextView employeeCodeView, phoneView, employeeNameView, emailView, jobGroupView, requestDateView, expenseDateView, locationView,expenseIdView;
    public TextView expenseTypeView, subtypeView;


    public EditText
            purposeField,
            descriptionField,
            rateField,
            glCodeField,
            quantityField,
            advanceAmountField,
            amountField,
            totalAmountField;
    public SharedPreferences preferences;
    public ProgressDialog progressDialog;
    public View rootView;





    public ExpenseClaimDetailsFragment() {

    }




    public RecyclerView historyRecyclerView;

    public ImageView attachmentIcon;
    /**
     * Stays empty until bindImages stores the first image name, so a click before that builds the
     * URL from the base string alone.
     */
    public String attachmentName = "";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters.
        rootView = inflater.inflate(R.layout.expenseclaim_panel_claim_details, container, false);

        detailsPanel = rootView.findViewById(R.id.ll_master_panel_details);
        setupToolbar();


        // Adapter for Image
        imagesRecyclerView = rootView.findViewById(R.id.recyclerView);

        historyRecyclerView = rootView.findViewById(R.id.recyclerViewHistory);
        attachmentIcon = rootView.findViewById(R.id.ExpanseClaimFile);


        employeeCodeView = rootView.findViewById(R.id.tv_emp_detail_empCode);
        phoneView = rootView.findViewById(R.id.tv_emp_detail_cellnumber);
        employeeNameView = rootView.findViewById(R.id.tv_emp_detail_empname);
        jobGroupView = rootView.findViewById(R.id.tv_emp_detail_jobgroup);
        emailView = rootView.findViewById(R.id.tv_emp_detail_empemail);
        locationView = rootView.findViewById(R.id.tv_emp_detail_location);
        requestDateView=rootView.findViewById(R.id.tv_expenseclaim_details_reqdate);


        expenseTypeView = rootView.findViewById(R.id.tv_expenseclaim_details_expensetype);
        expenseTypeView.setEnabled(false);
        expenseIdView= rootView.findViewById(R.id.tv_expenseclaim_id);
        // getArguments() must carry EC_NAME and EC_ID; without arguments these calls throw a
        // NullPointerException.
        expenseTypeView.setText(getArguments().getString("EC_NAME"));

        subtypeView = rootView.findViewById(R.id.tv_expenseclaim_details_subtype);
        purposeField = rootView.findViewById(R.id.et_expenseclaim_details_purpose);
        descriptionField = rootView.findViewById(R.id.et_expenseclaim_details_desc);
        rateField = rootView.findViewById(R.id.et_expenseclaim_details_rate);
        glCodeField = rootView.findViewById(R.id.et_expenseclaim_details_glcode);
        quantityField = rootView.findViewById(R.id.et_expenseclaim_details_quantity);
        advanceAmountField = rootView.findViewById(R.id.et_expenseclaim_details_advance_amount);
        amountField = rootView.findViewById(R.id.et_expenseclaim_details_amount);
        totalAmountField = rootView.findViewById(R.id.et_expenseclaim_details_total_amount);
        expenseDateView= rootView.findViewById(R.id.tv_expenseclaim_reqdate_details_subtype);


        // Disable editing for the purpose & description field
        purposeField.setKeyListener(null);
        purposeField.setFocusable(false);
        purposeField.setCursorVisible(false);
        descriptionField.setKeyListener(null);
        descriptionField.setFocusable(false);
        descriptionField.setCursorVisible(false);
        subtypeView.setKeyListener(null);
        subtypeView.setFocusable(false);
        subtypeView.setCursorVisible(false);
        // Disable editing for the Rate, GL Code, Qty, Advance Amount, Amount, Total Amount, and Expese Date fields
        rateField.setEnabled(false);
        glCodeField.setEnabled(false);
        quantityField.setEnabled(false);
        advanceAmountField.setEnabled(false);
        amountField.setEnabled(false);
        totalAmountField.setEnabled(false);
        expenseDateView.setEnabled(false);

        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setMode(AppConstants.MODE);
        preferencesBuilder.setEncrypted(true);
        preferencesBuilder.setAutoSave(true);
        preferencesBuilder.setFileName(getString(R.string.preference_file_key));
        preferencesBuilder.setKeyName(AppConstants.KEY_NAME);
        // Salt, EmpCode and EmpID for the request come from this encrypted, auto-saving store.
        preferences = preferencesBuilder.build();

        SharedPreferences sharefile=this.getContext().getSharedPreferences(getString(R.string.preference_file_key_emp),0);

        // Eight slots are allocated, but only the first three are filled here.
        sessionInfo=new String[8];

        sessionInfo[0]=preferences.getString("Salt", "");
        sessionInfo [1]= preferences.getString("EmpCode", "");
        sessionInfo[2] = preferences.getString("EmpID", "");


        String encryptStr  = "{"+"\"EmpCode\":\""+preferences.getString("EmpCode",null)+"\""
                +","+"\"EmpID\":\""+preferences.getString("EmpID",null)+"\""
                +" ,"+"\"Salt\": \""+preferences.getString("Salt",null)+"\""+" ," +
                "\"ExpenseID\": \""+getArguments().getString("EC_ID")
                +"  }";
        // Building the body through a map and JSONObject lets the library quote and escape the
        // values. Preferences that are absent become empty strings, and the key order in the
        // output is not fixed.
        Map jsonMap = new HashMap();


        jsonMap.put("Salt", preferences.getString("Salt", ""));
        jsonMap.put("EmpCode", preferences.getString("EmpCode", ""));
        jsonMap.put("EmpID", preferences.getString("EmpID", ""));
        expenseIdView.setText(getArguments().getString("EC_ID"));
        jsonMap.put("ExpenseID",getArguments().getString("EC_ID"));


        JSONObject json = new JSONObject(jsonMap);
        String jsonString = json.toString();

        // One load runs each time the view is created; the task fills the views found above.
        detailsTask = new DetailsLoadTask(jsonString);
        detailsTask.execute((Void) null);


        attachmentIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // URL is the base string resource plus attachmentName, with only spaces encoded,
                // so "bill scan.jpg" becomes "bill%20scan.jpg" and other characters pass through
                // unchanged.
                String replaceString = getString(R.string.expanse_claim_files).concat(attachmentName);
                replaceString = replaceString.replace(" ", "%20");

                final String url = replaceString;
                // Target is the app-specific external downloads directory, and the file takes the
                // attachment's own name.
                final File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), attachmentName);

                // The copy reads from the network, so it runs off the main thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadAttachment(url, file);
                    }
                });
            }
        });

        return rootView;
    }

    public String[] sessionInfo;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (detailsTask != null) {
            // cancel(false) lets a running request finish, but AsyncTask then calls onCancelled
            // instead of onPostExecute, so the views of the destroyed layout are not bound.
            detailsTask.cancel(false);
        }
        if (progressDialog != null) {
            // Dismissed here so the dialog does not outlive the view that showed it.
            progressDialog.dismiss();
        }
    }

    public void setupToolbar() {

        // Only applies the ProgressHelper style; no toolbar is set up.
        ProgressHelper progressHelper = new ProgressHelper(getContext());
        progressHelper.applyStyle();

    }


    /**
     * Blocks on the network, so callers must run it off the main thread, as the click listener
     * does.
     */
    public static void downloadAttachment(String src, File file) {
        saveUrlToFile(src, file);
    }

    /**
     * The whole body is buffered in memory before the file is opened, so a failed download creates
     * no file. Any IOException, including a malformed URL or a write error, is caught and dropped,
     * so callers get no signal of failure.
     */
    public static void saveUrlToFile(String src, File file){
        try {
            URL url = new URL(src);
            //First it downloads everything to a byte array
            DataInputStream stream = new DataInputStream(url.openStream());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            try {
                // read returns -1 at end of stream; each pass appends only the bytes actually
                // read, which can be fewer than 8192.
                while ((read = stream.read(chunk)) != -1) {
                    bytes.write(chunk, 0, read);
                }
            } finally {
                stream.close();
            }
            byte[] buffer = bytes.toByteArray();

            //Then writes it out to the File
            DataOutputStream fos = new DataOutputStream(new FileOutputStream(file));
            try {
                fos.write(buffer);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {

        }
    }

    /**
     * An inner class, so it reads and writes the fragment's views, progressDialog and detailsTask
     * directly.
     */
    public class DetailsLoadTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestBody;
        /**
         * The response this task fetched. onPostExecute parses this field rather than the static
         * one, which a later load may overwrite.
         */
        private String loadedJson;

        public DetailsLoadTask(String reqBody) {
            requestBody = reqBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {


            String responseJson;

            try {
                // Cancellation is checked only once, before the request; a request already sent
                // runs to completion.
                if (isCancelled()) {
                    return false;

                }
                HttpApi httpApi = new HttpApi();

                // Endpoint is two string resources joined. getString needs the fragment attached,
                // and if it is not, the exception is caught below and the task reports false.
                responseJson = httpApi.postJsonWithTimeouts(getString(R.string.expense_claim_ref) + getString(R.string.method_get_expenseclaim_get_details), requestBody);
                loadedJson = responseJson;


                if (ExpenseClaimDetailsFragment.this != null) {

                    // Also published through the static field, so the last load to finish in any
                    // instance wins.
                    ExpenseClaimDetailsFragment.setResponseJson(responseJson);
                }


            } catch (Exception e) {
                e.printStackTrace();

            }

            // Success means this task received a response. An exception above leaves it null.
            return loadedJson != null;

        }

        /**
         * When success is false, only the progress dialog is dismissed and the panel stays
         * hidden.
         */
        @SuppressLint("LongLogTag")
        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success != null && success) {

                ObjectMapper mapper = new ObjectMapper();
                JsonNode ExpenseDetailsList = null;
                JsonNode expenseList = null;
                JsonNode ExpenseImageList = null;
                JsonNode empContract = null;

                try {
                    JsonNode responseRoot = mapper.readTree(loadedJson);
                    // If ExpenseDetailList is an empty array, Jackson's get(0) returns null and
                    // the "not found" toast follows. If the key is missing, get returns null and
                    // .get(0) throws; the catch below then skips all binding, but the panel is
                    // still shown.
                    ExpenseDetailsList = responseRoot.get("ExpenseDetailList").get(0);
                    // History is parsed through JsonUtils into an array and copied into a growable
                    // list.
                    List<ExpenseActionHistoryModel> feedModelList = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(responseRoot.get("ExpenseActionHistoryList").toString(), ExpenseActionHistoryModel[].class)));

                    String expenseListSize = responseRoot.get("ExpenseDetailList").size() + "";


                    expenseList = responseRoot.get("ExpenseDetailList");


                    // The response is parsed a second time just to reach ExpenseImage. A missing
                    // key here throws and skips everything after it, while an empty array gives
                    // null and leads to the "no image" toast.
                    ExpenseImageList = mapper.readTree(loadedJson);

                    ExpenseImageList = ExpenseImageList.get("ExpenseImage").get(0);

                    empContract = responseRoot.get("empContract");


                    if (ExpenseDetailsList != null) {

                        List<String> arrayList = new ArrayList<>();

                        // Every item writes the same views, so the last item's values remain. For
                        // example, two items with Rate 100 and 250 leave 250 shown.
                        for (int i = 0; i < expenseList.size(); i++) {

                            JsonNode expenseItem = expenseList.get(i);

                            arrayList.add(expenseItem.get("Description").textValue());
                            arrayList.add(expenseItem.get("DimensionType").textValue());

                            rateField.setText(expenseItem.get("Rate").asText());
                            glCodeField.setText(expenseItem.get("GLCode").asText());
                            quantityField.setText(expenseItem.get("Quantity").asText());
                            advanceAmountField.setText(expenseItem.get("Advance").asText());
                            amountField.setText(expenseItem.get("Amount").asText());
                            totalAmountField.setText(expenseItem.get("TotalAmount").asText());
                            purposeField.setText(expenseItem.get("Purpose").asText());
                            descriptionField.setText(expenseItem.get("Description").asText());
                            // The request date is read from the response root, not from the detail item
                            if (!responseRoot.get("RequestDate").asText().isEmpty()) {
                                // Converted from "M/dd/yyyy hh:mm:ss a" to "dd-MMM-yyyy"; an empty
                                // value leaves the view unchanged.
                                String date = AppConstants.formatDate(responseRoot.get("RequestDate").asText(), "M/dd/yyyy hh:mm:ss a", "dd-MMM-yyyy");
                                requestDateView.setText(date);
                            }
                            if (!expenseItem.get("ExpenseDate").asText().isEmpty()) {
                                // Expense dates carry no time part, so the input pattern is
                                // "M/dd/yyyy".
                                String date3 = AppConstants.formatDate(expenseItem.get("ExpenseDate").asText(), "M/dd/yyyy", "dd-MMM-yyyy");
                                expenseDateView.setText(date3);
                            }

                            subtypeView.setText(expenseItem.get("DimensionType").asText());
                        }


                        // get returns null when empContract is absent, leaving the employee views
                        // as they were.
                        if (empContract != null) {

                            bindEmployee(empContract);

                        }
                        // An empty history list leaves the history list without an adapter.
                        if (feedModelList.size() > 0) {

                            bindHistory(feedModelList);

                        }


                    } else {
                        Toast.makeText(getContext(), "Expense details not found", Toast.LENGTH_SHORT).show();

                    }


                    if (ExpenseImageList != null) {
                        // bindImages receives the raw response string and parses it again on its
                        // own.
                        bindImages(loadedJson);
                    } else {
                        Toast.makeText(getContext(), "No Image has attached with this Expanse Claim", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached even when parsing threw partway, so the panel can appear partly filled.
                if (getProgressDialog() != null) {
                    getProgressDialog().dismiss();
                }
                detailsPanel.setVisibility(View.VISIBLE);
            } else if (getProgressDialog() != null) {
                getProgressDialog().dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // Clears the shared reference so onDestroyView and the dialog listener no longer see a
            // task. The dialog is closed by whoever cancelled: it closes itself on back, and
            // onDestroyView dismisses it.
            setDetailsTask(null);
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground and creates a fresh dialog for each
            // load.
            super.onPreExecute();
            setProgressDialog(new ProgressDialog(getContext()));
            getProgressDialog().setCancelable(true);
            // A cancelable dialog lets back cancel the load; the task then ends in onCancelled
            // instead of onPostExecute.
            getProgressDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (getDetailsTask() != null) {
                        getDetailsTask().cancel(false);
                    }
                }
            });
            getProgressDialog().setMessage("Fetching details");
            getProgressDialog().show();
        }
    }


    /**
     * These private accessors give the inner task access to the shared dialog and task references.
     */
    private ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    private ProgressDialog setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
        return this.progressDialog;
    }

    private DetailsLoadTask getDetailsTask() {
        return detailsTask;
    }

    private DetailsLoadTask setDetailsTask(DetailsLoadTask detailsTask) {
        this.detailsTask = detailsTask;
        return this.detailsTask;
    }

    /**
     * Static, so the value is shared across all instances and reflects the last load that
     * finished.
     */
    public static String getResponseJson() {
        return responseJson;
    }

    public static String setResponseJson(String responseJson) {
        ExpenseClaimDetailsFragment.responseJson = responseJson;
        return ExpenseClaimDetailsFragment.responseJson;
    }

    /**
     * Each key must be present; a missing one makes get return null and throw. The throw reaches
     * onPostExecute's catch and skips history and image binding.
     */
    public final void bindEmployee(JsonNode employee) {
        employeeCodeView.setText(employee.get("Employee_code").asText());
        phoneView.setText(employee.get("Phone").asText());
        employeeNameView.setText(employee.get("Emp_name").asText());
        jobGroupView.setText(employee.get("Job_group").asText());
        emailView.setText(employee.get("Email").asText());
        locationView.setText(employee.get("City").asText());

    }

    public final void bindHistory(List<ExpenseActionHistoryModel> historyList) {
        // A new vertical layout manager and adapter replace any earlier ones on each call.
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CommentHistoryAdapter historyAdapter = new CommentHistoryAdapter(getContext(), historyList);
        historyRecyclerView.setAdapter(historyAdapter);
    }

    public final void bindImages(String ExpanseClaimDetails) {
        try {

            JSONObject jsonObj = new JSONObject(ExpanseClaimDetails);

            if (ExpanseClaimDetails != null) {


                // Every ExpenseImage entry maps to an ExpanseImageModel and is shown in a
                // four-column grid.
                ExpanseImageModel[] imgArray = JsonUtils.fromJson2(jsonObj.getJSONArray("ExpenseImage").toString(), ExpanseImageModel[].class);

                ArrayList<ExpanseImageModel> imageModelList = new ArrayList<>(Arrays.asList(imgArray));
                // The attachment icon downloads the first file.
                attachmentName = imageModelList.get(0).ImageName;


                imagesRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                AttachmentAdapter attachmentAdapter = new AttachmentAdapter(getContext(), imageModelList);
                imagesRecyclerView.setAdapter(attachmentAdapter);
                if (progressDialog == null) {
                    return;
                }
                progressDialog.dismiss();
            } else {
                Toast.makeText(getContext(), "Unable to load images kindly refresh the page", Toast.LENGTH_SHORT).show();
                if (progressDialog == null) {
                    return;
                }
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Errors are only logged, but the dialog is still dismissed so it cannot stay on
            // screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }

}
