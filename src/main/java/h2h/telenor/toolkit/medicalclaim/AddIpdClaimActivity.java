/*
 * Screen for entering an inpatient medical claim. It collects the patient, coverage type, dates,
 * illness and drug details, expense items and image attachments, then sends them in two network
 * stages. After the user confirms, submitClaim builds a ClaimRequestModel from the form and from
 * two preference stores, and ClaimSubmitTask posts it as JSON. processClaimResult then reads the
 * returned ClaimID and starts ImageUploadTask, which uploads every attached picture under that ID.
 * The shared requestParams array is filled in steps (slots 0–2 in submitClaim, 3–6 in
 * processClaimResult, 7 per image), so these calls must run in that order. One progress dialog
 * stays up from the claim post until the uploads finish or a step fails.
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
import android.graphics.drawable.Drawable;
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

import h2h.telenor.toolkit.customGallery.GalleryData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.BitmapSizeHelper;
import unnamed.IntCallback;
import unnamed.PreferencesBuilder;
import unnamed.FileUtils2;
import unnamed.HttpApi;
import unnamed.AppConstants;
import unnamed.AppSession;
import androidx.appcompat.app.AlertDialog;
import unnamed.JsonUtils;
import unnamed.PictureAdapter3;
import unnamed.ClaimExpenseAdapter;

/**
 * The activity passes itself to PictureAdapter3 in initPictures, so accept(int) receives the
 * position of a picture to drop. It also serves as the click listener for the date and checkbox
 * rows registered in initViews.
 */
public class AddIpdClaimActivity extends AppCompatActivity implements IntCallback, View.OnClickListener {


    /**
     * Starts with one placeholder entry with an empty name, added in initPictures. addPicture
     * inserts new images ahead of the last entry, so the upload loop and the attachment check both
     * skip that last slot.
     */
    public ArrayList<PictureModel> pictures;
    public Button submitButton, addMoreItemButton;
    public String errorMessage;
    public CheckBox sufferedBeforeCheck, drugCheck;
    public AppSession pictureHelper;
    public PictureAdapter3 pictureAdapter;
    public EditText remarksEdit, hospitalNameEdit, doctorNameEdit, drugPrescriptionEdit, diagnosisEdit, illnessDetailEdit, folioNoEdit;
    public ArrayList<DependentModel> dependents;
    public Spinner ipdTypeSpinner, patientNameSpinner;
    public LinearLayout patientNameLayout, sufferedBeforeLayout, drugDetailLayout, expenseListLayout, addItemLayout, bottomButtonLayout, ipdTypeLayout;
    public RelativeLayout noticedDateLayout, recoveryDateLayout, admitDateLayout, dischargeDateLayout, sufferedBeforeToggleLayout, drugToggleLayout, illnessDateLayout;
    /**
     * Both are set by the patient spinner listener in onCreate. relationId is assigned 0 for every
     * selection, and patientId takes EMP_DEP_ID of the chosen entry (0 for the self entry).
     */
    public int patientId, relationId;
    public ArrayList<ClaimRequestModelItems> claimItems;
    public TextView relationText, noticedDateText, recoveryDateText, admitDateText, dischargeDateText, illnessDateText;
    /**
     * Filled once by setTodayDate. A rejected admit or discharge pick uses them to rewrite the
     * discharge label, with the month shifted by one as in the pickers.
     */
    public int todayDay, todayMonth, todayYear;
    public RecyclerView itemRecyclerView;
    public ClaimExpenseAdapter claimItemAdapter;
    public TextView totalAmountText;
    /**
     * requestParams has 8 slots: 0 Salt, 1 EmpCode, 2 EmpID (submitClaim), 3 ClaimID and 4–6 fixed
     * values (processClaimResult), and 7 the current image name (upload loop). A region's index in
     * regionNames is the id sent by submitClaim, and "Region" at 0 shares its id with unmatched
     * names.
     */
    public String[] requestParams, regionNames = {"Region", "Central - I", "Central - II", "Central - III", "North", "North - I", "North - II", "South", "South - I", "South - II", "Other"};
    public ProgressDialog progressDialog;
    /**
     * Each date part stays 0 until its picker accepts a date, and the cross checks read a day of 0
     * as not picked yet. Months are zero-based, as DatePicker reports them. The three *DateSet
     * fields hold the discharge year, month and day, written by the discharge picker and read by
     * the admit picker.
     */
    public int noticedDay = 0, noticedMonth = 0, noticedYear = 0, recoveryDay = 0, recoveryMonth = 0, recoveryYear = 0, admitDay = 0, admitMonth = 0, admitYear = 0, admitDateSet = 0, noticedDateSet = 0, recoveryDateSet = 0;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the instance being
     * destroyed.
     */
    public static AddIpdClaimActivity currentInstance;
    /**
     * Running sum of the AMOUNT_CLAIMED values of the listed items. It is shown as "Rs. N/-", and
     * submitClaim strips that text back to the number.
     */
    public int totalAmount = 0;

    /**
     * Second network stage. It runs only after processClaimResult has put the ClaimID and the
     * fixed values into requestParams, and it returns the text "true" or "false" to onPostExecute.
     */
    public class ImageUploadTask extends AsyncTask<Void, Void, String> {

        @Override
        public String doInBackground(Void... voids) {
            // Stays "false" if an exception escapes the loops or if no real picture precedes the
            // placeholder.
            String result = "false";
            try {
                HttpApi api = new HttpApi();
                int j = 0;
                // Sized to the whole list, so the slot that matches the placeholder is never
                // filled or read.
                String[] response = new String[pictures.size()];
                int i = 0;
                // The bound pictures.size() - 1 leaves out the trailing placeholder. For a list of
                // two images plus the placeholder, i takes the values 0 and 1.
                for (i = 0; i < pictures.size() - 1; i++) {


                    // Slot 7 is overwritten before each upload, so each request carries its own
                    // image name next to the claim fields in slots 0–6.
                    requestParams[7] = pictures.get(i).ImageName;


                    response[i] = api.uploadImage(getString(h2h.telenor.toolkit.R.string.medical_url) + getString(h2h.telenor.toolkit.R.string.method_hex_image_upload), requestParams, pictures.get(i).ImageBitmap);

                    // A response containing "nope" counts as a rejection and gets exactly one more
                    // attempt, with the same parameters and bitmap.
                    if (response[i].contains("nope")) {
                        // one retry for a rejected upload
                        response[i] = api.uploadImage(getString(h2h.telenor.toolkit.R.string.medical_url) + getString(h2h.telenor.toolkit.R.string.method_hex_image_upload), requestParams, pictures.get(i).ImageBitmap);
                        String msg = "RetryingUpload@" + i + ":" + response[i].toString();

                        // A second rejection moves on to the next picture. The rejected response
                        // stays in the array, and the check pass below turns it into an overall
                        // failure.
                        if (response[i].contains("nope")) {
                            String background = "FailedAgain@" + (i + 1);
                            continue;
                        }

                    } else {
                        String message = "Response@" + i + ":" + response[i].toString();
                    }
                }
                if (AddIpdClaimActivity.this != null) {
                    try {
                        // Second pass over the collected responses. result becomes "true" only if
                        // every response contains the acknowledgement text, and the first one
                        // without it stops the loop with "false". Example: three images where the
                        // second was rejected twice gives "true" at j=0, then "false" and a break
                        // at j=1.
                        for (j = 0; j < pictures.size() - 1; j++) {
                            String background = "ServerResponse->" + response[j].toString();

                            if (response[j].contains("Received the image on server")) {
                                result = "true";
                                String msg = "Made it@" + j;
                            } else {
                                result = "false";
                                String message = "Failed it@" + j;
                                break;
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        // errorMessage is shared with ClaimSubmitTask and is not reset between
                        // attempts. A text set here is what that task's failure toast shows later.
                        errorMessage = "Services are down. Please try later";

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
            }
            return result;
        }

        /**
         * Dismisses the progress dialog that ClaimSubmitTask opened, then reports the outcome of
         * the upload stage.
         */
        @Override
        public void onPostExecute(String Result) {
            super.onPostExecute(Result);
            if (Result != null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    // "true" means every upload was acknowledged. Any rejection or exception shows
                    // the error dialog instead.
                    if (Result.equals("true")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddIpdClaimActivity.this);
                        alertDialogBuilder.setMessage("Your claim has been submitted for review.");
                        alertDialogBuilder.setTitle("Success");
                        alertDialogBuilder.setCancelable(false);
                        // The success dialog cannot be cancelled, so this button is the only way
                        // out. It finishes the activity and reloads the claims list.
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                                AppSession.instance.refresh();
                                dialog.dismiss();
                            }
                        });

                        // centre the only button and hide the spacer beside it
                        LinearLayout btnPanel = (LinearLayout) alertDialogBuilder.show().getButton(DialogInterface.BUTTON_POSITIVE).getParent();
                        btnPanel.setGravity(Gravity.CENTER_HORIZONTAL);
                        btnPanel.getChildAt(1).setVisibility(View.GONE);
                    } else {
                        // Unlike a failed claim post, the OK button here also finishes the
                        // activity, so the entered form closes even though the claim stage had
                        // already succeeded.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddIpdClaimActivity.this);

                        alertDialogBuilder.setMessage("Claim adding Failed.");
                        alertDialogBuilder.setTitle("Error");
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                                dialog.dismiss();
                            }
                        });
                        // create alert dialog
                        alertDialogBuilder.create().show();
                    }
                } catch (Exception e) {

                }
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }

        /**
         * The dialog is normally still showing from ClaimSubmitTask. This resets its message and
         * keeps it non-cancelable, so the user cannot leave during the uploads.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    /**
     * First network stage. It posts the serialised claim to the add-claim address, built from the
     * two string resources, and hands the raw response body to processClaimResult.
     */
    public class ClaimSubmitTask extends AsyncTask<Void, Void, String> {
        public String requestBody;

        public ClaimSubmitTask(String body) {
            requestBody = body;
        }

        @Override
        public String doInBackground(Void... voids) {
            // Stays empty when the post throws, which sends onPostExecute down its failure branch.
            String result = "";
            try {

                HttpApi api = new HttpApi();
                result = api.postJsonWithTimeouts(getString(h2h.telenor.toolkit.R.string.medical_url) + getString(h2h.telenor.toolkit.R.string.method_add_ipd_claim), requestBody);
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
        public void onPostExecute(String Result) {
            super.onPostExecute(Result);
            if (Result != null) {
                try {
                    // This is a substring test on the raw body. Any other body, including the
                    // empty string returned after an exception, closes the progress dialog and
                    // shows an error, keeping the screen open with the entered claim.
                    if (Result.contains("true")) {
                        // The progress dialog is deliberately left open here because the image
                        // upload stage follows directly.
                        forwardClaimResult(AddIpdClaimActivity.this, Result);

                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Shows the last errorMessage set by either task, or the generic text if
                        // none has been set yet.
                        Toast.makeText(AddIpdClaimActivity.this, errorMessage != null ? errorMessage : "Claim Adding Failed.", Toast.LENGTH_SHORT).show();
                    }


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
    }

    /**
     * Sends nothing and only shows a toast while no expense item has been added. Otherwise it
     * copies the form and both preference stores into a ClaimRequestModel and its item list,
     * serialises it with JsonUtils and starts ClaimSubmitTask. It reads views directly, so it must
     * run on the UI thread; it is reached from the confirmation dialog through confirmAndSubmit.
     */
    public final void submitClaim() {

        if (claimItems.size() > 0) {

            // Plain preferences file, read here for EmpType, the contact fields and Region.
            SharedPreferences sharedData = getSharedPreferences(getString(h2h.telenor.toolkit.R.string.preference_file_key_emp), Context.MODE_PRIVATE);
            // Built with the same settings as in onCreate. This store supplies Salt, EmpCode,
            // EmpID and EmpName.
            PreferencesBuilder builder = new PreferencesBuilder();
            builder.setMode(AppConstants.mode);
            builder.setEncryptKeys(true);
            builder.setEncryptValues(true);

            builder.setFileName(getString(h2h.telenor.toolkit.R.string.preference_file_key));
            builder.setContext(AppConstants.context);

            SharedPreferences sharedValues = builder.build();

            final HashMap<String, String> request = new HashMap<>();
            ClaimRequestModel claim = new ClaimRequestModel();
            // These three slots are filled before the post so that ImageUploadTask finds them
            // already set once the ClaimID arrives.
            requestParams[0] = sharedValues.getString("Salt", "");
            requestParams[1] = sharedValues.getString("EmpCode", "");
            requestParams[2] = sharedValues.getString("EmpID", "");
            // Each item gets the currently selected patient, relation and author name, so every
            // expense in one claim belongs to the same patient.
            for (int i = 0; i < claimItems.size(); i++) {
                ClaimRequestModelItems item = claimItems.get(i);
                item.PATIENT_NAME = patientNameSpinner.getSelectedItem().toString();
                item.PATIENT_ID = patientId;
                item.PATIENT_EMP_RELATION = relationText.getText().toString();
                item.PATIENT_EMP_RELATION_ID = relationId;
                item.UPDATE_BY = sharedValues.getString("EmpName", "");
                item.CREATE_BY = sharedValues.getString("EmpName", "");
                // The comparison is on the lowercased value, so "Permanent" and "PERMANENT" both
                // take the permanent branch.
                if (sharedData.getString("EmpType", "").toLowerCase().equals("permanent")) {
                    if (ipdTypeSpinner.getSelectedItemPosition() == 1) {
                        claim.COVERAGE_TYPE_ID = 7;
                        claim.COVERAGE_TYPE = "IPD-Hospitlization Limit";
                    } else if (ipdTypeSpinner.getSelectedItemPosition() == 2) {
                        claim.COVERAGE_TYPE_ID = 8;
                        claim.COVERAGE_TYPE = "IPD-Maternity Limit";
                    }
                } else {
                    if (ipdTypeSpinner.getSelectedItemPosition() == 1) {
                        claim.COVERAGE_TYPE_ID = 19;
                        claim.COVERAGE_TYPE = "Hospitalization (IPD) Limit";
                    } else if (ipdTypeSpinner.getSelectedItemPosition() == 2) {
                        claim.COVERAGE_TYPE_ID = 20;
                        claim.COVERAGE_TYPE = "Maternity Limit \u2013 C Section";
                    } else if (ipdTypeSpinner.getSelectedItemPosition() == 3) {
                        claim.COVERAGE_TYPE_ID = 21;
                        claim.COVERAGE_TYPE = "Maternity Limit \u2013 Normal Delivery";
                    }
                }

            }

            claim.EmpID = sharedValues.getString("EmpID", "");
            claim.Salt = sharedValues.getString("Salt", "");
            claim.EmpCode = sharedValues.getString("EmpCode", "");
            claim.EMP_NAME = sharedValues.getString("EmpName", "");
            claim.EMP_EASYPAISA_NO = sharedData.getString("EmpEasyPayAccount", "");
            claim.EMP_EMAIL_ID = sharedData.getString("EmpEmail", "");
            claim.EMP_CELL_NO = sharedData.getString("CellNumber", "");
            // The claim type and coverage pair depend on EmpType and on the spinner position.
            // Permanent staff map positions 1–2, everyone else positions 1–3, matching the two
            // arrays that initViews loads by the same test. Position 0 sets no coverage, but the
            // submit listener already blocks the "Coverage Type" prompt.
            if (sharedData.getString("EmpType", "").toLowerCase().equals("permanent")) {
                claim.CLAIM_TYPE_ID = "2";
                claim.CLAIM_TYPE = "IPD";
                if (ipdTypeSpinner.getSelectedItemPosition() == 1) {
                    claim.COVERAGE_TYPE_ID = 7;
                    claim.COVERAGE_TYPE = "IPD-Hospitlization Limit";
                } else if (ipdTypeSpinner.getSelectedItemPosition() == 2) {
                    claim.COVERAGE_TYPE_ID = 8;
                    claim.COVERAGE_TYPE = "IPD-Maternity Limit";
                }
            } else {
                claim.CLAIM_TYPE_ID = "5";
                claim.CLAIM_TYPE = "IPD-DFTC";

                if (ipdTypeSpinner.getSelectedItemPosition() == 1) {
                    claim.COVERAGE_TYPE_ID = 19;
                    claim.COVERAGE_TYPE = "Hospitalization (IPD) Limit";
                } else if (ipdTypeSpinner.getSelectedItemPosition() == 2) {
                    claim.COVERAGE_TYPE_ID = 20;
                    claim.COVERAGE_TYPE = "Maternity Limit \u2013 C Section";

                } else if (ipdTypeSpinner.getSelectedItemPosition() == 3) {
                    claim.COVERAGE_TYPE_ID = 21;
                    claim.COVERAGE_TYPE = "Maternity Limit \u2013 Normal Delivery";
                }
            }
            // At claim level the author fields hold EmpCode, while each item above holds EmpName.
            claim.UPDATE_BY = sharedValues.getString("EmpCode", "");
            claim.CREATE_BY = sharedValues.getString("EmpCode", "");
            claim.STATUS_ID = "1";
            claim.STATUS_NAME = "Pending";
            claim.PATIENT_NAME = patientNameSpinner.getSelectedItem().toString();
            claim.P_PATIENT_ID = patientId;
            claim.ipdDetailList = claimItems;
            claim.PATIENT_AGE = 0;
            claim.PATIENT_EMP_RELATION = relationText.getText().toString();
            claim.PATIENT_EMP_RELATION_ID = relationId;
            claim.EMP_COMMENT = "";
            claim.P_CLAIM_ADMIN_COMMENT = "";
            // Turns the label back into a plain number: "Rs. 1500/-" becomes "1500".
            claim.P_CLAIM_TOTAL_AMOUNT = (totalAmountText.getText().toString()).replace("Rs. ", "").replace("/-", "");
            claim.P_PATIENT_ID = patientId;
            claim.P_DAGNOSIS = diagnosisEdit.getText().toString();

            // Each date label keeps its placeholder text until a date is picked. A label still
            // containing the placeholder word is sent as an empty string; otherwise the M/D/YYYY
            // text from the picker is sent as it stands.
            if (admitDateText.getText().toString().contains("Admit")) {
                claim.P_ADMISSION_DATE = "";
            } else {
                claim.P_ADMISSION_DATE = admitDateText.getText().toString();
            }

            if (dischargeDateText.getText().toString().contains("Discharge")) {
                claim.P_DISCHARGE_DATE = "";
            } else {
                claim.P_DISCHARGE_DATE = dischargeDateText.getText().toString();
            }

            claim.P_COMPANY_NAME = "Acme Telecom";
            claim.P_HOSPITAL_NAME = hospitalNameEdit.getText().toString();
            claim.IS_ACTIVE = "1";

            // Same rule for the noticed and recovery labels, keyed on the words "Noticed" and
            // "Recovery".
            if (noticedDateText.getText().toString().contains("Noticed")) {
                claim.p_illness_date = "";
            } else {
                claim.p_illness_date = noticedDateText.getText().toString();
            }

            if (recoveryDateText.getText().toString().contains("Recovery")) {
                claim.P_RECOVERY_DATE = "";
            } else {
                claim.P_RECOVERY_DATE = recoveryDateText.getText().toString();
            }

            claim.p_folio_no = folioNoEdit.getText().toString();

            // A missing Region preference reads as an empty string and matches no entry.
            String empRegion = sharedData.getString("Region", "");
            int regionId = 0;

            // Exact, case-sensitive match, where the last match wins and no match leaves 0.
            // Example: "North" gives 4, "South - II" gives 9, and "north" gives 0.
            for (int i = 0; i < regionNames.length; i++) {
                if (regionNames[i].equals(empRegion)) {
                    regionId = i;
                }
            }

            claim.P_REGION_NAME = empRegion;
            claim.P_REGION_ID = regionId;


            // The checkbox state is sent as "1" or "0", even when the coverage listener has hidden
            // the toggle row.
            if (sufferedBeforeCheck.isChecked()) {
                claim.p_suffered_before = "1";
            } else {
                claim.p_suffered_before = "0";
            }

            // The earlier-illness date is sent only while the checkbox is ticked and the label no
            // longer contains "suffered".
            if (sufferedBeforeCheck.isChecked()) {

                if (illnessDateText.getText().toString().contains("suffered")) {
                    claim.P_SUFFERED_BEFORE_DATE = "";
                } else {
                    claim.P_SUFFERED_BEFORE_DATE = illnessDateText.getText().toString();
                }
            } else {
                claim.P_SUFFERED_BEFORE_DATE = "";
            }

            if (sufferedBeforeCheck.isChecked()) {

                // A detail text that itself contains the word "suffered" is sent empty as well.
                if (!illnessDetailEdit.getText().toString().contains("suffered")) {
                    claim.p_detail = illnessDetailEdit.getText().toString();
                } else {
                    claim.p_detail = "";
                }
            } else {
                claim.p_detail = "";
            }

            claim.p_medical_practitioner = doctorNameEdit.getText().toString();

            // The confinement range repeats the admission and discharge values with the same
            // placeholder checks.
            if (admitDateText.getText().toString().contains("Admit")) {
                claim.p_confinement_from = "";
            } else {
                claim.p_confinement_from = admitDateText.getText().toString();
            }


            if (dischargeDateText.getText().toString().contains("Discharge")) {
                claim.p_confinement_to = "";
            } else {
                claim.p_confinement_to = dischargeDateText.getText().toString();
            }

            // The drug flag is "1" or "0", and the prescription text is sent only while the drug
            // checkbox is ticked.
            if (drugCheck.isChecked()) {
                claim.p_is_drugs_prescribed = "1";

            } else {
                claim.p_is_drugs_prescribed = "0";
            }
            if (drugCheck.isChecked()) {
                claim.p_drugs_prescribed = drugPrescriptionEdit.getText().toString();
            } else {
                claim.p_drugs_prescribed = "";
            }

            claim.Comments = remarksEdit.getText().toString();
            claim.CommentBy = sharedValues.getString("EmpName", "");


            // Serialisation happens here on the UI thread, and only the network call runs in the
            // task's background method.
            new ClaimSubmitTask(JsonUtils.toJsonObject(claim).toString()).execute();


        } else {
            Toast.makeText(this, "Please add alteast one claim item.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Removes the entry at the given position only while the list holds more than one entry, so at
     * least one entry always remains. The grid is refreshed in every case.
     */
    @Override
    public void accept(int position) {
        if (pictures.size() > 1) {
            pictures.remove(position);
        }
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Three sources fill the picture list: the custom gallery (resultCode 101), the system picker
     * (requestCode 1) and the camera (requestCode 2). The outer catch only prints, so a failure
     * partway through a batch silently drops that image and every image after it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        try {
            // Checked before the request code, so any result with code 101 takes this branch.
            // Gallery images are added as loaded, without scaling, EXIF rotation or
            // re-compression.
            if (resultCode == 101) {
                // Images returned by the custom gallery
                ArrayList<GalleryData> list = imageReturnedIntent.getParcelableArrayListExtra("MEDIA");
                // A null intent or a missing "MEDIA" list throws here, and the outer catch ends
                // the whole result.
                for (int i = 0; i < list.size(); i++) {
                    File file = list.get(i).getFile();
                    Uri selectedImageUri = Uri.fromFile(file);
                    Bitmap shown = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                    Bitmap bitmap = shown;

                    Calendar c2 = Calendar.getInstance();
                    // The name has one-second resolution.
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd_HHmmss");

                    PictureModel picture = new PictureModel();
                    picture.ImageName = "IMAGE_" + sdf2.format(c2.getTime()) + "_Claim.jpg";
                    picture.ImageBitmap = bitmap;
                    addPicture(picture);

                }
            } else if ((requestCode == 1) && (imageReturnedIntent != null)) {

                // A single pick arrives as getData(), and several picks arrive as ClipData items.
                // Both paths apply the same per-image steps.
                if (imageReturnedIntent.getClipData() == null) {
                    Uri filePath = imageReturnedIntent.getData();
                    // Only DISPLAY_NAME is read below. The DATA column is requested but never
                    // used.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
                    Cursor cursor = this.getContentResolver().query(filePath, filePathColumn, null, null, null);
                    if (cursor.moveToFirst()) {
                        final String displayName = cursor.getString(cursor.getColumnIndex(filePathColumn[1]));
                        // The pattern removes everything up to and including the last dot.
                        // "Scan.Page.JPG" becomes "JPG", then "jpg", and is accepted. A name
                        // without a dot stays whole and is rejected.
                        String extension = displayName.replaceAll("^.*\\.", "");
                        extension = extension.toLowerCase();

                        if (extension.equals("png") || extension.equals("jpg") || extension.equals("jpeg")) {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), filePath);
                            // The image is scaled so its longer side is 1024 before rotation.
                            // Rotating by a multiple of 90 degrees keeps that bound.
                            bitmap = scaleBitmap(bitmap, 1024, true);
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            try {
                                // The orientation comes from the file path that FileUtils2
                                // resolves. If the path cannot be resolved or read, the catch
                                // keeps the scaled bitmap unrotated and processing continues.
                                String pathStr = FileUtils2.getPath(this.getApplicationContext(), filePath);
                                ExifInterface exif = new ExifInterface(pathStr);
                                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                String exifLog = "Exif: " + orientation;

                                Matrix matrix = new Matrix();
                                // EXIF orientation values 6, 3 and 8 mean clockwise turns of 90,
                                // 180 and 270 degrees. Any other value leaves the matrix as
                                // identity, so createBitmap returns a same-size copy.
                                if (orientation == 6) {
                                    matrix.postRotate(90);
                                } else if (orientation == 3) {
                                    matrix.postRotate(180);
                                } else if (orientation == 8) {
                                    matrix.postRotate(270);
                                }
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ByteArrayOutputStream imgbyte = new ByteArrayOutputStream();

                            bitmap.getByteCount();

                            // Encoding at JPEG quality 80 and decoding back means the stored
                            // bitmap already carries the compression loss that is later uploaded.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, imgbyte);

                            byte[] imgbyteArray = imgbyte.toByteArray();
                            bitmap = BitmapFactory.decodeByteArray(imgbyteArray, 0, imgbyteArray.length);

                            PictureModel picture = new PictureModel();
                            // The name has one-second resolution, so two images handled within the
                            // same second get the same name.
                            picture.ImageName = "IMAGE_" + sdf.format(c.getTime()) + "_Claim.jpg";
                            picture.ImageBitmap = bitmap;
                            addPicture(picture);
                        } else {
                            Toast.makeText(this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // If moveToFirst() finds no row, nothing is added for this URI, but the cursor
                    // is still closed.
                    cursor.close();

                } else {
                    // When two or more images selected.
                    for (int i = 0; i < imageReturnedIntent.getClipData().getItemCount(); i++) {
                        // Each picked item is checked on its own. A non-image shows a toast, and
                        // the rest of the selection is still added.
                        Uri filePath = imageReturnedIntent.getClipData().getItemAt(i).getUri();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
                        Cursor cursor = this.getContentResolver().query(filePath, filePathColumn, null, null, null);
                        if (cursor.moveToFirst()) {
                            final String displayName = cursor.getString(cursor.getColumnIndex(filePathColumn[1]));
                            String extension = displayName.replaceAll("^.*\\.", "");
                            extension = extension.toLowerCase();

                            if (extension.equals("png") || extension.equals("jpg") || extension.equals("jpeg")) {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), filePath);
                                bitmap = scaleBitmap(bitmap, 1024, true);
                                Calendar c = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                try {
                                    String pathStr = FileUtils2.getPath(this.getApplicationContext(), filePath);
                                    ExifInterface exif = new ExifInterface(pathStr);
                                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                    String exifLog = "Exif: " + orientation;

                                    Matrix matrix = new Matrix();
                                    if (orientation == 6) {
                                        matrix.postRotate(90);
                                    } else if (orientation == 3) {
                                        matrix.postRotate(180);
                                    } else if (orientation == 8) {
                                        matrix.postRotate(270);
                                    }
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ByteArrayOutputStream imgbyte = new ByteArrayOutputStream();

                                bitmap.getByteCount();

                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, imgbyte);

                                byte[] imgbyteArray = imgbyte.toByteArray();
                                bitmap = BitmapFactory.decodeByteArray(imgbyteArray, 0, imgbyteArray.length);
                                PictureModel picture = new PictureModel();
                                picture.ImageName = "IMAGE_" + sdf.format(c.getTime()) + "_Claim.jpg";
                                picture.ImageBitmap = bitmap;
                                addPicture(picture);

                            } else {
                                Toast.makeText(this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT).show();
                            }
                        }
                        cursor.close();
                    }
                }
            } else if (requestCode == 2 && resultCode == RESULT_OK) {
                // The camera result is looked up as "temp.jpg" in the app's external pictures
                // directory. If that file is not there, f remains the directory itself and the
                // isFile check below reports the error.
                File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                }

                if (!f.isFile()) {
                    Toast.makeText(getBaseContext(), "Error while capturing image", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Bitmap bitmap;
                    Calendar c3 = Calendar.getInstance();
                    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd_HHmmss");

                    // The file is decoded from disk, then scaled, rotated and re-encoded with the
                    // same steps as the picker path.
                    bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());

                    bitmap = scaleBitmap(bitmap, 1024, true);

                    String path = f.getAbsolutePath();
                    try {
                        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        String exifLog = "Exif: " + orientation;

                        Matrix matrix = new Matrix();
                        if (orientation == 6) {
                            matrix.postRotate(90);
                        } else if (orientation == 3) {
                            matrix.postRotate(180);
                        } else if (orientation == 8) {
                            matrix.postRotate(270);
                        }
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ByteArrayOutputStream imgbyte = new ByteArrayOutputStream();

                    String initialSize = "Initial Size:" + BitmapSizeHelper.getBitmapSize(bitmap) / 1024 + "KB";

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, imgbyte);

                    String compressedSize = "Compressed Size:" + BitmapSizeHelper.getBitmapSize(bitmap) / 1024 + "KB";

                    byte[] imgbyteArray = imgbyte.toByteArray();
                    bitmap = BitmapFactory.decodeByteArray(imgbyteArray, 0, imgbyteArray.length);

                    PictureModel picture = new PictureModel();
                    // Camera images end in "_ClaimID.jpg", while picked images end in
                    // "_Claim.jpg".
                    picture.ImageName = "IMAGE_" + sdf3.format(c3.getTime()) + "_ClaimID.jpg";
                    picture.ImageBitmap = bitmap;
                    addPicture(picture);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each date row opens a DatePickerDialog that starts on today's date. On a pick, the listener
     * checks the order against the counterpart date's stored parts, then stores its own parts
     * where needed and writes the label as M/D/YYYY.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_dateofnoticed:
                Calendar getNoticedDate = Calendar.getInstance();


                DatePickerDialog dpdNoticedDate = new DatePickerDialog(AddIpdClaimActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        // Runs only once a recovery date has been picked. Dates are compared by
                        // year, then month, then day, and an equal date is allowed. Example: with
                        // recovery on day 10 of month index 4, noticed day 11 of month 4 is
                        // rejected and day 10 is accepted.
                        if (recoveryDay != 0) {
                            if (year > recoveryYear || (year == recoveryYear && month > recoveryMonth)) {
                                Toast.makeText(AddIpdClaimActivity.this, "Noticed date should be date of before recovery", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if ((year == recoveryYear && month == recoveryMonth && day > recoveryDay)) {
                                Toast.makeText(AddIpdClaimActivity.this, "Noticed date should be date of before recovery", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        Calendar c = Calendar.getInstance();


                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        noticedDay = day;
                        noticedMonth = month;
                        noticedYear = year;
                        // DatePicker months start at 0, hence month + 1. Month index 2 with day 5
                        // writes "3/5/" followed by the year.
                        String selectedDate = (month + 1) + "/" + day + "/" + year;

                        noticedDateText.setText(selectedDate);
                    }
                }, getNoticedDate.get(Calendar.YEAR), getNoticedDate.get(Calendar.MONTH), getNoticedDate.get(Calendar.DAY_OF_MONTH));
                dpdNoticedDate.show();
                break;

            case h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_dateofrecovery:
                Calendar getRecoveryDate = Calendar.getInstance();

                DatePickerDialog dpdRecoveryDate = new DatePickerDialog(AddIpdClaimActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        // Mirror of the noticed check, applied only once a noticed date exists:
                        // the recovery date must not fall before it.
                        if (noticedDay != 0) {
                            if (year < noticedYear || (year == noticedYear && month < noticedMonth)) {
                                Toast.makeText(AddIpdClaimActivity.this, "Recover date should be date after illness noticed date", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if ((year == noticedYear && month == noticedMonth && day < noticedDay)) {
                                Toast.makeText(AddIpdClaimActivity.this, "Recover date should be date after illness noticed date", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        Calendar c2 = Calendar.getInstance();


                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);

                        recoveryDay = day;
                        recoveryMonth = month;
                        recoveryYear = year;
                        String selectedDate = (month + 1) + "/" + day + "/" + year;

                        recoveryDateText.setText(selectedDate);
                    }
                }, getRecoveryDate.get(Calendar.YEAR), getRecoveryDate.get(Calendar.MONTH), getRecoveryDate.get(Calendar.DAY_OF_MONTH));

                dpdRecoveryDate.show();
                break;

            case h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_dateOfAdmit:
                Calendar getAdmitDate = Calendar.getInstance();


                DatePickerDialog dpdAdmitDate = new DatePickerDialog(AddIpdClaimActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        // Runs only once a discharge date has been picked (admitDateSet holds its
                        // day). An admit date after the discharge date is rejected, the admit
                        // label keeps its earlier text, and the discharge label is rewritten to
                        // today's date.
                        if (admitDateSet != 0) {
                            if (year > recoveryDateSet || (year == recoveryDateSet && month > noticedDateSet)) {
                                Toast.makeText(AddIpdClaimActivity.this, "Noticed date should be date of before recovery", Toast.LENGTH_SHORT).show();
                                dischargeDateText.setText((todayMonth + 1) + "/" + todayDay + "/" + todayYear);
                                return;
                            }
                            if ((year == recoveryDateSet && month == noticedDateSet && day > admitDateSet)) {
                                Toast.makeText(AddIpdClaimActivity.this, "Noticed date should be date of before recovery", Toast.LENGTH_SHORT).show();
                                dischargeDateText.setText((todayMonth + 1) + "/" + todayDay + "/" + todayYear);
                                return;
                            }
                        }

                        Calendar c2 = Calendar.getInstance();


                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);

                        // These admit parts are what the discharge picker compares against.
                        admitDay = day;
                        admitMonth = month;
                        admitYear = year;

                        String selectedDate = (month + 1) + "/" + day + "/" + year;

                        admitDateText.setText(selectedDate);
                    }
                }, getAdmitDate.get(Calendar.YEAR), getAdmitDate.get(Calendar.MONTH), getAdmitDate.get(Calendar.DAY_OF_MONTH));

                dpdAdmitDate.show();
                break;

            case h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_dateOfDischarge:
                Calendar getDischargeDate = Calendar.getInstance();

                DatePickerDialog dpdDischargeDate = new DatePickerDialog(AddIpdClaimActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // A discharge date before the admit date is rejected and the label is
                        // rewritten to today's date. submitClaim will then send today as the
                        // discharge date unless another date is picked.
                        if (admitDay != 0) {
                            if (year < admitYear || (year == admitYear && month < admitMonth)) {
                                Toast.makeText(AddIpdClaimActivity.this, "Discharge date should be date after Admit date", Toast.LENGTH_SHORT).show();
                                dischargeDateText.setText((todayMonth + 1) + "/" + todayDay + "/" + todayYear);
                                return;
                            }
                            if ((year == admitYear && month == admitMonth && day < admitDay)) {
                                Toast.makeText(AddIpdClaimActivity.this, "Discharge date should be date after Admit date", Toast.LENGTH_SHORT).show();
                                dischargeDateText.setText((todayMonth + 1) + "/" + todayDay + "/" + todayYear);
                                return;
                            }
                        }

                        Calendar c2 = Calendar.getInstance();


                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);

                        String selectedDate = (month + 1) + "/" + day + "/" + year;

                        // Stores the accepted discharge year, month and day in the three *DateSet
                        // fields for the admit picker's check.
                        recoveryDateSet = year;
                        noticedDateSet = month;
                        admitDateSet = day;

                        dischargeDateText.setText(selectedDate);
                    }
                }, getDischargeDate.get(Calendar.YEAR), getDischargeDate.get(Calendar.MONTH), getDischargeDate.get(Calendar.DAY_OF_MONTH));

                dpdDischargeDate.show();
                break;

            case h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_dateofillness:
                Calendar getSufferedDate = Calendar.getInstance();

                // The earlier-illness date has no order check and no stored parts. Only its label
                // changes, which submitClaim reads.
                DatePickerDialog dpdSufferedDate = new DatePickerDialog(AddIpdClaimActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar c2 = Calendar.getInstance();


                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);

                        String selectedDate = (month + 1) + "/" + day + "/" + year;

                        illnessDateText.setText(selectedDate);
                    }
                }, getSufferedDate.get(Calendar.YEAR), getSufferedDate.get(Calendar.MONTH), getSufferedDate.get(Calendar.DAY_OF_MONTH));

                dpdSufferedDate.show();
                break;

            // Clicking the row flips the checkbox. setChecked fires the listener set in initViews,
            // which sets the same visibility, so both paths agree.
            case h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_sufferbefore_checkbox:

                if (sufferedBeforeCheck.isChecked()) {
                    sufferedBeforeCheck.setChecked(false);
                    sufferedBeforeLayout.setVisibility(View.GONE);
                } else {
                    sufferedBeforeCheck.setChecked(true);
                    sufferedBeforeLayout.setVisibility(View.VISIBLE);

                }

                break;

            case h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_drug_checkbox:

                if (drugCheck.isChecked()) {
                    drugCheck.setChecked(false);
                    drugDetailLayout.setVisibility(View.GONE);
                } else {
                    drugCheck.setChecked(true);
                    drugDetailLayout.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    /**
     * The setup order matters. dependents must exist before initViews builds the patient spinner
     * adapter, claimItems and the views must exist before any listener can fire, and
     * progressDialog is created before the submit button can start a task.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(h2h.telenor.toolkit.R.layout.medicalclaim_claim_add_ipd);

        totalAmount = 0;

        currentInstance = this;
        // Eight slots, filled in stages by submitClaim, processClaimResult and the upload loop.
        requestParams = new String[8];
        SharedPreferences sharedValues;
        PreferencesBuilder builder2 = new PreferencesBuilder();
        builder2.setMode(AppConstants.mode);
        builder2.setEncryptKeys(true);
        builder2.setEncryptValues(true);

        builder2.setFileName(getString(h2h.telenor.toolkit.R.string.preference_file_key));
        builder2.setContext(AppConstants.context);

        sharedValues = builder2.build();


        // Entry for the employee themselves. Its EMP_DEP_ID of 0 becomes patientId when it is
        // chosen.
        DependentModel empDep = new DependentModel();

        empDep.EMP_DEP_FIRSTNAME = sharedValues.getString("EmpName", "");
        empDep.EMP_DEP_LASTNAME = "";
        empDep.EMP_RELATION = "Self";
        empDep.EMP_DEP_ID = 0;

        try {
            dependents = new ArrayList<DependentModel>();

            // Only entries whose IS_ACTIVE equals "4" are offered as patients.
            for (int i = 0; i < AppSession.dependentList.size(); i++) {
                if (AppSession.dependentList.get(i).IS_ACTIVE.equals("4")) {
                    dependents.add(AppSession.dependentList.get(i));
                }
            }

            // The self entry goes to index 1, leaving index 0 to the first kept entry, which the
            // spinner listener treats as no selection. add(1, …) needs at least one kept entry;
            // with none it throws, and the catch leaves the list without the self entry.
            dependents.add(1, empDep);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fills the employee header from the plain preferences file before the rest of the views
        // are set up.
        loadEmployeeDetails();

        initViews();


        Toolbar toolbar = findViewById(h2h.telenor.toolkit.R.id.toolbar);
        bottomButtonLayout = findViewById(h2h.telenor.toolkit.R.id.bottom_button);

        Drawable upArrow = getResources().getDrawable(h2h.telenor.toolkit.R.drawable.ic_back);

        toolbar.setNavigationIcon(upArrow);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        patientNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patientNameSpinner.performClick();
            }
        });

        // Also reveals the remarks field, then opens IPDClaimAddItemDialog through the platform
        // fragment manager.
        addMoreItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarksEdit.setVisibility(View.VISIBLE);
                IPDClaimAddItemDialog fragment = new IPDClaimAddItemDialog();
                fragment.show(getFragmentManager(), "Dialog");
            }
        });

        initPictures();

        progressDialog = new ProgressDialog(AddIpdClaimActivity.this);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and the first failure reports and stops. The spinners
                // are compared by the text of their selected item against the prompt labels
                // "Coverage Type" and "Patient Name".
                if (ipdTypeSpinner.getSelectedItem().toString().equals("Coverage Type")) {
                    Toast.makeText(AddIpdClaimActivity.this, "Please Select Coverage Type", Toast.LENGTH_SHORT).show();
                } else if (patientNameSpinner.getSelectedItem().toString().equals("Patient Name")) {
                    Toast.makeText(AddIpdClaimActivity.this, "Please Select Patient Name", Toast.LENGTH_SHORT).show();
                } else if (diagnosisEdit.getText().toString().equals("")) {
                    diagnosisEdit.setError("please enter diagnosis");
                    diagnosisEdit.requestFocus();
                } else if (hospitalNameEdit.getText().toString().equals("")) {
                    hospitalNameEdit.setError("Please enter Hospital Name");
                    hospitalNameEdit.requestFocus();
                } else if (doctorNameEdit.getText().toString().equals("")) {
                    doctorNameEdit.setError("Please enter Doctor Name");
                    doctorNameEdit.requestFocus();
                } else {
                    // Greater than 1 because the placeholder is counted, so at least one real
                    // attachment is required before the confirmation dialog appears.
                    if (pictures.size() > 1) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddIpdClaimActivity.this);
                        alertDialogBuilder.setMessage("I hereby confirm that these expenses have not been claimed, by me previously. \n\n" +
                                "Further it is acknowledged and confirmed that this medical claim is compliant of all applicable " +
                                "Acme Telecom policies.");
                        alertDialogBuilder.setTitle("Confirmation");
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // User clicked Yes button
                                confirmAndSubmit(AddIpdClaimActivity.this);
                                dialog.dismiss();
                            }
                        });

                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // User clicked No button
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.create().show();

                    } else {
                        Toast.makeText(AddIpdClaimActivity.this, "please select attachments!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        setTodayDate();

        patientNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 counts as no patient. It clears the relation text but leaves
                // patientId at its previous value.
                if (i == 0) {
                    relationText.setText("");

                } else {
                    relationText.setText(dependents.get(i).EMP_RELATION);
                    patientId = dependents.get(i).EMP_DEP_ID;
                    relationId = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ipdTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // Positions 2 and 3 hide the suffered-before toggle row and relabel both
                // confinement dates. Any change rewrites both labels, so a date picked earlier
                // reverts to placeholder text and is sent empty, while the stored admitDay,
                // admitMonth and admitYear are kept.
                if (i == 2 || i == 3) {
                    sufferedBeforeToggleLayout.setVisibility(View.GONE);
                    admitDateText.setText(" Admit Date (Incase of delivery/Admission)");
                    dischargeDateText.setText(" Discharge Date (Incase of delivery/Admission)");
                } else {
                    sufferedBeforeToggleLayout.setVisibility(View.VISIBLE);
                    admitDateText.setText(" Admit Date ");
                    dischargeDateText.setText(" Discharge Date ");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Guards against an older instance clearing the reference that a newer instance has
        // already set.
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Sets up the attachment grid with four columns over a list that starts with the placeholder
     * entry. The adapter gets this activity as its callback for removals.
     */
    public final void initPictures() {
        RecyclerView recycler = (RecyclerView) findViewById(h2h.telenor.toolkit.R.id.recyclerView);
        pictures = new ArrayList<>();
        PictureModel picture = new PictureModel();
        picture.ImageName = "";

        pictures.add(picture);

        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        pictureAdapter = new PictureAdapter3(AddIpdClaimActivity.this, pictures, this);
        pictureAdapter.updateItems(pictureHelper, pictures);
        recycler.setAdapter(pictureAdapter);

    }

    public void addPicture(PictureModel pictureModel) {

        // Inserting at size() - 1 keeps the last entry last. Example: [P] becomes [A, P], then [A,
        // B, P].
        pictures.add(pictures.size() - 1, pictureModel);
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Creates claimItems, so it must run before any item is added. It binds every form view,
     * registers the click rows and picks the coverage list for the employee type.
     */
    public final void initViews() {
        claimItems = new ArrayList<>();
        patientNameSpinner = (Spinner) findViewById(h2h.telenor.toolkit.R.id.sp_medicalclaim_claim_opd_patientname);


        // The patient spinner shows the dependents list built in onCreate, so the spinner position
        // is also the list index.
        ArrayAdapter<DependentModel> spinnerArrayAdapter = new ArrayAdapter<DependentModel>(this, android.R.layout.simple_spinner_dropdown_item, dependents);

        patientNameSpinner.setAdapter(spinnerArrayAdapter);

        relationText = (TextView) findViewById(h2h.telenor.toolkit.R.id.tv_medicalclaim_claim_opd_relationship);

        noticedDateText = (TextView) findViewById(h2h.telenor.toolkit.R.id.tv_medicalclaim_add_claim_dateofnoticed);
        recoveryDateText = (TextView) findViewById(h2h.telenor.toolkit.R.id.tv_medicalclaim_add_claim_dateofrecovery);
        admitDateText = (TextView) findViewById(h2h.telenor.toolkit.R.id.tv_medicalclaim_add_claim_dateOfAdmit);
        dischargeDateText = (TextView) findViewById(h2h.telenor.toolkit.R.id.tv_medicalclaim_add_claim_dateOfDischarge);
        illnessDateText = (TextView) findViewById(h2h.telenor.toolkit.R.id.tv_medicalclaim_add_claim_dateofillness);
        submitButton = (Button) findViewById(h2h.telenor.toolkit.R.id.medicalclaim_add_dependent_submit);

        addItemLayout = (LinearLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_claim_add_opd_add_item);

        LinearLayout itemListLayout = (LinearLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_claim_add_opd_list_item);
        addMoreItemButton = (Button) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_claim_add_opd_add_more_item);

        claimItemAdapter = new ClaimExpenseAdapter(AddIpdClaimActivity.this, claimItems);
        itemRecyclerView = (RecyclerView) findViewById(h2h.telenor.toolkit.R.id.recyclerview_item);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(AddIpdClaimActivity.this, 1);
        itemRecyclerView.setLayoutManager(mLayoutManager);


        itemRecyclerView.setAdapter(claimItemAdapter);

        totalAmountText = (TextView) findViewById(h2h.telenor.toolkit.R.id.medicalclaim_claim_add_opd_total_amount);


        sufferedBeforeCheck = (CheckBox) findViewById(h2h.telenor.toolkit.R.id.cb_medicalclaim_add_claim_sufferbefore_checkbox);
        drugCheck = (CheckBox) findViewById(h2h.telenor.toolkit.R.id.cb_medicalclaim_add_claim_drug_checkbox);

        ipdTypeSpinner = (Spinner) findViewById(h2h.telenor.toolkit.R.id.sp_medicalclaim_claim_ipd_type);

        diagnosisEdit = (EditText) findViewById(h2h.telenor.toolkit.R.id.et_medicalclaim_add_claim_diagnosis);
        hospitalNameEdit = (EditText) findViewById(h2h.telenor.toolkit.R.id.et_medicalclaim_add_claim_hospital_name);
        illnessDetailEdit = (EditText) findViewById(h2h.telenor.toolkit.R.id.et_medicalclaim_add_claim_illness_detail);
        doctorNameEdit = (EditText) findViewById(h2h.telenor.toolkit.R.id.et_medicalclaim_add_claim_doctir_name);
        drugPrescriptionEdit = (EditText) findViewById(h2h.telenor.toolkit.R.id.et_medicalclaim_add_claim_drug_presecription);
        folioNoEdit = (EditText) findViewById(h2h.telenor.toolkit.R.id.et_medicalclaim_add_claim_folio_no);

        patientNameLayout = (LinearLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_claim_opd_patientname);
        noticedDateLayout = (RelativeLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_dateofnoticed);
        recoveryDateLayout = (RelativeLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_dateofrecovery);
        admitDateLayout = (RelativeLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_dateOfAdmit);
        dischargeDateLayout = (RelativeLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_dateOfDischarge);
        sufferedBeforeToggleLayout = (RelativeLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_sufferbefore_checkbox);
        sufferedBeforeLayout = (LinearLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_illness_before_detail);
        drugToggleLayout = (RelativeLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_drug_checkbox);
        drugDetailLayout = (LinearLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_drug_checkbox_detail);
        expenseListLayout = (LinearLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_claim_add_idp_expense_list);
        illnessDateLayout = (RelativeLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_add_claim_dateofillness);
        ipdTypeLayout = (LinearLayout) findViewById(h2h.telenor.toolkit.R.id.ly_medicalclaim_claim_ipd_type);
        remarksEdit = (EditText) findViewById(h2h.telenor.toolkit.R.id.et_medicalclaim_add_claim_remarks);
        // These rows are handled by onClick. The coverage type row is registered too but matches
        // no case there.
        sufferedBeforeToggleLayout.setOnClickListener(this);
        dischargeDateLayout.setOnClickListener(this);
        admitDateLayout.setOnClickListener(this);
        noticedDateLayout.setOnClickListener(this);
        recoveryDateLayout.setOnClickListener(this);
        drugToggleLayout.setOnClickListener(this);
        illnessDateLayout.setOnClickListener(this);
        ipdTypeLayout.setOnClickListener(this);

        SharedPreferences sharedData = getSharedPreferences(getString(h2h.telenor.toolkit.R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        // The same EmpType test as in submitClaim, so spinner positions line up with the coverage
        // pairs chosen there.
        if (sharedData.getString("EmpType", "").toLowerCase().equals("permanent")) {
            ipdTypeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(h2h.telenor.toolkit.R.array.ipd_type_permanenet)));
        } else {
            ipdTypeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(h2h.telenor.toolkit.R.array.ipd_type_contract)));
        }


        drugCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets the value the box already has, so it causes no further change. The real
                // work is the visibility switch below.
                drugCheck.setChecked(isChecked);

                if (isChecked) {
                    drugDetailLayout.setVisibility(View.VISIBLE);
                } else {
                    drugDetailLayout.setVisibility(View.GONE);
                }


            }
        });

        sufferedBeforeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sufferedBeforeCheck.setChecked(isChecked);
                if (isChecked) {
                    sufferedBeforeLayout.setVisibility(View.VISIBLE);
                } else {
                    sufferedBeforeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The argument is cast to ClaimRequestModelItems, so any other type throws out of this method.
     * AMOUNT_CLAIMED must be an integer string. A value such as "12.50" throws, and the catch
     * lists the item without changing the total.
     */
    public void addClaimItem(Object object) {
        ClaimRequestModelItems item = (ClaimRequestModelItems) object;
        claimItems.add(item);
        claimItemAdapter.notifyDataSetChanged();

        try {
            int amount = Integer.parseInt(item.AMOUNT_CLAIMED);
            totalAmount += amount;
            totalAmountText.setText("Rs. " + String.valueOf(totalAmount) + "/-");

        } catch (Exception e) {
            e.printStackTrace();
        }

        bottomButtonLayout.setVisibility(View.VISIBLE);
        expenseListLayout.setVisibility(View.VISIBLE);
    }

    public void removeClaimItem(Object object) {
        ClaimRequestModelItems item = (ClaimRequestModelItems) object;
        // Removal uses equals on the list, and the same integer parse subtracts the amount.
        // Example: items of 500 and 300 total 800, and removing the 300 item shows "Rs. 500/-".
        claimItems.remove(item);
        claimItemAdapter.notifyDataSetChanged();

        try {
            int amount = Integer.parseInt(item.AMOUNT_CLAIMED);
            totalAmount -= amount;
            totalAmountText.setText("Rs. " + String.valueOf(totalAmount) + "/-");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With the list empty, the bottom buttons hide and the add-item area shows again.
        if (claimItems.size() == 0) {
            addItemLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.GONE);
        }
    }

    public final void setTodayDate() {

        Calendar today = Calendar.getInstance();

        // Month is zero-based, as in the pickers, and callers add 1 when they format it.
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        todayMonth = today.get(Calendar.MONTH);
        todayYear = today.get(Calendar.YEAR);
    }

    public static Bitmap scaleBitmap(Bitmap bm, float maxSize, boolean filter) {
        // The smaller of the two ratios is used, so the longer side becomes maxSize and the aspect
        // ratio is kept. Example: 4000x3000 with 1024 gives factor 0.256 and a 1024x768 result.
        // Smaller images are enlarged: 500x400 gives 2.048 and 1024x819.
        float scaleFactor = Math.min(
                maxSize / bm.getWidth(),
                maxSize / bm.getHeight());
        Bitmap newBitmap = Bitmap.createScaledBitmap(bm,
                Math.round(bm.getWidth() * scaleFactor),
                Math.round(bm.getHeight() * scaleFactor),
                filter);
        return newBitmap;
    }

    public final void loadEmployeeDetails() {
        // Both handles open the same plain preferences file. The designation view receives the
        // EmpEmail value.
        SharedPreferences sharedData = getSharedPreferences(getString(h2h.telenor.toolkit.R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        SharedPreferences sharedEmp = getSharedPreferences(getString(h2h.telenor.toolkit.R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        TextView empCode = (TextView) findViewById(h2h.telenor.toolkit.R.id.tv_emp_detail_empCode);
        TextView empName = (TextView) findViewById(h2h.telenor.toolkit.R.id.tv_emp_detail_empname);
        TextView cellNo = (TextView) findViewById(h2h.telenor.toolkit.R.id.tv_emp_detail_cellnumber);
        TextView designation = (TextView) findViewById(h2h.telenor.toolkit.R.id.tv_emp_detail_empdesignation);

        empCode.setText(sharedEmp.getString("EmpCode", ""));
        empName.setText(sharedEmp.getString("EmpName", ""));
        cellNo.setText(sharedEmp.getString("CellNumber", ""));
        designation.setText(sharedData.getString("EmpEmail", ""));

    }

    public final void processClaimResult(String result) {
        try {
            // The response body must be a JSON object. A parse error or a missing "ErrMessage" or
            // "ClaimID" key lands in the catch, which closes the progress dialog without a toast.
            JSONObject json = new JSONObject(result);

            // An "ErrMessage" value of "true" is the success flag. Anything else closes the dialog
            // and shows a failure toast, keeping the form open.
            if (json.getString("ErrMessage").equals("true")) {

                if (json.getString("ErrMessage").equals("true")) {
                    // Fills slots 3–6 before starting the upload task, which reads them together
                    // with slots 0–2 for every image.
                    requestParams[3] = json.getString("ClaimID");
                    requestParams[4] = "1";
                    requestParams[5] = "OPD";
                    requestParams[6] = "1";

                    new ImageUploadTask().execute();

                } else {
                    Toast.makeText(this, "Claim Adding Failed.", Toast.LENGTH_SHORT).show();
                }

            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, "Claim Adding Failed.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }


    }

    /**
     * Static forwarder used by ClaimSubmitTask's success branch to reach the instance method.
     */
    public static void forwardClaimResult(final AddIpdClaimActivity object, String result) {
        object.processClaimResult(result);
    }

    /**
     * Static forwarder used by the confirmation dialog's Yes button to start submitClaim.
     */
    public static void confirmAndSubmit(final AddIpdClaimActivity object) {
        object.submitClaim();
    }
}
