/*
 * Lets the user edit and re-submit an existing OPD medical claim. It loads the claim and its
 * expense items from the launching intent and fetches the claim's images from the server. The user
 * can then add, replace or delete items and add or remove receipt images before sending everything
 * back. Items, pictures, removed pictures and the running total sit in static fields that the
 * adapters and the static helpers work on. Re-submission is a chain: a confirm dialog, then
 * submitEditedClaim posts the claim through EditClaimTask, then handleUpdateResponse completes
 * requestParams and starts SubmitClaimTask, which syncs the images and reports to
 * MedicalClaimDetail.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppConstants;
import unnamed.AppSession;
import unnamed.ClaimItemAdapter;
import unnamed.FileUtils2;
import unnamed.HttpApi;
import unnamed.IntCallback;
import unnamed.JsonUtils;
import unnamed.PictureAdapter2;
import unnamed.PreferencesBuilder;

public class EditClaimActivity extends AppCompatActivity implements IntCallback {
    /**
     * Request code that onActivityResult matches for a picked gallery file; CAMERA_CAPTURE below
     * is the one it matches for a camera shot.
     */
    private static final int REQUEST_SELECT_FILE = 1;
    private static final int CAMERA_CAPTURE = 2;
    /**
     * Static so the static helpers below can reach the adapter and list without an instance;
     * pictureAdapter is rebuilt by setupPictureGrid on each onCreate.
     */
    public static PictureAdapter2 pictureAdapter;
    public static LinearLayout addItemLayout;
    public static LinearLayout itemListLayout;
    /**
     * The claim's expense items as shown in itemRecyclerView; this same list is sent as
     * opdClaimDetailUpdateList on re-submit.
     */
    public static ArrayList<ClaimRequestModelItems> claimItems;
    public static ClaimItemAdapter claimItemAdapter;
    public OpdClaimModel claimModel;
    public static TextView totalAmountView;
    /**
     * Running sum of AMOUNT_CLAIMED over claimItems, in whole rupees; reset to 0 in onCreate
     * before loadIntentClaim adds the intent's items.
     */
    public static int totalAmount;
    public static LinearLayout bottomButtonLayout;
    /**
     * Images shown in the grid; the final element is always the add-image placeholder tile, so
     * real images occupy indices 0 to size-2.
     */
    public static ArrayList<PictureModel> pictures;
    /**
     * Server-side images the user removed (those with no ImageBitmap); SubmitClaimTask asks the
     * server to delete each of them.
     */
    public static ArrayList<PictureModel> removedPictures;
    /**
     * Written by the background tasks when a network call throws.
     */
    public String errorMessage;
    public RecyclerView itemRecyclerView;
    public LinearLayout patientNameLayout;
    public RelativeLayout dateOfBirthLayout;
    /**
     * Id of the chosen patient, taken from the selected DependentModel's EMP_DEP_ID; starts at 1
     * until a spinner selection sets it.
     */
    public int patientId;
    public int patientRelationId;
    /**
     * Position of the selected nature-of-expense entry, copied into each new item's
     * EXPENSE_NATURE_ID.
     */
    public int expenseNatureId;
    public EditText remarksInput;
    public Spinner patientSpinner;
    public Spinner expenseSpinner;
    public EditText receiptNumberInput;
    public TextView relationshipText;
    public TextView dateOfBirthText;
    /**
     * Today's day, month (0-based, as Calendar returns it) and year, set by initToday and used as
     * the upper bound in the receipt date check.
     */
    public int dayOfMonth;
    public int month;
    public int year;
    public Button submitButton;
    public Button addItemButton;
    public Button addMoreButton;
    public EditText amountInput;
    /**
     * Patient choices for the spinner: the active dependents with a "Self" entry inserted at index
     * 1.
     */
    public ArrayList<DependentModel> dependents;
    /**
     * One dialog shared by all four tasks; each task shows it in onPreExecute, and the result
     * handlers dismiss it.
     */
    public ProgressDialog progressDialog;
    /**
     * Region names whose array index is sent as P_REGION_ID; index 0 is the value used when the
     * stored region matches none of them.
     */
    public String[] regions = {"Region", "Central - I",
            "Central - II", "Central - III", "North",
            "North - I", "North - II", "South", "South - I",
            "South - II", "Other"};
    /**
     * Positional parameters for image upload and delete calls: 0 to 2 are filled in
     * submitEditedClaim, 3 to 6 in handleUpdateResponse, 7 per uploaded image, and 3 and 4 are
     * overwritten per deleted image.
     */
    public String[] requestParams;

    /**
     * Static bridges that let dialog callbacks and task results call back into a given activity
     * instance.
     */
    public static void onSubmitConfirmed(EditClaimActivity screen) {
        screen.submitEditedClaim();
    }

    public static void onImagesLoaded(EditClaimActivity screen, String result) {
        screen.handleImagesResponse(result);
    }

    public static void onClaimUpdated(EditClaimActivity screen, String result) {
        screen.handleUpdateResponse(result);
    }

    /**
     * Appends an item and adds its amount to the total; a non-integer amount such as "150.5" makes
     * parseInt throw, so the item is listed but the total and label stay unchanged.
     */
    public static void addClaimItem(ClaimRequestModelItems item) {
        claimItems.add(item);
        claimItemAdapter.notifyDataSetChanged();


        try{
            int amount = Integer.parseInt(item.AMOUNT_CLAIMED);
            totalAmount += amount;
            totalAmountView.setText("Rs. "+String.valueOf(totalAmount)+"/-");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Shows the submit area once there is at least one item.
        bottomButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the item at pos and then recomputes the total from scratch rather than adjusting it,
     * so it does not depend on the old item's amount.
     */
    public static void replaceClaimItem(ClaimRequestModelItems model, int pos) {
        claimItems.remove(pos);
        claimItems.add(pos, model);
        claimItemAdapter.notifyDataSetChanged();
        try{
            // With items of 200 and 350 the label becomes "Rs. 550/-"; if any amount fails to
            // parse, the loop stops there and the label is not updated.
            totalAmount=0;

            for(int i=0; i<claimItems.size(); i++){
                int amount = Integer.parseInt(claimItems.get(i).AMOUNT_CLAIMED);
                totalAmount += amount;
            }
            totalAmountView.setText("Rs. "+String.valueOf(totalAmount)+"/-");

        }catch (Exception e){
            e.printStackTrace();
        }
        bottomButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only server-loaded images (no ImageBitmap) are queued for deletion; a newly added image was
     * never uploaded, so dropping it from the list is enough.
     */
    public static void removePicture(int pos) {
        PictureModel model = pictures.get(pos);
        if(model.ImageBitmap==null)
        removedPictures.add(model);
        pictures.remove(pos);
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Fits the bitmap inside a size-by-size square keeping its aspect ratio: 4000x3000 at 1024
     * gives scale 0.256 and 1024x768. Smaller images are scaled up, so 500x400 becomes 1024x819.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float size, boolean allowDiminish) {
        float scale = Math.min(size / bitmap.getWidth(), size / bitmap.getHeight());
        float width = scale * bitmap.getWidth();
        float height = scale * bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, Math.round(width), Math.round(height), allowDiminish);
    }

    /**
     * Captures today's date once; the date picker compares against these fields, so this must run
     * before the user can pick a receipt date.
     */
    public final void initToday() {
        Calendar today = Calendar.getInstance();
        dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        month = today.get(Calendar.MONTH);
        year = today.get(Calendar.YEAR);
    }

    /**
     * Replaces the pictures list with one holding only the placeholder tile and binds it to a
     * four-column grid; addPicture relies on that tile being last.
     */
    public final void setupPictureGrid() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        pictures = new ArrayList<>();
        // The last entry is the placeholder tile for adding images
        PictureModel pictureModel = new PictureModel();
        pictureModel.ImageName = "";
        pictures.add(pictureModel);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        pictureAdapter = new PictureAdapter2(this, pictures);
        recyclerView.setAdapter(pictureAdapter);
    }

    /**
     * Fills the employee header views from the employee preference file; a missing key shows as an
     * empty string.
     */
    public final void loadEmployeeDetails() {
        SharedPreferences pref = getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        SharedPreferences pref2 = getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_emp_detail_empCode)).setText(pref.getString("EmpCode", ""));
        ((TextView) findViewById(R.id.tv_emp_detail_empname)).setText(pref.getString("EmpName", ""));
        ((TextView) findViewById(R.id.tv_emp_detail_cellnumber)).setText(pref.getString("CellNumber", ""));
        ((TextView) findViewById(R.id.tv_emp_detail_empdesignation)).setText(pref2.getString("EmpEmail", ""));
    }

    /**
     * Handles the image-list reply: the server signals success with ErrMessage equal to "true",
     * and each entry in ImagesNameList becomes a PictureModel inserted before the placeholder
     * tile. These models carry no bitmap, which is how later code tells server images from new
     * ones.
     */
    public final void handleImagesResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String status = object.getString("ErrMessage");

            if (status.equals("true")) {
                JSONArray array = object.getJSONArray("ImagesNameList");
                String list = array.toString();

                PictureModel[] models = JsonUtils.fromJson2(list, PictureModel[].class);

                ArrayList<PictureModel> modelList = new ArrayList<>(Arrays.asList(models));

                for (int i = 0; i < modelList.size(); i++) {
                    addPicture(modelList.get(i));
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else {
                Toast.makeText(this, "Image Adding Failed", Toast.LENGTH_SHORT).show();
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
     * Handles the reply to the claim edit; on success it writes the returned ClaimID and the fixed
     * values into requestParams 3 to 6 and then starts SubmitClaimTask, which uploads and deletes
     * images using those parameters.
     */
    public final void handleUpdateResponse(String result) {
        try {
            JSONObject root = new JSONObject(result);
            String status = root.getString("ErrMessage");
            if (status.equals("true")) {
                status = root.getString("ErrMessage");
                if (status.equals("true")) {
                    // requestParams[0..2] were filled in submitEditedClaim before EditClaimTask
                    // ran, so the array is complete for the upload calls except index 7, which is
                    // set per image.
                    requestParams[3] = root.getString("ClaimID");
                    requestParams[4] = "1";
                    requestParams[5] = "OPD";
                    requestParams[6] = "1";
                    SubmitClaimTask task = new SubmitClaimTask();
                    task.execute();
                } else {
                    Toast.makeText(this, "Claim updating failed", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Failed to update", Toast.LENGTH_SHORT).show();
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
     * Builds the full claim update from the encrypted preferences, the employee preferences and
     * the current items, plus a separate comment payload, and posts both through EditClaimTask.
     * Nothing is sent when claimItems is empty.
     */
    public final void submitEditedClaim() {
        if (claimItems.size() > 0) {
            // Two stores are read: pref is the plain employee preference file, sp the encrypted
            // one built below with the app's mode and password.
            SharedPreferences pref = getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
            PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
            preferencesBuilder.setMode(AppConstants.PREFS_MODE);
            preferencesBuilder.setEncryptKeys(true);
            preferencesBuilder.setEncryptValues(true);
            preferencesBuilder.setPrefsName(getString(R.string.preference_file_key));
            preferencesBuilder.setPassword(AppConstants.PREFS_PASSWORD);
            SharedPreferences sp = preferencesBuilder.build();
            ClaimRequestModel model = new ClaimRequestModel();

            //params
            requestParams[0] = sp.getString("Salt", "");
            requestParams[1] = sp.getString("EmpCode", "");
            requestParams[2] = sp.getString("EmpID", "");

            //model params
            model.EmpID = sp.getString("EmpID", "");
            model.Salt = sp.getString("Salt", "");
            model.EmpCode = sp.getString("EmpCode", "");
            model.EMP_NAME = sp.getString("EmpName", "");
            model.EMP_EASYPAISA_NO = pref.getString("EmpEasyPayAccount", "");
            model.EMP_EMAIL_ID = pref.getString("EmpEmail", "");
            model.EMP_CELL_NO = pref.getString("CellNumber", "");
            model.CLAIM_TYPE_ID = "1";
            model.CLAIM_TYPE = "OPD";
            model.CLAIM_ID = claimModel.CLAIM_ID;
            model.UPDATE_BY = sp.getString("EmpCode", "");
            model.CREATE_BY = sp.getString("EmpCode", "");
            // Marks the claim as re-submitted; the same status id is sent in the comment payload
            // below.
            model.STATUS_ID = "6";
            model.STATUS_NAME = "Re-Submitted";
            model.PATIENT_NAME = "";
            model.opdClaimDetailUpdateList = claimItems;

            //Default values
            model.PATIENT_AGE = 0;
            model.PATIENT_EMP_RELATION = "";
            model.PATIENT_EMP_RELATION_ID = 1;
            model.EMP_COMMENT = "";
            model.P_CLAIM_ADMIN_COMMENT = "";
            // Takes the total back out of its label text: "Rs. 1500/-" becomes "1500".
            model.P_CLAIM_TOTAL_AMOUNT = totalAmountView.getText().toString().replace("Rs. ","").replace("/-", "");
            model.P_PATIENT_ID = 1;
            model.P_DAGNOSIS = "";
            model.P_ADMISSION_DATE = "1/11/1222";
            model.P_DISCHARGE_DATE = "1/11/1111";
            model.P_COMPANY_NAME = "";
            model.P_HOSPITAL_NAME = "";

            //Region params
            String empRegion = pref.getString("Region", "");
            // Finds the index of the stored region in regions: "North" gives 4. With no match the
            // id stays 0, and with duplicates the last match would win.
            int i = 0, empRegionID = 0;
            for (i = 0; i < regions.length; i++) {
                if (regions[i].equals(empRegion)) {
                    empRegionID = i;
                }
            }

            model.P_REGION_NAME = empRegion;
            model.P_REGION_ID = empRegionID;

            //Comments
            HashMap<String, String> requestmap = new HashMap<>();
            requestmap.put("EmpID", sp.getString("EmpID", ""));
            requestmap.put("Salt", sp.getString("Salt", ""));
            requestmap.put("EmpCode", sp.getString("EmpCode", ""));
            requestmap.put("claim_id", sp.getString("", String.valueOf(claimModel.CLAIM_ID)));
            requestmap.put("status_id", "6"); //resubmitted
            requestmap.put("emp_comment", remarksInput.getText().toString());
            requestmap.put("comment_by_id", sp.getString("EmpID", ""));
            requestmap.put("comment_by", sp.getString("EmpName", ""));
            String data = JsonUtils.toJsonObject(requestmap).toString();

            // Both payloads are serialized on the UI thread, so the task only performs the network
            // calls.
            EditClaimTask task = new EditClaimTask(JsonUtils.toJsonObject(model).toString(), data);
            task.execute();
        } else {
            Toast.makeText(this, "Please add alteast one claim item.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void accept(int index) {

    }

    /**
     * Turns a picked gallery image or a camera shot into a PictureModel. Either way the bitmap is
     * scaled to at most 1024 px, rotated by its EXIF orientation, compressed to JPEG at quality 85
     * and decoded again, so the bitmap kept is the compressed one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == REQUEST_SELECT_FILE) {
                // A cancelled pick returns no data or a non-OK result and is ignored.
                if (data != null && resultCode == RESULT_OK) {
                    Uri filePath = data.getData();
                    String[] proj = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME};
                    Cursor cursor = getContentResolver().query(filePath, proj, null, null, null);
                    boolean hasRow = cursor.moveToFirst();
                    // DISPLAY_NAME is read only when the cursor has a row; with no row, nothing is
                    // added and no message is shown.
                    String imageName = hasRow ? cursor.getString(cursor.getColumnIndex(proj[1])) : null;
                    cursor.close();
                    if (hasRow) {
                        // Strips everything up to the last dot: "Scan.Receipt.JPG" gives "jpg". A
                        // name with no dot is kept whole and so fails the check below.
                        String ext = imageName.replaceAll("^.*\\.", "").toLowerCase();
                        if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")) {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);


                            // Scaling happens before rotation, so the EXIF step works on the
                            // smaller bitmap.
                            bitmap = scaleBitmap(bitmap, 1024f, true);
                            try {
                                // EXIF needs a file path; if the content URI cannot be resolved or
                                // read, the exception is caught and the image is kept unrotated.
                                String path = FileUtils2.getPath(getApplicationContext(), filePath);
                                ExifInterface exif = new ExifInterface(path);
                                int ort = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                                Matrix matrix = new Matrix();
                                // EXIF orientation values 6, 3 and 8 mean the stored pixels are
                                // turned by 90, 180 and 270 degrees; any other value leaves the
                                // matrix as identity, so createBitmap copies the image unchanged.
                                if (ort == 6) {
                                    matrix.postRotate(90);
                                } else if (ort == 3) {
                                    matrix.postRotate(180);
                                } else if (ort == 8) {
                                    matrix.postRotate(270);
                                }
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The time stamp is taken here, after decoding, so two images picked
                            // in the same second would get the same name.
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            int kb = bitmap.getByteCount();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                            byte[] image = stream.toByteArray();
                            bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                            PictureModel pictureModel = new PictureModel();
                            // The file name carries a time stamp and the claim id.
                            pictureModel.ImageName = "IMAGE_" + format.format(calendar.getTime()) + "_ClaimID" + claimModel.CLAIM_ID + ".jpg";
                            pictureModel.ImageBitmap = bitmap;
                            addPicture(pictureModel);
                        } else {
                            Toast.makeText(this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (requestCode == CAMERA_CAPTURE) {
                // The camera writes to temp.jpg in the app's external pictures folder; the shot is
                // read back from there.
                if (resultCode == RESULT_OK) {
                    File folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
                    File file = new File(folder, "temp.jpg");
                    for (File f : folder.listFiles()) {
                        if (f.getName().equals("temp.jpg")) {
                            file = f;
                            break;
                        }
                    }

                    // If the camera wrote no file, the user is told and nothing is added.
                    if (file.exists()) {
                        try {
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            // Same pipeline as the gallery path, but EXIF is read straight from
                            // the file's absolute path.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            Bitmap ScaledBitmap = scaleBitmap(bitmap, 1024f, true);
                            bitmap = ScaledBitmap;
                            try {
                                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                                int ort = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                                Matrix matrix = new Matrix();
                                if (ort == 6) {
                                    matrix.postRotate(90);
                                } else if (ort == 3) {
                                    matrix.postRotate(180);
                                } else if (ort == 8) {
                                    matrix.postRotate(270);
                                }
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);

                            byte[] image = stream.toByteArray();
                            bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                            PictureModel pictureModel = new PictureModel();
                            pictureModel.ImageName = "IMAGE_" + format.format(calendar.getTime()) + "_ClaimID" + claimModel.CLAIM_ID + ".jpg";
                            pictureModel.ImageBitmap = bitmap;
                            addPicture(pictureModel);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(getBaseContext(), "Error while capturing image", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets up the screen in a fixed order: views and adapters first, then today's date, then
     * loadIntentClaim and fetchClaimImages, which need totalAmountView, bottomButtonLayout,
     * claimItemAdapter and pictureAdapter to exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // When the process was restarted without passing through the splash screen, an
            // analytics event is logged and the splash screen is started instead. The return skips
            // all setup, so nothing below runs for this instance.
            if (!SplashActivity.splashShown) {
                Intent i = new Intent(this, SplashActivity.class);
                System.out.println("system killed app, going back to main");
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Re-initialzed App");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "EditClaimActivity");
                mFirebaseAnalytics.logEvent("RE_INIT_APP", bundle);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.medicalclaim_claim_edit_opd);
        // The static state is reset here because static fields survive from any earlier instance
        // of this screen.
        totalAmount = 0;
        requestParams = new String[8];
        pictures = new ArrayList<>();
        removedPictures = new ArrayList<>();
        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setMode(AppConstants.PREFS_MODE);
        preferencesBuilder.setEncryptKeys(true);
        preferencesBuilder.setEncryptValues(true);
        preferencesBuilder.setPrefsName(getString(R.string.preference_file_key));
        preferencesBuilder.setPassword(AppConstants.PREFS_PASSWORD);
        SharedPreferences sp = preferencesBuilder.build();
        // The employee, as a "Self" choice with dependent id 0, so choosing it sets patientId to
        // 0.
        DependentModel self = new DependentModel();
        self.EMP_DEP_FIRSTNAME = sp.getString("EmpName", "");
        self.EMP_DEP_LASTNAME = "";
        self.EMP_RELATION = "Self";
        self.EMP_DEP_ID = 0;
        remarksInput = (EditText) findViewById(R.id.et_medicalclaim_add_claim_remarks);
        patientId = 1;
        dependents = new ArrayList<>();

        // Only dependents whose IS_ACTIVE is "4" are offered.
        for (int j = 0; j < AppSession.dependentList.size(); j++) {
            if (AppSession.dependentList.get(j).IS_ACTIVE.equals("4")) {
                dependents.add(AppSession.dependentList.get(j));
            }
        }

        // Inserting at index 1 keeps entry 0 in place, which the spinner listener treats as the
        // unselected prompt; this needs at least one active dependent, otherwise add(1, ...)
        // throws IndexOutOfBoundsException.
        dependents.add(1, self);
        loadEmployeeDetails();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        bottomButtonLayout = findViewById(R.id.bottom_button);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        claimItems = new ArrayList<>();
        patientSpinner = (Spinner) findViewById(R.id.sp_medicalclaim_claim_opd_patientname);
        ArrayAdapter<DependentModel> adapter = new ArrayAdapter<DependentModel>(this, android.R.layout.simple_spinner_dropdown_item,
                dependents);
        patientSpinner.setAdapter(adapter);
        receiptNumberInput = (EditText) findViewById(R.id.et_medicalclaim_claim_opd_serial_number);
        expenseSpinner = (Spinner) findViewById(R.id.sp_medicalclaim_claim_opd_natureofexpense);
        relationshipText = (TextView) findViewById(R.id.tv_medicalclaim_claim_opd_relationship);
        dateOfBirthText = (TextView) findViewById(R.id.tv_medicalclaim_add_dependent_dateofbirth);
        submitButton = (Button) findViewById(R.id.medicalclaim_add_dependent_submit);
        amountInput = (EditText) findViewById(R.id.et_medicalclaim_claim_opd_amount);
        addItemButton = (Button) findViewById(R.id.btn_medicalclaim_claim_opd_add);
        addItemLayout = findViewById(R.id.ly_medicalclaim_claim_add_opd_add_item);
        itemListLayout = findViewById(R.id.ly_medicalclaim_claim_add_opd_list_item);

        addMoreButton = findViewById(R.id.ly_medicalclaim_claim_add_opd_add_more_item);
        claimItemAdapter = new ClaimItemAdapter(this, claimItems, getFragmentManager());
        itemRecyclerView = findViewById(R.id.recyclerview_item);
        itemRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        itemRecyclerView.setAdapter(claimItemAdapter);
        totalAmountView = findViewById(R.id.medicalclaim_claim_add_opd_total_amount);
        amountInput.clearFocus();
        patientNameLayout = findViewById(R.id.ly_medicalclaim_claim_opd_patientname);
        dateOfBirthLayout = (RelativeLayout) findViewById(R.id.ly_medicalclaim_add_dependent_dateofbirth);
        // The add-item button is relabelled, but its handler below still appends a new item
        // through addClaimItem.
        addItemButton.setText("Update");

        // Receipt date picker. Only dates in the current year, not after today and not before the
        // same day three months back are accepted; an accepted date is written as month/day/year
        // with a 1-based month.
        dateOfBirthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();

                DatePickerDialog dlg = new DatePickerDialog(EditClaimActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Compared against the year captured by initToday, so a receipt from last
                        // December is refused even when it is within three months.
                        if (year != EditClaimActivity.this.year) {
                            Toast.makeText(EditClaimActivity.this, "Please select the claims for current year", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        boolean toReturn = true;
                        // Rejects future dates: with today at month index 5, day 15, picking month
                        // 5, day 16 leaves toReturn true and shows the message.
                        if (monthOfYear < EditClaimActivity.this.month || (monthOfYear == EditClaimActivity.this.month && dayOfMonth <= EditClaimActivity.this.dayOfMonth)) {
                            toReturn = false;
                        }
                        if (toReturn) {
                            Toast.makeText(EditClaimActivity.this, "Please select date between today and last 3 months", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The second bound: the date must not be before the day three months
                        // ago. Both calendars keep the same time of day, so this compares dates.
                        Calendar cl = Calendar.getInstance();
                        Calendar threeMonthsAgo = (Calendar) cl.clone();
                        threeMonthsAgo.add(Calendar.MONTH, -3);
                        cl.set(Calendar.YEAR, year);
                        cl.set(Calendar.MONTH, monthOfYear);
                        cl.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        Date dateToCheck = cl.getTime();
                        if (!dateToCheck.before(threeMonthsAgo.getTime())) {
                            String dob = (monthOfYear + 1) + "/" + (dayOfMonth) + "/" + year;
                            dateOfBirthText.setText(dob);
                        } else {
                            Toast.makeText(EditClaimActivity.this, "Claim date should not be older than 3 month", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dlg.show();
            }
        });

        // Tapping the row opens the patient spinner's dropdown.
        patientNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patientSpinner.performClick();
            }
        });

        addMoreButton.setVisibility(View.VISIBLE);
        // Opens the separate item dialog; that dialog adds items through this class's static
        // methods rather than through this handler.
        addMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditClaimAdOPDItemDialog dialog = new EditClaimAdOPDItemDialog();
                dialog.show(getFragmentManager(), "Dialog");
            }
        });

        // Validates the inline form in a fixed order (receipt number, patient, nature of expense,
        // receipt date, amount), showing the first problem found. It then builds a new item, picks
        // its coverage type from the employee type and the expense position, and appends it
        // through addClaimItem.
        addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String errorMessage = "";
                if (!receiptNumberInput.getText().toString().equals("")) {
                    // The spinner texts are compared with the prompt strings, so each check only
                    // passes once a real choice is made.
                    if (!patientSpinner.getSelectedItem().toString().equals("Patient Name")) {
                        if (!expenseSpinner.getSelectedItem().toString().equals("Nature of Expense")) {
                            if (!dateOfBirthText.getText().toString().equals("Receipt Date")) {
                                if (!amountInput.getText().toString().equals("")) {
                                    addItemLayout.setVisibility(View.GONE);
                                    itemListLayout.setVisibility(View.VISIBLE);
                                    ClaimRequestModelItems items = new ClaimRequestModelItems();
                                    items.AMOUNT_CLAIMED = amountInput.getText().toString();
                                    items.RECEIPT_DATE = dateOfBirthText.getText().toString();
                                    items.EXPENSE_NATURE_NAME = expenseSpinner.getSelectedItem().toString();
                                    items.PATIENT_EMP_RELATION = relationshipText.getText().toString();
                                    items.PATIENT_NAME = patientSpinner.getSelectedItem().toString();
                                    // CLAIM_ID, TOTAL_AMOUNT and the other fixed fields are
                                    // constant for new items; CLAIM_DETAIL_ID is set to "" here,
                                    // unlike items loaded from the intent.
                                    items.CLAIM_ID = "1";
                                    items.RECEIPT_NO = receiptNumberInput.getText().toString();
                                    items.EXPENSE_NATURE_ID = expenseNatureId;
                                    items.PATIENT_EMP_RELATION_ID = 1;
                                    items.PATIENT_ID = patientId;
                                    items.TOTAL_AMOUNT = "300";
                                    items.CREATE_BY = "";
                                    items.UPDATE_BY = "";
                                    items.HOSPITAL_NAME = "";
                                    items.CLAIM_DETAIL_ID = "";
                                    SharedPreferences pref = getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
                                    String empType = pref.getString("EmpType", "");

                                    // The employee type is compared case-insensitively, so
                                    // "Permanent" and "PERMANENT" both choose the second table.
                                    boolean isPermanentEmp = empType.toLowerCase().equals("permanent");

                                    if (!isPermanentEmp) {
                                        String Natureofexpense = "";
                                        // Keyed on the spinner position: 1 to 7 set a coverage,
                                        // the placeholder leaves COVERAGE_TYPE and its id unset.
                                        switch (String.valueOf(expenseSpinner.getSelectedItemPosition())) {
                                            case "1":
                                                Natureofexpense = "Consulting Fee";
                                                break;//opd general

                                            case "2":
                                                Natureofexpense = "Medicine";
                                                break;//opd general

                                            case "3":
                                                Natureofexpense = "Tests / Diagnostics";
                                                break;//opd general

                                            case "4":
                                                Natureofexpense = "Optical";
                                                break;//optical

                                            case "5":
                                                Natureofexpense = "Dental";
                                                break;//dental

                                            case "6":
                                                Natureofexpense = "Preventive";
                                                break;//Vaccination

                                            case "7":
                                                Natureofexpense = "Over the Counter";
                                                break;//otc

                                        }

                                        switch (Natureofexpense) {
                                            case "Consulting Fee":
                                            case "Medicine":
                                            case "Tests / Diagnostics":
                                                items.COVERAGE_TYPE = "OPD";
                                                items.COVERAGE_TYPE_ID = 15;
                                                break;

                                            case "Optical":
                                                items.COVERAGE_TYPE = "OPD Sub Limit – Optical";
                                                items.COVERAGE_TYPE_ID = 16;
                                                break;

                                            case "Dental":
                                                items.COVERAGE_TYPE = "OPD Sub Limit – Dental";
                                                items.COVERAGE_TYPE_ID = 17;
                                                break;

                                            case "Preventive":
                                                items.COVERAGE_TYPE = "OPD-Vaccination";
                                                items.COVERAGE_TYPE_ID = 4;
                                                break;

                                            case "Over the Counter":
                                                items.COVERAGE_TYPE = "OPD Sub Limit – Over the Counter (per month)";
                                                items.COVERAGE_TYPE_ID = 22;
                                                break;
                                        }
                                    } else {
                                        // Permanent staff get a separate coverage table keyed on
                                        // the same positions: position 4 gives "OPD-OPTICAL" with
                                        // id 2, and positions 1 to 3 give "OPD-General" with id 1.
                                        switch (String.valueOf(expenseSpinner.getSelectedItemPosition())) {
                                            case "1":
                                            case "2":
                                            case "3":
                                                items.COVERAGE_TYPE = "OPD-General";
                                                items.COVERAGE_TYPE_ID = 1;
                                                break; //opd-general
                                            case "4":
                                                items.COVERAGE_TYPE = "OPD-OPTICAL";
                                                items.COVERAGE_TYPE_ID = 2;
                                                break; //Optical
                                            case "5":
                                                items.COVERAGE_TYPE = "OPD-DENTAL";
                                                items.COVERAGE_TYPE_ID = 3;
                                                break; // Dental
                                            case "6":
                                                items.COVERAGE_TYPE = "OPD-Vaccination";
                                                items.COVERAGE_TYPE_ID = 4;
                                                break; // Vaccination
                                            case "7":
                                                items.COVERAGE_TYPE = "OPD-OverTheCounter";
                                                items.COVERAGE_TYPE_ID = 5;
                                                break; // Over-the-Counter
                                        }
                                    }

                                    addClaimItem(items);
                                } else {
                                    errorMessage = "Please enter amount";
                                    amountInput.setError(errorMessage);
                                    amountInput.requestFocus();
                                    return;
                                }
                            } else {
                                Toast.makeText(EditClaimActivity.this, "Please select Receipt Date", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            Toast.makeText(EditClaimActivity.this, "Please select Nature of Expense", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(EditClaimActivity.this, "Please select Patient name", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Unlike the other branches, this one does not move focus to the field.
                    errorMessage = "Please enter Receipt#";
                    receiptNumberInput.setError(errorMessage);
                }
            }
        });
        // The picture grid is built here, after the lists were reset, and before fetchClaimImages
        // can add images to it.
        setupPictureGrid();
        progressDialog = new ProgressDialog(this);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pictures always holds the placeholder tile, so a size above 1 means at least one
                // real image is attached.
                if (pictures.size() > 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditClaimActivity.this);
                    builder.setMessage("Are you sure to re-submit your claim?");
                    builder.setTitle("Confirmation");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditClaimActivity.onSubmitConfirmed(EditClaimActivity.this);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    Toast.makeText(EditClaimActivity.this, "please select attachments!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        initToday();
        // Entry 0 is the prompt: choosing it clears the relationship and greys the text. Any other
        // entry copies that dependent's relation and id.
        patientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view is cast to TextView, which holds for the platform's
                // simple_spinner_dropdown_item layout used by the adapter.
                TextView selectedText = (TextView) view;
                if (position == 0) {
                    relationshipText.setText("");
                    selectedText.setTextColor(Color.GRAY);
                } else {
                    relationshipText.setText(dependents.get(position).EMP_RELATION);
                    patientId = dependents.get(position).EMP_DEP_ID;
                    patientRelationId = 0;
                    selectedText.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        expenseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The raw position is kept, so the placeholder entry gives 0.
                expenseNatureId = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // loadIntentClaim must come before fetchClaimImages because the fetch reads
        // claimModel.CLAIM_ID, which loadIntentClaim sets.
        loadIntentClaim();
        fetchClaimImages();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to the picture adapter before this class looks at it.
        pictureAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0) {
                    boolean writeExternalStoreage = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                }
            }
        }
    }

    /**
     * Inserts before the last element so the placeholder tile stays at the end: with [a, tile],
     * adding b gives [a, b, tile].
     */
    public void addPicture(PictureModel model) {
        pictures.add(pictures.size() - 1, model);
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the claim and its items from the intent extras "claimModel" and "expenseModel" and
     * adds each item through addClaimItem, so the total is built up as they load. The items extra
     * must be present, since its size is read without a null check.
     */
    public final void loadIntentClaim() {
        addItemLayout.setVisibility(View.GONE);
        itemListLayout.setVisibility(View.VISIBLE);
        claimModel = (OpdClaimModel) getIntent().getSerializableExtra("claimModel");
        ArrayList<ClaimRequestModelItems> m = (ArrayList<ClaimRequestModelItems>) getIntent().getSerializableExtra("expenseModel");
        for (int i = 0; i < m.size(); i++) {
            addClaimItem(m.get(i));
        }
    }

    /**
     * Posts the employee credentials and the claim id to the claim-images endpoint; the reply goes
     * to handleImagesResponse via onImagesLoaded.
     */
    public final void fetchClaimImages() {
        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setMode(AppConstants.PREFS_MODE);
        preferencesBuilder.setEncryptKeys(true);
        preferencesBuilder.setEncryptValues(true);
        preferencesBuilder.setPrefsName(getString(R.string.preference_file_key));
        preferencesBuilder.setPassword(AppConstants.PREFS_PASSWORD);
        SharedPreferences sp = preferencesBuilder.build();

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("EmpID", sp.getString("EmpID", ""));
        requestMap.put("Salt", sp.getString("Salt", ""));
        requestMap.put("EmpCode", sp.getString("EmpCode", ""));
        requestMap.put("Claim_Id", String.valueOf(claimModel.CLAIM_ID));
        // Claim_Detail_Id is always sent as "1".
        requestMap.put("Claim_Detail_Id", "1");
        JSONObject jsonObject = new JSONObject(requestMap);
        String data = jsonObject.toString();

        FetchImagesTask fetchImagesTask = new FetchImagesTask(data);
        fetchImagesTask.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class FetchImagesTask extends AsyncTask<Void, Void, String> {
        public String requestBody;

        public FetchImagesTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            String response = "";
            try {
                HttpApi httpApi = new HttpApi();
                // On failure the response stays "", never null, so onPostExecute passes it on and
                // handleImagesResponse closes the dialog when parsing fails.
                response = httpApi.postJsonWithTimeouts(EditClaimActivity.this.getString(R.string.medical_url) + EditClaimActivity.this.getString(R.string.method_get_claim_images), requestBody);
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
                try {
                    // Any exception from the handler is swallowed here without a message.
                    EditClaimActivity.onImagesLoaded(EditClaimActivity.this, s);
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(EditClaimActivity.this, "Images loading failed", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class EditClaimTask extends AsyncTask<Void, Void, String> {
        public String requestBody, commentBody;

        public EditClaimTask(String requestBody, String commentBody) {
            this.requestBody = requestBody;
            this.commentBody = commentBody;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            String response = "";
            try {
                HttpApi httpApi = new HttpApi();
                response = httpApi.postJsonWithTimeouts(EditClaimActivity.this.getString(R.string.medical_url) + EditClaimActivity.this.getString(R.string.method_edit_claim), requestBody);
                // The remarks field is read here on the background thread, when the task runs, not
                // when submitEditedClaim built the payload.
                if (!remarksInput.getText().toString().equals("")) {
                    // The comment endpoint's reply is not checked, so a failed comment does not
                    // stop re-submission.
                    httpApi.postJsonWithTimeouts(EditClaimActivity.this.getString(R.string.medical_url) + EditClaimActivity.this.getString(R.string.method_update_claim_comment), commentBody);
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Returns "" rather than null, so onPostExecute still calls the handler, whose
                // JSON parse then fails and closes the dialog.
                return "";
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    EditClaimActivity.onClaimUpdated(EditClaimActivity.this, s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class SubmitClaimTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            String response = "false";
            try {
                HttpApi httpApi = new HttpApi();
                // resp has one slot per list entry, but the placeholder's last slot is never
                // filled or read, since both loops stop at size - 1.
                String resp[] = new String[pictures.size()];

                for (int i = 0; i < pictures.size() - 1; i++) {
                    if(pictures.get(i).ImageBitmap!=null) {
                        // Index 7 is set per image, so each upload sends that image's generated
                        // name along with the claim parameters from indices 0 to 6.
                        requestParams[7] = pictures.get(i).ImageName;
                        resp[i] = httpApi.uploadImage(EditClaimActivity.this.getString(R.string.medical_url) + EditClaimActivity.this.getString(R.string.method_hex_image_upload), requestParams, pictures.get(i).ImageBitmap);
                    }
                    else
                    {
                        // Server-loaded images are given the success text directly, so the check
                        // below only fails for uploads.
                        resp[i]="Received the image on server";
                    }
                }

                if (EditClaimActivity.this != null) {
                    for (int i = 0; i < pictures.size() - 1; i++) {
                        // Any reply not containing the success text ends the task with "false"
                        // before any deletion is attempted.
                        if (resp[i].contains("Received the image on server")) {
                            response = "true";
                        } else {
                            return "false";
                        }
                    }
                    String resp1[] = new String[removedPictures.size()];
                    if (removedPictures.size() > 0) {
                        for (int j = 0; j < removedPictures.size(); j++) {
                            // Indices 3 and 4 are overwritten with the image id and name, so
                            // requestParams no longer holds the claim id after this loop.
                            requestParams[3] = removedPictures.get(j).imageId;
                            requestParams[4] = removedPictures.get(j).ImageName;
                            resp1[j] = httpApi.postWithHeaders(EditClaimActivity.this.getString(R.string.medical_url) + EditClaimActivity.this.getString(R.string.method_delete_claim_image), requestParams);
                        }
                        for (int k = 0; k < removedPictures.size(); k++) {
                            // Each deletion reply must be JSON whose ErrMessage is exactly "Image
                            // file deleted completely."; a non-JSON reply throws and the catch
                            // below returns "false".
                            JSONObject object = new JSONObject(resp1[k]);
                            String status = object.getString("ErrMessage");
                            if (status.equals("Image file deleted completely.")) {
                                response = "true";
                            } else {
                                return "false";
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
                response = "false";
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    if (s.equals("true")) {

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(EditClaimActivity.this);
                        builder1.setMessage("Your claim has been submitted for review.");
                        builder1.setTitle("Success");
                        builder1.setCancelable(true);
                        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                MedicalClaimDetail.onClaimResubmitted(claimItems, totalAmount, pictures);
                                finish();
                                dialog.dismiss();
                            }
                        });
                        builder1.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode,
                                                 KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    } else {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(EditClaimActivity.this);
                        builder1.setMessage("Claim images couldn't be added successfully, please review & re-submit.");
                        builder1.setTitle("Error");
                        builder1.setCancelable(true);
                        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                AppSession.instance.refresh();
                                finish();
                                dialog.dismiss();
                            }
                        });
                        builder1.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode,
                                                 KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(EditClaimActivity.this, "Edit claim failed!", Toast.LENGTH_SHORT).show();
            }
            // This runs right after the result dialog is shown, so the progress dialog is already
            // gone before the user taps Ok.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Deletes one item. An item with a non-null CLAIM_DETAIL_ID goes through a confirm dialog and
     * DeleteClaimItemTask on the server; any other item is removed locally with its amount taken
     * off the total. In both cases the last remaining item cannot be deleted.
     */
    public void deleteClaimItem(final ClaimRequestModelItems model) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(EditClaimActivity.this);

        if (model.CLAIM_DETAIL_ID != null) {
            PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
            preferencesBuilder.setMode(AppConstants.PREFS_MODE);
            preferencesBuilder.setEncryptKeys(true);
            preferencesBuilder.setEncryptValues(true);
            preferencesBuilder.setPrefsName(getString(R.string.preference_file_key));
            preferencesBuilder.setPassword(AppConstants.PREFS_PASSWORD);
            SharedPreferences sp = preferencesBuilder.build();
            final DeleteClaimItemModel requestModel = new DeleteClaimItemModel();
            requestModel.EmpCode = sp.getString("EmpCode", "");
            requestModel.EmpID = sp.getString("EmpID", "");
            requestModel.Salt = sp.getString("Salt", "");
            requestModel.AuthToken = AppConstants.AUTH_TOKEN;
            // Both ids must parse as integers: a value such as "" makes parseInt throw before any
            // dialog is shown.
            requestModel.ClaimId = Integer.parseInt(model.CLAIM_ID);
            requestModel.ClaimDetailId = Integer.parseInt(model.CLAIM_DETAIL_ID);

            // Requiring more than one item keeps at least one item in the claim; with a single
            // item only a notice is shown.
            if (claimItems.size() > 1) {
                builder1.setMessage("Are you sure to delete this claim item?");
                builder1.setTitle("Delete");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String data = JsonUtils.toJsonObject(requestModel).toString();
                        DeleteClaimItemTask task = new DeleteClaimItemTask(data, model);
                        task.execute();
                        dialog.dismiss();
                    }
                });
                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.create().show();
            } else {
                builder1.setMessage("Claim items cannot be less than one");
                builder1.setTitle("Delete");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.create().show();
            }
        } else {
            if (claimItems.size() > 1) {
                // Removal uses the item's equality, so the first element equal to model is
                // removed; the total then drops by its amount when that amount parses.
                claimItems.remove(model);
                claimItemAdapter.notifyDataSetChanged();
                try {
                    int amount = Integer.parseInt(model.AMOUNT_CLAIMED);
                    totalAmount -= amount;
                    totalAmountView.setText("Rs. " + String.valueOf(totalAmount) + "/-");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Since removal only happens when more than one item existed, this branch needs
                // claimItems to have been emptied some other way.
                if (claimItems.size() == 0) {
                    addItemLayout.setVisibility(View.VISIBLE);
                    itemListLayout.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                }
            } else {
                builder1.setMessage("Claim items cannot be less than one");
                builder1.setTitle("Delete");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.create().show();
            }
            return;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DeleteClaimItemTask extends AsyncTask<Void, Void, String> {
        public String requestBody;
        public ClaimRequestModelItems item;


        public DeleteClaimItemTask(String requestBody, ClaimRequestModelItems model) {
            this.requestBody = requestBody;
            this.item = model;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Unlike the other tasks, this one leaves the progress dialog cancellable.
            progressDialog.setMessage("Removing ...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            String resp = "false";
            try {
                HttpApi api = new HttpApi();
                String response = api.postJsonWithTimeouts(EditClaimActivity.this.getString(R.string.medical_url) + EditClaimActivity.this.getString(R.string.method_medical_delete_claim_item), requestBody);
                if (EditClaimActivity.this != null) {
                    if (response.contains("Successfully deleted.")) {
                        resp = "true";
                    } else {
                        resp = "false";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
            }
            return resp;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    Dialog dialog;
                    if (s.equals("true")) {

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(EditClaimActivity.this);
                        builder1.setMessage("Claim item deleted successfully");
                        builder1.setTitle("Message");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The item is removed and the total reduced only now, on Ok.
                                // MedicalClaimDetail is then sent the new total so the previous
                                // screen shows the same amount.
                                claimItems.remove(item);
                                claimItemAdapter.notifyDataSetChanged();
                                try {
                                    int amount = Integer.parseInt(item.AMOUNT_CLAIMED);
                                    totalAmount -= amount;
                                    totalAmountView.setText("Rs. " + String.valueOf(totalAmount)+"/-");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                MedicalClaimDetail.onClaimUpdated(totalAmount);
                                dialog.dismiss();
                            }
                        });
                        dialog = builder1.create();
                    } else {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(EditClaimActivity.this);
                        builder1.setMessage("Claim item removal failed");
                        builder1.setTitle("Warning");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        dialog = builder1.create();
                    }
                    dialog.show();
                } catch (Exception e) {
                }

            } else {
                Toast.makeText(EditClaimActivity.this, "Claim item removal failed", Toast.LENGTH_SHORT).show();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

}
