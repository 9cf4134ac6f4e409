/*
 * Shows one medical claim and lets the employee comment on it or open it for editing. onCreate
 * fills the screen first, either from the OpdClaimModel passed in the intent or, for a push
 * launch, from the status and type extras. It then starts three background POSTs (claim detail,
 * comments, images), each built from credentials in encrypted preferences plus the claim id. Their
 * static response handlers fill the recycler views and text fields. Every fetch reads the static
 * context, opdClaimModel and progressDialog, so onCreate must set these before any fetch or
 * callback runs. Submitting a comment posts it through UpdateCommentTask, and showCommentResult
 * closes the screen on success.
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

import h2h.telenor.toolkit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppConstants;
import unnamed.AppSession;
import unnamed.ClaimItemsAdapter;
import unnamed.CommentAdapter;
import unnamed.HttpApi;
import unnamed.ImagesAdapter;
import unnamed.JsonUtils;
import unnamed.PreferencesBuilder;
import unnamed.ProgressHelper;

/**
 * Views, adapters, data and context are static so that the static fetch tasks and the static
 * onClaimUpdated/onClaimResubmitted callbacks can reach them. Each onCreate overwrites them and
 * onDestroy releases them, so they refer to the most recently created instance while it is alive.
 */
public class MedicalClaimDetail extends Activity
{
    /**
     * Edit button, shown for status ids 1 and 2 or the "Sent Back" status and hidden again by both
     * reload callbacks. Its caption view copies its visibility through the layout listener set in
     * onCreate.
     */
    public static ImageView editDependentsFab;

    public static CommentAdapter commentsAdapter;

    /**
     * Lists filled by the response handlers: comments in one column and images in a four-column
     * grid.
     */
    public static RecyclerView commentsRecyclerView, imagesRecyclerView;
    /**
     * Holds the claim's expense items in one column, filled by handleOpdDetailResponse.
     */
    public static RecyclerView itemsRecyclerView;
    public static TextView dateView, claimIdView, statusView, balanceView,
        paidAmountView;
    /**
     * Found by the same view id as adminRemarksContainer. The comments handler shows it when at
     * least one comment arrives, and populateClaim hides it when the admin comment is empty.
     */
    public static LinearLayout adminRemarksLayout;
    public TextView headNameView;
    public LinearLayout paidAmountLayout, adminRemarksContainer;
    public Button commentButton;
    /**
     * When true, onCreate draws the status and header from the claimStatus and claimType extras
     * instead of from the claim model.
     */
    public boolean isPush = false;
    /**
     * Text of the most recently submitted comment.
     */
    public String claimStatus, claimType, comment;

    /**
     * One dialog shared by all four task types. Each task shows it before running and dismisses it
     * when done, so when tasks overlap the first one to finish hides it for all.
     */
    public static ProgressDialog progressDialog;
    public static ClaimItemsAdapter claimItemsAdapter;
    /**
     * Set by handleOpdDetailResponse and passed to EditClaimActivity as the "expenseModel" extra.
     */
    public static ArrayList<ClaimRequestModelItems> claimItems;
    public static ArrayList<CommentModel> comments;
    /**
     * Taken from the "opdclaimModel" intent extra. Every fetch reads its CLAIM_ID to build the
     * request.
     */
    public static OpdClaimModel opdClaimModel;
    /**
     * The current activity while it is alive. After onDestroy it becomes the application context,
     * so tasks that finish late can still look up strings and show toasts.
     */
    public static Context context;
    /**
     * Set by a task whose request threw. OpdDetailTask shows it as a toast when it gets an empty
     * result.
     */
    public static String claimId, createDate, errorMessage;

    // Reloads the claim after it was edited
    public static void onClaimUpdated(int totalAmount)
    {
        // The three fetches are started with execute(), which runs AsyncTasks one after another on
        // the default serial executor. They therefore complete in the order comments, images,
        // detail, not all at once.
        showLoading();
        fetchClaimComments();
        fetchClaimImages();
        fetchOpdClaimDetail();
        editDependentsFab.setVisibility(View.GONE);
        AppSession.instance.refresh();
        // Shown at once from the argument. The detail response later overwrites it in the server's
        // form, for example "Rs. 1500" becoming "Rs. 1500/-".
        balanceView.setText("Rs. " + totalAmount);
    }

    // Reloads the claim after it was re-submitted
    public static void onClaimResubmitted(ArrayList<ClaimRequestModelItems> items, int totalAmount,
        ArrayList<PictureModel> pictures)
    {
        showLoading();
        fetchClaimComments();
        fetchClaimImages();
        fetchOpdClaimDetail();
        editDependentsFab.setVisibility(View.GONE);
        AppSession.instance.refresh();
        // Set locally because the detail response never updates statusView, so this text stays
        // until the screen is rebuilt.
        statusView.setText("Re-submitted");
        balanceView.setText("Rs. " + totalAmount);
    }

    /**
     * Used for push launches, where only the status and type strings are known. The comparisons
     * ignore case, so "sent back" also enables commenting and editing.
     */
    public void updateStatusViews()
    {
        if (claimStatus.equalsIgnoreCase("Sent Back"))
        {
            commentButton.setVisibility(View.VISIBLE);
            editDependentsFab.setVisibility(View.VISIBLE);
        }
        // INVISIBLE keeps the row's space in the layout, so the other fields don't shift between
        // statuses.
        paidAmountLayout.setVisibility(claimStatus.equalsIgnoreCase("Approved") ? View.VISIBLE : View.INVISIBLE);
        headNameView.setText(claimType);
        statusView.setText(claimStatus);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicalclaim_claim_detail);
        //
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        //
        context = this;
        //
        opdClaimModel = (OpdClaimModel) getIntent().getSerializableExtra("opdclaimModel");
        //
        if (getIntent().getExtras() != null)
        {
            if (getIntent().getSerializableExtra("isPush") != null)
            {
                isPush = (Boolean) getIntent().getSerializableExtra("isPush");
            }
            if (getIntent().getSerializableExtra("claimStatus") != null)
            {
                claimStatus = (String) getIntent().getSerializableExtra("claimStatus");
            }
            if (getIntent().getSerializableExtra("claimType") != null)
            {
                claimType = (String) getIntent().getSerializableExtra("claimType");
            }
        }
        //
        showLoading();
        //
        progressDialog = new ProgressDialog(this);
        editDependentsFab = (ImageView) findViewById(R.id.medicalclaim_edit_dependents_fab);
        final View editCaption = findViewById(R.id.medicalclaim_edit_dependents_fab_caption);
        // Runs on every layout pass, so the caption follows the edit button's visibility wherever
        // that visibility is changed.
        editDependentsFab.getViewTreeObserver().addOnGlobalLayoutListener(() -> editCaption.setVisibility(editDependentsFab.getVisibility()));
        adminRemarksLayout = (LinearLayout) findViewById(R.id.ly_medicalclaim_claim_detail_admin_remarks);
        paidAmountLayout = (LinearLayout) findViewById(R.id.ll_opdlist_paidamount);
        commentButton = (Button) findViewById(R.id.medicalclaim_claim_detail_comment);
        //
        itemsRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        commentsRecyclerView = (RecyclerView) findViewById(R.id.recyclerview1);
        imagesRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //
        headNameView = (TextView) findViewById(R.id.tv_medicalclaim_limittracking_headname);
        TextView coverNameView = (TextView) findViewById(R.id.tv_medicalclaim_limittracking_covername);
        balanceView = (TextView) findViewById(R.id.tv_medicalclaim_limittracking_balance);
        claimIdView = (TextView) findViewById(R.id.tv_medicalclaim_opd_claim_id);
        paidAmountView = (TextView) findViewById(R.id.tv_medicalclaim_limittracking_paid_amount);
        statusView = (TextView) findViewById(R.id.tv_medicalclaim_claim_status);
        dateView = (TextView) findViewById(R.id.tv_medicalclaim_date);
        adminRemarksContainer = (LinearLayout) findViewById(R.id.ly_medicalclaim_claim_detail_admin_remarks);
        commentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LayoutInflater layoutInflater = LayoutInflater.from(
                    MedicalClaimDetail.this);
                View promptView = layoutInflater.inflate(
                    R.layout.medicalclaim_claim_detail_comment_dialog,
                    null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MedicalClaimDetail.this);
                alertDialogBuilder.setView(promptView);
                final EditText commentInput = (EditText) promptView
                    .findViewById(R.id.editTextDialogUserInput);
                // Pre-fills the dialog with the employee's existing comment and puts the cursor at
                // its end.
                commentInput.setText(opdClaimModel.EMP_COMMENT);
                commentInput.setSelection(commentInput.getText().length());
                Toolbar toolbar = (Toolbar) promptView
                    .findViewById(R.id.toolbar);
                toolbar.setNavigationIcon(getResources()
                    .getDrawable(R.drawable.ic_back));

                // setup a dialog window
                alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("OK",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Empty input sends nothing, but the dialog still closes because
                                // AlertDialog buttons dismiss it. Whitespace-only text is sent.
                                if (!commentInput.getText().toString().equals(""))
                                {
                                    comment = commentInput.getText().toString();
                                    submitComment(commentInput.getText().toString());
                                }
                            }
                        })
                    .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                            }
                        });
                // create an alert dialog
                final AlertDialog alertD = alertDialogBuilder.create();
                // The dialog's back arrow closes it without submitting.
                toolbar.setNavigationOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        alertD.dismiss();
                    }
                });
                alertD.show();
            }
        });
        //
        if (!isPush)
        {
            populateClaim(opdClaimModel);
        } else if (isPush)
        {
            updateStatusViews();
        }
        //
        fetchOpdClaimDetail();
        fetchClaimComments();
        fetchClaimImages();

        editDependentsFab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Passes the claim and its items to the edit screen. The items are null if the
                // detail response has not yet arrived.
                Intent i = new Intent(MedicalClaimDetail.this,
                    EditClaimActivity.class);
                i.putExtra("claimModel",
                    opdClaimModel);
                i.putExtra("expenseModel",
                    claimItems);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Only the instance that last set the static fields clears them, so destroying an older
        // copy of this screen leaves a newer one's views in place.
        if (context == this)
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            progressDialog = null;
            editDependentsFab = null;
            commentsAdapter = null;
            claimItemsAdapter = null;
            commentsRecyclerView = null;
            imagesRecyclerView = null;
            itemsRecyclerView = null;
            dateView = null;
            claimIdView = null;
            statusView = null;
            balanceView = null;
            paidAmountView = null;
            adminRemarksLayout = null;
            context = getApplicationContext();
        }
        super.onDestroy();
    }

    /**
     * Maps STATUS_ID to the screen. 1 (Pending) shows edit. 2 (Sent Back) shows edit and comment.
     * 4 (Approved) shows the paid amount. 3, 5 and 6 only set the label, and any other id leaves
     * the status text as the layout had it.
     */
    public final void populateClaim(OpdClaimModel claimModel)
    {
        if (claimModel.STATUS_ID == 1)
        {
            editDependentsFab.setVisibility(View.VISIBLE);
        }
        if (claimModel.STATUS_ID == 2)
        {
            commentButton.setVisibility(View.VISIBLE);
            editDependentsFab.setVisibility(View.VISIBLE);
        }

        paidAmountView.setText("Rs. " + claimModel.P_TOTAL_PAID_AMOUNT);
        if (claimModel.STATUS_ID == 4)
        {
            paidAmountLayout.setVisibility(View.VISIBLE);
        } else
        {
            paidAmountLayout.setVisibility(View.INVISIBLE);
        }
        if (claimModel.P_CLAIM_ADMIN_COMMENT.equals(""))
        {
            adminRemarksContainer.setVisibility(View.GONE);
        }
        headNameView.setText(claimModel.CLAIM_TYPE);
        // Keeps the text before the first space, dropping the time part. A value with no space is
        // shown whole.
        String[] createDates = claimModel.CREATE_DATE.split(" ");
        dateView.setText(createDates[0]);
        balanceView.setText("Rs. " + claimModel.P_CLAIM_TOTAL_AMOUNT);
        claimIdView.setText(claimModel.CLAIM_ID);
        switch (claimModel.STATUS_ID)
        {
            case 1:
            {
                statusView.setText("Pending");
                break;
            }
            case 2:
            {
                statusView.setText("Sent Back");
                break;
            }
            case 3:
            {
                statusView.setText("In Progress");
                break;
            }
            case 4:
            {
                statusView.setText("Approved");
                break;
            }
            case 5:
            {
                statusView.setText("Rejected");
                break;
            }
            case 6:
            {
                statusView.setText("Re-submitted");
                break;
            }
        }

    }

    /**
     * Builds the comment request from the stored employee credentials and posts it through
     * UpdateCommentTask.
     */
    public final void submitComment(String comment)
    {
        SharedPreferences commentPref = new PreferencesBuilder()
            .setName(AppConstants.PREF_NAME)
            .setEncrypted(true)
            .setSecure(true)
            .setFileKey(getString(R.string.preference_file_key))
            .setKeyName(AppConstants.PREF_KEY)
            .build();
        getSharedPreferences(
            getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        HashMap o = new HashMap();
        o.put("EmpID", commentPref.getString("EmpID", ""));
        o.put("Salt", commentPref.getString("Salt", ""));
        o.put("EmpCode", commentPref.getString("EmpCode", ""));
        o.put("claim_id",
            commentPref.getString("", String.valueOf(opdClaimModel.CLAIM_ID)));
        // Sends status id 6, the id populateClaim labels "Re-submitted".
        o.put("status_id", "6");
        o.put("emp_comment", comment);
        o.put("comment_by_id",
            commentPref.getString("EmpID", ""));
        o.put("comment_by", commentPref.getString("EmpName", ""));

        // UpdateCommentTask is an inner (non-static) class, so it can call this activity's
        // getString and showCommentResult.
        new UpdateCommentTask(JsonUtils.toJsonObject(o).toString()).execute();

    }

    /**
     * Posts the image request for the claim and hands the reply to handleImagesResponse.
     */
    public static class ClaimImagesTask extends AsyncTask<Void, Void, String>
    {
        public String requestBody;

        public ClaimImagesTask(String requestBody)
        {
            this.requestBody = requestBody;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }

        // Call after onPreExecute method
        @Override
        public String doInBackground(Void... voids)
        {
            String json = "";
            try
            {
                json = new HttpApi().postJsonWithTimeouts(
                    context.getString(R.string.medical_url)
                        + context.getString(R.string.method_get_claim_images),
                    requestBody);
            } catch (Exception e)
            {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";

                // A failed request yields "" rather than null.
                return "";
            }

            return json;
        }

        @Override
        public void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // An empty result is still parsed. new JSONObject("") throws inside
            // handleImagesResponse, whose catch dismisses the dialog.
            if (s != null)
            {
                try
                {
                    handleImagesResponse(s);
                } catch (Exception e)
                {
                }
            } else
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * A reply whose "ErrMessage" equals the string "true" is treated as success. Its
     * "ImagesNameList" array is shown in a four-column grid. Any other value shows a toast, and
     * every branch, including a parse failure, dismisses the shared dialog.
     */
    public static void handleImagesResponse(String response)
    {

        try
        {
            JSONObject jsonObj_ = new JSONObject(response);
            if (jsonObj_.getString("ErrMessage").equals("true"))
            {
                ArrayList<PictureModel> tst = new ArrayList(Arrays.asList(
                    (PictureModel[]) JsonUtils.fromJson2(
                        jsonObj_.getJSONArray("ImagesNameList").toString(),
                        PictureModel[].class)));

                imagesRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                ImagesAdapter imagesAdapter = new ImagesAdapter(
                    context, tst);
                imagesRecyclerView.setAdapter(imagesAdapter);
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
            } else
            {
                Toast.makeText(context, "Dependent Adding Failed",
                    Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
            }
            //
        } catch (Exception e)
        {
            e.printStackTrace();
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reads EmpID, Salt and EmpCode from the encrypted preferences (empty when absent) and adds
     * the claim id. This request names it "Claim_Id" and always sends "1" as "Claim_Detail_Id".
     */
    public static void fetchClaimImages()
    {
        SharedPreferences prefs = new PreferencesBuilder().setName(AppConstants.PREF_NAME)
            .setEncrypted(true).setSecure(true)
            .setFileKey(context.getString(R.string.preference_file_key))
            .setKeyName(AppConstants.PREF_KEY).build();
        //
        HashMap postMap = new HashMap();
        postMap.put("EmpID", prefs.getString("EmpID", ""));
        postMap.put("Salt", prefs.getString("Salt", ""));
        postMap.put("EmpCode", prefs.getString("EmpCode", ""));
        postMap.put("Claim_Id", String.valueOf(opdClaimModel.CLAIM_ID));
        postMap.put("Claim_Detail_Id", "1");

        String requestBody = new JSONObject(postMap).toString();
        new ClaimImagesTask(requestBody).execute();
    }

    /**
     * Posts the comments request and always dismisses the shared dialog in onPostExecute, whatever
     * the reply.
     */
    public static class ClaimCommentTask extends AsyncTask<Void, Void, String>
    {
        public String requestBody;

        public ClaimCommentTask(String requestBody)
        {
            this.requestBody = requestBody;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }

        // Call after onPreExecute method
        @Override
        public String doInBackground(Void... voids)
        {
            String json = "";
            try
            {
                json = new HttpApi().postJsonWithTimeouts(
                    context.getString(R.string.medical_url)
                        + context.getString(R.string.method_claim_comment),
                    requestBody);
            } catch (Exception e)
            {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                return "";
            }

            return json;
        }

        @Override
        public void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // An empty result reaches handleCommentsResponse, which catches the parse error and
            // leaves the list unchanged.
            if (s != null)
            {
                try
                {
                    handleCommentsResponse(s);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * On an "ErrMessage" of "true" this replaces the comments list and its adapter. Any other
     * reply, or one that fails to parse, leaves the screen as it was, with no message.
     */
    public static void handleCommentsResponse(String response)
    {

        try
        {
            JSONObject jsonObj_ = new JSONObject(response);
            if (jsonObj_.getString("ErrMessage").equals("true"))
            {
                comments = new ArrayList(Arrays.asList(
                    (CommentModel[]) JsonUtils.fromJson2(
                        jsonObj_.getJSONArray("CommentstList").toString(),
                        CommentModel[].class)));

                commentsRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                commentsAdapter = new CommentAdapter(
                    context, comments);
                commentsRecyclerView.setAdapter(commentsAdapter);
                // The remarks section is only ever shown here, never hidden. An empty list leaves
                // it as populateClaim set it.
                if (comments.size() > 0)
                {
                    adminRemarksLayout.setVisibility(View.VISIBLE);
                }
            }
            //
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same credentials as the image request, but the claim id goes under "claimID" as a string.
     * Any exception while building the request is printed and no task starts.
     */
    public static void fetchClaimComments()
    {
        try
        {
            SharedPreferences prefs = new PreferencesBuilder()
                .setName(AppConstants.PREF_NAME)
                .setEncrypted(true)
                .setSecure(true)
                .setFileKey(context.getString(R.string.preference_file_key))
                .setKeyName(AppConstants.PREF_KEY).build();
            //
            HashMap o = new HashMap();
            o.put("EmpID", prefs.getString("EmpID", ""));
            o.put("Salt", prefs.getString("Salt", ""));
            o.put("EmpCode", prefs.getString("EmpCode", ""));
            o.put("claimID", String.valueOf(opdClaimModel.CLAIM_ID));

            String jsonObject = JsonUtils.toJsonObject(o)
                .toString();
            new ClaimCommentTask(jsonObject).execute();
        } catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    /**
     * Posts the detail request. An empty result, which is what a thrown request produces, shows
     * errorMessage as a long toast instead of being parsed.
     */
    public static class OpdDetailTask extends AsyncTask<Void, Void, String>
    {
        public String requestBody;

        public OpdDetailTask(String requestBody)
        {
            this.requestBody = requestBody;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }

        // Call after onPreExecute method
        @Override
        public String doInBackground(Void... voids)
        {
            String json = "";
            try
            {
                json = new HttpApi().postJsonWithTimeouts(
                    context.getString(R.string.medical_url)
                        + context.getString(R.string.method_get_opd_claim_detail),
                    requestBody);
            } catch (Exception e)
            {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";

                return "";
            }

            return json;
        }

        @Override
        public void onPostExecute(String s)
        {
            super.onPostExecute(s);
            if (s != null)
            {
                if (s.length() > 0)
                {
                    try
                    {
                        handleOpdDetailResponse(s);
                    } catch (Exception e)
                    {
                    }
                } else
                {
                    Toast.makeText(context,
                        errorMessage, Toast.LENGTH_LONG).show();
                }
            }

            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sends the claim id under "claim_id" as the model holds it, not converted with String.valueOf
     * as the other two requests do.
     */
    public static void fetchOpdClaimDetail()
    {
        try
        {
            SharedPreferences prefs = new PreferencesBuilder()
                .setName(AppConstants.PREF_NAME)
                .setEncrypted(true)
                .setSecure(true)
                .setFileKey(context.getString(R.string.preference_file_key))
                .setKeyName(AppConstants.PREF_KEY).build();
            //
            HashMap o = new HashMap();
            o.put("EmpID", prefs.getString("EmpID", ""));
            o.put("Salt", prefs.getString("Salt", ""));
            o.put("EmpCode", prefs.getString("EmpCode", ""));
            o.put("claim_id", opdClaimModel.CLAIM_ID);
            //
            String requestBody = JsonUtils
                .toJsonObject(o).toString();
            new OpdDetailTask(requestBody).execute();

        } catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    /**
     * Rebuilds the items list, then takes the date and claim id from the first item. An empty
     * "opdItemList" makes get(0) throw after the adapter is set. The outer catch then leaves the
     * date, id and amounts as they were.
     */
    public static void handleOpdDetailResponse(String response)
    {

        try
        {
            JSONObject jsonObj_ = new JSONObject(response);
            if (jsonObj_.getString("ErrMessage").equals("true"))
            {
                claimItems = new ArrayList(Arrays.asList(
                    (ClaimRequestModelItems[]) JsonUtils.fromJson2(
                        jsonObj_.getJSONArray("opdItemList").toString(),
                        ClaimRequestModelItems[].class)));

                itemsRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                claimItemsAdapter = new ClaimItemsAdapter(
                    context, claimItems);
                itemsRecyclerView.setAdapter(claimItemsAdapter);
                //
                createDate = claimItems.get(0).CREATE_DATE;
                claimId = claimItems.get(0).CLAIM_ID;
                String[] createDates = createDate.split(" ");
                dateView.setText(createDates[0]);
                claimIdView.setText(claimId);
                // Both amounts come from the "opdClaimDetail" object. Only the balance gets the
                // "/-" suffix.
                paidAmountView.setText("Rs. " + jsonObj_.getJSONObject("opdClaimDetail").getString("P_Total_Paid_Amount"));
                balanceView.setText("Rs. " + jsonObj_.getJSONObject("opdClaimDetail").getString("P_Claim_Total_Amount") + "/-");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows a ProgressHelper, which is separate from the shared progressDialog. It does nothing
     * while context is null.
     */
    public static void showLoading()
    {
        if (context != null)
            new ProgressHelper(context).show();
    }

    /**
     * Parses the comment reply. "ErrMessage" equal to "true" shows a success dialog, any other
     * value shows an error dialog that only closes itself, and a parse failure is only printed.
     */
    public final void showCommentResult(String response)
    {
        AlertDialog.Builder builder;
        AlertDialog dialog1;
        try
        {
            JSONObject jsonObj_ = new JSONObject(response);
            if (jsonObj_.getString("ErrMessage").equals("true"))
            {
                builder = new AlertDialog.Builder(this);
                builder.setMessage("Your comment added successfully!");
                builder.setTitle("Success");
                builder.setCancelable(true);
                builder.setPositiveButton(
                    "Ok", (dialog, id) -> {
                        dialog.dismiss();
                        AppSession.instance.refresh();
                        // Only a successful comment closes this screen, after reloading the claims
                        // list. A failure just closes the dialog.
                        finish();
                    });
                dialog1 = builder.create();
                dialog1.show();
            } else
            {
                builder = new AlertDialog.Builder(this);
                builder.setMessage("Your comment adding failed!");
                builder.setTitle("Error");
                builder.setCancelable(true);
                builder.setPositiveButton(
                    "Ok", (dialog, id) -> {
                        dialog.dismiss();
                    });
                dialog1 = builder.create();
                dialog1.show();

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts the comment request, resolving the URL through the enclosing activity's getString, and
     * hands the reply to showCommentResult.
     */
    public class UpdateCommentTask extends AsyncTask<Void, Void, String>
    {
        public String requestBody;

        public UpdateCommentTask(String requestBody)
        {
            this.requestBody = requestBody;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }

        // Call after onPreExecute method
        @Override
        public String doInBackground(Void... voids)
        {
            String json = "";
            try
            {
                json = new HttpApi().postJsonWithTimeouts(
                    getString(R.string.medical_url)
                        + getString(R.string.method_update_claim_comment),
                    requestBody);
            } catch (Exception e)
            {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                // An empty result is passed on to showCommentResult, where parsing fails and no
                // dialog appears.
                return "";
            }

            return json;
        }

        @Override
        public void onPostExecute(String s)
        {
            super.onPostExecute(s);
            if (s != null)
            {
                try
                {
                    showCommentResult(s);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }
    }

}
