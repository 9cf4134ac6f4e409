/*
 * Shows one dependent's details, ID card images and admin comments, and lets the employee delete
 * the dependent or send a remark by posting a status change. onCreate reads the DependentModel
 * from the intent, fills the labels and the status colour, and starts two background requests:
 * FetchCommentsTask feeds loadComments and FetchImagesTask feeds loadImages. Each request body is
 * JSON built from employee fields in an encrypted preference file plus the dependent's id, and is
 * posted to the medical service URL joined with a per-call method string. Deleting and commenting
 * both go through postCommentStatus and UpdateCommentTask, whose reply is handled by
 * showDeleteResult. bindDependent repeats the binding for a new model on the existing screen and
 * fetches both lists again.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.app.Dialog;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.image.SmartImageView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppConstants;
import unnamed.CommentAdapter;
import unnamed.DependentListFragment;
import unnamed.HttpApi;
import unnamed.JsonUtils;
import unnamed.PreferencesBuilder;
import unnamed.ProgressHelper;

public class DependentDetail extends AppCompatActivity {
    /**
     * Despite their names, these labels show dependent fields: divView the age, jobGradeView the
     * marital status, nationalityView the CNIC, empCodeView the gender, deptView the relation and
     * officeView the date of birth.
     */
    private TextView empNameView, divView, jobGradeView, nationalityView, statusView, empCodeView, deptView, officeView;
    private ImageView genderIcon, statusIcon, deleteButton, editButton;
    private Button commentButton;
    private RecyclerView recyclerView;
    private CommentAdapter commentsAdapter;
    private ArrayList<CommentModel> comments;
    private SmartImageView backImage, frontImage;
    private LinearLayout  adminRemarksLayout, statusLayout;
    private Context context;
    /**
     * One dialog is shared by all three tasks: each task shows it in onPreExecute and whichever
     * finishes first dismisses it. When comments and images load together, the dialog can
     * therefore close before the slower request ends.
     */
    private ProgressDialog progressDialog;
    private DependentModel dependent;
    /**
     * The image URLs stay empty until loadImages fills them, and the tap handlers skip an empty
     * URL. errorMessage is written on a background thread by a failing task and read afterwards in
     * onPostExecute for the toast.
     */
    private String frontImageUrl, backImageUrl, errorMessage = "";
    /**
     * Bound to the same view id as statusView, so the switch in onCreate overwrites the "Pending"
     * text set through statusView.
     */
    TextView statusText;
    /**
     * Static reference to the most recently created instance. It is replaced on each onCreate and
     * cleared when that instance is destroyed.
     */
    public static DependentDetail instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the splash has not run in this process, as when the system killed and restarted the
        // app, log a re-init event, send the user to SplashActivity with CLEAR_TOP and finish. The
        // return skips setContentView, so no view field is set in that case.
        try{
            if(!SplashActivity.splashShown)
            {
                Intent mainIntent = new Intent(this, SplashActivity.class);
                System.out.println("system killed app, going back to main");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Re-initialzed App");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "DependentDetail");
                firebaseAnalytics.logEvent("RE_INIT_APP", bundle);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                finish();
                return;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The layout is set only after the splash check, because the redirect path finishes
        // without drawing this screen.
        setContentView(R.layout.medicalclaim_dependent_detail);
        instance = this;
        context = this;
        frontImageUrl = "";
        backImageUrl = "";
        progressDialog = new ProgressDialog(this);
        editButton = (ImageView) findViewById(R.id.medicalclaim_edit_dependents_fab);
        //init image view
        frontImage = null;
        backImage = null;

        backImage = (SmartImageView) findViewById(R.id.iv_cnic_back);
        frontImage = (SmartImageView) findViewById(R.id.iv_cnic_front);
        showProgress(null);
        deleteButton = (ImageView) findViewById(R.id.medicalclaim_delete_dependents_fab);
        // Deleting takes two dialogs: a caution prompt, then a reason prompt whose OK posts the
        // reason with status id 7. The reason dialog cannot be cancelled by tapping outside, so
        // only OK, Cancel or the toolbar back arrow close it.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DependentDetail.this);
                builder.setMessage("No claim will be processed against deleted dependent. Do you want to continue?");
                builder.setTitle("Caution");
                builder.setCancelable(true);
                builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final View view = LayoutInflater.from(DependentDetail.this).inflate(R.layout.medicalclaim_claim_delete_comment, null);
                        // This builder shadows the outer caution builder and builds the separate
                        // reason dialog.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(DependentDetail.this);
                        builder.setView(view);
                        final EditText input = (EditText) view.findViewById(R.id.editTextDialogUserInput);
                        input.setText("");
                        input.setHint("Enter Reason");
                        input.setSelection(input.getText().length());
                        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
                        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // An empty reason posts nothing; the dialog still closes, because
                                // AlertDialog dismisses itself after a button click.
                                if(!input.getText().toString().equals("")) {
                                    postCommentStatus(input.getText().toString(), "7");
                                }
                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                        final AlertDialog alertDialog = builder.create();
                        // The toolbar's back arrow closes the dialog just as Cancel does, without
                        // posting.
                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                Dialog dialog = builder.create();
                dialog.show();

            }
        });
        statusLayout = (LinearLayout) findViewById(R.id.ly_medicalclaim_dependent_status);
        // Tapping a card image opens ImageZoom with the loaded URL and check set to server; before
        // loadImages sets a URL the tap does nothing.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!backImageUrl.equals("")){
                    Intent intent = new Intent(DependentDetail.this, ImageZoom.class);
                    intent.putExtra("check", "server");
                    intent.putExtra("image", backImageUrl);
                    startActivity(intent);
                }
            }
        });
        frontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!frontImageUrl.equals("")) {
                    Intent intent = new Intent(DependentDetail.this, ImageZoom.class);
                    intent.putExtra("check", "server");
                    intent.putExtra("image", frontImageUrl);
                    startActivity(intent);
                }
            }
        });
        adminRemarksLayout = (LinearLayout) findViewById(R.id.ly_medicalclaim_claim_detail_admin_remarks);
        commentButton = (Button) findViewById(R.id.medicalclaim_dependent_detail_comment);
        
        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        empNameView = (TextView) findViewById(R.id.val_emp_name);
        divView = (TextView) findViewById(R.id.val_div);
        jobGradeView = (TextView) findViewById(R.id.val_job_grade);
        nationalityView = (TextView) findViewById(R.id.val_nationality);
        statusView = (TextView) findViewById(R.id.tv_medicalclaim_dependent_status);
        empCodeView = (TextView) findViewById(R.id.val_emp_code);
        deptView = (TextView) findViewById(R.id.val_dept);
        officeView = (TextView) findViewById(R.id.val_office);
        genderIcon = (ImageView) findViewById(R.id.btnE2E132);
        statusIcon = (ImageView) findViewById(R.id.iv_medicalclaim_dependent_status);
        statusText = (TextView) findViewById(R.id.tv_medicalclaim_dependent_status);

        
        // The launching intent must carry a serialized DependentModel under dependentModel; every
        // line below and both fetches read its fields.
        dependent = (DependentModel) getIntent().getSerializableExtra("dependentModel");
        // Hands the current dependent to EditDependent under the same extra key.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DependentDetail.this, EditDependent.class);
                intent.putExtra("dependentModel", dependent);
                startActivity(intent);
            }
        });

        // Both requests start before the labels are filled; they run in the background and touch
        // the views only in onPostExecute, on the main thread.
        fetchComments();
        fetchImages();
        empNameView.setText(dependent.EMP_DEP_FIRSTNAME + " " + dependent.EMP_DEP_LASTNAME);
        divView.setText(dependent.EMP_DEP_AGE);
        jobGradeView.setText(dependent.MARTIAL_STATUS);
        nationalityView.setText(dependent.EMP_DEP_CNIC);
        statusView.setText("Pending");
        empCodeView.setText(dependent.EMP_DEP_GENDER);
        deptView.setText(dependent.EMP_RELATION);
        officeView.setText(dependent.EMP_DEP_DOB);
        // IS_ACTIVE is a numeric string: for example "2" gives a purple "Sent Back" and "5" a dark
        // "Rejected". Any other value matches no case and leaves the "Pending" text set above,
        // while a null value throws, since a string switch calls hashCode.
        switch(dependent.IS_ACTIVE){
            case "0":
                statusText.setText("In Active");
                statusText.setTextColor(getResources().getColor(R.color.about_345_header_light_color));
                statusIcon.setColorFilter(getResources().getColor(R.color.about_345_header_light_color));
                break;
            case "1":
                statusText.setText("Pending");
                statusText.setTextColor(getResources().getColor(R.color.about_345_header_light_color));
                statusIcon.setColorFilter(getResources().getColor(R.color.about_345_header_light_color));
                break;
            case "2":
                statusText.setText("Sent Back");
                statusText.setTextColor(getResources().getColor(R.color.purple));
                statusIcon.setColorFilter(getResources().getColor(R.color.purple));
                break;
            case "3":
                statusText.setText("In Progress");
                statusText.setTextColor(getResources().getColor(R.color.medical_claim_header_light_color));
                statusIcon.setColorFilter(getResources().getColor(R.color.medical_claim_header_light_color));
                break;
            case "4":
                statusText.setText("Approved");
                statusText.setTextColor(getResources().getColor(R.color.medical_claim_header_light_color));
                statusIcon.setColorFilter(getResources().getColor(R.color.medical_claim_header_light_color));
                break;
            case "5":
                statusText.setText("Rejected");
                statusText.setTextColor(getResources().getColor(R.color.about_345_header_dark_color));
                statusIcon.setColorFilter(getResources().getColor(R.color.about_345_header_dark_color));
                break;
            case "6":
                statusText.setText("Re Submitted");
                statusText.setTextColor(getResources().getColor(R.color.medical_claim_header_dark_color));
                statusIcon.setColorFilter(getResources().getColor(R.color.medical_claim_header_dark_color));
                break;
        }
        // Any value other than exactly "Male", including "male", selects the female icon; for
        // "Male" the layout's own icon stays.
        if(!dependent.EMP_DEP_GENDER.equals("Male")){
            genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.dependent_female_icon));
        }
        // Comment, edit and delete are made visible only for status 2 (Sent Back) or 4 (Approved),
        // and the status row only for 2.
        if(dependent.IS_ACTIVE.equals("2") || dependent.IS_ACTIVE.equals("4")){
            commentButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }
        if(dependent.IS_ACTIVE.equals("2")){
            statusLayout.setVisibility(View.VISIBLE);
        }
        // A remark is posted with status id 6, the id that the switch above labels "Re Submitted";
        // an empty remark posts nothing.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final View view2 = LayoutInflater.from(DependentDetail.this).inflate(R.layout.medicalclaim_claim_detail_comment_dialog, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(DependentDetail.this);
                builder.setView(view2);
                final EditText input = (EditText) view2.findViewById(R.id.editTextDialogUserInput);
                input.setText("");
                input.setHint("Enter Your Remark ");
                input.setSelection(input.getText().length());
                final Toolbar toolbar = (Toolbar) view2.findViewById(R.id.toolbar);
                toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(!input.getText().toString().equals("")) {
                            postCommentStatus(input.getText().toString(), "6");
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alertDialog = builder.create();
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }
    /**
     * Reads employee fields from the encrypted preference file, sending missing entries as empty
     * strings, adds the status id and comment, and starts UpdateCommentTask with the JSON body.
     * EmpID is sent twice, as EmpID and as comment_by_id.
     */
    private void postCommentStatus(String comment, String statusId){
        // Configured exactly as in fetchComments and fetchImages, with encrypted keys and values,
        // so all three read the same stored employee entries.
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setPassword(AppConstants.PREFS_PASSWORD);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setPreferenceName(context.getString(R.string.preference_file_key));
        builder.setSalt(AppConstants.PREFS_SALT);
        SharedPreferences sharedPref = builder.build();
        HashMap<String, String> map = new HashMap<>();
        this.getSharedPreferences(
                this.getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        map.put("EmpID", sharedPref.getString("EmpID", ""));
        map.put("Salt", sharedPref.getString("Salt", ""));
        map.put("EmpCode", sharedPref.getString("EmpCode", ""));
        map.put("dependent_id", sharedPref.getString("", String.valueOf(dependent.EMP_DEP_ID)));
        map.put("status_id", statusId);
        map.put("emp_comment", comment);
        map.put("comment_by_id", sharedPref.getString("EmpID", ""));
        map.put("comment_by", sharedPref.getString("EmpName", ""));
        JSONObject jObj = JsonUtils.toJsonObject(map);
        new UpdateCommentTask(jObj.toString()).execute();
    }
    /**
     * Clears the static reference only if it still points here, so destroying an older screen
     * after a newer one took over leaves the newer reference in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this)
            instance = null;
    }
    /**
     * A fresh ProgressHelper is made on every call and reset before show; loadImages calls this
     * with each image URL it assigns.
     */
    public void showProgress(String message){
        ProgressHelper progress = new ProgressHelper(this);
        progress.reset();
        progress.show(message);
    }
    /**
     * Posts EmpID, Salt, EmpCode and dependentID to the comments method; any exception while
     * building the request is printed and no task starts.
     */
    private void fetchComments(){
        try {
            PreferencesBuilder builder = new PreferencesBuilder();
            builder.setPassword(AppConstants.PREFS_PASSWORD);
            builder.setEncryptKeys(true);
            builder.setEncryptValues(true);
            builder.setPreferenceName(context.getString(R.string.preference_file_key));
            builder.setSalt(AppConstants.PREFS_SALT);
            final SharedPreferences sharedPref = builder.build();
            HashMap<String, String> map = new HashMap<>();
            map.put("EmpID", sharedPref.getString("EmpID", ""));
            map.put("Salt", sharedPref.getString("Salt", ""));
            map.put("EmpCode", sharedPref.getString("EmpCode", ""));
            map.put("dependentID", String.valueOf(dependent.EMP_DEP_ID));

            JSONObject jObj = JsonUtils.toJsonObject(map);
            new FetchCommentsTask(jObj.toString()).execute();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sends the same fields as fetchComments, but spells the id key Dependent_Id and builds the
     * body with new JSONObject(map) instead of JsonUtils. The reply goes to loadImages. Unlike
     * fetchComments, an exception here propagates to the caller.
     */
    public void fetchImages(){
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setPassword(AppConstants.PREFS_PASSWORD);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setPreferenceName(context.getString(R.string.preference_file_key));
        builder.setSalt(AppConstants.PREFS_SALT);
        final SharedPreferences sharedPref = builder.build();
        HashMap<String, String> map = new HashMap<>();
        map.put("EmpID", sharedPref.getString("EmpID", ""));
        map.put("Salt", sharedPref.getString("Salt", ""));
        map.put("EmpCode", sharedPref.getString("EmpCode", ""));
        map.put("Dependent_Id", String.valueOf(dependent.EMP_DEP_ID));

        JSONObject jObj = new JSONObject(map);
        new FetchImagesTask(jObj.toString()).execute();
    }
    /**
     * Rebinds the screen to another dependent. It clears both image URLs and images, so taps do
     * nothing until the new ones load, and hides comment, edit, delete and the status row. It sets
     * the gender icon for both cases so the previous one does not remain, then fetches images and
     * comments again.
     */
    public void bindDependent(DependentModel model){
        dependent = model;
        frontImageUrl = "";
        backImageUrl = "";
        showProgress(null);
        empNameView.setText(model.EMP_DEP_FIRSTNAME + " " + model.EMP_DEP_LASTNAME);
        divView.setText(model.EMP_DEP_AGE);
        jobGradeView.setText(model.MARTIAL_STATUS);
        nationalityView.setText(model.EMP_DEP_CNIC);
        statusView.setText("Pending");
        empCodeView.setText(model.EMP_DEP_GENDER);
        deptView.setText(model.EMP_RELATION);
        officeView.setText(model.EMP_DEP_DOB);
        backImage.setImageUrl(null);
        frontImage.setImageUrl(null);
        commentButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
        if(!model.EMP_DEP_GENDER.equals("Male")){
            genderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dependent_female_icon));
        }
        else{
            genderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dependent_male_icon));
        }
        fetchImages();
        fetchComments();
    }
    /////////tasks
    public class FetchCommentsTask extends AsyncTask<Void, Void, String> {
        private String requestBody;

        public FetchCommentsTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            try {
                HttpApi api = new HttpApi();
                result = api.postJsonWithTimeouts(context.getString(R.string.medical_url) + context.getString(R.string.method_get_dependent_comment), requestBody);
            } catch (Exception e) {
                errorMessage = "Services are down. Please try later";
                e.printStackTrace();
                return "";
            }
            return context != null ? result : "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.length() > 0) {
                    try {
                        loadComments(result);
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
    /**
     * Success is signalled by ErrMessage equal to "true". CommentsList is parsed into CommentModel
     * objects through JsonUtils and shown in a single-column grid, and the admin remarks block
     * appears only when at least one comment came back. Any parse error is printed and leaves the
     * list as it was.
     */
    private void loadComments(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.getString("ErrMessage");
            if (success.equals("true")) {
                JSONArray commentArray = jsonObject.getJSONArray("CommentsList");
                String commentArrayAsString = commentArray.toString();
                comments = new ArrayList<CommentModel>(Arrays.asList(JsonUtils.fromJson2(commentArrayAsString, CommentModel[].class)));
                recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                commentsAdapter = new CommentAdapter(context, comments);
                recyclerView.setAdapter(commentsAdapter);
                if (comments.size() > 0) {
                    adminRemarksLayout.setVisibility(View.VISIBLE);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same flow as FetchCommentsTask against the images method; on a non-empty reply
     * the dialog is left for loadImages to dismiss.
     */
    private class FetchImagesTask extends AsyncTask<Void, Void, String> {
        private String requestBody;

        public FetchImagesTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            try {
                HttpApi api = new HttpApi();
                result = api.postJsonWithTimeouts(context.getString(R.string.medical_url) + context.getString(R.string.method_get_dependent_images), requestBody);
            } catch (Exception e) {
                errorMessage = "Services are down. Please try later";
                e.printStackTrace();
                return "";
            }
            return context != null ? result : "";
        }

        /**
         * doInBackground returns an empty string, not null, when the request throws. An empty
         * result shows errorMessage and dismisses the dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && result.length() > 0) {
                try {
                    loadImages(result);
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }
    /**
     * For each entry, an imageType containing "1" sets the front image, and otherwise one
     * containing "2" sets the back image, each URL being the dependent image base string plus
     * ImageName. For example, entries typed "1" and "2" fill both sides; a type of "12" counts as
     * front because "1" is tested first, and a later entry of the same type replaces the earlier
     * URL. Every path, including a parse error, dismisses the shared dialog.
     */
    private void loadImages(String result){
        try {
            JSONObject json = new JSONObject(result);
            String success = json.getString("ErrMessage");
            if (success.equals("true")) {
                JSONArray ImagesNameList = json.getJSONArray("ImagesNameList");
                // The bound i <= length() - 1 equals i < length(), so an empty list runs no
                // iterations.
                for (int i = 0; i <= ImagesNameList.length() - 1; i++) {
                    JSONObject details = ImagesNameList.getJSONObject(i);
                    Calendar.getInstance();
                    String ms = details.getString("imageType");
                    if (ms.contains("1")) {
                        frontImageUrl = context.getResources().getString(R.string.medical_dependent_image_url)
                                + details.getString("ImageName");
                        showProgress(frontImageUrl);
                        frontImage.setImageUrl(frontImageUrl);
                    } else {
                        if (ms.contains("2")) {
                            backImageUrl = context.getResources().getString(R.string.medical_dependent_image_url)
                                    + details.getString("ImageName");
                            showProgress(backImageUrl);
                            backImage.setImageUrl(backImageUrl);
                        }
                    }
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else {
                // A reply whose ErrMessage is not "true" shows this toast and loads no image.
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
     * Posts a status change with its comment, for both the delete reason and the remark dialog,
     * and passes any non-null reply to showDeleteResult.
     */
    public class UpdateCommentTask extends AsyncTask<Void, Void, String> {
        private String requestBody;

        public UpdateCommentTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            try {
                HttpApi api = new HttpApi();
                result = api.postJsonWithTimeouts(getString(R.string.medical_url) + getString(R.string.method_update_dependent_comment), requestBody);
            } catch (Exception e) {
                errorMessage = "Services are down. Please try later";
                e.printStackTrace();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return "";
            }
            return DependentDetail.this != null ? result : "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    showDeleteResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * If ErrMessage is "true", a success dialog is shown whose Ok reloads the dependent list
     * through the static DependentListFragment.loadDependents and closes this screen. Any other
     * value shows an error dialog that only closes itself. A reply that is not valid JSON or lacks
     * ErrMessage is printed and reported with a short toast.
     */
    private void showDeleteResult(String result){
        try {
            JSONObject json = new JSONObject(result);
            String success = json.getString("ErrMessage");
            Dialog dialog;
            if (success.equals("true")){
                AlertDialog.Builder builder = new AlertDialog.Builder(DependentDetail.this);
                builder.setMessage("Dependent deleted successfully.");
                builder.setTitle("Success");
                builder.setCancelable(true);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        DependentListFragment.loadDependents();
                        DependentDetail.this.finish();
                    }
                });
                dialog = builder.create();
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(DependentDetail.this);
                builder.setMessage("Dependent deleting failed.");
                builder.setTitle("Error");
                builder.setCancelable(true);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog = builder.create();
            }
            dialog.show();
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(DependentDetail.this, "Dependent Adding failed!", Toast.LENGTH_SHORT).show();
        }
    }
}
