/*
 * Shows one inpatient medical claim and lets the employee comment on it or open it for editing.
 * onCreate reads the claim and optional flags from the launching Intent, then starts three
 * AsyncTasks (claim detail, comments, images). Each task POSTs a JSON body, built from encrypted
 * preferences plus the claim id, and hands the response to a matching handle...Response method on
 * the UI thread. All tasks share one ProgressDialog. handleClaimDetailResponse fills claimRequest
 * and claimItems, which the edit button forwards and populateIpdClaim reads, so both stay null
 * until a detail response succeeds.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import h2h.telenor.toolkit.R;
import unnamed.AppConstants;
import unnamed.AppSession;
import unnamed.ClaimItemAdapter3;
import unnamed.ClaimStatusListener;
import unnamed.CommentAdapter;
import unnamed.HttpApi;
import unnamed.ImagesAdapter;
import unnamed.JsonUtils;
import unnamed.PreferencesBuilder;
import unnamed.ProgressHelper;
import androidx.appcompat.app.AlertDialog;

/**
 * Implements ClaimStatusListener so that onClaimResubmitted can refresh this screen after an edit.
 * The static instance field gives other code a reference to the most recently created screen.
 */
public class    MedicalClaimDetailIPD extends Activity implements ClaimStatusListener {

    /**
     * Read from the Intent extra "claimType". It is shown as the header only on the push path,
     * through populateIpdClaim.
     */
    public String claimType;
    /**
     * Claim passed in the Intent extra "opdclaimModel". Every request method reads its CLAIM_ID,
     * so it must be non-null before the fetch calls in onCreate run.
     */
    public OpdClaimModel claimModel;
    /**
     * Chooses how the summary is filled. When false, onCreate fills it from claimModel. When true,
     * filling waits for the detail response and then uses populateIpdClaim.
     */
    public boolean isPush;
    /**
     * Status label from the Intent. populateIpdClaim compares it case-insensitively with "Sent
     * Back" and "Approved" and displays it as-is.
     */
    public String claimStatus;
    public ImageView editFab;
    public Context context;
    /**
     * Assigned in onCreate, so it points at the latest instance created.
     */
    public static MedicalClaimDetailIPD instance;
    public TextView balanceText, claimIdText, headNameText, statusText, claimDateText,patientNameText, relationText, illnessNoticedText, recoveryText, illnessBeforeText,
            illnessBeforeDetailText, hospitalNameText, doctorNameText, confinementFromText, confinementToText, diagnosesText, folioNoText, drugsPrescribedText;
    /**
     * Points at the paid amount view of this screen's own layout.
     */
    public TextView paidAmountText;
    /**
     * remarksText holds the last non-empty comment confirmed with OK. errorMessage is written by a
     * background task when its request throws. The detail task shows it as a toast when the
     * response comes back empty.
     */
    public String remarksText, errorMessage;
    /**
     * adminRemarksLayout and adminRemarksContainer are bound to the same view id. Hiding through
     * one and showing through the other acts on one view.
     */
    public LinearLayout paidAmountLayout, adminRemarksLayout, sufferedBeforeLayout, drugsLayout, adminRemarksContainer;
    public Button commentButton;
    public ArrayList<CommentModel> comments;
    /**
     * Stays null until handleClaimDetailResponse parses "ipdItemList". The edit button sends
     * whatever it holds at click time.
     */
    public ArrayList<ClaimRequestModelItems> claimItems;
    public ClaimItemAdapter3 itemsAdapter;
    public CommentAdapter commentsAdapter;
    /**
     * The images recycler id differs from the items recycler id only in letter case, so the two
     * bindings cannot be swapped.
     */
    public RecyclerView commentsRecycler, itemsRecycler, imagesRecycler;
    /**
     * Built by handleClaimDetailResponse from the detail JSON, with CLAIM_ID taken from
     * claimModel. It is passed to the edit screen as "claimModel".
     */
    public ClaimRequestModel claimRequest;
    /**
     * One dialog shared by all four tasks. Each onPreExecute sets the message and shows it, and
     * each completion path dismisses it.
     */
    public ProgressDialog progressDialog;

    /**
     * POSTs requestJson to the claim comment endpoint and passes the reply to
     * handleCommentsResponse.
     */
    public class FetchCommentsTask extends AsyncTask<Void, Void, String> {

        public String requestJson;

        public FetchCommentsTask(String requestJson) {
            this.requestJson = requestJson;
        }

        @Override
        public String doInBackground(Void... params) {
            // Starts as an empty string, so a request that throws returns "" rather than null.
            String response = "";
            try {

                HttpApi client = new HttpApi();

                String baseUrl = context.getString(R.string.medical_url);
                String endpoint = context.getString(R.string.method_claim_comment);
                String actionurl = baseUrl + endpoint;

                String result = client.postJsonWithTimeouts(actionurl, requestJson);

                // The result is copied only while the activity's context field is still set.
                // Otherwise "" is returned.
                if (MedicalClaimDetailIPD.this.context != null) {
                    response = result;
                }

            } catch (Exception e) {

                e.printStackTrace();
                // Written on the background thread. This task never shows it. Only
                // FetchClaimDetailTask reads it, for its toast.
                errorMessage = "Services are down. Please try later";
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);


            // An empty string also passes this check. new JSONObject("") then throws inside
            // handleCommentsResponse, which catches it there.
            if (s != null) {
                try {
                    MedicalClaimDetailIPD.this.handleCommentsResponse(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs whatever the outcome, so the shared dialog closes after comments load or fail.
            if (progressDialog != null)
                progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread when execute() is called. progressDialog must
            // therefore already exist; onCreate creates it before the fetch calls.
            progressDialog.setMessage("Loading ...");
            progressDialog.show();

        }
    }

    /**
     * POSTs requestJson to the claim images endpoint. Unlike the other tasks, it lets
     * handleImagesResponse close the dialog when a response arrives.
     */
    public class FetchClaimImagesTask extends AsyncTask<Void, Void, String> {

        public String requestJson;

        public FetchClaimImagesTask(String requestJson) {
            this.requestJson = requestJson;
        }

        @Override
        public String doInBackground(Void... params) {
            String response = "";
            try {

                HttpApi client = new HttpApi();

                String baseUrl = context.getString(R.string.medical_url);
                String endpoint = context.getString(R.string.method_get_claim_images);
                String actionurl = baseUrl + endpoint;

                String result = client.postJsonWithTimeouts(actionurl, requestJson);

                if (MedicalClaimDetailIPD.this.context != null) {
                    response = result;
                }

            } catch (Exception e) {

                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);


            // On the non-null path this task does not dismiss the dialog itself.
            // handleImagesResponse dismisses it in its success, failure and exception branches.
            if (s != null) {
                try {
                    MedicalClaimDetailIPD.this.handleImagesResponse(s);
                } catch (Exception e) {
                }
            } else {
                // Only a null result reaches this branch, because handleImagesResponse never runs
                // for it.
                if (progressDialog != null)
                    progressDialog.dismiss();
            }


        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.show();

        }
    }

    /**
     * POSTs requestJson to the inpatient claim detail endpoint and routes the reply to
     * handleClaimDetailResponse.
     */
    public class FetchClaimDetailTask extends AsyncTask<Void, Void, String> {

        public String requestJson;

        public FetchClaimDetailTask(String requestJson) {
            this.requestJson = requestJson;
        }

        @Override
        public String doInBackground(Void... params) {
            String response = "";
            try {

                HttpApi client = new HttpApi();

                String baseUrl = context.getString(R.string.medical_url);
                String endpoint = context.getString(R.string.method_get_ipd_claim_detail);
                String actionurl = baseUrl + endpoint;

                String result = client.postJsonWithTimeouts(actionurl, requestJson);

                if (MedicalClaimDetailIPD.this.context != null) {
                    response = result;
                }

            } catch (Exception e) {

                e.printStackTrace();
                errorMessage = "Services are down. Please try later";


            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);


            if (s != null) {
                // An empty string means the request threw or the context was cleared. In that case
                // the message stored in errorMessage is toasted and no parsing is tried.
                if (s.length() > 0) {
                    try {
                        MedicalClaimDetailIPD.this.handleClaimDetailResponse(s);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();

                }
            }


            // Closes the shared dialog after both the success and the empty-response branch.
            if (progressDialog != null)
                progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.show();

        }
    }

    /**
     * POSTs the comment built by sendComment to the update-comment endpoint.
     * handleUpdateCommentResponse then shows a success or error dialog.
     */
    public class UpdateCommentTask extends AsyncTask<Void, Void, String> {

        public String requestJson;

        public UpdateCommentTask(String requestJson) {
            this.requestJson = requestJson;
        }

        @Override
        public String doInBackground(Void... params) {
            String response = "";
            try {

                HttpApi client = new HttpApi();

                // Reads the URL resources through the outer activity directly rather than through
                // the context field.
                String baseUrl = getString(R.string.medical_url);
                String endpoint = getString(R.string.method_update_claim_comment);
                String actionurl = baseUrl + endpoint;

                String result = client.postJsonWithTimeouts(actionurl, requestJson);

                if (MedicalClaimDetailIPD.this != null) {
                    response = result;
                }

            } catch (Exception e) {

                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);


            if (s != null) {
                try {
                    // handleUpdateCommentResponse catches its own JSON errors, so this outer catch
                    // only logs failures thrown outside its try block.
                    MedicalClaimDetailIPD.this.handleUpdateCommentResponse(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (progressDialog != null)
                progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicalclaim_claim_ipd_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must come before showProgress, which builds its ProgressHelper from this field.
        context = this;
        instance = this;
        // Read unconditionally. The block below only fills the optional extras, each guarded by a
        // null check.
        claimModel = (OpdClaimModel) getIntent().getSerializableExtra("opdclaimModel");
        if (getIntent().getExtras() != null) {
            if (getIntent().getSerializableExtra("isPush") != null) {
                // The extra arrives as a Serializable Boolean and is unboxed by this cast.
                isPush = (boolean) getIntent().getSerializableExtra("isPush");

            }
            if (getIntent().getSerializableExtra("claimStatus") != null) {
                claimStatus = (String) getIntent().getSerializableExtra("claimStatus");

            }
            if (getIntent().getSerializableExtra("claimType") != null) {
                claimType = (String) getIntent().getSerializableExtra("claimType");

            }
        }

        // showProgress uses ProgressHelper, separate from progressDialog. progressDialog is
        // created on the next line and used by the tasks.
        showProgress();
        progressDialog = new ProgressDialog(this);
        editFab = findViewById(R.id.medicalclaim_edit_dependents_fab);
        final View editCaption = findViewById(R.id.medicalclaim_edit_dependents_fab_caption);
        // On every layout pass the caption copies the FAB's visibility. When the populate methods
        // or onClaimResubmitted change the FAB, the caption follows on the next layout.
        editFab.getViewTreeObserver().addOnGlobalLayoutListener(() -> editCaption.setVisibility(editFab.getVisibility()));
        adminRemarksContainer = findViewById(R.id.ly_medicalclaim_claim_detail_admin_remarks);
        commentButton = findViewById(R.id.medicalclaim_claim_detail_comment);
        itemsRecycler = findViewById(R.id.recyclerview);
        commentsRecycler = findViewById(R.id.recyclerview1);

        imagesRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        headNameText = findViewById(R.id.tv_medicalclaim_limittracking_headname);
        TextView coverNameText = findViewById(R.id.tv_medicalclaim_limittracking_covername);
        balanceText = findViewById(R.id.tv_medicalclaim_limittracking_balance);
        paidAmountText = findViewById(R.id.tv_medicalclaim_limittracking_paid_amount);
        paidAmountLayout = findViewById(R.id.ll_opdlist_paidamount);
        claimIdText = findViewById(R.id.tv_medicalclaim_opd_claim_id);
        statusText = findViewById(R.id.tv_medicalclaim_claim_status);
        claimDateText = findViewById(R.id.tv_medicalclaim_date);
        adminRemarksLayout = findViewById(R.id.ly_medicalclaim_claim_detail_admin_remarks);
        sufferedBeforeLayout = findViewById(R.id.ly_same_illness_suffered_before);
        drugsLayout = findViewById(R.id.ly_drug_prescribed);

        patientNameText = findViewById(R.id.tv_patient_name);
        relationText = findViewById(R.id.tv_relation);
        illnessNoticedText = findViewById(R.id.tv_illness_noticed);
        recoveryText = findViewById(R.id.tv_recovery);
        illnessBeforeText = findViewById(R.id.tv_illness_before);
        illnessBeforeDetailText = findViewById(R.id.tv_illness_before_detail);
        hospitalNameText = findViewById(R.id.tv_hospital_name);
        doctorNameText = findViewById(R.id.tv_doctor_name);
        confinementFromText = findViewById(R.id.tv_confinement_from);
        confinementToText = findViewById(R.id.tv_confinement_to);
        diagnosesText = findViewById(R.id.tv_diagnoses);
        folioNoText = findViewById(R.id.tv_folio_no);
        drugsPrescribedText = findViewById(R.id.tv_drug_prescribed);


        // Opens a dialog prefilled with the claim's current EMP_COMMENT, with the cursor placed at
        // the end of the text.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater li = LayoutInflater.from(MedicalClaimDetailIPD.this);
                View promptsView = li.inflate(R.layout.medicalclaim_claim_detail_comment_dialog, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MedicalClaimDetailIPD.this);

                // use the comment layout as the dialog's view
                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                userInput.setText(claimModel.EMP_COMMENT);
                userInput.setSelection(userInput.getText().length());
                Toolbar toolbar = promptsView.findViewById(R.id.toolbar);
                toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));


                // With this off, back and outside taps do not close the dialog. Only OK, Cancel or
                // the dialog toolbar's back arrow close it.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Empty input makes OK simply close the dialog, without sending a
                                // request.
                                if (!userInput.getText().toString().equals("")) {

                                    remarksText = userInput.getText().toString();
                                    sendComment(userInput.getText().toString());
                                }

                            }
                        });

                alertDialogBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                final AlertDialog alertDialog = alertDialogBuilder.create();

                // The dialog's own toolbar arrow dismisses it the same way Cancel does.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }


                });
                // show it
                alertDialog.show();

            }
        });

        // On the non-push path the summary is filled at once from the Intent model. Push launches
        // rely on handleClaimDetailResponse calling populateIpdClaim later.
        if (!isPush) {
            populateOpdClaim(claimModel);

        }
        // execute() uses AsyncTask's default serial executor, so the three requests run one after
        // another in this order. All three onPreExecute calls run immediately on this thread.
        fetchClaimDetail();
        fetchComments();
        loadClaimImages();
        // Forwards claimRequest and claimItems as they stand. Before a successful detail response
        // both are still null.
        editFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MedicalClaimDetailIPD.this, EditClaimActivityIPD.class);
                intent.putExtra("claimModel", claimRequest);
                intent.putExtra("expenseModel", claimItems);

                startActivity(intent);
            }
        });
    }

    /**
     * Builds the comment request from the signed-in employee's stored identity and the claim id,
     * then runs UpdateCommentTask.
     */
    public final void sendComment(String remarks) {
        // Each request method repeats this builder setup to open the same encrypted preferences
        // file holding EmpID, Salt, EmpCode and EmpName. A missing entry is sent as "".
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setFileName(AppConstants.CRICLE_FILE_NAME);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setPreferenceKey(getString(R.string.preference_file_key));
        builder.setMode(AppConstants.PRIVATE_MODE);
        SharedPreferences preferences = builder.build();


        HashMap<String, String> commentParams = new HashMap<String, String>();

        getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);

        commentParams.put("EmpID", preferences.getString("EmpID", ""));
        commentParams.put("Salt", preferences.getString("Salt", ""));
        commentParams.put("EmpCode", preferences.getString("EmpCode", ""));
        commentParams.put("claim_id", preferences.getString("", String.valueOf(claimModel.CLAIM_ID)));
        // Sends status 6, the id that populateOpdClaim labels "Re-submitted".
        commentParams.put("status_id", "6");
        commentParams.put("emp_comment", remarks);
        commentParams.put("comment_by_id", preferences.getString("EmpID", ""));
        commentParams.put("comment_by", preferences.getString("EmpName", ""));


        new UpdateCommentTask(JsonUtils.toJsonObject(commentParams).toString()).execute();
    }

    /**
     * Creates a new ProgressHelper on every call and shows it. No field keeps it.
     */
    public void showProgress() {
        new ProgressHelper(context).show();
    }

    /**
     * Requests the image list for this claim. Claim_Detail_Id is always sent as "1".
     */
    public final void loadClaimImages() {
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setFileName(AppConstants.CRICLE_FILE_NAME);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setPreferenceKey(getString(R.string.preference_file_key));
        builder.setMode(AppConstants.PRIVATE_MODE);
        SharedPreferences preferences = builder.build();

        HashMap<String, String> chatParams = new HashMap<String, String>();

        chatParams.put("EmpID", preferences.getString("EmpID", ""));
        chatParams.put("Salt", preferences.getString("Salt", ""));
        chatParams.put("EmpCode", preferences.getString("EmpCode", ""));
        chatParams.put("Claim_Id", String.valueOf(this.claimModel.CLAIM_ID));
        chatParams.put("Claim_Detail_Id", "1");


        // Builds the body with the JSONObject map constructor, whereas the other requests use
        // JsonUtils.toJsonObject.
        JSONObject jsonParams = new JSONObject(chatParams);
        new FetchClaimImagesTask(jsonParams.toString()).execute();
    }

    /**
     * Requests the comment list. Its claim id key is "claimID"; the detail and images requests use
     * "claim_id" and "Claim_Id", so each endpoint's key casing must be kept as is.
     */
    public final void fetchComments() {

        try {
            PreferencesBuilder builder = new PreferencesBuilder();
            builder.setFileName(AppConstants.CRICLE_FILE_NAME);
            builder.setEncryptKeys(true);
            builder.setEncryptValues(true);
            builder.setPreferenceKey(getString(R.string.preference_file_key));
            builder.setMode(AppConstants.PRIVATE_MODE);
            SharedPreferences preferences = builder.build();

            HashMap<String, String> commentParams = new HashMap<String, String>();

            commentParams.put("EmpID", preferences.getString("EmpID", ""));
            commentParams.put("Salt", preferences.getString("Salt", ""));
            commentParams.put("EmpCode", preferences.getString("EmpCode", ""));
            commentParams.put("claimID", String.valueOf(claimModel.CLAIM_ID));
            new FetchCommentsTask(JsonUtils.toJsonObject(commentParams).toString()).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void fetchClaimDetail() {

        try {


            PreferencesBuilder builder = new PreferencesBuilder();
            builder.setFileName(AppConstants.CRICLE_FILE_NAME);
            builder.setEncryptKeys(true);
            builder.setEncryptValues(true);
            builder.setPreferenceKey(getString(R.string.preference_file_key));
            builder.setMode(AppConstants.PRIVATE_MODE);
            SharedPreferences preferences = builder.build();

            HashMap<String, String> commentParams = new HashMap<String, String>();

            commentParams.put("EmpID", preferences.getString("EmpID", ""));
            commentParams.put("Salt", preferences.getString("Salt", ""));
            commentParams.put("EmpCode", preferences.getString("EmpCode", ""));
            // CLAIM_ID is put as-is, which the HashMap<String, String> type requires to be a
            // String.
            commentParams.put("claim_id", claimModel.CLAIM_ID);
            new FetchClaimDetailTask(JsonUtils.toJsonObject(commentParams).toString()).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called through ClaimStatusListener after a resubmission. It reloads comments, images and
     * detail, hides the edit FAB, and sets status and balance locally. For example, balanece 1500
     * shows "Rs. 1500/-".
     */
    @Override
    public void onClaimResubmitted(int balanece) {
        showProgress();
        fetchComments();
        loadClaimImages();
        fetchClaimDetail();
        editFab.setVisibility(View.GONE);
        AppSession.instance.refresh();
        statusText.setText("Re-submitted");
        balanceText.setText("Rs. " + balanece + "/-");


    }

    /**
     * Fills the summary from the Intent model, used when the screen was not opened by a push. The
     * numeric STATUS_ID decides which controls appear and which label is shown.
     */
    public final void populateOpdClaim(OpdClaimModel submittedClaim) {
        // sent back claims can be commented on and edited
        if (submittedClaim.STATUS_ID == 2) {
            commentButton.setVisibility(View.VISIBLE);
            editFab.setVisibility(View.VISIBLE);
        }
        // The text is always set, but the row is shown only for status 4. INVISIBLE keeps the
        // row's space in the layout, unlike GONE.
        paidAmountText.setText("Rs. " + submittedClaim.P_TOTAL_PAID_AMOUNT);
        if (submittedClaim.STATUS_ID == 4) {
            paidAmountLayout.setVisibility(View.VISIBLE);
        } else {
            paidAmountLayout.setVisibility(View.INVISIBLE);
        }


        // Only hides the remarks view. handleCommentsResponse shows the same view again if at
        // least one comment arrives.
        if (submittedClaim.P_CLAIM_ADMIN_COMMENT.equals("")) {
            adminRemarksLayout.setVisibility(View.GONE);
        }

        headNameText.setText(submittedClaim.CLAIM_TYPE);
        String date = submittedClaim.CREATE_DATE;
        // Keeps only the text before the first space, dropping any time part. A value without a
        // space is shown whole.
        String[] parts = date.split(" ");
        claimDateText.setText(parts[0]);
        balanceText.setText("Rs. " + submittedClaim.P_CLAIM_TOTAL_AMOUNT + "/-");
        claimIdText.setText(submittedClaim.CLAIM_ID);

        // Ids outside 1 to 6 match no case and leave the status text as the layout set it.
        switch (submittedClaim.STATUS_ID) {
            case 1:
                statusText.setText("Pending");
                break;
            case 2:
                statusText.setText("Sent Back");
                break;
            case 3:
                statusText.setText("In Progress");
                break;
            case 4:
                statusText.setText("Approved");
                break;
            case 5:
                statusText.setText("Rejected");
                break;
            case 6:
                statusText.setText("Re-submitted");
                break;
        }


    }

    /**
     * Push-path summary, called only from handleClaimDetailResponse after claimItems is filled. It
     * depends on claimStatus and claimType from the Intent. A missing claimStatus throws, and the
     * caller's catch only logs it.
     */
    public final void populateIpdClaim(JSONObject submittedClaim) {
        if (claimStatus.equalsIgnoreCase("Sent Back")) {
            commentButton.setVisibility(View.VISIBLE);
            editFab.setVisibility(View.VISIBLE);
        }
        if (claimStatus.equalsIgnoreCase("Approved")) {
            paidAmountLayout.setVisibility(View.VISIBLE);
        } else {
            paidAmountLayout.setVisibility(View.INVISIBLE);
        }


        headNameText.setText(claimType);
        // The creation date comes from the first claim item, since the detail object is not read
        // for it here.
        String date = claimItems.get(0).CREATE_DATE;
        String[] parts = date.split(" ");
        claimDateText.setText(parts[0]);
        // A missing key throws JSONException and skips the remaining setText calls in this block.
        // The status text below is still set.
        try {
            paidAmountText.setText("Rs. " + submittedClaim.getString("P_Total_Paid_Amount"));

            balanceText.setText("Rs. " + submittedClaim.getString("P_Claim_Total_Amount") + "/-");
            claimIdText.setText(submittedClaim.getString("CLAIM_ID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        statusText.setText(claimStatus);

    }

    /**
     * Shows the returned images in a four-column grid when ErrMessage is "true". Every branch,
     * including an exception, closes the shared dialog.
     */
    public final void handleImagesResponse(String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getString("ErrMessage").equals("true")) {

                // The parsed array is wrapped in a new ArrayList so the adapter gets a resizable
                // list.
                ArrayList<PictureModel> suggestions = new ArrayList<PictureModel>(Arrays.asList(JsonUtils.fromJson2(jsonObject.getJSONArray("ImagesNameList").toString(), PictureModel[].class)));
                imagesRecycler.setLayoutManager(new GridLayoutManager(context, 4));
                ImagesAdapter adapter = new ImagesAdapter(context, suggestions);
                imagesRecycler.setAdapter(adapter);

                if (progressDialog != null) {

                    progressDialog.dismiss();
                }
            } else {
                Toast.makeText(context, "Dependent Adding Failed", Toast.LENGTH_SHORT).show();


                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Fills a single-column comment list when ErrMessage is "true". Any other value, or a parse
     * error, leaves the list as it was.
     */
    public final void handleCommentsResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getString("ErrMessage").equals("true")) {

                comments = new ArrayList<CommentModel>(Arrays.asList(JsonUtils.fromJson2(jsonObject.getJSONArray("CommentstList").toString(), CommentModel[].class)));
                commentsRecycler.setLayoutManager(new GridLayoutManager(context, 1));
                commentsAdapter = new CommentAdapter(context, comments);
                commentsRecycler.setAdapter(commentsAdapter);
                // Only ever shows the remarks view and never hides it. An empty list keeps
                // whatever visibility populateOpdClaim set.
                if (comments.size() > 0) {
                    adminRemarksContainer.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    /**
     * Parses "ipdClaimDetail" into both the text views and a fresh claimRequest, and "ipdItemList"
     * into claimItems. Any missing key or parse error jumps to the catch, leaving later fields and
     * views unset.
     */
    public final void handleClaimDetailResponse(String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getString("ErrMessage").equals("true")) {
                // Assigned before any parsing, so a failure part-way leaves a partly filled
                // claimRequest for the edit button.
                claimRequest = new ClaimRequestModel();
                confinementFromText.setText(jsonObject.getJSONObject("ipdClaimDetail").getString("CONFINEMENT_FROM"));
                confinementToText.setText(jsonObject.getJSONObject("ipdClaimDetail").getString("CONFINEMENT_TO"));
                illnessBeforeDetailText.setText(jsonObject.getJSONObject("ipdClaimDetail").getString("DETAIL"));
                hospitalNameText.setText(jsonObject.getJSONObject("ipdClaimDetail").getString("HOSPITAL_NAME"));
                // The suffered-before date goes to illnessBeforeText. DETAIL is shown in
                // illnessBeforeDetailText, both inside sufferedBeforeLayout.
                illnessBeforeText.setText(jsonObject.getJSONObject("ipdClaimDetail").getString("P_SUFFERED_BEFORE_DATE"));
                doctorNameText.setText(jsonObject.getJSONObject("ipdClaimDetail").getString("MEDICAL_PRACTITIONER"));
                drugsPrescribedText.setText(jsonObject.getJSONObject("ipdClaimDetail").getString("DRUGS_PRESCRIBED"));
                folioNoText.setText(jsonObject.getJSONObject("ipdClaimDetail").getString("p_folio_no"));
                illnessNoticedText.setText(jsonObject.getJSONObject("ipdClaimDetail").getString("ILLNESS_DATE"));
                recoveryText.setText(jsonObject.getJSONObject("ipdClaimDetail").getString("P_RECOVERY_DATE"));
                diagnosesText.setText(jsonObject.getJSONObject("ipdClaimDetail").getString("P_Diagnosis"));


                claimRequest.p_confinement_from = jsonObject.getJSONObject("ipdClaimDetail").getString("CONFINEMENT_FROM");
                claimRequest.p_confinement_to = jsonObject.getJSONObject("ipdClaimDetail").getString("CONFINEMENT_TO");
                claimRequest.P_SUFFERED_BEFORE_DATE = jsonObject.getJSONObject("ipdClaimDetail").getString("P_SUFFERED_BEFORE_DATE");
                claimRequest.P_HOSPITAL_NAME = jsonObject.getJSONObject("ipdClaimDetail").getString("HOSPITAL_NAME");
                claimRequest.p_detail = jsonObject.getJSONObject("ipdClaimDetail").getString("DETAIL");
                claimRequest.p_medical_practitioner = jsonObject.getJSONObject("ipdClaimDetail").getString("MEDICAL_PRACTITIONER");
                claimRequest.p_drugs_prescribed = jsonObject.getJSONObject("ipdClaimDetail").getString("DRUGS_PRESCRIBED");
                claimRequest.p_folio_no = jsonObject.getJSONObject("ipdClaimDetail").getString("p_folio_no");
                claimRequest.p_illness_date = jsonObject.getJSONObject("ipdClaimDetail").getString("ILLNESS_DATE");
                claimRequest.P_RECOVERY_DATE = jsonObject.getJSONObject("ipdClaimDetail").getString("P_RECOVERY_DATE");
                claimRequest.P_DAGNOSIS = jsonObject.getJSONObject("ipdClaimDetail").getString("P_Diagnosis");

                // The id comes from the Intent model, not from the response.
                claimRequest.CLAIM_ID = this.claimModel.CLAIM_ID;
                claimRequest.p_suffered_before = jsonObject.getJSONObject("ipdClaimDetail").getString("SUFFERED_BEFORE");
                claimRequest.p_is_drugs_prescribed = jsonObject.getJSONObject("ipdClaimDetail").getString("IS_DRUGS_PRESCRIBED");
                claimRequest.IPD_DETAIL_ID = jsonObject.getJSONObject("ipdClaimDetail").getString("IPD_Detail_ID");

                claimItems = new ArrayList<ClaimRequestModelItems>(Arrays.asList(JsonUtils.fromJson2(jsonObject.getJSONArray("ipdItemList").toString(), ClaimRequestModelItems[].class)));

                itemsRecycler.setLayoutManager(new GridLayoutManager(context, 1));
                itemsAdapter = new ClaimItemAdapter3(context, claimItems);
                itemsRecycler.setAdapter(itemsAdapter);
                // Patient and coverage fields are taken from the first item only. An empty
                // "ipdItemList" throws here, and the catch then skips the visibility toggles and
                // populateIpdClaim.
                ClaimRequestModelItems firstDependent = claimItems.get(0);
                patientNameText.setText(firstDependent.PATIENT_NAME);
                relationText.setText(firstDependent.PATIENT_EMP_RELATION);

                claimRequest.PATIENT_NAME = firstDependent.PATIENT_NAME;
                claimRequest.PATIENT_EMP_RELATION = firstDependent.PATIENT_EMP_RELATION;
                claimRequest.PATIENT_EMP_RELATION_ID = firstDependent.PATIENT_EMP_RELATION_ID;
                claimRequest.P_PATIENT_ID = firstDependent.PATIENT_ID;
                claimRequest.COVERAGE_TYPE = claimItems.get(0).COVERAGE_TYPE;
                claimRequest.COVERAGE_TYPE_ID = claimItems.get(0).COVERAGE_TYPE_ID;

                // Only the string "1" shows the section. "0", an empty value or any other value
                // hides it. The drugs check below uses the same rule.
                if (!jsonObject.getJSONObject("ipdClaimDetail").getString("SUFFERED_BEFORE").equals("1")) {
                    sufferedBeforeLayout.setVisibility(View.GONE);
                } else {
                    sufferedBeforeLayout.setVisibility(View.VISIBLE);
                }
                if (!jsonObject.getJSONObject("ipdClaimDetail").getString("IS_DRUGS_PRESCRIBED").equals("1")) {
                    drugsLayout.setVisibility(View.GONE);
                } else {
                    drugsLayout.setVisibility(View.VISIBLE);
                }


                // On push launches onCreate skipped populateOpdClaim, so the summary is filled
                // here from the detail object.
                if (isPush) {

                    populateIpdClaim(jsonObject.getJSONObject("ipdClaimDetail"));
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On success, Ok reloads the claims list and closes this screen. On failure the dialog only
     * closes and the screen stays.
     */
    public final void handleUpdateCommentResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // ErrMessage "true" marks success, the same convention the other handlers use.
            if (jsonObject.getString("ErrMessage").equals("true")) {
                AlertDialog alertDialog;
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage("Your comment added successfully!");
                alert.setTitle("Success");
                // Because the dialog is cancelable, closing it with back skips the Ok handler. The
                // screen then stays open and no refresh runs.
                alert.setCancelable(true);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Refresh runs before finish, so the session is updated before this screen
                        // closes.
                        AppSession.instance.refresh();
                        MedicalClaimDetailIPD.this.finish();


                    }
                });


                alertDialog = alert.create();
                alertDialog.show();

            } else {
                AlertDialog alertDialog;
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage("Your comment adding failed!");
                alert.setTitle("Error");
                alert.setCancelable(true);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                alertDialog = alert.create();
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
