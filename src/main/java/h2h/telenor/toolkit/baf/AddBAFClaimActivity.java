/*
 * Collects a benefit claim on one screen. The employee picks a patient from the active dependents
 * plus a Self entry, enters receipt items dated in the current year and no more than three months
 * back, and attaches images from a gallery, a picker or a camera file. Item amounts are summed
 * into a rupee total shown on screen, and the image grid keeps an empty placeholder entry at the
 * end of its list. Submitting needs at least one image and one item, and then runs in a fixed
 * order: submitClaim builds the request model and fills the first three slots of claimFormParams,
 * SubmitClaimTask posts it, handleClaimAddResponse stores the returned claim id in further slots,
 * and UploadImagesTask sends each image with those slots. The upload result ends in a dialog whose
 * button closes the screen and refreshes AppSession.
 */
package h2h.telenor.toolkit.baf;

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
import h2h.telenor.toolkit.customGallery.GalleryData;
import h2h.telenor.toolkit.main.SplashActivity;
import h2h.telenor.toolkit.medicalclaim.ClaimRequestModel;
import h2h.telenor.toolkit.medicalclaim.ClaimRequestModelItems;
import h2h.telenor.toolkit.medicalclaim.DependentModel;
import h2h.telenor.toolkit.medicalclaim.OpdClaimAddItemDialog;
import h2h.telenor.toolkit.medicalclaim.PictureModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import unnamed.HttpApi;
import unnamed.AppSession;
import unnamed.BitmapSizeHelper;
import unnamed.ClaimItemsAdapter;
import unnamed.FileUtils2;
import unnamed.IntCallback;
import unnamed.JsonUtils;
import unnamed.PictureAdapter3;
import unnamed.AppConstants;
import unnamed.PreferencesBuilder;

/**
 * accept is the IntCallback method; setupPictureGrid hands this activity to PictureAdapter3 as
 * that callback, alongside the shared pictures list.
 */
public class AddBAFClaimActivity extends AppCompatActivity implements IntCallback {
    public RelativeLayout dateOfBirthLayout;
    public TextView dateOfBirthView;
    public TextView receiptDateView;
    /**
     * Today's day of month, zero-based month and year. initCurrentDate fills these near the end of
     * onCreate, and the receipt-date picker compares against them.
     */
    public int currentDay;
    public int currentMonth;
    public int currentYear;
    public EditText remarksInput;
    public Button submitDependentButton;
    /**
     * Image list shared with PictureAdapter3. setupPictureGrid starts it with one empty-named
     * placeholder, and addPicture inserts before the last element, so while images are only added
     * the placeholder stays last and real images sit at indexes 0 to size minus 2.
     */
    public ArrayList<PictureModel> pictures;
    public PictureAdapter3 pictureAdapter;
    public Spinner expenseSpinner;
    public LinearLayout patientNameLayout;
    /**
     * Running sum of parsed item amounts in whole rupees. addClaimItem adds to it and
     * removeClaimItem subtracts from it, and the label built from it is the text submitClaim later
     * strips and sends as the claim total.
     */
    public int totalAmount = 0;
    public ArrayList<ClaimRequestModelItems> claimItems;
    public ClaimItemsAdapter claimItemsAdapter;
    public RecyclerView itemsRecyclerView;
    public TextView totalAmountView;
    public EditText serialNumberInput;
    public EditText folioNumberInput;
    public Button addItemButton;
    public LinearLayout bottomButtonLayout;
    public EditText amountInput;
    public LinearLayout listItemLayout, addItemLayout;
    public Button addMoreItemButton;
    public Spinner patientSpinner;

    /**
     * EMP_DEP_ID of the patient last chosen at a spinner index above 0; the Self entry carries id
     * 0.
     */
    public int selectedDependentId;
    public int selectedPatientType;
    /**
     * Written by either task's background catch; only SubmitClaimTask shows it, when its result is
     * null.
     */
    public String errorMessage;
    /**
     * An entry's position doubles as the region id in submitClaim, so a stored region of "North -
     * I" maps to 5 and "Other" maps to 10. A stored region that matches no entry leaves
     * P_REGION_ID at whatever the model holds by default.
     */
    public String[] regions = new String[]{
            "Region", "Central - I", "Central - II", "Central - III",
            "North", "North - I", "North - II",
            "South", "South - I", "South - II", "Other"
    };
    /**
     * Backing list of the patient spinner. The patient listener reads the same index from this
     * list, so its order must match the adapter's order.
     */
    public ArrayList<DependentModel> dependents;
    /**
     * A single dialog shared by both tasks. Each task's onPreExecute shows it, and after a
     * successful claim post it stays up until the upload result dialog is confirmed.
     */
    public ProgressDialog progressDialog;
    /**
     * Eight parameters sent with every image upload. Slots 0 to 2 come from submitClaim (Salt,
     * EmpCode, EmpID), slots 3 to 6 from handleClaimAddResponse (claim id, "1", "OPD", "1"), and
     * slot 7 is rewritten with each image name inside UploadImagesTask. The three writers must run
     * in that order for an upload to carry complete values.
     */
    public String[] claimFormParams;
    public TextView relationshipView;
    public AppSession imageListener;
    public int selectedNatureIndex;
    /**
     * Request code whose result onActivityResult answers by reading temp.jpg from the app's
     * external Pictures directory.
     */
    private static final int CREATE_IMAGE_ACTIVITY_REQUEST_CODE = 2;

    /**
     * Called by the confirmation dialog's Yes button; it only delegates to submitClaim.
     */
    public static void confirmAndSubmitClaim(AddBAFClaimActivity activity) {
        activity.submitClaim();
    }

    /**
     * Called by SubmitClaimTask when the response body contains "true"; it hands the raw body to
     * handleClaimAddResponse unchanged.
     */
    public static void forwardClaimResponse(AddBAFClaimActivity accidentForm, String response) {
        accidentForm.handleClaimAddResponse(response);
    }

    /**
     * Fits the bitmap inside a newWidth by newWidth square while keeping its aspect ratio, by
     * taking the smaller of the two axis ratios. A 4000x3000 image with 1024 gives ratios 0.256
     * and about 0.341, so 0.256 wins and the result is 1024x768. Smaller images are enlarged:
     * 512x256 gives ratios 2 and 4 and becomes 1024x512.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, boolean filter) {
        int width;
        int height;
        float ratio = Math.min(newWidth / bitmapToScale.getWidth(), newWidth / bitmapToScale.getHeight());
        String massage = "";

        massage = "Original Width:" + bitmapToScale.getWidth() + " Original Height:" + bitmapToScale.getHeight();

        width = Math.round(ratio * bitmapToScale.getWidth());
        height = Math.round(ratio * bitmapToScale.getHeight());

        massage = "Scaled Width:" + width + " Scaled Height:" + height;

        return Bitmap.createScaledBitmap(bitmapToScale, width, height, filter);
    }

    /**
     * Removes the picture at index only while the list holds more than one element. With a single
     * element the list stays as it is, but the grid is still refreshed.
     */
    @Override
    public void accept(int index) {
        if (pictures.size() > 1) {
            pictures.remove(index);
        }
        pictureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any exception in the branches below is caught at the end and printed. Inside a
        // multi-select loop, that drops every item after the one that failed.
        try {

            // This is checked before requestCode, so any result code of 101 is treated as the
            // custom gallery reply, whatever request started it. These images are loaded at full
            // size and added without scaling, rotation or recompression.
            if (resultCode == 101) {
                // MEDIA carries GalleryData entries whose files are read through file URIs.
                ArrayList<GalleryData> data1 = data.getParcelableArrayListExtra("MEDIA");
                for (int i = 0; i < data1.size(); i++) {
                    Uri uri = Uri.fromFile(data1.get(i).getFile());
                    Bitmap uriBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    Calendar now = Calendar.getInstance();
                    // Names are stamped from the clock to the second in "yyyyMMdd_HHmmss".
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");

                    PictureModel pic = new PictureModel();
                    pic.ImageName = "IMAGE_" + formatter.format(now.getTime()) + "_Claim.jpg";
                    pic.ImageBitmap = uriBitmap;
                    addPicture(pic);
                }

                return;
            }

            // Request code 1 is the picker path. ClipData holds a multi-selection; otherwise
            // getData holds a single URI.
            if (requestCode == 1) {
                if (data != null) {
                    // multiple image logic
                    if (data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            Uri uri = data.getClipData().getItemAt(i).getUri();
                            // Only DISPLAY_NAME (projection[1]) is read, and it alone decides
                            // whether the file type is accepted.
                            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
                            Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
                            // A URI whose query returns no row is skipped without any message.
                            boolean hasRow = cursor.moveToFirst();
                            String filename = hasRow ? cursor.getString(cursor.getColumnIndex(projection[1])) : null;
                            cursor.close();
                            if (hasRow) {
                                // The greedy pattern removes everything up to the last dot, which
                                // leaves the extension: "Scan.Final.JPG" becomes "JPG" and then
                                // "jpg", which is accepted. A name with no dot stays whole and
                                // fails the check.
                                filename = filename.replaceAll("^.*\\.", "");
                                filename = filename.toLowerCase();
                                if (filename.equals("png") || filename.equals("jpg") || filename.equals("jpeg")) {
                                    Bitmap oBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                                    // Scaling runs before rotation, so the 1024 bound applies to
                                    // the stored orientation; a 90 or 270 degree turn afterwards
                                    // swaps width and height.
                                    oBitmap = scaleBitmap(oBitmap, 1024, true);

                                    Calendar now = Calendar.getInstance();
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                    try {

                                        // EXIF is read from a file path. If resolving the path or
                                        // reading the tags throws, the catch keeps the scaled
                                        // bitmap unrotated and processing continues.
                                        String absolutePath = FileUtils2.getPath(getApplicationContext(), uri);

                                        ExifInterface exif = new ExifInterface(absolutePath);


                                        // Orientations other than the three plain rotations,
                                        // including a missing tag read as NORMAL and the mirrored
                                        // values, leave the matrix as identity.
                                        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                        String rotation = "Exif: " + exifOrientation;

                                        Matrix matrix = new Matrix();
                                        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                            matrix.postRotate(90);
                                        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                            matrix.postRotate(180);
                                        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                            matrix.postRotate(270);
                                        }
                                        oBitmap = Bitmap.createBitmap(oBitmap, 0, 0, oBitmap.getWidth(), oBitmap.getHeight(), matrix, true); // rotating bitmap

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The bitmap is compressed to JPEG at quality 80 and decoded
                                    // straight back, so the picture list holds the recompressed
                                    // pixels rather than the first decode.
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                                    int size = oBitmap.getByteCount();

                                    oBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

                                    byte[] byteArray = stream.toByteArray();
                                    Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                                    PictureModel pictureModel = new PictureModel();
                                    // Picker and gallery images end in "_Claim.jpg"; the
                                    // camera-file path below uses "_ClaimID.jpg" instead.
                                    pictureModel.ImageName = "IMAGE_" + formatter.format(now.getTime()) + "_Claim.jpg";
                                    pictureModel.ImageBitmap = compressedBitmap;
                                    addPicture(pictureModel);

                                } else {
                                    Toast.makeText(this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // Single selection goes through the same steps as the multi-select loop,
                        // for the one URI in getData.
                        Uri uri = data.getData();
                        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
                        Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
                        boolean hasRow = cursor.moveToFirst();
                        String filename = hasRow ? cursor.getString(cursor.getColumnIndex(projection[1])) : null;
                        cursor.close();
                        if (hasRow) {
                            filename = filename.replaceAll("^.*\\.", "");
                            filename = filename.toLowerCase();
                            if (filename.equals("png") || filename.equals("jpg") || filename.equals("jpeg")) {
                                Bitmap myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                                myBitmap = scaleBitmap(myBitmap, 1024, true);

                                Calendar now = Calendar.getInstance();
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");

                                try {

                                    String absolutePath = FileUtils2.getPath(getApplicationContext(), uri);

                                    ExifInterface exif = new ExifInterface(absolutePath);


                                    int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                    String rotation = "Exif: " + exifOrientation;

                                    Matrix matrix = new Matrix();
                                    if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                        matrix.postRotate(90);
                                    } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                        matrix.postRotate(180);
                                    } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                        matrix.postRotate(270);
                                    }
                                    myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true); // rotating bitmap
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                                int size = myBitmap.getByteCount();

                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

                                byte[] byteArray = stream.toByteArray();
                                Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                                PictureModel pictureModel = new PictureModel();
                                pictureModel.ImageName = "IMAGE_" + formatter.format(now.getTime()) + "_Claim.jpg";
                                pictureModel.ImageBitmap = compressedBitmap;
                                addPicture(pictureModel);

                            } else {
                                Toast.makeText(this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            } else if (requestCode == CREATE_IMAGE_ACTIVITY_REQUEST_CODE) {
                // Only RESULT_OK is handled here; any other result for this request does nothing.
                if (resultCode == RESULT_OK) {

                    Bitmap myBitmap = null;
                    // listFiles is scanned for temp.jpg. imageinfle starts as the directory
                    // itself, so when no such file exists isFile is false and the error toast
                    // appears.
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
                    File[] flist = file.listFiles();
                    File imageinfle = file;
                    for (File f : flist) {
                        if (f.getName().equals("temp.jpg")) {
                            imageinfle = f;
                            break;
                        }
                    }

                    if (imageinfle.isFile()) {
                        Calendar now = Calendar.getInstance();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");

                        // The file is decoded from its path, then scaled, rotated and recompressed
                        // like the picker images.
                        myBitmap = BitmapFactory.decodeFile(imageinfle.getAbsolutePath());
                        myBitmap = scaleBitmap(myBitmap, 1024, true);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        String absolutePath = imageinfle.getAbsolutePath();

                        try {

                            ExifInterface exif = new ExifInterface(imageinfle.getAbsolutePath());

                            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            String rotation = "Exif: " + exifOrientation;

                            Matrix matrix = new Matrix();
                            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                matrix.postRotate(90);
                            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                matrix.postRotate(180);
                            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                matrix.postRotate(270);
                            }

                            myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true); // rotating bitmap

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String massage = "";
                        massage = "Initial Size:" + BitmapSizeHelper.getSize(myBitmap) / 1024 + "KB";

                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

                        massage = "Compressed Size:" + BitmapSizeHelper.getSize(myBitmap) / 1024 + "KB";

                        byte[] byteArray = stream.toByteArray();
                        Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                        PictureModel pictureModel = new PictureModel();
                        pictureModel.ImageName = "IMAGE_" + formatter.format(now.getTime()) + "_ClaimID.jpg";
                        pictureModel.ImageBitmap = compressedBitmap;
                        addPicture(pictureModel);
                    } else {
                        Toast.makeText(getBaseContext(), "Error while capturing image", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            // The static splashShown flag is false when the splash screen has not run in this
            // process. The screen then logs a RE_INIT_APP analytics event, restarts at
            // SplashActivity, finishes and returns before setContentView, so none of the views or
            // listeners below are set up.
            if (!SplashActivity.splashShown) {
                Intent nextScreen = new Intent(this, SplashActivity.class);
                System.out.println("system killed app, going back to main");

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Re-initialzed App");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AddOpdClaimActivity");
                mFirebaseAnalytics.logEvent("RE_INIT_APP", bundle);

                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing SplashActivity
                // in the task.
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextScreen);
                finish();

                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setContentView(R.layout.fragment_baf_request);

        totalAmount = 0;
        // Each screen instance gets a fresh eight-slot array, and the slots fill only during
        // submission.
        claimFormParams = new String[8];

        // Encrypted preference store holding the login values. submitClaim builds the same store
        // again with the same settings to read Salt, EmpCode, EmpID and EmpName.
        PreferencesBuilder prefBuilder = new PreferencesBuilder();
        prefBuilder.setKeyAlias(AppConstants.c);
        prefBuilder.setEncrypted(true);
        prefBuilder.setCreateIfMissing(true);
        prefBuilder.setFileName(getString(R.string.preference_file_key));
        prefBuilder.setValueAlias(AppConstants.b);
        SharedPreferences sharedPref = prefBuilder.build();


        // Synthetic entry for the employee, with id 0 and relation Self, so the employee can be
        // chosen as the patient.
        DependentModel self = new DependentModel();
        self.EMP_DEP_FIRSTNAME = sharedPref.getString("EmpName", "");
        self.EMP_DEP_DOB = "";
        self.EMP_RELATION = "Self";
        self.EMP_DEP_ID = 0;

        dependents = new ArrayList<>();
        try {

            // Only dependents whose IS_ACTIVE equals "4" are kept. The comparison starts from the
            // literal, so a null field gives false instead of throwing.
            for (int i = 0; i < AppSession.dependentList.size(); i++) {
                if ("4".equals(AppSession.dependentList.get(i).IS_ACTIVE)) {
                    dependents.add(AppSession.dependentList.get(i));
                }
            }
            // Self goes at index 1, after the first kept dependent, or at index 0 when none were
            // kept: [A, B] becomes [A, Self, B], and an empty list becomes [Self]. An exception
            // while reading the session list is printed and skips adding Self.
            dependents.add(Math.min(1, dependents.size()), self);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This has to come after setContentView because it writes into the layout's employee
        // detail views.
        populateEmployeeDetails();

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.bottom_button);

        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        claimItems = new ArrayList<>();
        patientSpinner = (Spinner) findViewById(R.id.sp_medicalclaim_claim_opd_patientname);

        // Raw ArrayAdapter over dependents. Each row's text, and getSelectedItem().toString() in
        // the add-item checks, both come from DependentModel's toString.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, dependents);
        patientSpinner.setAdapter(spinnerArrayAdapter);

        serialNumberInput = (EditText) findViewById(R.id.et_medicalclaim_claim_opd_serial_number);
        folioNumberInput = (EditText) findViewById(R.id.et_medicalclaim_claim_opd_folio_number);
        expenseSpinner = (Spinner) findViewById(R.id.sp_medicalclaim_claim_opd_natureofexpense);
        relationshipView = (TextView) findViewById(R.id.tv_medicalclaim_claim_opd_relationship);
        receiptDateView = (TextView) findViewById(R.id.tv_medicalclaim_add_date);
        dateOfBirthView = (TextView) findViewById(R.id.tv_medicalclaim_add_dependent_dateofbirth);
        submitDependentButton = (Button) findViewById(R.id.medicalclaim_add_dependent_submit);
        amountInput = (EditText) findViewById(R.id.et_medicalclaim_claim_opd_amount);
        addItemButton = (Button) findViewById(R.id.btn_medicalclaim_claim_opd_add);

        addItemLayout = (LinearLayout) findViewById(R.id.ly_medicalclaim_claim_add_opd_add_item);
        listItemLayout = (LinearLayout) findViewById(R.id.ly_medicalclaim_claim_add_opd_list_item);

        addMoreItemButton = (Button) findViewById(R.id.ly_medicalclaim_claim_add_opd_add_more_item);

        claimItemsAdapter = new ClaimItemsAdapter((this), this.claimItems);
        itemsRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_item);
        itemsRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        itemsRecyclerView.setAdapter(claimItemsAdapter);
        totalAmountView = (TextView) findViewById(R.id.medicalclaim_claim_add_opd_total_amount);

        amountInput.clearFocus();

        patientNameLayout = (LinearLayout) findViewById(R.id.ly_medicalclaim_claim_opd_patientname);
        dateOfBirthLayout = (RelativeLayout) findViewById(R.id.ly_medicalclaim_add_dependent_dateofbirth);
        remarksInput = (EditText) findViewById(R.id.et_medicalclaim_add_claim_remarks);

        // A tap opens a date picker preset to today. An accepted date is written to
        // receiptDateView, which then takes the place of dateOfBirthView on screen.
        dateOfBirthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(AddBAFClaimActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Toast messageToast = null;
                        // The checks run in order. Any year other than the current one is rejected
                        // first, so a date from the previous year is refused even when it falls
                        // within three months. Later months of this year and later days of this
                        // month are then refused as future dates.
                        if (year != AddBAFClaimActivity.this.currentYear) {
                            messageToast = Toast.makeText(AddBAFClaimActivity.this, "Please select the claims of current year", Toast.LENGTH_SHORT);
                        } else if (year > AddBAFClaimActivity.this.currentYear || (year == AddBAFClaimActivity.this.currentYear && month > AddBAFClaimActivity.this.currentMonth)) {
                            messageToast = Toast.makeText(AddBAFClaimActivity.this, "Please select date between today and last 3 months", Toast.LENGTH_SHORT);
                        } else if ((year == AddBAFClaimActivity.this.currentYear && month == AddBAFClaimActivity.this.currentMonth && dayOfMonth > AddBAFClaimActivity.this.currentDay)) {
                            messageToast = Toast.makeText(AddBAFClaimActivity.this, "Please select date between today and last 3 months", Toast.LENGTH_SHORT);
                        } else {
                            // currentDate keeps the current time of day, and the cutoff is now
                            // minus three calendar months, so the day exactly three months back
                            // passes. On day 15 of month index 6, day 15 of month index 3 is
                            // accepted and day 14 is refused.
                            Calendar currentDate = Calendar.getInstance();
                            Calendar maxDate = (Calendar) currentDate.clone();
                            maxDate.add(Calendar.MONTH, -3);
                            currentDate.set(Calendar.YEAR, year);
                            currentDate.set(Calendar.MONTH, month);
                            currentDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            if (!currentDate.getTime().before(maxDate.getTime())) {
                                // The picker's month is zero-based, so month index 2, day 5 is
                                // written as "3/5/" plus the year. This text later becomes each
                                // item's RECEIPT_DATE.
                                String birthday = (month + 1) + "/" + dayOfMonth + "/" + year;

                                AddBAFClaimActivity.this.receiptDateView.setText(birthday);
                                AddBAFClaimActivity.this.receiptDateView.setVisibility(View.VISIBLE);
                                AddBAFClaimActivity.this.dateOfBirthView.setVisibility(View.GONE);
                            } else {
                                messageToast = Toast.makeText(AddBAFClaimActivity.this, "Claim date should not be older than 3 month", Toast.LENGTH_SHORT);
                            }
                        }
                        if (messageToast != null) {
                            messageToast.show();
                        }

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        patientNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row opens the spinner's dropdown.
                patientSpinner.performClick();
            }
        });

        addMoreItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add-item dialog through the framework fragment manager.
                OpdClaimAddItemDialog newFragment = new OpdClaimAddItemDialog();
                newFragment.show(AddBAFClaimActivity.this.getFragmentManager(), "Dialog");
            }
        });

        addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast toast = null;
                // Validation stops at the first failure, in this order: empty receipt number, a
                // patient item reading "Patient Name", an expense item reading "Nature of
                // Expense", and a date view still reading "Receipt Date".
                if (AddBAFClaimActivity.this.serialNumberInput.getText().toString().equals("")) {
                    AddBAFClaimActivity.this.serialNumberInput.setError("Please enter Receipt#");
                } else if (AddBAFClaimActivity.this.patientSpinner.getSelectedItem().toString().equals("Patient Name")) {
                    toast = Toast.makeText(AddBAFClaimActivity.this, "Please select Patient name", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (expenseSpinner.getSelectedItem().toString().equals("Nature of Expense")) {
                    toast = Toast.makeText(AddBAFClaimActivity.this, "Please select Nature of Expense", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (AddBAFClaimActivity.this.receiptDateView.getText().toString().equals("Receipt Date")) {
                    toast = Toast.makeText(AddBAFClaimActivity.this, "Please select Receipt Date", Toast.LENGTH_SHORT);
                    toast.show();
                } else {

                    // An empty amount gets an inline error and focus. Text that doesn't parse as
                    // an int passes this check; addClaimItem then lists the item without adding it
                    // to the total.
                    if (amountInput.getText().toString().equals("")) {
                        amountInput.setError("Please enter amount");
                        amountInput.requestFocus();
                        return;
                    }

                    // Adding an item swaps the entry form for the item list and shows the remarks
                    // box.
                    addItemLayout.setVisibility(View.GONE);
                    listItemLayout.setVisibility(View.VISIBLE);
                    remarksInput.setVisibility(View.VISIBLE);

                    // The item stores the displayed texts: the amount string, the receipt date
                    // text, the relationship text and the patient's spinner text.
                    ClaimRequestModelItems item = new ClaimRequestModelItems();
                    item.AMOUNT_CLAIMED = amountInput.getText().toString();
                    item.RECEIPT_DATE = AddBAFClaimActivity.this.receiptDateView.getText().toString();
                    String selectedProductType = expenseSpinner.getSelectedItem().toString();
                    item.PATIENT_EMP_RELATION = AddBAFClaimActivity.this.relationshipView.getText().toString();

                    item.PATIENT_NAME = AddBAFClaimActivity.this.patientSpinner.getSelectedItem().toString();


                    String receiptId = serialNumberInput.getText().toString();
                    int natureexp = selectedNatureIndex;
                    int patientType = selectedDependentId;
                    SharedPreferences sharedPref = AddBAFClaimActivity.this.getSharedPreferences(AddBAFClaimActivity.this.getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
                    String employeeType = sharedPref.getString("EmpType", "");
                    boolean nonAddictedServices = employeeType.toLowerCase().equals("permanent") ? false : true;
                    int productType = AddBAFClaimActivity.this.expenseSpinner.getSelectedItemPosition();

                    AddBAFClaimActivity.this.addClaimItem(item);
                }
            }
        });

        setupPictureGrid();
        progressDialog = new ProgressDialog(AddBAFClaimActivity.this);

        submitDependentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A size of 1 means only the placeholder is present, so at least one real image is
                // needed before the confirmation appears.
                if (pictures.size() <= 1) {
                    Toast.makeText(AddBAFClaimActivity.this, "please select attachments!", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddBAFClaimActivity.this);
                    String message = "I hereby confirm that these expenses have not been claimed, by me previously. \n\n" +
                            "Further it is acknowledged and confirmed that this medical claim is compliant of all applicable ExampleCorp policies.";
                    builder.setMessage(message);
                    builder.setTitle("Confirmation");
                    builder.setCancelable(true);

                    // Yes starts submitClaim, which still refuses to send when no items were
                    // added.
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            AddBAFClaimActivity.confirmAndSubmitClaim(AddBAFClaimActivity.this);
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });
                    builder.show();
                }
            }
        });
        // The date picker's listener reads the values set here, and it can only fire after
        // onCreate returns.
        initCurrentDate();

        patientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                TextView spinnerText = (TextView) view;

                // Index 0 only clears the relationship text. Other indexes copy the relation and
                // id from the same position in dependents, so choosing Self sets id 0.
                if (index == 0) {
                    AddBAFClaimActivity.this.relationshipView.setText("");
                } else {
                    DependentModel dependent = AddBAFClaimActivity.this.dependents.get(index);
                    AddBAFClaimActivity.this.relationshipView.setText(dependent.EMP_RELATION);
                    AddBAFClaimActivity.this.selectedDependentId = dependent.EMP_DEP_ID;
                    AddBAFClaimActivity.this.selectedPatientType = 0;

                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        expenseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The raw position is kept, not the item text.
                selectedNatureIndex = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the picture adapter before the local switch.
        this.pictureAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 100: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
            }
        }

    }


    /**
     * Inserts before the last element so the placeholder stays at the end: [P] becomes [A, P],
     * then [A, B, P]. setupPictureGrid must already have created the list and adapter.
     */
    public void addPicture(PictureModel pictureModel) {
        this.pictures.add(this.pictures.size() - 1, pictureModel);
        this.pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Takes an Object and casts it, so any other type throws ClassCastException. The amount goes
     * through Integer.parseInt: "1500" adds 1500 and the label reads "Rs. 1500/-". "12.5", or a
     * value past int range, throws and is printed, and the item stays listed without being
     * counted. The bottom buttons are shown after every add.
     */
    public void addClaimItem(Object object) {
        ClaimRequestModelItems claimRequestModelItems = (ClaimRequestModelItems) object;
        claimItems.add(claimRequestModelItems);
        claimItemsAdapter.notifyDataSetChanged();
        try {
            int amount = Integer.parseInt(claimRequestModelItems.AMOUNT_CLAIMED);
            totalAmount += amount;
            totalAmountView.setText("Rs. " + String.valueOf(totalAmount) + "/-");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        bottomButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The list drops the first element equal to the given item. The amount is subtracted through
     * the same parse, so an item that never parsed leaves the total unchanged. Emptying the list
     * brings back the entry form and hides the bottom buttons.
     */
    public void removeClaimItem(Object object) {
        ClaimRequestModelItems claimRequestModelItems = (ClaimRequestModelItems) object;
        claimItems.remove(claimRequestModelItems);
        claimItemsAdapter.notifyDataSetChanged();
        try {
            int amount = Integer.parseInt(claimRequestModelItems.AMOUNT_CLAIMED);
            totalAmount -= amount;
            totalAmountView.setText("Rs. " + String.valueOf(totalAmount) + "/-");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (claimItems.size() == 0) {
            addItemLayout.setVisibility(View.VISIBLE);
            listItemLayout.setVisibility(View.GONE);

            bottomButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Taken once per onCreate; later date checks use this snapshot rather than the live clock.
     */
    public final void initCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
    }

    /**
     * Builds the list with its placeholder and a grid of 4 columns. The adapter receives this
     * activity both as its context and as its IntCallback.
     */
    public final void setupPictureGrid() {
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        this.pictures = new ArrayList<PictureModel>();
        PictureModel picture = new PictureModel();
        picture.ImageName = "";
        this.pictures.add(picture);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        this.pictureAdapter = new PictureAdapter3(this, this.pictures, this);
        this.pictureAdapter.updateItems(imageListener, this.pictures);
        recyclerView.setAdapter(this.pictureAdapter);

    }

    /**
     * Both handles open the same plain employee preference file, and the fourth view is filled
     * with EmpEmail.
     */
    public final void populateEmployeeDetails() {

        SharedPreferences sharedPref1 = this.getSharedPreferences(
                this.getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);

        SharedPreferences sharedPref2 = this.getSharedPreferences(
                this.getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);

        ((TextView) this.findViewById(R.id.tv_emp_detail_empCode)).setText(sharedPref2.getString("EmpCode", ""));
        ((TextView) this.findViewById(R.id.tv_emp_detail_empname)).setText(sharedPref2.getString("EmpName", ""));

        ((TextView) this.findViewById(R.id.tv_emp_detail_cellnumber)).setText(sharedPref2.getString("CellNumber", ""));
        ((TextView) this.findViewById(R.id.tv_emp_detail_empdesignation)).setText(
                sharedPref1.getString("EmpEmail", ""));
    }

    /**
     * Uploads the listed images one after another to the image endpoint, using the claimFormParams
     * filled by submitClaim and handleClaimAddResponse, and reports the outcome as the string
     * "true" or "false".
     */
    public class UploadImagesTask extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... params) {
            String status = "false";
            int ind = 0;
            try {

                HttpApi client = new HttpApi();
                String whichLog = "NA";
                String[] serverResponse = new String[pictures.size()];
                // The loop stops before the last index to skip the placeholder. Slot 7 is
                // overwritten for each image, so every upload carries the same claim fields plus
                // its own name.
                for (int c = 0; c < pictures.size() - 1; c++) {
                    claimFormParams[7] = pictures.get(c).ImageName;

                    serverResponse[c] = client.uploadImage(
                            getString(R.string.medical_url) +
                                    getString(R.string.method_hex_image_upload),
                            claimFormParams, pictures.get(c).ImageBitmap);


                    // A response containing "nope" is retried once, and the retried response
                    // replaces the first one whatever it says.
                    if (serverResponse[c].contains("nope")) {
                        serverResponse[c] = client.uploadImage(
                                getString(R.string.medical_url) +
                                        getString(R.string.method_hex_image_upload),
                                claimFormParams, pictures.get(c).ImageBitmap);
                        whichLog = "RetryingUpload@" + c + ":" + serverResponse[c].toString();
                        if (serverResponse[c].contains("nope")) {
                            whichLog = "FailedAgain@" + (c + 1);
                        }
                    } else {
                        whichLog = "Response@" + c + ":" + serverResponse[c].toString();
                    }


                }
                if (AddBAFClaimActivity.this == null) {
                    return status;
                }
                // Status becomes "true" only if every response contains the server's confirmation
                // text. The first response without it sets "false" and stops the check. With no
                // real images the loop never runs and the result stays "false".
                for (ind = 0; ind < pictures.size() - 1; ind++) {
                    whichLog = "ServerResponse->" + serverResponse[ind].toString();

                    if (serverResponse[ind].contains("Received the image on server")) {
                        status = "true";
                        whichLog = "Made it@" + (ind);
                    } else {
                        whichLog = "Failed it@" + (ind);
                        status = "false";
                        break;
                    }
                }

                return status;
            } catch (Exception ex) {
                ex.printStackTrace();
                errorMessage = "Services are down. Please try later";
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            return status;
        }


        /**
         * Both outcomes end in a non-cancelable dialog that swallows the back key. Its Ok button
         * dismisses the progress dialog, finishes the screen and refreshes AppSession, so either
         * result leaves this screen.
         */
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    if (result.equals("true")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddBAFClaimActivity.this);
                        String message = "Your claim has been submitted for review.";
                        builder.setMessage(message);
                        builder.setTitle("Success");
                        builder.setCancelable(false);

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                finish();
                                AppSession.instance.refresh();
                                dialog.dismiss();
                            }
                        });
                        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        AlertDialog alert11 = builder.show();
                        // The positive button's parent is the dialog's button bar. Centering it
                        // and hiding its child at index 1 places the single Ok button in the
                        // middle.
                        LinearLayout parent = (LinearLayout) alert11.getButton(DialogInterface.BUTTON_POSITIVE).getParent();
                        parent.setGravity(Gravity.CENTER_HORIZONTAL);
                        View leftSpacer = parent.getChildAt(1);
                        leftSpacer.setVisibility(View.GONE);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddBAFClaimActivity.this);
                        String message = "Claim images couldn't be added successfully, please review & re-submit.";
                        builder.setMessage(message);
                        builder.setTitle("Error");
                        builder.setCancelable(false);

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                finish();
                                AppSession.instance.refresh();
                                dialog.dismiss();
                            }
                        });
                        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                } catch (Exception ex) {

                }
            } else {

                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }

        /**
         * Runs on the UI thread before the uploads; the dialog may still be showing from
         * SubmitClaimTask.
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
     * Parses the body as JSON, and an ErrMessage of "true" marks success. On success, the claim id
     * and three fixed values fill slots 3 to 6 and the upload starts, returning before the final
     * dismiss so the progress dialog stays up. A missing key or an unparsable body is printed
     * without a toast, and, like any other ErrMessage, ends with the progress dialog dismissed.
     */
    public final void handleClaimAddResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("ErrMessage").equals("true")) {

                if (jsonObject.getString("ErrMessage").equals("true")) {
                    claimFormParams[3] = jsonObject.getString("ClaimID");
                    claimFormParams[4] = "1";
                    claimFormParams[5] = "OPD";
                    claimFormParams[6] = "1";
                    new UploadImagesTask().execute();
                    return;
                }
                Toast toast = Toast.makeText(AddBAFClaimActivity.this, "Claim Adding Failed.", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Toast toast = Toast.makeText(AddBAFClaimActivity.this, "Claim Adding Failed.", Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Posts the claim JSON to the add-claim endpoint off the UI thread, then routes the raw
     * response.
     */
    public class SubmitClaimTask extends AsyncTask<Void, Void, String> {
        public String requestJson;

        public SubmitClaimTask(String json) {
            this.requestJson = json;
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                HttpApi client = new HttpApi();
                // The URL is the medical base string resource followed by the add-claim method
                // string resource.
                String tempResponse = client.postJsonWithTimeouts(
                        getString(R.string.medical_url) +
                                getString(R.string.method_add_claim),
                        requestJson);

                return AddBAFClaimActivity.this == null ? "" :
                        tempResponse;
            } catch (Exception ex) {
                ex.printStackTrace();
                errorMessage = "Services are down. Please try later";
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // This is a substring test on the raw body, so "true" anywhere sends it to
                    // JSON handling. Otherwise "false" anywhere closes the screen and clears the
                    // session. doInBackground returns null after an exception, so a failed
                    // request shows the error message and keeps the screen open.
                    if (result.contains("true")) {
                        AddBAFClaimActivity.forwardClaimResponse(AddBAFClaimActivity.this, result);
                    } else if (result.contains("false")) {
                        if (progressDialog != null) progressDialog.dismiss();
                        finish();
                        AppSession.instance.refresh();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Reached only when the post threw, so errorMessage holds the text set in
                // doInBackground.
                if (progressDialog != null) progressDialog.dismiss();
                Toast.makeText(AddBAFClaimActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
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
     * Needs at least one claim item; otherwise it shows a toast and sends nothing. It reads login
     * values from the encrypted store and contact values from the plain employee file, fills
     * claimFormParams 0 to 2 for the later image uploads, serializes the ClaimRequestModel with
     * JsonUtils and starts SubmitClaimTask.
     */
    public final void submitClaim() {

        if (claimItems.size() > 0) {

            SharedPreferences employeeSharedPrefs = this.getSharedPreferences(this.getString(R.string.preference_file_key_emp),
                    Context.MODE_PRIVATE);

            PreferencesBuilder prefBuilder = new PreferencesBuilder();
            prefBuilder.setKeyAlias(AppConstants.c);
            prefBuilder.setEncrypted(true);
            prefBuilder.setCreateIfMissing(true);
            prefBuilder.setFileName(getString(R.string.preference_file_key));
            prefBuilder.setValueAlias(AppConstants.b);
            SharedPreferences sharedPref = prefBuilder.build();

            HashMap<String, String> params = new HashMap<>();
            ClaimRequestModel claimRequestModel = new ClaimRequestModel();

            this.claimFormParams[0] = sharedPref.getString("Salt", "");
            this.claimFormParams[1] = sharedPref.getString("EmpCode", "");
            this.claimFormParams[2] = sharedPref.getString("EmpID", "");

            String employeeId = sharedPref.getString("EmpID", "");
            String salt = sharedPref.getString("Salt", "");
            String empCode = sharedPref.getString("EmpCode", "");
            String empName = sharedPref.getString("EmpName", "");
            String folioNumber = folioNumberInput.getText().toString();
            String easyPayAccount = employeeSharedPrefs.getString("EmpEasyPayAccount", "");
            String employeeEmail = employeeSharedPrefs.getString("EmpEmail", "");
            String cellNumber = employeeSharedPrefs.getString("CellNumber", "");
            String domainAccount = sharedPref.getString("EmpCode", "");
            String userLevel = sharedPref.getString("EmpCode", "");
            // The employee, folio, total, region and remarks go on the request model beside the
            // item list.
            claimRequestModel.opdClaimDetailList = claimItems;
            // The total is read back from the label, so "Rs. 1500/-" becomes "1500", the last
            // value addClaimItem or removeClaimItem displayed.
            String totalAmountText = totalAmountView.getText().toString()
                    .replace("Rs. ", "").replace("/-", "");
            String region = employeeSharedPrefs.getString("Region", "");
            // The region id is the region's index in regions; the last match wins.
            for (int index = 0; index < regions.length; index++) {
                if (regions[index].equals(region)) claimRequestModel.P_REGION_ID = index;
            }
            String employeeRemarks = remarksInput.getText().toString();
            String employeeName = sharedPref.getString("EmpName", "");
            claimRequestModel.EmpID = employeeId;
            claimRequestModel.Salt = salt;
            claimRequestModel.EmpCode = empCode;
            claimRequestModel.EMP_NAME = empName;
            claimRequestModel.FOLIO_NO = folioNumber;
            claimRequestModel.EMP_EASYPAISA_NO = easyPayAccount;
            claimRequestModel.EMP_EMAIL_ID = employeeEmail;
            claimRequestModel.EMP_CELL_NO = cellNumber;
            // UPDATE_BY and CREATE_BY both receive the EmpCode value.
            claimRequestModel.UPDATE_BY = domainAccount;
            claimRequestModel.CREATE_BY = userLevel;
            claimRequestModel.P_CLAIM_TOTAL_AMOUNT = totalAmountText;
            claimRequestModel.P_REGION_NAME = region;
            claimRequestModel.Comments = employeeRemarks;
            claimRequestModel.CommentBy = employeeName;

            // Each Yes that passes the item check starts a new SubmitClaimTask with a fresh JSON
            // snapshot of the model.
            new SubmitClaimTask(JsonUtils.toJsonObject(claimRequestModel).toString()).execute();

        } else {
            Toast.makeText(this, "Please add alteast one claim item.", Toast.LENGTH_SHORT).show();

        }
    }

}
