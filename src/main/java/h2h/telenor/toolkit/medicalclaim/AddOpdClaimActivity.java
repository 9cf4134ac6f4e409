/*
 * Lets an employee build an outpatient medical claim from one or more receipt items with a running
 * total, attach pictures, and submit both to the medical service. Each item is checked field by
 * field and added through addClaimItem. Pictures live in a list whose last entry is an empty
 * placeholder, and new pictures are inserted just before it. Submission runs in a set order: a
 * confirmation dialog, then submitClaim sends the claim JSON through SubmitClaimTask, then
 * handleAddClaimResponse reads the returned ClaimID and starts UploadImagesTask. The upload step
 * relies on requestParams, which is filled in stages by submitClaim, handleAddClaimResponse and
 * the upload loop, so it cannot run before a claim has been created.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.customGallery.GalleryData;
import h2h.telenor.toolkit.main.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.HttpApi;
import unnamed.JsonUtils;
import unnamed.AppSession;
import unnamed.BitmapSizeHelper;
import unnamed.ClaimItemAdapter;
import unnamed.FileUtils2;
import unnamed.IntCallback;
import unnamed.PictureAdapter3;
import unnamed.AppConstants;
import unnamed.PreferencesBuilder;
import androidx.appcompat.app.AlertDialog;

/**
 * The activity passes itself to PictureAdapter3 twice in setupPictureGrid, and accept() is how a
 * picture gets removed by its grid position.
 */
public class AddOpdClaimActivity extends AppCompatActivity implements IntCallback {

    /**
     * Shown by addClaimItem. Hidden again by removeClaimItem once the last claim item is gone, so
     * the submit controls only appear while at least one item exists.
     */
    public LinearLayout bottomButtonLayout;

    /**
     * Backs the patient spinner. The selection listener treats position 0 as having no relation,
     * and onCreate inserts the logged-in user at position 1.
     */
    public ArrayList<DependentModel> dependents;

    /**
     * patientId is copied from the chosen dependent's EMP_DEP_ID. natureOfExpenseId is the raw
     * position in the nature spinner. dependentIndex is only ever set to 0 here.
     */
    public int patientId, dependentIndex, natureOfExpenseId;

    /**
     * The last element is always the placeholder with an empty ImageName. A size of 1 therefore
     * means no attachment, and both upload loops stop at size() - 1.
     */
    public ArrayList<PictureModel> pictures;

    public Button dependentSubmitButton, addItemButton, addMoreItemButton;

    public LinearLayout patientLayout, addItemLayout, itemListLayout;

    public EditText amountEdit, receiptNoEdit, folioNoEdit, remarksEdit;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that same activity.
     */
    public static AddOpdClaimActivity instance;

    public RelativeLayout dateLayout;

    public TextView receiptDateText, relationText, dateOfBirthText, totalAmountText;

    /**
     * One dialog is shared by SubmitClaimTask, handleAddClaimResponse and UploadImagesTask, so
     * each of them may show or dismiss the same instance.
     */
    public ProgressDialog progressDialog;

    public Spinner patientSpinner, natureSpinner;

    public RecyclerView itemRecyclerView;

    public ClaimItemAdapter claimItemAdapter;

    /**
     * Written only on exception paths inside the two tasks and never reset in this class. Once
     * set, it is the text SubmitClaimTask shows on any later failed post.
     */
    public String errorMessage;

    /**
     * Sum of the integer amounts of the current claim items. addClaimItem and removeClaimItem keep
     * it in step with totalAmountText.
     */
    public int totalAmount = 0;

    /**
     * Eight upload parameters. Slots 0-2 come from submitClaim, slots 3-6 from
     * handleAddClaimResponse, and slot 7 is rewritten with each picture's name before that picture
     * is uploaded.
     */
    public String[] requestParams;

    /**
     * The same list instance is handed to ClaimItemAdapter, so notifyDataSetChanged after an add
     * or remove shows the change.
     */
    public ArrayList<ClaimRequestModelItems> claimItems;

    /**
     * An entry's index is sent as P_REGION_ID. For example, "North" is 4 and "Other" is 10, and
     * anything not listed falls back to 0.
     */
    public String[] regions = new String[]{"Region", "Central - I", "Central - II", "Central - III", "North", "North - I",
            "North - II", "South", "South - I", "South - II", "Other"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the splash flag is false, the screen logs a RE_INIT_APP analytics event, restarts
        // at the splash screen and finishes. The return skips all setup below, so no view or list
        // field is ever set.
        try {
            if(!SplashActivity.splashShown)
            {
                Intent intent = new Intent(AddOpdClaimActivity.this, SplashActivity.class);
                System.out.println("system killed app, going back to main");
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AddOpdClaimActivity.this);;
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Re-initialzed App");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AddOpdClaimActivity");
                mFirebaseAnalytics.logEvent("RE_INIT_APP", bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
        }
        catch (Exception es1)
        {
            es1.printStackTrace();
        }

        setContentView(R.layout.medicalclaim_claim_add_opd);

        totalAmount = 0;


        instance = this;

        // Sized for the eight upload parameters; the indices are filled later in the submit flow.
        requestParams = new String[8];
        // Builds a secure, read-only preferences handle, which here is used only to read the
        // logged-in employee's name for the "Self" entry.
        PreferencesBuilder prefBuilder = new PreferencesBuilder();
        prefBuilder.setKeyName(AppConstants.c);
        prefBuilder.setSecure(true);
        prefBuilder.setReadOnly(true);
        prefBuilder.setFileName(getString(R.string.preference_file_key));
        prefBuilder.setValueKey(AppConstants.b);
        SharedPreferences sharedPref = prefBuilder.build();

        // The logged-in user appears as a patient with relation "Self" and EMP_DEP_ID 0, so
        // choosing this entry sends patientId 0.
        DependentModel dependentModel = new DependentModel();
        dependentModel.EMP_DEP_FIRSTNAME = sharedPref.getString("EmpName", "");
        dependentModel.EMP_DEP_LASTNAME = "";
        dependentModel.EMP_RELATION = "Self";
        dependentModel.EMP_DEP_ID = 0;

        // Add logged in user
        dependents = new ArrayList<DependentModel>();

        try {
            // Keeps only dependents whose IS_ACTIVE is "4", in their session order.
            for( int i= 0; i < AppSession.dependentList.size(); i++)
            {
                if(AppSession.dependentList.get(i).IS_ACTIVE.equals("4"))
                {
                    dependents.add(AppSession.dependentList.get(i));
                }
            }
            // Inserting at index 1 needs at least one dependent already in the list. If none
            // passed the filter, add(1, ...) throws IndexOutOfBoundsException, the catch logs it,
            // and the user entry is left out.
            dependents.add(1, dependentModel);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Runs after setContentView because it looks up the employee header views.
        populateEmployeeDetails();

        Toolbar myToolbar = findViewById(R.id.toolbar);
        bottomButtonLayout = findViewById(R.id.bottom_button);
        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        claimItems = new ArrayList<ClaimRequestModelItems>();
        patientSpinner = findViewById(R.id.sp_medicalclaim_claim_opd_patientname);
        // The spinner labels come from DependentModel.toString(), and the add-item check compares
        // that text with "Patient Name".
        ArrayAdapter<DependentModel> dataAdapter = new ArrayAdapter<DependentModel>
                (this, android.R.layout.simple_spinner_dropdown_item, dependents);

        patientSpinner.setAdapter(dataAdapter);
        receiptNoEdit = findViewById(R.id.et_medicalclaim_claim_opd_serial_number);
        folioNoEdit = findViewById(R.id.et_medicalclaim_claim_opd_folio_number);
        natureSpinner = findViewById(R.id.sp_medicalclaim_claim_opd_natureofexpense);
        relationText = findViewById(R.id.tv_medicalclaim_claim_opd_relationship);
        receiptDateText = findViewById(R.id.tv_medicalclaim_add_date);
        dateOfBirthText = findViewById(R.id.tv_medicalclaim_add_dependent_dateofbirth);
        dependentSubmitButton = findViewById(R.id.medicalclaim_add_dependent_submit);

        amountEdit = findViewById(R.id.et_medicalclaim_claim_opd_amount);
        addItemButton = findViewById(R.id.btn_medicalclaim_claim_opd_add);
        addItemLayout = findViewById(R.id.ly_medicalclaim_claim_add_opd_add_item);
        itemListLayout = findViewById(R.id.ly_medicalclaim_claim_add_opd_list_item);
        addMoreItemButton = findViewById(R.id.ly_medicalclaim_claim_add_opd_add_more_item);
        claimItemAdapter = new ClaimItemAdapter(this, claimItems);

        itemRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_item);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        itemRecyclerView.setLayoutManager(layoutManager);
        itemRecyclerView.setAdapter(claimItemAdapter);

        totalAmountText = findViewById(R.id.medicalclaim_claim_add_opd_total_amount);
        amountEdit.clearFocus();

        patientLayout = findViewById(R.id.ly_medicalclaim_claim_opd_patientname);
        dateLayout = findViewById(R.id.ly_medicalclaim_add_dependent_dateofbirth);
        remarksEdit = findViewById(R.id.et_medicalclaim_add_claim_remarks);

        // The picker opens on today's date. Only the chosen date is written to the screen.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(AddOpdClaimActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {

                        Calendar c = Calendar.getInstance();
                        Calendar sixMonthsAgo = Calendar.getInstance();


                        // Add negative to go backward
                        sixMonthsAgo.add(Calendar.MONTH, -3);

                        c.set(Calendar.YEAR, selectedYear);
                        c.set(Calendar.MONTH, selectedMonth);
                        c.set(Calendar.DATE, selectedDay);

                        // Month is zero-based, so it gets +1. Nothing is zero-padded, so January 9
                        // becomes "1/9/" followed by the year, and this text is stored as
                        // RECEIPT_DATE.
                        String selectedDate = (selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear;

                        // Overwriting the text removes "Receipt Date", which is the value the
                        // add-item check rejects.
                        receiptDateText.setText(selectedDate);
                        receiptDateText.setVisibility(View.VISIBLE);
                        dateOfBirthText.setVisibility(View.GONE);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });


        patientLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the patient row opens the spinner dropdown.
                patientSpinner.performClick();
            }
        });

        addMoreItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the add-item dialog through the platform fragment manager, so further
                // items can be added after the inline form has been hidden.
                OpdClaimAddItemDialog dialog = new OpdClaimAddItemDialog();
                dialog.show(getFragmentManager(), "Dialog");
            }
        });
        addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and only the first missing field is reported on each
                // tap. Receipt number and amount get inline errors; the others get toasts.
                if(receiptNoEdit.getText().toString().equals("")) {
                    receiptNoEdit.setError("Please enter Receipt#");
                }
                else if(patientSpinner.getSelectedItem().toString().equals("Patient Name"))
                {
                    Toast.makeText(AddOpdClaimActivity.this, "Please select Patient name", Toast.LENGTH_SHORT).show();
                }
                else if(natureSpinner.getSelectedItem().toString().equals("Nature of Expense"))
                {
                    Toast.makeText(AddOpdClaimActivity.this, "Please select Nature of Expense", Toast.LENGTH_SHORT).show();
                }
                else if(receiptDateText.getText().toString().equals("Receipt Date"))
                {
                    Toast.makeText(AddOpdClaimActivity.this, "Please select Receipt Date", Toast.LENGTH_SHORT).show();
                }
                else if(amountEdit.getText().toString().equals("")) {
                    amountEdit.setError("Please enter amount");
                    amountEdit.requestFocus();
                }
                else {
                    // After the first item is added, the inline form is swapped for the item list
                    // and the remarks field.
                    addItemLayout.setVisibility(View.GONE);
                    itemListLayout.setVisibility(View.VISIBLE);
                    remarksEdit.setVisibility(View.VISIBLE);
                    ClaimRequestModelItems items = new ClaimRequestModelItems();
                    // The amount is kept as typed and is only parsed to an integer in
                    // addClaimItem.
                    items.AMOUNT_CLAIMED = amountEdit.getText().toString();


                    items.RECEIPT_DATE = receiptDateText.getText().toString();
                    items.EXPENSE_NATURE_NAME = natureSpinner.getSelectedItem().toString();
                    items.PATIENT_EMP_RELATION = relationText.getText().toString();
                    items.PATIENT_NAME = patientSpinner.getSelectedItem().toString();
                    items.CLAIM_ID = "1";
                    items.RECEIPT_NO = receiptNoEdit.getText().toString();
                    // This is the nature spinner position recorded by its listener, not a separate
                    // lookup.
                    items.EXPENSE_NATURE_ID = natureOfExpenseId;
                    items.PATIENT_EMP_RELATION_ID = 1;
                    items.PATIENT_ID = patientId;
                    items.TOTAL_AMOUNT = "300";
                    items.CREATE_BY = "";
                    items.UPDATE_BY = "";
                    items.HOSPITAL_NAME = "";

                    // coverage depends on employee type and the selected nature of expense position
                    if (getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE).getString("EmpType", "").toLowerCase().equals("permanent"))
                    {
                        switch (natureSpinner.getSelectedItemPosition())
                        {
                            case 1:
                                items.COVERAGE_TYPE = "OPD-General";
                                items.COVERAGE_TYPE_ID = 1;
                                break;
                            case 2:
                                items.COVERAGE_TYPE = "OPD-General";
                                items.COVERAGE_TYPE_ID = 1;
                                break;
                            case 3:
                                items.COVERAGE_TYPE = "OPD-General";
                                items.COVERAGE_TYPE_ID = 1;
                                break;
                            case 4:
                                items.COVERAGE_TYPE = "OPD-OPTICAL";
                                items.COVERAGE_TYPE_ID = 2;
                                break;
                            case 5:
                                items.COVERAGE_TYPE = "OPD-DENTAL";
                                items.COVERAGE_TYPE_ID = 3;
                                break;
                            case 6:
                                items.COVERAGE_TYPE = "OPD-Vaccination";
                                items.COVERAGE_TYPE_ID = 4;
                                break;
                            case 7:
                                items.COVERAGE_TYPE = "OPD-OverTheCounter";
                                items.COVERAGE_TYPE_ID = 5;
                                break;
                        }
                    }
                    else
                    {
                        // Non-permanent mapping. Positions 1-3 share id 15, and only position 6
                        // (vaccination, id 4) matches the permanent mapping.
                        switch (natureSpinner.getSelectedItemPosition())
                        {
                            case 1:
                                items.COVERAGE_TYPE = "OPD";
                                items.COVERAGE_TYPE_ID = 15;
                                break;
                            case 2:
                                items.COVERAGE_TYPE = "OPD";
                                items.COVERAGE_TYPE_ID = 15;
                                break;
                            case 3:
                                items.COVERAGE_TYPE = "OPD";
                                items.COVERAGE_TYPE_ID = 15;
                                break;
                            case 4:
                                items.COVERAGE_TYPE = "OPD Sub Limit – Optical";
                                items.COVERAGE_TYPE_ID = 16;
                                break;
                            case 5:
                                items.COVERAGE_TYPE = "OPD Sub Limit – Dental";
                                items.COVERAGE_TYPE_ID = 17;
                                break;
                            case 6:
                                items.COVERAGE_TYPE = "OPD-Vaccination";
                                items.COVERAGE_TYPE_ID = 4;
                                break;
                            case 7:
                                items.COVERAGE_TYPE = "OPD Sub Limit – Over the Counter (per month)";
                                items.COVERAGE_TYPE_ID = 22;
                                break;
                        }
                    }

                    addClaimItem(items);
                }
            }
        });

        // Must run before the submit button is used, because its click handler reads
        // pictures.size().
        setupPictureGrid();

        progressDialog = new ProgressDialog(this);

        dependentSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A size of 1 or less means only the placeholder is present, so nothing is
                // attached yet.
                if(pictures.size() <= 1)
                {
                    Toast.makeText(AddOpdClaimActivity.this, "please select attachments!", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(AddOpdClaimActivity.this);
                    builder.setMessage("I hereby confirm that these expenses have not been claimed, by me previously. \n\nFurther it is acknowledged and confirmed that this medical claim is compliant of all applicable Northwind policies.");
                    builder.setTitle("Confirmation");
                    builder.setCancelable(true);
                    // submitClaim runs only after the user answers Yes. No leaves the form as it
                    // is.
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            submitClaim();
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        setDefaultDate();

        patientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                TextView textView = (TextView)view;

                // Position 0 clears the relation but leaves patientId at whatever it was before.
                if(pos == 0)
                {
                    relationText.setText("");
                }
                else
                {
                    // Reads the same list the adapter shows, so pos lines up with the dependents
                    // index.
                    relationText.setText(dependents.get(pos).EMP_RELATION);
                    patientId = dependents.get(pos).EMP_DEP_ID;
                    dependentIndex = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        natureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Zero when the placeholder entry is selected; the add-item check catches that
                // through the spinner text.
                natureOfExpenseId = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // The check means an older activity being destroyed cannot clear a newer screen's
        // reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public final void setDefaultDate()
    {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Starts the picture list with only the placeholder and lays it out as a four-column grid.
     */
    public final void setupPictureGrid() {

        RecyclerView recyclerView;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        pictures = new ArrayList<PictureModel>();

        // the last entry is the empty placeholder for adding a picture
        PictureModel modelID = new PictureModel();
        modelID.ImageName = "";
        pictures.add(modelID);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        pictureAdapter = new PictureAdapter3(this, pictures, this);
        pictureAdapter.updateItems(imageHelper, pictures);
        recyclerView.setAdapter(pictureAdapter);
    }

    /**
     * Fills the employee header from the plain employee preferences file; both handles read that
     * same file.
     */
    public final void populateEmployeeDetails() {
        SharedPreferences sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        SharedPreferences sharedPref2 = getSharedPreferences(
                getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);

        TextView empCode = (TextView) findViewById(R.id.tv_emp_detail_empCode);
        empCode.setText(sharedPref2.getString( "EmpCode", ""));

        TextView empName = (TextView) findViewById(R.id.tv_emp_detail_empname);
        empName.setText(sharedPref2.getString( "EmpName", ""));

        TextView empMobile = (TextView) findViewById(R.id.tv_emp_detail_cellnumber);
        empMobile.setText(sharedPref2.getString( "CellNumber", ""));

        TextView empDesignation = (TextView) findViewById(R.id.tv_emp_detail_empdesignation);
        empDesignation.setText(sharedPref.getString( "EmpEmail", ""));
    }

    /**
     * With no claim items, it only shows a toast. Otherwise it reads identity fields from the
     * secure preferences and contact and region fields from the plain employee file, and it fills
     * requestParams[0..2], which UploadImagesTask needs later.
     */
    public final void submitClaim() {
        if (claimItems.size() > 0) {
            SharedPreferences empPref = getSharedPreferences(
                    getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);

            PreferencesBuilder prefBuilder = new PreferencesBuilder();
            prefBuilder.setKeyName(AppConstants.c);
            prefBuilder.setSecure(true);
            prefBuilder.setReadOnly(true);
            prefBuilder.setFileName(getString(R.string.preference_file_key));
            prefBuilder.setValueKey(AppConstants.b);
            SharedPreferences sharedPref = prefBuilder.build();

            new HashMap<>();
            ClaimRequestModel model = new ClaimRequestModel();
            requestParams[0] = sharedPref.getString("Salt", "");
            requestParams[1] = sharedPref.getString("EmpCode", "");
            requestParams[2] = sharedPref.getString("EmpID", "");
            model.EmpID = sharedPref.getString("EmpID", "");
            model.Salt = sharedPref.getString("Salt", "");
            model.EmpCode = sharedPref.getString("EmpCode", "");
            model.EMP_NAME = sharedPref.getString("EmpName", "");
            model.FOLIO_NO = folioNoEdit.getText().toString();
            model.EMP_EASYPAISA_NO = empPref.getString("EmpEasyPayAccount", "");
            model.EMP_EMAIL_ID = empPref.getString("EmpEmail", "");
            model.EMP_CELL_NO = empPref.getString("CellNumber", "");
            model.CLAIM_TYPE_ID = "1";
            model.CLAIM_TYPE = "OPD";
            model.UPDATE_BY = sharedPref.getString("EmpCode", "");
            model.CREATE_BY = sharedPref.getString("EmpCode", "");
            model.STATUS_ID = "1";
            model.STATUS_NAME = "Pending";
            model.PATIENT_NAME = "";
            model.opdClaimDetailList = claimItems;
            model.PATIENT_AGE = 0;
            model.PATIENT_EMP_RELATION = "";
            model.PATIENT_EMP_RELATION_ID = 1;
            model.EMP_COMMENT = "";
            model.P_CLAIM_ADMIN_COMMENT = "";
            // The total is recovered from its display text, so "Rs. 1500/-" is sent as "1500".
            model.P_CLAIM_TOTAL_AMOUNT = totalAmountText.getText().toString().replace("Rs. ", "").replace("/-", "");
            model.P_PATIENT_ID = 1;
            model.P_DAGNOSIS = "";
            model.P_ADMISSION_DATE = "1/11/1222";
            model.P_DISCHARGE_DATE = "1/11/1111";
            model.P_COMPANY_NAME = "";
            model.P_HOSPITAL_NAME = "";

            // region id is the index of the employee's region in the regions list
            String region = empPref.getString("Region", "");
            int regionId = 0;
            for (int i = 0; i < regions.length; i++) {
                if (regions[i].equals(region)) {
                    regionId = i;
                }
            }
            model.P_REGION_NAME = region;
            model.P_REGION_ID = regionId;
            model.Comments = remarksEdit.getText().toString();
            model.CommentBy = sharedPref.getString("EmpName", "");

            // The model is turned into a JSON object by JsonUtils, and its string form is posted
            // by the task.
            new SubmitClaimTask(JsonUtils.toJsonObject(model).toString()).execute();
        }
        else
        {
            Toast.makeText(this, "Please add alteast one claim item.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the claim JSON. A result containing "true" moves on to the image upload. Any other
     * result, including the "false" returned after an exception, dismisses the progress dialog
     * and shows the error, keeping the screen open.
     */
    public class SubmitClaimTask extends AsyncTask<Void, Void, String> {

        /**
         * The serialized claim, fixed at construction and sent unchanged.
         */
        public String requestBody;

        public SubmitClaimTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            {
                // Not cancelable, so the screen stays blocked until a later step dismisses the
                // dialog.
                progressDialog.setMessage("Loading ...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public String doInBackground(Void... params) {
            String result = "";
            try {
                HttpApi apiClient = new HttpApi();
                // The endpoint is two string resources joined together, a base URL followed by a
                // method path.
                String url = getString(R.string.medical_url) + getString(R.string.method_add_claim);
                result = apiClient.postJsonWithTimeouts(url, requestBody);
                if (AddOpdClaimActivity.this == null) return "";
            } catch (Exception e) {
                e.printStackTrace();
                // This message and the "false" return lead onPostExecute into its failure branch.
                errorMessage = "Services are down. Please try later";
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return "false";
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result == null) {
                    return;
                }
                // This is a substring test on the raw response, and "true" is checked first. A
                // body containing both words goes to the success handler. Any other body
                // dismisses the progress dialog and shows the error, keeping the screen open.
                if (result.contains("true")) {
                    handleAddClaimResponseFrom(AddOpdClaimActivity.this, result);
                }
                else
                {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A failed post keeps the screen open with the entered claim and shows the error.
                    Toast.makeText(AddOpdClaimActivity.this, errorMessage != null ? errorMessage : "Claim Adding Failed.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static entry point that just forwards the response to the given activity's instance handler.
     */
    public static void handleAddClaimResponseFrom(AddOpdClaimActivity instance, String result) {
        instance.handleAddClaimResponse(result);
    }

    /**
     * Dismisses the progress dialog before parsing. A body without ErrMessage or ClaimID throws
     * JSONException, which is only logged, so no toast appears and no upload starts.
     */
    public final void handleAddClaimResponse(String result) {
        progressDialog.dismiss();
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("ErrMessage").equals("true")) {
                if (object.getString("ErrMessage").equals("true")) {
                    // The new claim's id goes into slot 3. Slots 4-6 repeat the claim type id "1"
                    // and type "OPD" that submitClaim sent.
                    requestParams[3] = object.getString("ClaimID");
                    requestParams[4] = "1";
                    requestParams[5] = "OPD";
                    requestParams[6] = "1";

                    UploadImagesTask uploadImages = new UploadImagesTask();
                    uploadImages.execute();
                } else
                    Toast.makeText(this, "Claim Adding Failed.", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, "Claim Adding Failed.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads each real picture one after another and then decides a single pass or fail outcome.
     * Uploads must stay sequential because every call reuses requestParams with slot 7 rewritten.
     */
    public class UploadImagesTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {

            String result = "false";
            String[] images = null;
            try {
                HttpApi apiClient = new HttpApi();

                // Sized to the full list including the placeholder. The last slot stays null and
                // is never read, because both loops stop at size() - 1.
                images = new String[pictures.size()];
                int i = 0;
                // the last picture entry is the placeholder and is not uploaded
                while (i < pictures.size() - 1) {
                    requestParams[7] = pictures.get(i).ImageName;
                    images[i] = apiClient.uploadImage(getString(R.string.medical_url) + getString(R.string.method_hex_image_upload), requestParams, pictures.get(i).ImageBitmap);
                    // A response containing "nope" gets exactly one retry. If the retry also
                    // fails, that response stays in images[i], so the check loop below will mark
                    // the whole upload failed.
                    if (images[i].contains("nope")) {
                        // retry once
                        images[i] = apiClient.uploadImage(getString(R.string.medical_url) + getString(R.string.method_hex_image_upload), requestParams, pictures.get(i).ImageBitmap);
                        String failDescription = "RetryingUpload@" + i + ":" + images[i].toString();
                        if (images[i].contains("nope")) {
                            i++;
                            String failedAgainDescription = "FailedAgain@" + i;
                            continue;
                        }
                    } else {
                        String successDescription = "Response@" + i + ":" + images[i].toString();
                    }
                    i++;
                }

                if (AddOpdClaimActivity.this == null) return "false";

            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                return "false";
            }

            // Passes only if every picture's response contains "Received the image on server" and
            // stops at the first that does not. For example, responses ok, ok, "nope" give
            // "false". With no real pictures the loop never runs and result stays "false".
            try {
                int b = 0;
                for (; b < pictures.size() - 1; b++) {
                    String description3 = "ServerResponse->" + images[b].toString();

                    if (images[b].contains("Received the image on server")) {
                        result = "true";
                        String description2 = "Made it@" + b;

                        continue;
                    } else if (!images[b].contains("Received the image on server")) {
                        String failDescription2 = "Failed it@" + b;
                        result = "false";
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {
                try {
                    // Both outcomes end the same way: Ok dismisses the progress dialog, finishes
                    // the screen and reloads the claims list. The key listener returns true for BACK,
                    // so the dialog cannot be closed with the back key.
                    if (result.equals("true")) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(AddOpdClaimActivity.this);
                        builder.setMessage("Your claim has been submitted for review.");
                        builder.setTitle("Success");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                finish();
                                AppSession.instance.refresh();
                                dialog.dismiss();
                            }
                        });
                        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                return keyCode == KeyEvent.KEYCODE_BACK;
                            }
                        });

                        // Built with show() so the button bar exists. The bar's child at index 1
                        // is then hidden and the bar centered, which leaves the single Ok button
                        // in the middle.
                        AlertDialog dialog = builder.show();
                        LinearLayout parentLayout = (LinearLayout) dialog.getButton(DialogInterface.BUTTON_POSITIVE).getParent();
                        parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        View leftSpacer = parentLayout.getChildAt(1);
                        leftSpacer.setVisibility(View.GONE);
                    } else {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(AddOpdClaimActivity.this);
                        builder.setMessage("Claim images couldn't be added successfully, please review & re-submit.");
                        builder.setTitle("Error");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                finish();
                                AppSession.instance.refresh();
                                dialog.dismiss();
                            }
                        });
                        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                return keyCode == KeyEvent.KEYCODE_BACK;
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } catch (Exception e) {
                }
            } else {
                // A null result only dismisses the progress dialog, with no message.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * The smaller of the two ratios maps the longer side to maxImageSize and keeps the aspect
     * ratio, and smaller images are scaled up as well. For example, 4000x3000 at 1024 gives ratio
     * 0.256 and 1024x768, while 1000x500 gives ratio 1.024 and 1024x512.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxImageSize,
                                      boolean filter) {
        float ratio = Math.min(
                (float) maxImageSize / bitmap.getWidth(),
                (float) maxImageSize / bitmap.getHeight());
        String description = "Original Width:" + bitmap.getWidth() +
                " Original Height:" + bitmap.getHeight();

        int width = Math.round(ratio * bitmap.getWidth());
        int height = Math.round(ratio * bitmap.getHeight());

        String description2 = "Scaled Width:" + width +
                " Scaled Height:" + height;

        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width,
                height, filter);
        return newBitmap;
    }

    /**
     * The camera branch also requires RESULT_OK and expects a file named temp.jpg in the app's
     * pictures directory.
     */
    private static final int CAMERA_REQUEST = 2;
    private static final int OPEN_REQUEST = 1;
    /**
     * onActivityResult compares this value with resultCode rather than requestCode to pick the
     * gallery branch.
     */
    private static final int OPEN_MULTIPLE_REQUEST = 101;
    public AppSession imageHelper;
    public PictureAdapter3 pictureAdapter;

    /**
     * Removes a picture only while more than the placeholder is present, so the placeholder is
     * kept when the list holds nothing else.
     */
    @Override
    public void accept(int pos) {
        if (pictures.size() > 1)
            pictures.remove(pos);
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Every branch adds pictures through addPicture. Any exception is caught and logged, so a
     * failed pick simply adds nothing from that point on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Gallery pictures from the MEDIA list are added at full size, with no scaling,
            // rotation or re-encoding. Pictures picked in the same second share an ImageName.
            if (resultCode == OPEN_MULTIPLE_REQUEST) {
                ArrayList<GalleryData> mediaFiles = data.getParcelableArrayListExtra("MEDIA");
                int loopIndex = 0;
                while (loopIndex < mediaFiles.size()) {
                    Uri selectedImageUri = Uri.fromFile((mediaFiles.get(loopIndex)).getFile());
                    Bitmap bitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                    // The finest unit is seconds, so pictures picked together usually get the
                    // same ImageName.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    PictureModel modelID = new PictureModel();
                    modelID.ImageName = "IMAGE_" + sdf.format(calendar.getTime()) + "_Claim.jpg";
                    modelID.ImageBitmap = bitmapImage;
                    addPicture(modelID);
                    loopIndex++;

                }
            } else if (requestCode == OPEN_REQUEST) {

                // A null ClipData means a single picked item delivered via getData(); otherwise
                // each clip item goes through the same processing.
                if (data != null) {
                    if (data.getClipData() == null) {

                        Uri mPictureUri = data.getData();

                        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
                        Cursor metaCursor = getContentResolver().query(mPictureUri, projection, null, null, null);

                        if (metaCursor.moveToFirst()) {
                            // The regex drops everything up to the last dot and the result is
                            // lower-cased, so "Scan.JPG" gives "jpg". A name without a dot stays
                            // whole and is rejected.
                            String fileExtn = metaCursor.getString(metaCursor.getColumnIndex(projection[1])).replaceAll("^.*\\.", "").toLowerCase();
                            if (fileExtn.equals("png") || fileExtn.equals("jpg") || fileExtn.equals("jpeg")) {
                                Bitmap bitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), mPictureUri);
                                // The picture is scaled so its longer side is 1024 pixels before
                                // rotation and compression.
                                Bitmap bitmapImageScaled = scaleBitmap(bitmapImage, 1024f, true);

                                java.util.Calendar calendar = java.util.Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                Matrix mat = null;
                                try {
                                    // Reads the EXIF orientation from the file path. EXIF values
                                    // 6, 3 and 8 map to 90, 180 and 270 degree rotations, and any
                                    // other value uses an identity matrix. If the path or EXIF
                                    // read fails, the scaled bitmap is kept unrotated.
                                    String originalPath = FileUtils2.getPath(getApplicationContext(), mPictureUri);
                                    ExifInterface exif = new ExifInterface(originalPath);
                                    int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                            ExifInterface.ORIENTATION_NORMAL);

                                    String description = "Exif: " + rotation;

                                    mat = new Matrix();
                                    if (rotation == 6) {
                                        mat.postRotate(90);
                                    } else if (rotation == 3) {
                                        mat.postRotate(180);
                                    } else if (rotation == 8) {
                                        mat.postRotate(270);
                                    }
                                    bitmapImageScaled = Bitmap.createBitmap(bitmapImageScaled, 0, 0, bitmapImageScaled.getWidth(), bitmapImageScaled.getHeight(), mat, true);
                                } catch (Exception ew) {
                                    ew.printStackTrace();
                                }

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                                bitmapImageScaled.getByteCount();

                                // Re-encodes as JPEG at quality 80 and decodes it again, so the
                                // stored bitmap is the compressed version that will be uploaded.
                                bitmapImageScaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);

                                byte[] byteArray = stream.toByteArray();
                                bitmapImageScaled = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                                PictureModel modelID = new PictureModel();
                                modelID.ImageName = "IMAGE_" + sdf.format(calendar.getTime()) + "_Claim.jpg";
                                modelID.ImageBitmap = bitmapImageScaled;
                                addPicture(modelID);
                            } else {
                                Toast.makeText(AddOpdClaimActivity.this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Closed after the read, whether or not the first row existed.
                        metaCursor.close();
                    } else {

                        // Each clip item gets the same extension check, scaling, rotation and
                        // compression as the single-item path, and rejected items show their own
                        // toast.
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {

                            Uri mPictureUri = data.getClipData().getItemAt(i).getUri();

                            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
                            Cursor metaCursor = getContentResolver().query(mPictureUri, projection, null, null, null);

                            if (metaCursor.moveToFirst()) {
                                String fileExtn = metaCursor.getString(metaCursor.getColumnIndex(projection[1])).replaceAll("^.*\\.", "").toLowerCase();
                                if (fileExtn.equals("png") || fileExtn.equals("jpg") || fileExtn.equals("jpeg")) {
                                    Bitmap bitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), mPictureUri);
                                    Bitmap bitmapImageScaled = scaleBitmap(bitmapImage, 1024f, true);

                                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                    Matrix mat = null;
                                    try {
                                        String originalPath = FileUtils2.getPath(getApplicationContext(), mPictureUri);
                                        ExifInterface exif = new ExifInterface(originalPath);
                                        int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                                ExifInterface.ORIENTATION_NORMAL);

                                        String description = "Exif: " + rotation;

                                        mat = new Matrix();
                                        if (rotation == 6) {
                                            mat.postRotate(90);
                                        } else if (rotation == 3) {
                                            mat.postRotate(180);
                                        } else if (rotation == 8) {
                                            mat.postRotate(270);
                                        }
                                        bitmapImageScaled = Bitmap.createBitmap(bitmapImageScaled, 0, 0, bitmapImageScaled.getWidth(), bitmapImageScaled.getHeight(), mat, true);
                                    } catch (Exception ew) {
                                        ew.printStackTrace();
                                    }

                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                                    bitmapImageScaled.getByteCount();

                                    bitmapImageScaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);

                                    byte[] byteArray = stream.toByteArray();
                                    bitmapImageScaled = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                                    PictureModel modelID = new PictureModel();
                                    modelID.ImageName = "IMAGE_" + sdf.format(calendar.getTime()) + "_Claim.jpg";
                                    modelID.ImageBitmap = bitmapImageScaled;
                                    addPicture(modelID);
                                } else {
                                    Toast.makeText(AddOpdClaimActivity.this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT).show();
                                }
                            }
                            metaCursor.close();
                        }
                    }
                }

            } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                // The temp.jpg in the app's pictures directory is the photo. If no such file is
                // found, f stays the directory and the check below shows an error. If listFiles
                // returns null, the loop throws and the outer catch logs it.
                File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                }

                if (!f.exists() || f.isDirectory()) {
                    Toast.makeText(getBaseContext(), "Error while capturing image", Toast.LENGTH_LONG).show();
                    return;
                }

                java.util.Calendar calendar = java.util.Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

                // Same pipeline as the gallery picks: decode, scale to 1024, rotate by EXIF
                // orientation, then re-encode as JPEG at 80.
                Bitmap bitmapImage = BitmapFactory.decodeFile(f.getAbsolutePath());
                bitmapImage = scaleBitmap(bitmapImage, 1024f, true);

                String originalPath = f.getAbsolutePath();
                Matrix mat = null;
                try {
                    ExifInterface exif = new ExifInterface(originalPath);
                    int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

                    String description = "Exif: " + rotation;

                    mat = new Matrix();
                    if (rotation == 6) {
                        mat.postRotate(90);
                    } else if (rotation == 3) {
                        mat.postRotate(180);
                    } else if (rotation == 8) {
                        mat.postRotate(270);
                    }
                    bitmapImage = Bitmap.createBitmap(bitmapImage, 0, 0, bitmapImage.getWidth(), bitmapImage.getHeight(), mat, true);
                } catch (Exception w) {
                    w.printStackTrace();
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                int bytes = BitmapSizeHelper.getSize(bitmapImage);
                int kilobytes = bytes / 1024;

                String description2 = "Initial Size:" + kilobytes + "KB";

                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                bytes = BitmapSizeHelper.getSize(bitmapImage);
                kilobytes = bytes / 1024;

                String description1 = "Compressed Size:" + kilobytes + "KB";

                byte[] byteArray = stream.toByteArray();
                bitmapImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                PictureModel modelID = new PictureModel();
                // Camera pictures end in "_ClaimID.jpg", while picked files end in "_Claim.jpg".
                modelID.ImageName = "IMAGE_" + sdf.format(calendar.getTime()) + "_ClaimID.jpg";
                modelID.ImageBitmap = bitmapImage;
                addPicture(modelID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded first so the picture adapter can act on the permission results; code 100 gets
        // no further handling here.
        pictureAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0) {
                    int read = grantResults[0];
                }
                return;
            }
        }

    }

    /**
     * Keeps the placeholder last. For example, [A, placeholder] plus B becomes [A, B,
     * placeholder].
     */
    public void addPicture(PictureModel modelID) {
        // insert before the placeholder entry at the end
        pictures.add(pictures.size() - 1, modelID);

        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * The item is always added and the bottom buttons shown. An amount that is not an integer,
     * such as "150.5", throws NumberFormatException, which is caught, so the total stays
     * unchanged. For example, a total of 500 plus "250" displays "Rs. 750/-".
     */
    public void addClaimItem(Object train) {
        ClaimRequestModelItems items = (ClaimRequestModelItems) train;

        claimItems.add(items);
        claimItemAdapter.notifyDataSetChanged();

        try {
            int amount = Integer.parseInt(items.AMOUNT_CLAIMED);
            totalAmount = totalAmount + amount;
            totalAmountText.setText("Rs. " +String.valueOf(totalAmount) + "/-");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        bottomButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * ArrayList.remove(Object) drops the first element that equals the given item. Its integer
     * amount is then subtracted from the total, using the same parse rules as addClaimItem.
     */
    public void removeClaimItem(Object train) {
        ClaimRequestModelItems items = (ClaimRequestModelItems) train;

        claimItems.remove(items);
        claimItemAdapter.notifyDataSetChanged();

        try {
            int amount = Integer.parseInt(items.AMOUNT_CLAIMED);
            totalAmount = totalAmount - amount;
            totalAmountText.setText("Rs. " +String.valueOf(totalAmount) +"/-");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Once the last item is removed, the inline form comes back and the submit controls are
        // hidden.
        if(claimItems.size() == 0)
        {
            addItemLayout.setVisibility(View.VISIBLE);
            itemListLayout.setVisibility(View.GONE);
            bottomButtonLayout.setVisibility(View.GONE);
        }
    }
}
