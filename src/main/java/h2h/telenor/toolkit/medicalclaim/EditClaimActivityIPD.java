/*
 * Lets an employee edit and re-submit an existing IPD medical claim. onCreate builds the form,
 * loadClaimData fills it from the "claimModel" and "expenseModel" intent extras, and
 * fetchClaimImages loads the claim's image list from the server. The submit button validates the
 * form and, after confirmation, submitEditedClaim builds a ClaimRequestModel that EditClaimTask
 * posts; parseEditResponse then starts SubmitClaimTask, which uploads new pictures and deletes
 * removed ones. Claim items and pictures live in shared lists whose changes also update the
 * running total and the grid. One ProgressDialog is shown by each task and dismissed where its
 * chain of calls ends, and claimParams carries request values from one stage to the next.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import h2h.telenor.toolkit.R;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppConstants;
import unnamed.AppSession;
import unnamed.BitmapSizeHelper;
import unnamed.ClaimItemAdapter2;
import unnamed.FileUtils2;
import unnamed.HttpApi;
import unnamed.JsonUtils;
import unnamed.PictureAdapter2;
import unnamed.PreferencesBuilder;

/**
 * Implements View.OnClickListener so findViews can register the activity itself on the date rows
 * and the checkbox rows; onClick tells them apart by view id.
 */
public class EditClaimActivityIPD extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned the running activity in onCreate, so it points to the most recently created
     * instance.
     */
    public static EditClaimActivityIPD instance;
    /**
     * Set to a fixed message by the tasks' doInBackground methods when a request throws.
     */
    public String errorMessage;
    public Spinner patientSpinner;
    public RecyclerView itemsRecyclerView;
    public ClaimItemAdapter2 claimItemAdapter;
    /**
     * Items shown by claimItemAdapter; addClaimItem, updateClaimItem, deleteClaimItem and
     * DeleteClaimItemTask change it, and each follows the change with notifyDataSetChanged.
     * submitEditedClaim sends this list as ipdClaimDetailUpdateList.
     */
    public ArrayList<ClaimRequestModelItems> claimItems;
    public TextView relationView;
    public TextView noticedDateView, recoveryDateView, admitDateView, dischargeDateView, illnessDateView;
    /**
     * Region names in index order; submitEditedClaim sends the index of the stored region as
     * P_REGION_ID, so the order of entries is part of the request, and index 0 is also the value
     * sent when no name matches.
     */
    public String[] regions = {"Region", "Central - I", "Central - II", "Central - III", "North", "North - I",
            "North - II", "South", "South - I", "South - II", "Other"};
    public Spinner coverageSpinner;
    public EditText diagnosisEdit, hospitalNameEdit, doctorNameEdit, drugPrescriptionEdit, folioNoEdit, illnessDetailEdit;
    public Button submitButton;
    public LinearLayout patientNameLayout, sufferedBeforeDetailLayout, drugDetailLayout;
    public RelativeLayout noticedDateLayout, recoveryDateLayout, admitDateLayout, dischargeDateLayout,
            sufferedBeforeLayout, drugCheckboxLayout,illnessDateLayout;
    public CheckBox sufferedBeforeCheckBox, drugCheckBox;
    /**
     * Sum of AMOUNT_CLAIMED over claimItems, kept in step by add, update and delete and shown as
     * "Rs. <sum>/-". Being static it outlives one activity instance, which is why onCreate resets
     * it to 0.
     */
    public static int totalAmount;
    public EditText remarksEdit;
    public Button addItemButton;
    public LinearLayout addItemLayout, itemListLayout;
    /**
     * Shown by addClaimItem and updateClaimItem and hidden by deleteClaimItem when the item list
     * empties.
     */
    public static LinearLayout bottomButtonsLayout;
    // Dates picked in the date dialogs, used to validate the related date
    public int noticedDay = 0, noticedMonth = 0, noticedYear = 0, recoveryDay = 0,
            recoveryMonth = 0, recoveryYear = 0, dischargeDay = 0, dischargeMonth = 0,
            dischargeYear = 0, admitDay = 0, admitMonth = 0, admitYear = 0;
    /**
     * Taken from the patient spinner's selected dependent and copied onto every claim item at
     * submit time; onCreate starts the dependent id at 1 and the spinner listener sets the
     * relation id to 0.
     */
    public int patientDependentId, patientRelationId;
    public ArrayList<DependentModel> dependents;
    public ProgressDialog progressDialog;
    public ClaimRequestModel claimModel;
    /**
     * Eight request values filled in stages: slots 0 to 2 in submitEditedClaim, 3 to 6 in
     * parseEditResponse, 7 per image in SubmitClaimTask, and 3 and 4 reused for each image delete.
     */
    public String[] claimParams;
    /**
     * Grid entries: setupPictureGrid puts a placeholder as the last element and addPicture inserts
     * before it, so real pictures sit at indices 0 to size-2. Static so the static removePicture
     * can change it.
     */
    public static ArrayList<PictureModel> pictures;
    public static PictureAdapter2 pictureAdapter;
    /**
     * Removed pictures that had no bitmap; SubmitClaimTask sends one delete request for each,
     * after the uploads.
     */
    public static ArrayList<PictureModel> deletedPictures;
    /**
     * Static so addClaimItem, updateClaimItem and the delete paths share the same view;
     * submitEditedClaim reads the total back from its text.
     */
    public static TextView totalAmountView;

    public final void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.DAY_OF_MONTH);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.YEAR);

    }

    /**
     * Creates the picture list with one placeholder entry and binds it to a four-column grid. It
     * replaces the list made in onCreate, so it must run before fetchClaimImages or
     * onActivityResult add pictures, since addPicture inserts at size() - 1 and needs that
     * placeholder.
     */
    public final void setupPictureGrid() {
        // initialize the RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        pictures = new ArrayList<>();
        PictureModel pictureModel = new PictureModel();
        pictureModel.ImageName = "";
        pictures.add(pictureModel);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        pictureAdapter = new PictureAdapter2(this, pictures);
        recyclerView.setAdapter(pictureAdapter);

    }
    /**
     * Replaces the text with the label only when the view is empty or still shows a label
     * containing marker, so a date that was picked or loaded stays. With marker "Admit", text "
     * Admit Date " is replaced, while a picked date in month/day/year form contains no marker and
     * is kept.
     */
    private void setDateLabel(TextView view, String marker, String label) {
        String text = view.getText().toString();
        if (text.isEmpty() || text.contains(marker)) {
            view.setText(label);
        }
    }

    /**
     * Fills the employee header from the plain employee preferences file; a missing key leaves its
     * view blank.
     */
    public final void showEmployeeDetails() {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.preference_file_key_emp),
                Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preference_file_key_emp),
                Context.MODE_PRIVATE);
        TextView tvEmpCode = findViewById(R.id.tv_emp_detail_empCode);
        tvEmpCode.setText(preferences.getString("EmpCode", ""));

        TextView empName = findViewById(R.id.tv_emp_detail_empname);
        empName.setText(preferences.getString("EmpName", ""));


        TextView cellNumber = findViewById(R.id.tv_emp_detail_cellnumber);
        cellNumber.setText(preferences.getString("CellNumber", ""));

        TextView designation = findViewById(R.id.tv_emp_detail_empdesignation);
        designation.setText(sharedPreferences.getString("EmpEmail", ""));

    }

    /**
     * Treats an ErrMessage of "true" as success and adds each entry of ImagesNameList to the grid
     * through addPicture, which keeps the placeholder last. Every path, including a parse failure,
     * dismisses the progress dialog that FetchClaimImagesTask showed.
     */
    public final void parseImageListResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("ErrMessage").equals("true")) {

                ArrayList<PictureModel> pictureModels = new ArrayList<>(Arrays.asList(
                        JsonUtils.fromJson2(jsonObject.getJSONArray("ImagesNameList").toString(), PictureModel[].class)));
                for (int i = 0; i < pictureModels.size(); i++) {
                    addPicture(pictureModels.get(i));
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else {
                Toast.makeText(this, "Dependent Adding Failed", Toast.LENGTH_SHORT).show();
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
     * Runs after EditClaimTask on the UI thread. On an ErrMessage of "true" it stores the returned
     * ClaimID and further values in claimParams[3] to [6] and starts SubmitClaimTask, which reuses
     * the still-showing progress dialog; any other result or a parse failure shows a toast and
     * dismisses the dialog here.
     */
    public final void parseEditResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("ErrMessage").equals("true")) {
                if (jsonObject.getString("ErrMessage").equals("true")) {
                    // claimParams[0] to [2] were filled by submitEditedClaim; these slots complete
                    // the values SubmitClaimTask sends with each image upload.
                    claimParams[3] = jsonObject.getString("ClaimID");
                    claimParams[4] = "1";
                    claimParams[5] = "OPD";
                    claimParams[6] = "1";
                    SubmitClaimTask submitClaimTask = new SubmitClaimTask();
                    submitClaimTask.execute();

                } else {
                    Toast.makeText(this, "Claim updating failed", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            } else {
                Toast.makeText(this, "Failed to update", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }

        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the re-submission request from the form and the two preference stores, then starts
     * EditClaimTask with the claim JSON and a separate comment JSON. It needs at least one claim
     * item; with none it only shows a toast and sends nothing.
     */
    public final void submitEditedClaim() {
        if (claimItems.size() > 0) {
            // empPrefs is the plain employee file holding EmpType, contact details and Region; the
            // builder below opens the store that holds EmpID, Salt, EmpCode and EmpName, with the
            // same settings used in onCreate, deleteClaimItem, loadClaimData and fetchClaimImages.
            SharedPreferences empPrefs = getSharedPreferences(getString(R.string.preference_file_key_emp),
                    Context.MODE_PRIVATE);
            PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
            preferencesBuilder.setPassword(AppConstants.prefsPassword);
            preferencesBuilder.setEncryptKeys(true);
            preferencesBuilder.setEncryptValues(true);
            preferencesBuilder.setPreferenceName(getString(R.string.preference_file_key));
            preferencesBuilder.setSalt(AppConstants.prefsSalt);
            SharedPreferences preferences = preferencesBuilder.build();
            ClaimRequestModel claimRequestModel = new ClaimRequestModel();
            // These three slots are later sent with every image upload by SubmitClaimTask.
            claimParams[0] = preferences.getString("Salt", "");
            claimParams[1] = preferences.getString("EmpCode", "");
            claimParams[2] = preferences.getString("EmpID", "");

            // Stamps the currently selected patient and the employee name on every item, so items
            // loaded from the intent are sent back with the patient chosen on this screen.
            for (int i = 0; i < claimItems.size(); i++) {
                ClaimRequestModelItems item = claimItems.get(i);
                item.PATIENT_NAME = patientSpinner.getSelectedItem().toString();
                item.PATIENT_ID = patientDependentId;
                item.PATIENT_EMP_RELATION = relationView.getText().toString();
                item.PATIENT_EMP_RELATION_ID = patientRelationId;
                item.UPDATE_BY = preferences.getString("EmpName", "");
                item.CREATE_BY = preferences.getString("EmpName", "");
                // Employee type decides the coverage mapping: for "permanent" (compared in lower
                // case) spinner positions 1 and 2 give ids 7 and 8; otherwise positions 1, 2 and 3
                // give ids 19, 20 and 21. Position 0 leaves the coverage fields unset.
                if (empPrefs.getString("EmpType", "").toLowerCase().equals("permanent")) {
                    if (coverageSpinner.getSelectedItemPosition() == 1) {
                        claimRequestModel.COVERAGE_TYPE_ID = 7;
                        claimRequestModel.COVERAGE_TYPE = "IPD-Hospitlization Limit";
                    } else if (coverageSpinner.getSelectedItemPosition() == 2) {
                        claimRequestModel.COVERAGE_TYPE_ID = 8;
                        claimRequestModel.COVERAGE_TYPE = "IPD-Maternity Limit";
                    }
                } else if (coverageSpinner.getSelectedItemPosition() == 1) {
                    claimRequestModel.COVERAGE_TYPE_ID = 19;
                    claimRequestModel.COVERAGE_TYPE = "Hospitalization (IPD) Limit";
                } else if (coverageSpinner.getSelectedItemPosition() == 2) {
                    claimRequestModel.COVERAGE_TYPE_ID = 20;
                    claimRequestModel.COVERAGE_TYPE = "Maternity Limit – C Section";
                } else if (coverageSpinner.getSelectedItemPosition() == 3) {
                    claimRequestModel.COVERAGE_TYPE_ID = 21;
                    claimRequestModel.COVERAGE_TYPE = "Maternity Limit – Normal Delivery";
                }

            }

            // Identity and contact values come from the two stores, while patient name, age,
            // relation and ids come from the claim being edited rather than from the form.
            claimRequestModel.EmpID = preferences.getString("EmpID", "");
            claimRequestModel.Salt = preferences.getString("Salt", "");
            claimRequestModel.EmpCode = preferences.getString("EmpCode", "");
            claimRequestModel.EMP_NAME = preferences.getString("EmpName", "");
            claimRequestModel.EMP_EASYPAISA_NO = empPrefs.getString("EmpEasyPayAccount", "");
            claimRequestModel.EMP_EMAIL_ID = empPrefs.getString("EmpEmail", "");
            claimRequestModel.EMP_CELL_NO = empPrefs.getString("CellNumber", "");
            claimRequestModel.CLAIM_ID = claimModel.CLAIM_ID;
            claimRequestModel.UPDATE_BY = preferences.getString("EmpCode", "");
            claimRequestModel.CREATE_BY = preferences.getString("EmpCode", "");
            // Status id "6" with the name "Re-Submitted"; the comment request below sends the same
            // status id.
            claimRequestModel.STATUS_ID = "6";
            claimRequestModel.STATUS_NAME = "Re-Submitted";
            claimRequestModel.PATIENT_NAME = claimModel.PATIENT_NAME;
            claimRequestModel.PATIENT_AGE = claimModel.PATIENT_AGE;
            claimRequestModel.PATIENT_EMP_RELATION = claimModel.PATIENT_EMP_RELATION;
            claimRequestModel.PATIENT_EMP_RELATION_ID = claimModel.PATIENT_EMP_RELATION_ID;
            claimRequestModel.EMP_COMMENT = remarksEdit.getText().toString();
            claimRequestModel.P_CLAIM_ADMIN_COMMENT = "";
            // Recovers the number from the display text, for example "Rs. 800/-" becomes "800".
            claimRequestModel.P_CLAIM_TOTAL_AMOUNT = totalAmountView.getText().toString().replace("Rs. ", "").replace("/-", "");
            claimRequestModel.P_PATIENT_ID = claimModel.P_PATIENT_ID;
            claimRequestModel.P_DAGNOSIS = diagnosisEdit.getText().toString();
            // A view that still shows its label, such as " Admit Date ", holds no chosen date, so
            // the request gets an empty value instead of the label text.
            if (admitDateView.getText().toString().contains("Admit")) {
                claimRequestModel.P_ADMISSION_DATE = "";
            } else {
                claimRequestModel.P_ADMISSION_DATE = admitDateView.getText().toString();
            }

            if (dischargeDateView.getText().toString().contains("Discharge")) {
                claimRequestModel.P_DISCHARGE_DATE = "";
            } else {
                claimRequestModel.P_DISCHARGE_DATE = dischargeDateView.getText().toString();
            }

            claimRequestModel.P_COMPANY_NAME = "Acme Telecom";
            claimRequestModel.P_HOSPITAL_NAME = hospitalNameEdit.getText().toString();
            claimRequestModel.IPD_DETAIL_ID = claimModel.IPD_DETAIL_ID;
            claimRequestModel.p_folio_no = folioNoEdit.getText().toString();

            // The noticed date is sent as p_illness_date, with the same rule that label text
            // counts as no date.
            if (noticedDateView.getText().toString().contains("Noticed")) {
                claimRequestModel.p_illness_date = "";
            } else {
                claimRequestModel.p_illness_date = noticedDateView.getText().toString();

            }
            if (recoveryDateView.getText().toString().contains("Recovery")) {
                claimRequestModel.P_RECOVERY_DATE = "";
            } else {
                claimRequestModel.P_RECOVERY_DATE = recoveryDateView.getText().toString();
            }
            // Claim type follows employee type: "2" with "IPD" for permanent staff and "5" with
            // "IPD-DFTC" otherwise, each with its own coverage mapping as in the item loop.
            if (empPrefs.getString("EmpType", "").toLowerCase().equals("permanent")) {
                claimRequestModel.CLAIM_TYPE_ID = "2";
                claimRequestModel.CLAIM_TYPE = "IPD";
                if (coverageSpinner.getSelectedItemPosition() == 1) {
                    claimRequestModel.COVERAGE_TYPE_ID = 7;
                    claimRequestModel.COVERAGE_TYPE = "IPD-Hospitlization Limit";
                } else if (coverageSpinner.getSelectedItemPosition() == 2) {
                    claimRequestModel.COVERAGE_TYPE_ID = 8;
                    claimRequestModel.COVERAGE_TYPE = "IPD-Maternity Limit";
                }
            } else {
                claimRequestModel.CLAIM_TYPE_ID = "5";
                claimRequestModel.CLAIM_TYPE = "IPD-DFTC";


                if (coverageSpinner.getSelectedItemPosition() == 1) {
                    claimRequestModel.COVERAGE_TYPE_ID = 19;
                    claimRequestModel.COVERAGE_TYPE = "Hospitalization (IPD) Limit";
                } else if (coverageSpinner.getSelectedItemPosition() == 2) {
                    claimRequestModel.COVERAGE_TYPE_ID = 20;
                    claimRequestModel.COVERAGE_TYPE = "Maternity Limit – C Section";
                } else if (coverageSpinner.getSelectedItemPosition() == 3) {
                    claimRequestModel.COVERAGE_TYPE_ID = 21;
                    claimRequestModel.COVERAGE_TYPE = "Maternity Limit – Normal Delivery";
                }
            }

            // Finds the index of the stored region in regions; the last match wins and no match
            // leaves 0. For example "North" gives 4 and "South - II" gives 9.
            String region = empPrefs.getString("Region", "");
            int regionId = 0;
            for (int i = 0; i < regions.length; i++) {
                if (regions[i].equals(region)) {
                    regionId = i;
                }
            }
            claimRequestModel.P_REGION_NAME = region;
            claimRequestModel.P_REGION_ID = regionId;

            // Suffered-before details are sent only when the box is checked, and text still
            // containing the word "suffered" counts as no value; unchecked, all three fields are
            // cleared.
            if (sufferedBeforeCheckBox.isChecked()) {
                claimRequestModel.p_suffered_before = "1";
                if (illnessDateView.getText().toString().contains("suffered")) {
                    claimRequestModel.P_SUFFERED_BEFORE_DATE = "";
                } else {
                    claimRequestModel.P_SUFFERED_BEFORE_DATE = illnessDateView.getText().toString();
                }
                if (!illnessDetailEdit.getText().toString().contains("suffered")) {
                    claimRequestModel.p_detail = illnessDetailEdit.getText().toString();
                } else {
                    claimRequestModel.p_detail = "";
                }
            } else {
                claimRequestModel.p_suffered_before = "0";
                claimRequestModel.P_SUFFERED_BEFORE_DATE = "";
                claimRequestModel.p_detail = "";
            }

            claimRequestModel.p_medical_practitioner = doctorNameEdit.getText().toString();
            // The confinement period reuses the admit and discharge views with the same label
            // checks as the admission and discharge dates above.
            if (admitDateView.getText().toString().contains("Admit")) {
                claimRequestModel.p_confinement_from = "";
            } else {
                claimRequestModel.p_confinement_from = admitDateView.getText().toString();
            }

            if (dischargeDateView.getText().toString().contains("Discharge")) {
                claimRequestModel.p_confinement_to = "";
            } else {
                claimRequestModel.p_confinement_to = dischargeDateView.getText().toString();
            }


            // The list itself goes into the request, carrying the patient and user fields stamped
            // in the loop above.
            claimRequestModel.ipdClaimDetailUpdateList = claimItems;

            // Separate payload for the remark; EditClaimTask posts it only when remarksEdit has
            // text.
            Map<String, String> commentParams = new HashMap<>();
            commentParams.put("EmpID", preferences.getString("EmpID", ""));
            commentParams.put("Salt", preferences.getString("Salt", ""));
            commentParams.put("EmpCode", preferences.getString("EmpCode", ""));
            commentParams.put("claim_id", preferences.getString("", String.valueOf(claimModel.CLAIM_ID)));
            commentParams.put("status_id", "6");
            commentParams.put("emp_comment", remarksEdit.getText().toString());
            commentParams.put("comment_by_id", preferences.getString("EmpID", ""));
            commentParams.put("comment_by", preferences.getString("EmpName", ""));

            // Both payloads are serialized here before the task starts, so later form changes do
            // not alter what is posted.
            EditClaimTask editClaimTask = new EditClaimTask(JsonUtils.toJsonObject(
                    claimRequestModel).toString(), JsonUtils.toJsonObject(commentParams).toString());
            editClaimTask.execute();
        } else {
            Toast.makeText(this, "Please add alteast one claim item.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns a picked or captured photo into a PictureModel and adds it to the grid. Request 1
     * reads the image from the Intent's content Uri after checking its extension; request 2, with
     * RESULT_OK, reads temp.jpg from the app's external pictures folder. Both paths scale so the
     * longer side is 1024 px, rotate by the EXIF orientation, re-encode as JPEG quality 80 and
     * decode the bytes back; any exception is logged and nothing is added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            PictureModel pictureModel = null;
            if (requestCode == 1 && data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.MediaColumns.DATA,
                        MediaStore.MediaColumns.DISPLAY_NAME};

                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);

                // A cursor with no row means the Uri resolved to nothing, so the method returns
                // without adding a picture.
                if (cursor.moveToFirst()) {

                    int column_index = cursor.getColumnIndex(filePathColumn[1]);
                    String fileName = cursor.getString(column_index);
                    // Keeps the text after the last dot, lowercased: "scan.PNG" gives "png". A
                    // name with no dot is kept whole and fails the check.
                    String extension = fileName.replaceAll("^.*\\.", "").toLowerCase();
                    if (!(extension.equals("png") || extension.equals("jpg") || extension.equals("jpeg"))) {
                        Toast.makeText(this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT).show();
                        cursor.close();
                        return;
                    }
                } else {
                    cursor.close();
                    return;
                }
                cursor.close();


                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);


                bitmap = scaleBitmap(bitmap, 1024f, true);

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");

                try {

                    // Orientation is read from the file path that FileUtils2 resolves; if that
                    // throws, the catch keeps the unrotated bitmap. Values 6, 3 and 8 rotate by
                    // 90, 180 and 270 degrees, and any other value leaves an identity matrix.
                    ExifInterface exifInterface = new ExifInterface(FileUtils2.getPath(getApplicationContext(), selectedImage));
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    String log = "Exif: " + orientation;
                    Matrix matrix = new Matrix();
                    if (orientation == 6) {
                        matrix.postRotate(90);
                    } else if (orientation == 3) {
                        matrix.postRotate(180);
                    } else if (orientation == 8) {
                        matrix.postRotate(270);
                    }
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true); // rotating bitmap
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                bitmap.getByteCount();

                // The kept bitmap is the one decoded from these JPEG bytes, so it carries the
                // quality-80 encoding rather than the scaled original.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

                byte[] byteArray = stream.toByteArray();
                Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                pictureModel = new PictureModel();
                // The name is built from the current time.
                pictureModel.ImageName = "IMAGE_" + df.format(c.getTime()) + "_Claim.jpg";
                pictureModel.ImageBitmap = bm;
            } else if (requestCode == 2) {
                if (resultCode == RESULT_OK) {

                    // Searches the app's external pictures directory for a file named temp.jpg and
                    // uses it when found.
                    File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
                    File file = dir;
                    for (File f : dir.listFiles()) {
                        if (f.getName().equals("temp.jpg")) {
                            file = f;
                            break;
                        }
                    }


                    if (!file.exists()) {
                        Toast.makeText(getBaseContext(), "Error while capturing image", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    // Same pipeline as request 1, but the EXIF data is read straight from the
                    // captured file's path.
                    Bitmap bitmap = scaleBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()), 1024f, true);
                    file.getAbsolutePath();
                    try {

                        ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        String log = "Exif: " + orientation;
                        Matrix matrix = new Matrix();
                        if (orientation == 6) {
                            matrix.postRotate(90);
                        } else if (orientation == 3) {
                            matrix.postRotate(180);
                        } else if (orientation == 8) {
                            matrix.postRotate(270);
                        }
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), matrix, true); // rotating bitmap
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    String toastSize = "Initial Size:" + BitmapSizeHelper.sizeOf(bitmap) / 1024 + "KB";

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

                    toastSize = "Compressed Size:" + BitmapSizeHelper.sizeOf(bitmap) / 1024 + "KB";

                    byte[] byteArray = stream.toByteArray();
                    Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    PictureModel pictureModel1 = new PictureModel();
                    // Both request paths name the picture from the current time to the second,
                    // differing only in the suffix.
                    pictureModel1.ImageName = "IMAGE_" + df.format(c.getTime()) + "_ClaimID.jpg";
                    pictureModel1.ImageBitmap = bm;
                    pictureModel = pictureModel1;
                }
            }

            // pictureModel stays null for other request codes or a result other than RESULT_OK,
            // and then nothing is added.
            if (pictureModel != null)
                addPicture(pictureModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the rows registered in findViews. The suffered-before row flips the checkbox; the
     * date rows open a DatePickerDialog starting at today and, when the related date is held,
     * reject a choice on the wrong side of it with a toast, leaving the stored date and text
     * unchanged.
     */
    @Override
    public void onClick(View view) {
        DatePickerDialog datePickerDialog;
        switch (view.getId()) {


            case R.id.ly_medicalclaim_add_claim_sufferbefore_checkbox:
                // Changing the checked state also fires the listener set in findViews, which
                // applies the same visibility.
                if (sufferedBeforeCheckBox.isChecked()) {
                    sufferedBeforeCheckBox.setChecked(false);
                    sufferedBeforeDetailLayout.setVisibility(View.GONE);
                } else {
                    sufferedBeforeCheckBox.setChecked(true);
                    sufferedBeforeDetailLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ly_medicalclaim_add_claim_dateofnoticed:
                Calendar mcurrentDate = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        // A day of 0 means no recovery date is held, since the picker never
                        // returns day 0. The check rejects a later year, a later month in the same
                        // year, or a later day in the same month; with recovery on day 5 of month
                        // index 2, picking day 6 of that month and year is refused, while day 5 is
                        // allowed.
                        if (recoveryDay != 0) {
                            if (selectedyear > recoveryYear || (selectedyear == recoveryYear && selectedmonth > recoveryMonth)) {
                                Toast.makeText(EditClaimActivityIPD.this,
                                        "Noticed date should be date of before recovery", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (selectedyear == recoveryYear) {
                                if (selectedmonth == recoveryMonth && selectedday > recoveryDay) {
                                    Toast.makeText(EditClaimActivityIPD.this,
                                            "Noticed date should be date of before recovery", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, selectedyear);
                        cal.set(Calendar.MONTH, selectedmonth);
                        cal.set(Calendar.DAY_OF_MONTH, selectedday);
                        // Stored for the recovery picker's check; the month stays zero-based as
                        // the picker gives it.
                        noticedDay = selectedday;
                        noticedMonth = selectedmonth;
                        noticedYear = selectedyear;


                        // Displayed as month/day/year with the month made one-based, so month
                        // index 2 and day 5 give "3/5/" followed by the year; loadClaimData parses
                        // the same format back.
                        String selectedDate = (selectedmonth + 1) + "/"
                                + selectedday + "/" + selectedyear;
                        noticedDateView.setText(selectedDate);
                    }
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH),
                        mcurrentDate.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.ly_medicalclaim_add_claim_dateofrecovery:
                mcurrentDate = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        // Mirror of the noticed check: with a noticed date held, an earlier year,
                        // an earlier month in the same year or an earlier day in the same month is
                        // refused, and the same day is allowed.
                        if (noticedDay != 0) {
                            if (selectedyear < noticedYear || (selectedyear == noticedYear && selectedmonth < noticedMonth)) {
                                Toast.makeText(EditClaimActivityIPD.this,
                                        "Recover date should be date after illness noticed date", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (selectedyear == noticedYear) {
                                if (selectedmonth == noticedMonth && selectedday < noticedDay) {
                                    Toast.makeText(EditClaimActivityIPD.this,
                                            "Recover date should be date after illness noticed date", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, selectedyear);
                        cal.set(Calendar.MONTH, selectedmonth);
                        cal.set(Calendar.DAY_OF_MONTH, selectedday);
                        recoveryDay = selectedday;
                        recoveryMonth = selectedmonth;
                        recoveryYear = selectedyear;

                        String selectedDate = (selectedmonth + 1) + "/"
                                + selectedday + "/" + selectedyear;
                        recoveryDateView.setText(selectedDate);
                    }
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH),
                        mcurrentDate.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;


            case R.id.ly_medicalclaim_add_claim_dateOfAdmit:
                mcurrentDate = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {

                        // With a discharge date held, an admit date in a later year, later month
                        // or later day than discharge is refused, using the same three-step
                        // comparison as the noticed picker.
                        if (dischargeDay != 0) {
                            if (selectedyear > dischargeYear || (selectedyear == dischargeYear && selectedmonth > dischargeMonth)) {
                                Toast.makeText(EditClaimActivityIPD.this,
                                        "Noticed date should be date of before recovery", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (selectedyear == dischargeYear) {
                                if (selectedmonth == dischargeMonth && selectedday > dischargeDay) {
                                    Toast.makeText(EditClaimActivityIPD.this,
                                            "Noticed date should be date of before recovery", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, selectedyear);
                        cal.set(Calendar.MONTH, selectedmonth);
                        cal.set(Calendar.DAY_OF_MONTH, selectedday);
                        admitDay = selectedday;
                        admitMonth = selectedmonth;
                        admitYear = selectedyear;
                        String selectedDate = (selectedmonth + 1) + "/"
                                + selectedday + "/" + selectedyear;
                        admitDateView.setText(selectedDate);
                    }
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH),
                        mcurrentDate.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.ly_medicalclaim_add_claim_dateOfDischarge:
                mcurrentDate = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        // admitDay is set only by the admit picker, because loadClaimData parses
                        // just the noticed and recovery dates; a loaded admit date therefore does
                        // not constrain this check.
                        if (admitDay != 0) {
                            if (selectedyear < admitYear || (selectedyear == admitYear && selectedmonth < admitMonth)) {
                                Toast.makeText(EditClaimActivityIPD.this,
                                        "Discharge date should be date after Admit date", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (selectedyear == admitYear) {
                                if (selectedmonth == admitMonth && selectedday < admitDay) {
                                    Toast.makeText(EditClaimActivityIPD.this,
                                            "Discharge date should be date after Admit date", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, selectedyear);
                        cal.set(Calendar.MONTH, selectedmonth);
                        cal.set(Calendar.DAY_OF_MONTH, selectedday);
                        dischargeDay = selectedday;
                        dischargeMonth = selectedmonth;
                        dischargeYear = selectedyear;
                        String selectedDate = (selectedmonth + 1) + "/"
                                + selectedday + "/" + selectedyear;
                        dischargeDateView.setText(selectedDate);
                    }
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH),
                        mcurrentDate.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.ly_medicalclaim_add_claim_dateofillness:
                mcurrentDate = Calendar.getInstance();
                // No ordering check here; the picked date only sets the text, which
                // submitEditedClaim sends as P_SUFFERED_BEFORE_DATE when the box is checked.
                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {

                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, selectedyear);
                        cal.set(Calendar.MONTH, selectedmonth);
                        cal.set(Calendar.DAY_OF_MONTH, selectedday);

                        String selectedDate = (selectedmonth + 1) + "/"
                                + selectedday + "/" + selectedyear;
                        illnessDateView.setText(selectedDate);
                    }
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH),
                        mcurrentDate.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
        }

    }

    /**
     * Inserts just before the last element so the placeholder stays at the end; with only the
     * placeholder, size is 1 and the picture goes to index 0. Needs the list from setupPictureGrid
     * to be non-empty.
     */
    public void addPicture(PictureModel pictureModel) {
        pictures.add(pictures.size() - 1, pictureModel);
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the item and adds its AMOUNT_CLAIMED to totalAmount; a value that is not an integer,
     * such as "12.5", is logged and the item is listed without being counted. Items of 500 and
     * then 300 show "Rs. 800/-".
     */
    public void addClaimItem(ClaimRequestModelItems claimItem) {
        claimItems.add(claimItem);
        claimItemAdapter.notifyDataSetChanged();
        try {
            int amount = Integer.parseInt(claimItem.AMOUNT_CLAIMED);
            totalAmount = totalAmount + amount;
            totalAmountView.setText("Rs. " + String.valueOf(totalAmount) + "/-");

        } catch (Exception e) {
            e.printStackTrace();
        }
        bottomButtonsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the item at index in place and recomputes the total from all items rather than
     * adjusting by the difference, using the same integer parsing as addClaimItem.
     */
    public void updateClaimItem(ClaimRequestModelItems claimItem, int index) {
        claimItems.remove(index);
        claimItems.add(index, claimItem);
        claimItemAdapter.notifyDataSetChanged();
        try {

            totalAmount = 0;
            for (int i = 0; i < claimItems.size(); i++) {
                int amount = Integer.parseInt(claimItems.get(i).AMOUNT_CLAIMED);
                totalAmount = totalAmount + amount;
            }
            totalAmountView.setText("Rs. " + String.valueOf(totalAmount) + "/-");
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottomButtonsLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Order matters here: dependents must exist before findViews binds the patient spinner, the
     * item adapter and totalAmountView must exist before loadClaimData calls addClaimItem, and
     * setupPictureGrid must run before fetchClaimImages adds pictures.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_claim_ipd);
        // Static state left by an earlier instance is reset here: the total, the picture lists and
        // claimParams.
        totalAmount = 0;
        EditClaimActivityIPD.instance = this;
        claimParams = new String[8];
        pictures = new ArrayList<>();
        deletedPictures = new ArrayList<>();
        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setPassword(AppConstants.prefsPassword);
        preferencesBuilder.setEncryptKeys(true);
        preferencesBuilder.setEncryptValues(true);
        preferencesBuilder.setPreferenceName(getString(R.string.preference_file_key));
        preferencesBuilder.setSalt(AppConstants.prefsSalt);
        SharedPreferences preferences = preferencesBuilder.build();
        DependentModel dependentModel = new DependentModel();
        dependentModel.EMP_DEP_FIRSTNAME = preferences.getString("EmpName", "");
        dependentModel.EMP_DEP_LASTNAME = "";
        dependentModel.EMP_RELATION = "Self";
        dependentModel.EMP_DEP_ID = 0;
        remarksEdit = findViewById(R.id.et_medicalclaim_add_claim_remarks);
        patientDependentId = 1;

        dependents = new ArrayList<>();
        // Keeps only entries whose IS_ACTIVE equals "4", then inserts the employee as "Self" with
        // dependent id 0 at index 1. add(1, ...) needs at least one kept entry, or ArrayList
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < AppSession.dependentList.size(); i++) {
            if (AppSession.dependentList.get(i).IS_ACTIVE.equals("4")) {
                dependents.add(AppSession.dependentList.get(i));
            }
        }
        dependents.add(1, dependentModel);
        showEmployeeDetails();
        Toolbar toolbar = findViewById(R.id.toolbar);
        // findViews binds the patient spinner to dependents and looks up the buttons and spinners
        // used below, so it must run at this point.
        findViews();

        bottomButtonsLayout = findViewById(R.id.bottom_button);
        /**
         * Setup the action bar.
         */
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditClaimActivityIPD.this.onBackPressed();
            }
        });

        // The item list and its adapter are created here, after findViews, and must exist before
        // loadClaimData adds the intent's items.
        claimItems = new ArrayList<>();
        claimItemAdapter = new ClaimItemAdapter2(this, claimItems, getFragmentManager());
        itemsRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_item);
        itemsRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        itemsRecyclerView.setAdapter(claimItemAdapter);
        totalAmountView = (TextView) findViewById(R.id.medicalclaim_claim_add_ipd_total_amount);
        patientNameLayout = (LinearLayout) findViewById(R.id.ly_medicalclaim_claim_ipd_patientname);
        patientNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patientSpinner.performClick();
            }
        });
        addItemButton.setVisibility(View.GONE);
        setupPictureGrid();
        // One dialog shared by all tasks; each task's onPreExecute resets its message and shows
        // it.
        progressDialog = new ProgressDialog(EditClaimActivityIPD.this);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: a patient other than the
                // "Patient Name" entry, a hospital name, a doctor name, then at least one real
                // picture (size above 1 because the placeholder is counted). Only then does a
                // confirmation dialog call submitEditedClaim.
                if (!patientSpinner.getSelectedItem().toString().equals("Patient Name")) {
                    if (hospitalNameEdit.getText().toString().equals("")) {
                        hospitalNameEdit.setError("Please enter Hospital Name");
                        hospitalNameEdit.requestFocus();
                        return;
                    }
                    if (doctorNameEdit.getText().toString().equals("")) {
                        doctorNameEdit.setError("Please enter Doctor Name");
                        doctorNameEdit.requestFocus();
                        return;
                    }
                    if (pictures.size() > 1) {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(EditClaimActivityIPD.this);
                        builder2.setMessage("Are you sure to re-submit your claim?");
                        builder2.setTitle("Confirmation");
                        builder2.setCancelable(true);
                        builder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                submitEditedClaim();
                                dialog.dismiss();
                            }
                        });

                        builder2.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog2 = builder2.create();
                        alertDialog2.show();

                    } else {
                        Toast.makeText(EditClaimActivityIPD.this, "please select attachments!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(EditClaimActivityIPD.this, "Please Select Patient Name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        initCalendar();
        patientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the relation and keeps the previous dependent id; other
                // positions index dependents, which loadClaimData rebuilds with the same filter
                // and order as the list behind the spinner.
                if (position == 0) {
                    relationView.setText("");
                    return;
                }
                relationView.setText(dependents.get(position).EMP_RELATION);
                patientDependentId = dependents.get(position).EMP_DEP_ID;
                patientRelationId = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Positions 2 and 3 hide the suffered-before row and switch the date labels to the
        // delivery wording; other positions show the row and restore the plain labels.
        // setDateLabel keeps any real date already shown.
        coverageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 2 || position == 3){
                    sufferedBeforeLayout.setVisibility(View.GONE);
                    setDateLabel(admitDateView, "Admit", " Admit Date (Incase of delivery/Admission)");
                    setDateLabel(dischargeDateView, "Discharge", " Discharge Date (Incase of delivery/Admission)");

                } else {
                    sufferedBeforeLayout.setVisibility(View.VISIBLE);
                    setDateLabel(admitDateView, "Admit", " Admit Date ");
                    setDateLabel(dischargeDateView, "Discharge", " Discharge Date ");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // loadClaimData sets claimModel, which fetchClaimImages reads for the claim id, so these
        // two calls must stay in this order.
        loadClaimData();
        fetchClaimImages();
    }

    /**
     * Forwards every permission result to pictureAdapter; request code 100 then returns without
     * further action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        pictureAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }
                return;
            }

        }
    }


    /**
     * Items with a CLAIM_DETAIL_ID exist on the server and are removed through a confirmed
     * DeleteClaimItemTask; items without one are removed locally at once. Both paths keep at least
     * one item and show an explaining dialog instead of deleting the last one.
     */
    public void deleteClaimItem(ClaimRequestModelItems claimItem) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(EditClaimActivityIPD.this);
            AlertDialog alertDialog;
            if (claimItem.CLAIM_DETAIL_ID != null) {
                PreferencesBuilder preferencesBuilder = new PreferencesBuilder( );
                preferencesBuilder.setPassword(AppConstants.prefsPassword);
                preferencesBuilder.setEncryptKeys(true);
                preferencesBuilder.setEncryptValues(true);
                preferencesBuilder.setPreferenceName(getString(R.string.preference_file_key));
                preferencesBuilder.setSalt(AppConstants.prefsSalt);
                SharedPreferences preferences = preferencesBuilder.build();
                DeleteClaimItemModel deleteClaimItemModel = new DeleteClaimItemModel();
                deleteClaimItemModel.EmpCode = preferences.getString("EmpCode", "");
                deleteClaimItemModel.EmpID = preferences.getString("EmpID", "");
                deleteClaimItemModel.Salt = preferences.getString("Salt", "");
                deleteClaimItemModel.AuthToken = AppConstants.authToken;
                // Integer.parseInt throws on a non-numeric id; the outer catch then logs it and no
                // dialog is shown.
                deleteClaimItemModel.ClaimId = Integer.parseInt(claimItem.CLAIM_ID);
                deleteClaimItemModel.ClaimDetailId = Integer.parseInt(claimItem.CLAIM_DETAIL_ID);
                // The one-item rule is checked before asking, so with a single item the dialog
                // only explains the rule and offers Ok.
                if (claimItems.size() <= 1) {
                    builder.setMessage("Claim items cannot be less than one");
                    builder.setTitle("Delete");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog = builder.create();
                }else{
                builder.setMessage("Are you sure to delete this claim item?");
                builder.setTitle("Delete");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The item leaves the list only after the server confirms, in
                        // DeleteClaimItemTask.onPostExecute.
                        DeleteClaimItemTask deleteClaimItemTask = new DeleteClaimItemTask(JsonUtils.toJsonObject(
                                deleteClaimItemModel).toString(), claimItem);
                        deleteClaimItemTask.execute();
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                alertDialog = builder.create();
                }
            } else {

                // Local-only items are removed without a dialog, and their amount is subtracted
                // from the total with the same parse rule as addClaimItem.
                if (claimItems.size() > 1) {
                    claimItems.remove(claimItem);
                    claimItemAdapter.notifyDataSetChanged();
                    try {
                        int amount = Integer.parseInt(claimItem.AMOUNT_CLAIMED);
                        totalAmount = totalAmount - amount;
                        totalAmountView.setText("Rs. " + String.valueOf(totalAmount) + "/-");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (claimItems.size() == 0) {
                        addItemLayout.setVisibility(View.VISIBLE);
                        itemListLayout.setVisibility(View.GONE);
                        bottomButtonsLayout.setVisibility(View.GONE);
                    }
                    return;
                } else {
                    builder.setMessage("Claim items cannot be less than one");
                    builder.setTitle("Delete");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog = builder.create();
                }
            }
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds dependents the same way onCreate does, reads the claim and its items from the
     * intent extras "claimModel" and "expenseModel", and copies their values into the form. It
     * then selects the patient whose "first last" name equals PATIENT_NAME and sets the coverage
     * adapter and position from employee type and COVERAGE_TYPE_ID. Needs findViews and the item
     * adapter set up first.
     */
    public final void loadClaimData() {
        PreferencesBuilder preferencesBuilder = new PreferencesBuilder( );
        preferencesBuilder.setPassword(AppConstants.prefsPassword);
        preferencesBuilder.setEncryptKeys(true);
        preferencesBuilder.setEncryptValues(true);
        preferencesBuilder.setPreferenceName(getString(R.string.preference_file_key));
        preferencesBuilder.setSalt(AppConstants.prefsSalt);
        SharedPreferences preferences = preferencesBuilder.build();
        DependentModel dependentModel = new DependentModel();
        dependentModel.EMP_DEP_FIRSTNAME = preferences.getString("EmpName", "");
        dependentModel.EMP_DEP_LASTNAME = "";
        dependentModel.EMP_RELATION = "Self";
        dependentModel.EMP_DEP_ID = 0;
        dependents = new ArrayList<>();
        for (int i = 0; i < AppSession.dependentList.size(); i++) {
            if (AppSession.dependentList.get(i).IS_ACTIVE.equals("4")) {
                dependents.add(AppSession.dependentList.get(i));
            }
        }
        dependents.add(1, dependentModel);

        // getSerializableExtra returns null when the extra is absent, and the lines below
        // dereference the result, so callers must supply "claimModel".
        claimModel = (ClaimRequestModel) getIntent().getSerializableExtra("claimModel");


        if(claimModel.p_confinement_from == ""){
            admitDateView.setText("");
        }else{
            admitDateView.setText(claimModel.p_confinement_from);
        }

        if(claimModel.p_confinement_to == ""){
            dischargeDateView.setText("");
        }else{
            dischargeDateView.setText(claimModel.p_confinement_to);
        }

        illnessDetailEdit.setText(claimModel.p_detail);
        hospitalNameEdit.setText(claimModel.P_HOSPITAL_NAME);

        if(claimModel.p_illness_date == ""){
            noticedDateView.setText("");
        }else{
            noticedDateView.setText(claimModel.p_illness_date);
        }

        if(claimModel.P_RECOVERY_DATE == ""){
            recoveryDateView.setText("");
        }else{
            recoveryDateView.setText(claimModel.P_RECOVERY_DATE);
        }

        doctorNameEdit.setText(claimModel.p_medical_practitioner);
        drugPrescriptionEdit.setVisibility(View.GONE);
        folioNoEdit.setText(claimModel.p_folio_no);
        diagnosisEdit.setText(claimModel.P_DAGNOSIS);

        // Loaded dates are split as month/day/year. For example, "3/5/" plus a year gives month
        // index 2 and day 5. Empty or label text throws here, which leaves the fields at 0 and disables
        // the picker checks.
        try {
            String[] noticedParts = noticedDateView.getText().toString().split("/");
            noticedMonth = Integer.parseInt(noticedParts[0]) - 1;
            noticedDay = Integer.parseInt(noticedParts[1]);
            noticedYear = Integer.parseInt(noticedParts[2]);

            String[] recoveryParts = recoveryDateView.getText().toString().split("/");
            recoveryMonth = Integer.parseInt(recoveryParts[0]) - 1;
            recoveryDay = Integer.parseInt(recoveryParts[1]);
            recoveryYear = Integer.parseInt(recoveryParts[2]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A p_suffered_before of "1" checks the box and shows its details; a blank saved date
        // shows the label text, which submit treats as no date because it contains "suffered".
        if (claimModel.p_suffered_before.equals("1")) {
            sufferedBeforeCheckBox.setChecked(true);
            sufferedBeforeDetailLayout.setVisibility(View.VISIBLE);
            if("".equals(claimModel.P_SUFFERED_BEFORE_DATE)){
                illnessDateView.setText(" Date of same illness suffered before");
            }else{
                illnessDateView.setText(claimModel.P_SUFFERED_BEFORE_DATE);
            }
        } else {
            sufferedBeforeCheckBox.setChecked(false);
            sufferedBeforeDetailLayout.setVisibility(View.GONE);
        }

        // The drug section follows p_is_drugs_prescribed the same way, showing its detail layout
        // only for "1".
        if (claimModel.p_is_drugs_prescribed.equals("1")) {
            drugCheckBox.setChecked(true);
            drugDetailLayout.setVisibility(View.VISIBLE);
        } else {
            drugCheckBox.setChecked(false);
            drugDetailLayout.setVisibility(View.GONE);
        }
        // Each item goes through addClaimItem so the total builds up from the 0 that onCreate set
        // before this method runs.
        ArrayList<ClaimRequestModelItems> items = (ArrayList<ClaimRequestModelItems>) getIntent().getSerializableExtra("expenseModel");
        for (int i = 0; i < items.size(); i++) {
            addClaimItem(items.get(i));
        }

        // Matches the dependent's first name, a space and last name against the saved patient name
        // and stops at the first hit; with no match the spinner keeps its current selection.
        for (int i = 0; i < dependents.size(); i++) {
            if (((dependents.get(i).EMP_DEP_FIRSTNAME + " " + dependents.get(i).EMP_DEP_LASTNAME).equals(claimModel.PATIENT_NAME))) {
                patientSpinner.setSelection(i);
                break;
            }
        }


        SharedPreferences empPrefs = getSharedPreferences(getString(R.string.preference_file_key_emp),
                Context.MODE_PRIVATE);
        // Permanent staff get the permanent coverage list, where id 7 selects position 1 and any
        // other id position 2; others get the contract list, where 19 selects 1, 20 selects 2 and
        // anything else 3.
        if (empPrefs.getString("EmpType", "").toLowerCase().equals("permanent")) {
            coverageSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                    getResources().getStringArray(R.array.ipd_type_permanenet)));
            if (claimModel.COVERAGE_TYPE_ID == 7) {
                coverageSpinner.setSelection(1);
            } else {
                coverageSpinner.setSelection(2);
            }
        } else {
            coverageSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                    getResources().getStringArray(R.array.ipd_type_contract)));
            if (claimModel.COVERAGE_TYPE_ID == 19) {
                coverageSpinner.setSelection(1);
            } else if(claimModel.COVERAGE_TYPE_ID == 20){
                coverageSpinner.setSelection(2);
            }else{
                coverageSpinner.setSelection(3);
            }
        }
    }

    /**
     * Posts EmpID, Salt, EmpCode, the claim id and a fixed Claim_Detail_Id of "1" as JSON; the
     * response reaches parseImageListResponse on the UI thread.
     */
    public final void fetchClaimImages() {
        PreferencesBuilder preferencesBuilder = new PreferencesBuilder( );
        preferencesBuilder.setPassword(AppConstants.prefsPassword);
        preferencesBuilder.setEncryptKeys(true);
        preferencesBuilder.setEncryptValues(true);
        preferencesBuilder.setPreferenceName(getString(R.string.preference_file_key));
        preferencesBuilder.setSalt(AppConstants.prefsSalt);
        SharedPreferences preferences = preferencesBuilder.build();
        Map<String, String> stringParams = new HashMap<>();
        stringParams.put("EmpID", preferences.getString("EmpID", ""));
        stringParams.put("Salt", preferences.getString("Salt", ""));
        stringParams.put("EmpCode", preferences.getString("EmpCode", ""));
        stringParams.put("Claim_Id", String.valueOf(claimModel.CLAIM_ID));
        stringParams.put("Claim_Detail_Id", "1");
        FetchClaimImagesTask task = new FetchClaimImagesTask(new JSONObject(stringParams).toString());
        task.execute( );
    }

    /**
     * Looks up every form view and registers the activity as click listener for the date rows and
     * the two checkbox rows, so onClick receives their clicks by view id.
     */
    public final void findViews() {
        claimItems = new ArrayList<>();
        patientSpinner = findViewById(R.id.sp_medicalclaim_claim_ipd_patientname);
        // ArrayAdapter shows each entry through its toString, and dependents must already be built
        // when this runs.
        patientSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                dependents));

        relationView = findViewById(R.id.tv_medicalclaim_claim_ipd_relationship);
        noticedDateView = findViewById(R.id.tv_medicalclaim_add_claim_dateofnoticed);
        recoveryDateView = findViewById(R.id.tv_medicalclaim_add_claim_dateofrecovery);
        admitDateView = findViewById(R.id.tv_medicalclaim_add_claim_dateOfAdmit);
        dischargeDateView = findViewById(R.id.tv_medicalclaim_add_claim_dateOfDischarge);
        illnessDateView = findViewById(R.id.tv_medicalclaim_add_claim_dateofillness);
        submitButton = findViewById(R.id.medicalclaim_add_dependent_submit);

        addItemLayout = findViewById(R.id.ly_medicalclaim_claim_add_ipd_add_item);
        itemListLayout = findViewById(R.id.ly_medicalclaim_claim_add_ipd_list_item);

        addItemButton = findViewById(R.id.ly_medicalclaim_claim_add_ipd_add_more_item);
        totalAmountView = findViewById(R.id.medicalclaim_claim_add_ipd_total_amount);

        sufferedBeforeCheckBox = findViewById(R.id.cb_medicalclaim_add_claim_sufferbefore_checkbox);
        drugCheckBox = findViewById(R.id.cb_medicalclaim_add_claim_drug_checkbox);
        coverageSpinner =findViewById(R.id.sp_medicalclaim_claim_ipd_type);
        diagnosisEdit = findViewById(R.id.et_medicalclaim_add_claim_diagnosis);
        hospitalNameEdit = findViewById(R.id.et_medicalclaim_add_claim_hospital_name);
        illnessDetailEdit = findViewById(R.id.et_medicalclaim_add_claim_illness_detail);
        doctorNameEdit = findViewById(R.id.et_medicalclaim_add_claim_doctir_name);
        drugPrescriptionEdit = findViewById(R.id.et_medicalclaim_add_claim_drug_presecription);
        folioNoEdit = findViewById(R.id.et_medicalclaim_add_claim_folio_no);

        patientNameLayout = findViewById(R.id.ly_medicalclaim_claim_opd_patientname);
        noticedDateLayout = findViewById(R.id.ly_medicalclaim_add_claim_dateofnoticed);
        recoveryDateLayout = findViewById(R.id.ly_medicalclaim_add_claim_dateofrecovery);
        admitDateLayout = findViewById(R.id.ly_medicalclaim_add_claim_dateOfAdmit);
        dischargeDateLayout = findViewById(R.id.ly_medicalclaim_add_claim_dateOfDischarge);
        sufferedBeforeLayout = findViewById(R.id.ly_medicalclaim_add_claim_sufferbefore_checkbox);
        sufferedBeforeDetailLayout = findViewById(R.id.ly_medicalclaim_add_claim_illness_before_detail);
        drugCheckboxLayout = findViewById(R.id.ly_medicalclaim_add_claim_drug_checkbox);
        drugDetailLayout = findViewById(R.id.ly_medicalclaim_add_claim_drug_checkbox_detail);
        LinearLayout addExpenseButtonLayout =findViewById(R.id.ly_medicalclaim_claim_add_idp_expense_list);
        illnessDateLayout = findViewById(R.id.ly_medicalclaim_add_claim_dateofillness);
        sufferedBeforeLayout.setOnClickListener((View.OnClickListener) this);
        dischargeDateLayout.setOnClickListener((View.OnClickListener) this);
        admitDateLayout.setOnClickListener((View.OnClickListener) this);
        noticedDateLayout.setOnClickListener((View.OnClickListener) this);
        recoveryDateLayout.setOnClickListener((View.OnClickListener) this);
        drugCheckboxLayout.setOnClickListener((View.OnClickListener) this);
        illnessDateLayout.setOnClickListener((View.OnClickListener) this);
        // Keeps the detail layout visible exactly when the box is checked, whether the change came
        // from the box itself, the row click in onClick or loadClaimData.
        sufferedBeforeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sufferedBeforeCheckBox.setChecked(isChecked);
                if (!isChecked) {
                    sufferedBeforeDetailLayout.setVisibility(View.GONE);
                } else {
                    sufferedBeforeDetailLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Scales so the longer side becomes maxImageSize while keeping the aspect ratio, and enlarges
     * smaller images too. A 4000×3000 bitmap with 1024 gives ratio 0.256 and 1024×768; a 512×256
     * bitmap gives ratio 2 and 1024×512.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxImageSize,
                                     boolean filter) {
        float ratio = Math.min(
                maxImageSize / bitmap.getWidth(),
                maxImageSize / bitmap.getHeight());
        int width = Math.round((float) ratio * bitmap.getWidth());
        int height = Math.round((float) ratio * bitmap.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width,
                height, filter);
        return newBitmap;
    }

    /**
     * Entries without a bitmap are queued in deletedPictures so SubmitClaimTask deletes them on
     * the server; pictures added through onActivityResult carry a bitmap and are only dropped from
     * the list.
     */
    public static void removePicture(int position) {
        PictureModel pictureModel = pictures.get(position);
        if (pictureModel.ImageBitmap == null) {
            deletedPictures.add(pictureModel);
        }
        pictures.remove(position);
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the delete request for one saved item and, on success, removes the item and subtracts
     * its amount when the user taps Ok in the success dialog; every outcome dismisses the progress
     * dialog.
     */
    public class DeleteClaimItemTask extends AsyncTask<Void, Void, String> {
        public String requestJson;
        public ClaimRequestModelItems claimItem;

        public DeleteClaimItemTask(String requestJson, ClaimRequestModelItems claimItem) {
            this.requestJson = requestJson;
            this.claimItem = claimItem;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    AlertDialog alertDialog;
                    if (s.equals("true")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditClaimActivityIPD.this);
                        builder.setMessage("Claim item deleted successfully");
                        builder.setTitle("Message");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                claimItems.remove(claimItem);
                                claimItemAdapter.notifyDataSetChanged();
                                try {
                                    int amount = Integer.parseInt(claimItem.AMOUNT_CLAIMED);
                                    totalAmount = totalAmount - amount;
                                    totalAmountView.setText("Rs. " + String.valueOf(totalAmount) + "/-");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        alertDialog = builder.create();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditClaimActivityIPD.this);
                        builder.setMessage("Claim item removal failed");
                        builder.setTitle("Warning");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog = builder.create();
                    }
                    alertDialog.show();
                } catch (Exception e) {
                    e.toString();
                }
            } else {
                Toast.makeText(EditClaimActivityIPD.this, "Claim item removal failed", Toast.LENGTH_SHORT).show();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Removing ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... voids) {
            String result = "false";
            try {
                String response = new HttpApi().postJsonWithTimeouts(getString(R.string.medical_url) +
                        getString(R.string.method_medical_delete_claim_item), requestJson);
                // Success is recognised by the text "Successfully deleted." anywhere in the
                // response; any other body or an exception gives "false".
                return EditClaimActivityIPD.this != null && response.contains("Successfully deleted.") ? "true" : result;
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
                return "false";
            }
        }
    }

    /**
     * Posts the image-list request on a background thread; doInBackground returns the response
     * body, or an empty string if the call throws, and onPostExecute hands it to
     * parseImageListResponse, which dismisses the dialog.
     */
    public class FetchClaimImagesTask extends AsyncTask<Void, Void, String> {
        public String requestJson;

        public FetchClaimImagesTask(String requestJson) {
            this.requestJson = requestJson;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    parseImageListResponse(s);
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(EditClaimActivityIPD.this, "Add dependent failed!", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... voids) {
            String result = "";
            HttpApi httpApi;
            try {
                httpApi = new HttpApi();
                result = httpApi.postJsonWithTimeouts(getString(R.string.medical_url) +
                        getString(R.string.method_get_claim_images), requestJson);

            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
            }
            return result;
        }
    }


    /**
     * Posts the edited claim and then the comment; only the claim response reaches
     * parseEditResponse, which keeps the progress dialog open into SubmitClaimTask on success.
     */
    public class EditClaimTask extends AsyncTask<Void, Void, String> {
        public String commentJson;
        public String claimJson;

        public EditClaimTask(String claimJson, String commentJson) {
            this.claimJson = claimJson;
            this.commentJson = commentJson;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    parseEditResponse(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... voids) {
            String result = "";
            HttpApi httpApi;
            try {
                httpApi = new HttpApi();
                result = httpApi.postJsonWithTimeouts(getString(R.string.medical_url) +
                        getString(R.string.method_edit_claim_ipd), claimJson);
                // The comment is posted only when there is a remark, and its response is not
                // checked.
                if (!remarksEdit.getText().toString().equals("")) {
                    httpApi.postJsonWithTimeouts(getString(R.string.medical_url) +
                            getString(R.string.method_update_claim_comment), commentJson);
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
    }

    /**
     * Second stage of re-submission: uploads each picture that has a bitmap along with
     * claimParams, then deletes each queued removed picture. Returns "true" only when every upload
     * response contains "Received the image on server" and every delete answers with the expected
     * ErrMessage.
     */
    public class SubmitClaimTask extends AsyncTask<Void, Void, String> {


        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    if (s.equals("true")) {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(EditClaimActivityIPD.this);
                        builder2.setMessage("Your claim has been submitted for review.");
                        builder2.setTitle("Success");
                        builder2.setCancelable(false);
                        builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Passes the final total back to the detail screen before closing
                                // this one.
                                MedicalClaimDetailIPD.instance.onClaimResubmitted(totalAmount);
                                EditClaimActivityIPD.this.finish();
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog2 = builder2.show();
                        // Centers the Ok button by centering its parent row and hiding that row's
                        // second child.
                        Button button = alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE);
                        LinearLayout parent = (LinearLayout)button.getParent( );
                        parent.setGravity(Gravity.CENTER_HORIZONTAL);
                        View spacer = (View)parent.getChildAt(1);
                        spacer.setVisibility(View.GONE);
                    } else {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(EditClaimActivityIPD.this);
                        builder2.setMessage("Claim is editing Failed!");
                        builder2.setTitle("Error");
                        builder2.setCancelable(true);
                        builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                EditClaimActivityIPD.this.finish();
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog2 = builder2.create();
                        alertDialog2.show();
                    }
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(EditClaimActivityIPD.this, "Add dependent failed!", Toast.LENGTH_SHORT).show();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... v) {
            String result = "false";
            try {
                HttpApi httpApi = new HttpApi();
                // Pictures without a bitmap are already on the server, so their slot gets the
                // success text and passes the check below without an upload.
                String[] responses = new String[pictures.size()];
                // the last entry of pictures is the "add" placeholder
                for (int i = 0; i < pictures.size() - 1; i++) {
                    if (pictures.get(i).ImageBitmap != null) {
                        // claimParams[7] carries the name of the image being uploaded, while slots
                        // 0 to 6 hold the values set in submitEditedClaim and parseEditResponse.
                        claimParams[7] = pictures.get(i).ImageName;
                        responses[i] = httpApi.uploadImage(
                                getString(R.string.medical_url) + getString(R.string.method_hex_image_upload),
                                claimParams, pictures.get(i).ImageBitmap);
                    } else {
                        responses[i] = "Received the image on server";
                    }
                }
                if (EditClaimActivityIPD.this != null) {
                    for (int i = 0; i < pictures.size() - 1; i++) {
                        // Any upload response lacking the success text ends the task with "false"
                        // before any delete is sent.
                        if (!responses[i].contains("Received the image on server")) {
                            return "false";
                        }
                        result = "true";
                    }
                    String[] responses2 = new String[deletedPictures.size()];
                    if(deletedPictures.size() > 0){
                        for (int i = 0; i < deletedPictures.size(); i++) {
                            // Slots 3 and 4 are overwritten with the image id and name for each
                            // delete; the uploads above have already used the claim values there,
                            // so this loop must come after them.
                            claimParams[3] = deletedPictures.get(i).imageId;
                            claimParams[4] = deletedPictures.get(i).ImageName;
                            responses2[i] = httpApi.postWithHeaders(
                                    getString(R.string.medical_url) + getString(R.string.method_delete_claim_image),
                                    claimParams);
                        }
                        for (int i = 0; i < deletedPictures.size(); i++) {
                            JSONObject jsonObject = new JSONObject(responses2[i]);
                            // A delete counts as done only when ErrMessage equals this exact
                            // sentence. A response body that is not valid JSON throws, and
                            // doInBackground then returns "false".
                            if (!jsonObject.getString("ErrMessage").equals("Image file deleted completely.")) {
                                return "false";
                            }
                            result = "true";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
                result = "false";
            }
            return result;
        }
    }


}
