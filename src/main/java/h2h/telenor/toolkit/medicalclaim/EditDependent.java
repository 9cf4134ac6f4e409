/*
 * Screen that edits one existing dependent. It fills a form from the model passed in the intent,
 * fetches that dependent's stored images, and lets the user replace the Cnic front and back images
 * and add or remove extra pictures. Submitting posts the edited fields, plus a remark when one is
 * typed, in UpdateDependentTask. On success parseEditResponse starts UploadImagesTask, which
 * deletes replaced or removed server images and uploads new ones; its success dialog then copies
 * the form back into the model and closes the screen. The request fields pass between these steps
 * in the shared requestParams array, and the picture grid is backed by static lists that the
 * adapter and removePicture also use. Picked or captured images arrive through onActivityResult,
 * keyed by request codes that showPictureOptions derives from its index.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.Manifest;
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
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppConstants;
import unnamed.DependentListFragment;
import unnamed.FileUtils2;
import unnamed.HttpApi;
import unnamed.IntCallback;
import unnamed.JsonUtils;
import unnamed.PictureAdapter;
import unnamed.PreferencesBuilder;

/**
 * Its three AsyncTask inner classes run the network calls off the main thread. onPostExecute hands
 * each result back on the main thread, where parsing and UI changes happen.
 */
public class EditDependent extends AppCompatActivity implements IntCallback {

    /**
     * Static so that static helpers such as removePicture and addPicture can notify the grid.
     * onDestroy clears it only while it still belongs to this instance.
     */
    public static PictureAdapter imageAdapter;
    /**
     * pictures always ends with a placeholder entry added by setupPictureList. serverPictures
     * collects server pictures the user removed, and UploadImagesTask deletes each of them on
     * submit.
     */
    public static ArrayList<PictureModel> pictures, serverPictures;
    /**
     * day, month and year hold today's date from loadCurrentDate, with month 0-based like
     * Calendar. age holds completed years and is sent as DEP_AGE.
     */
    public int day, month, year, age;
    public TextView dateOfBirthView, genderView, remarksView;
    public RelativeLayout dateOfBirthLayout;
    public Spinner maritalStatusSpinner, relationSpinner;
    public EditText firstNameField, lastNameField, cnicField;
    public Button cnicFrontButton, cnicBackButton, submitButton;
    public TextView cnicFrontName, cnicBackName;
    public ProgressDialog progressDialog;
    public LinearLayout cnicImagesLayout;
    /**
     * Requested with code 100, the only code onRequestPermissionsResult handles.
     */
    public final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Seven slots shared by the submit handler and UploadImagesTask: 0 Salt, 1 EmpCode, 2 EmpID, 3
     * Cnic, 4 dependent id (set in parseEditResponse), 5 image name, 6 image type. Slots 3 and 4
     * are later overwritten with an image id and name when removed pictures are deleted.
     */
    public String[] requestParams;
    /**
     * Non-empty only after a new image is picked for that side in this session. The Cnic watcher
     * clears both whenever the Cnic length is not 13, and UploadImagesTask uploads only the sides
     * whose name is set.
     */
    public String frontImageName = "", backImageName = "";
    /**
     * Name and id of the image already on the server for each side, filled by parseImagesResponse.
     * UploadImagesTask uses them to delete that image when the side is replaced.
     */
    public String frontServerName = "", backServerName = "";
    /**
     * errorMessage is written in a task's doInBackground and read in its onPostExecute, which runs
     * after doInBackground returns.
     */
    public String frontImageId = "", backImageId = "", errorMessage;
    /**
     * Set when a new image is picked while the side's label already shows a name. UploadImagesTask
     * deletes the old server image first and then resets the flag.
     */
    public boolean frontReplaced = false, backReplaced = false;
    public DependentModel dependent;
    /**
     * After a pick these hold the rotated, resized bitmaps, decoded again from JPEG bytes. They
     * feed both the local preview in ImageZoom and the upload.
     */
    public Bitmap cnicFrontBitmap, cnicBackBitmap;

    /**
     * Reads today's date once into day, month and year. completedYears and the date picker's
     * future-date check both compare against these fields, so they must be loaded before a date
     * can be confirmed.
     */
    public final void loadCurrentDate()
    {

        Calendar calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
    }
    /**
     * Completed years from the given birth date to the date read by loadCurrentDate; _month is
     * 0-based.
     */
    private int completedYears(int _year, int _month, int dayOfMonth) {
        // Example: birth month 4, day 10, 24 years before today's year, with today in month 2. The
        // subtraction gives 24, and because 4 > 2 the birthday is still ahead, so the result is
        // 23.
        int years = year - _year;
        if (_month > month || (_month == month && dayOfMonth > day))
            years--;
        return years;
    }
    /**
     * Creates fresh static lists, so any pictures kept from an earlier instance are dropped. The
     * grid shows four columns.
     */
    public final void setupPictureList() {

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        pictures = new ArrayList<>();
        serverPictures = new ArrayList<>();

        // Trailing placeholder with an empty name. addPicture inserts before it, and the upload
        // loops stop at size - 1 to skip it.
        PictureModel model = new PictureModel();
        model.ImageName = "";
        pictures.add(model);


        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new PictureAdapter(this, pictures);
        recyclerView.setAdapter(imageAdapter);

    }
    /**
     * Reads the plain employee preferences file, not the encrypted one built with
     * PreferencesBuilder. Both preference variables point to the same file.
     */
    public final void showEmployeeDetails() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences2 = getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        TextView lbl_EmpDesignation;

        TextView lbl_EmpCode = findViewById(R.id.tv_emp_detail_empCode);
        TextView lbl_EmpName = findViewById(R.id.tv_emp_detail_empname);

        TextView lbl_empID = findViewById(R.id.tv_emp_detail_cellnumber);

        lbl_EmpCode.setText(sharedPreferences2.getString("EmpCode", ""));
        lbl_EmpName.setText(sharedPreferences2.getString("EmpName", ""));
        lbl_empID.setText(sharedPreferences2.getString("CellNumber", ""));

        lbl_EmpDesignation = findViewById(R.id.tv_emp_detail_empdesignation);
        // The designation label is filled with the stored EmpEmail value.
        lbl_EmpDesignation.setText(sharedPreferences.getString("EmpEmail", ""));
    }

    /**
     * Handles the FetchImagesTask response in two passes over the same JSON. The first pass sets
     * the Cnic front and back labels, names and ids. The second pass turns the list into
     * PictureModel objects and adds type "3" entries to the grid. Each pass has its own try, so a
     * failure in the first still lets the second run.
     */
    public final void parseImagesResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // The API marks success by ErrMessage being the string "true". Any other value shows a
            // toast and dismisses the dialog.
            if (json.getString("ErrMessage").equals("true")) {
                JSONArray array = json.getJSONArray("ImagesNameList");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    String type = data.getString("imageType");
                    // Uses contains, not equals, so a type such as "12" takes the front branch.
                    // Types containing neither digit, such as "3", are left for the second pass.
                    if (type.contains("1")) {
                        cnicFrontName.setText(data.getString("ImageName"));
                        // Once a server name is on the label, picking a new front image reuses
                        // that name and sets frontReplaced.
                        frontServerName = data.getString("ImageName");
                        frontImageId =  data.getString("imageId");
                    } else if (type.contains("2")) {
                        cnicBackName.setText(data.getString("ImageName"));
                        backServerName = data.getString("ImageName");
                        backImageId = data.getString("imageId");
                    }
                }
                if (progressDialog != null)
                    progressDialog.dismiss();
            } else {

                Toast.makeText(this, "Dependent Adding Failed", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        // Parses the response a second time, so a missing field that stopped the first pass does
        // not stop the extra pictures.
        try {
            JSONObject json = new JSONObject(response);

            if (json.getString("ErrMessage").equals("true")) {

                JSONArray array = json.getJSONArray("ImagesNameList");
                // JsonUtils.fromJson2 maps the same array into PictureModel objects. size is
                // computed, but the loop reads size() directly.
                ArrayList<PictureModel> imageModels = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(array.toString(), PictureModel[].class)));
                int size = imageModels.size();
                for (int i = 0; i < imageModels.size(); i++) {
                    // Only type "3" entries go to the grid, each inserted before the placeholder.
                    // removePicture and UploadImagesTask treat an entry without ImageBitmap as
                    // already on the server.
                    if (imageModels.get(i).imageType.contains("3"))
                        addPicture(imageModels.get(i));
                }
                if (progressDialog != null)
                    progressDialog.dismiss();
            } else {
                Toast.makeText(this, "Dependent Adding Failed", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * Handles the UpdateDependentTask response. On success without Status "-2", it writes the
     * dependent id into requestParams slot 4 and starts UploadImagesTask. The progress dialog is
     * left showing, because that task shows it again and dismisses it when done.
     */
    public final void parseEditResponse(String response) {
        // response from server
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("ErrMessage").equals("true")) {
                // Status "-2" means the server found the Cnic on another dependent; the upload
                // step is skipped.
                if (!json.getString("Status").equals("-2")) {
                    // Both branches do the same thing, so the upload task runs whether or not new
                    // Cnic images were picked. That task skips any side whose name is empty.
                    if (frontImageName.equals("") && backImageName.equals(""))
                    {
                        requestParams[4] = String.valueOf(dependent.EMP_DEP_ID);
                        new UploadImagesTask().execute();
                    }
                    else {
                        requestParams[4] = String.valueOf(dependent.EMP_DEP_ID);
                        new UploadImagesTask().execute();
                    }
                } else {
                    Toast.makeText(this, "Dependent Cnic already exists", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            } else {
                Toast.makeText(this, "Dependent Adding Failed", Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }


    /**
     * Removes entry i from the grid. An entry without a bitmap came from the server, so it is
     * queued in serverPictures for deletion on submit, while a new local picture is simply
     * dropped. i must be a valid index into pictures.
     */
    public static void removePicture(int i) {
        PictureModel model = pictures.get(i);
        if(model.ImageBitmap == null)
            serverPictures.add(model);
        pictures.remove(i);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the form from the dependent in the intent, wires every listener, starts the image
     * fetch, and shows the employee header. The splash check runs first and returns early.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Check if the device was killed by the system or not
            if (!SplashActivity.splashShown) {
                Intent intent = new Intent(this, SplashActivity.class);
                System.out.println("system killed app, going back to main");
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Re-initialzed App");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "EditDependent");
                mFirebaseAnalytics.logEvent("RE_INIT_APP", bundle);
                // CLEAR_TOP, then finish and return, so none of the view setup below runs on an
                // activity that is closing.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_edit_dependent);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The model must be in the intent under "dependentModel". Nearly every later step reads
        // its fields, including the image fetch and the submit handler.
        dependent = (DependentModel) getIntent().getSerializableExtra("dependentModel");
        remarksView = (TextView)findViewById(R.id.et_medicalclaim_add_dependent_remarks);
        // A missing or non-numeric EMP_DEP_AGE leaves age at 0. That value is sent as DEP_AGE
        // unless a new date of birth is picked.
        try{age = Integer.parseInt(dependent.EMP_DEP_AGE);}catch (Exception e){
            e.printStackTrace();
            age = 0;
        }

        SharedPreferences sharedPreferences2;
        sharedPreferences2 = getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        String marital = sharedPreferences2.getString("EmpMarital", "");
        submitButton = findViewById(R.id.medicalclaim_add_dependent_submit);
        firstNameField = findViewById(R.id.et_medicalclaim_add_dependent_firstname);
        lastNameField = findViewById(R.id.et_medicalclaim_add_dependent_lastname);
        cnicField = findViewById(R.id.et_medicalclaim_add_dependent_cnic);
        dateOfBirthView = findViewById(R.id.tv_medicalclaim_add_dependent_dateofbirth);
        dateOfBirthLayout = findViewById(R.id.ly_medicalclaim_add_dependent_dateofbirth);
        relationSpinner = findViewById(R.id.sp_medicalclaim_add_dependent_relation);
        maritalStatusSpinner = findViewById(R.id.sp_medicalclaim_add_dependent_martialstatus);
        cnicFrontButton = findViewById(R.id.iv_medicalclaim_add_dependent_cnicfront);
        cnicBackButton = findViewById(R.id.iv_medicalclaim_add_dependent_cnicback);
        cnicBackName = findViewById(R.id.tv_medicalclaim_add_dependent_cnicback_name);
        cnicFrontName = findViewById(R.id.tv_medicalclaim_add_dependent_cnicfront_name);
        genderView = findViewById(R.id.tv_medicalclaim_add_dependent_gender);
        cnicImagesLayout = findViewById(R.id.ll_add_dependents_cnic_images);
        // Tapping the front label opens ImageZoom only when a name is shown. With no new local
        // pick, it passes "server" and the image URL resource plus the label text. After a pick,
        // it passes "local" and the bitmap as JPEG bytes at quality 100.
        cnicFrontName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(!cnicFrontName.getText().toString().equals("")) {
                    Intent intent;
                    // frontImageName is set only after cnicFrontBitmap is assigned in
                    // onActivityResult, so the local branch has a bitmap to compress.
                    if(frontImageName.equals(""))
                    {
                        intent = new Intent(EditDependent.this, ImageZoom.class);
                        intent.putExtra("check","server");
                        intent.putExtra("image", getResources().getString(R.string.medical_dependent_image_url) + cnicFrontName.getText().toString());
                    }else{
                        intent = new Intent(EditDependent.this, ImageZoom.class);
                        intent.putExtra("check", "local");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        cnicFrontBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        intent.putExtra("image", byteArray);
                    }
                    startActivity(intent);
                }
            }
        });
        // Same flow as the front label, using the back image name, label and bitmap.
        cnicBackName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!cnicBackName.getText().toString().equals("")) {
                    Intent intent;
                    if(backImageName.equals(""))
                    {
                        intent = new Intent(EditDependent.this, ImageZoom.class);
                        intent.putExtra("check", "server");
                        intent.putExtra("image", getResources().getString(R.string.medical_dependent_image_url) + cnicBackName.getText().toString());
                    }else{
                        intent = new Intent(EditDependent.this, ImageZoom.class);
                        intent.putExtra("check", "local");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        cnicBackBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        intent.putExtra("image", byteArray);
                    }
                    startActivity(intent);
                }
            }
        });
        // Maps relation positions to gender: 1, 3 and 5 give Male, 2, 4 and 6 give Female, and 0
        // clears it. These positions match the relation mapping below (Father 1 to Daughter 6), so
        // the spinner entries must keep that order.
        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        // When a setSelection below fires this listener, the gender it writes can
                        // replace the gender copied from the model.
                        genderView.setText("");
                        break;
                    case 1:
                    case 3:
                    case 5:
                        genderView.setText("Male");
                        break;
                    case 6:
                    case 4:
                    case 2:
                        genderView.setText("Female");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        firstNameField.setText(dependent.EMP_DEP_FIRSTNAME);
        lastNameField.setText(dependent.EMP_DEP_LASTNAME);
        cnicField.setText(dependent.EMP_DEP_CNIC);
        dateOfBirthView.setText(dependent.EMP_DEP_DOB);
        genderView.setText(dependent.EMP_DEP_GENDER);

        // Turns the stored relation text into a spinner position. A relation not listed leaves the
        // default position, which submit rejects when its text is "Relation".
        if(dependent.EMP_RELATION.equals("Father"))
            relationSpinner.setSelection(1);
        else if(dependent.EMP_RELATION.equals("Mother"))
            relationSpinner.setSelection(2);
        else if(dependent.EMP_RELATION.equals("Husband"))
            relationSpinner.setSelection(3);
        else if(dependent.EMP_RELATION.equals("Wife"))
            relationSpinner.setSelection(4);
        else if(dependent.EMP_RELATION.equals("Son"))
            relationSpinner.setSelection(5);
        else if(dependent.EMP_RELATION.equals("Daughter"))
            relationSpinner.setSelection(6);

        // Same mapping for marital status, positions 1 to 5. An unlisted status leaves the default
        // position.
        if(dependent.MARTIAL_STATUS.equals("Married"))
            maritalStatusSpinner.setSelection(1);
        else if(dependent.MARTIAL_STATUS.equals("Single"))
            maritalStatusSpinner.setSelection(2);
        else if(dependent.MARTIAL_STATUS.equals("Divorced"))
            maritalStatusSpinner.setSelection(3);
        else if(dependent.MARTIAL_STATUS.equals("Widowed"))
            maritalStatusSpinner.setSelection(4);
        else if(dependent.MARTIAL_STATUS.equals("Widower"))
            maritalStatusSpinner.setSelection(5);

        // Sized to the seven slots described on the field. Slots 0 to 3 are filled on submit, and
        // the rest later.
        requestParams = new String[7];

        // With permission missing, both branches make the same request with code 100. The picker
        // opens only on a tap after the permission is granted, because onRequestPermissionsResult
        // does not reopen it.
        cnicFrontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(EditDependent.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(EditDependent.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        ActivityCompat.requestPermissions(EditDependent.this, storagePermissions, 100);
                    } else {

                        ActivityCompat.requestPermissions(EditDependent.this, storagePermissions, 100);
                    }
                } else {

                    // Index 0 makes showPictureOptions use request code 1 for the gallery and 3
                    // for the camera, which onActivityResult treats as the front image.
                    showPictureOptions(0);
                }

            }
        });
        cnicBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(EditDependent.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        ActivityCompat.requestPermissions(EditDependent.this, storagePermissions, 100);
                    } else {

                        ActivityCompat.requestPermissions(EditDependent.this, storagePermissions, 100);
                    }
                } else {

                    // Index 1 maps to codes 2 for the gallery and 4 for the camera, the back image
                    // branches.
                    showPictureOptions(1);

                }
            }
        });
        // The dialog opens on today's date from a new Calendar, not on the dependent's stored
        // date.
        dateOfBirthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(EditDependent.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int _year, int _month, int dayOfMonth) {
                        // Dates after today are rejected
                        if ((_year <= year && (_year != year || _month <= month)) && (_year != year || _month != month || dayOfMonth <= day)) {

                            // The relation must be chosen before the date, because it decides
                            // whether the minimum age applies.
                            if (relationSpinner.getSelectedItem().toString().equals("Relation")) {
                                Toast.makeText(EditDependent.this, "Please select relation first", Toast.LENGTH_SHORT).show();
                            } else if (relationSpinner.getSelectedItem().equals("Father") || relationSpinner.getSelectedItem().equals("Mother") || relationSpinner.getSelectedItem().equals("Wife") || relationSpinner.getSelectedItem().equals("Husband")) {
                                // Counts completed years, leaving out a birthday still ahead
                                // this year; 18 and more are accepted.
                                if (completedYears(_year, _month, dayOfMonth) < 18) {

                                    Toast.makeText(EditDependent.this, "Age should not be less than 18", Toast.LENGTH_SHORT).show();
                                } else {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(Calendar.YEAR, _year);
                                    calendar.set(Calendar.MONTH, _month);
                                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    // Stored as d/M/yyyy without zero padding, with 1 added to the
                                    // 0-based month. Day 5, month index 2 and year Y give "5/3/Y".
                                    // This text is sent as DEP_DOB.
                                    dateOfBirthView.setText(dayOfMonth + "/" + (_month + 1) + "/" + _year);
                                    // age is the number of completed years and is sent as
                                    // DEP_AGE.
                                    age = completedYears(_year, _month, dayOfMonth);
                                }
                            } else {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, _year);
                                calendar.set(Calendar.MONTH, _month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                dateOfBirthView.setText(dayOfMonth + "/" + (_month + 1) + "/" + _year);
                                age = completedYears(_year, _month, dayOfMonth);
                            }
                        } else {
                            Toast.makeText(EditDependent.this, "Invalid date of birth", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // Created before loadDependentImages, because FetchImagesTask shows this dialog in
        // onPreExecute as soon as it is executed.
        progressDialog = new ProgressDialog(this);
        // Runs before setupPictureList. The response is handled in onPostExecute, which is posted
        // to the main thread and runs after onCreate returns, by which time the picture lists
        // exist.
        loadDependentImages();

        // Loads today's date before any date dialog can be confirmed.
        loadCurrentDate();
        setupPictureList();
        // The checks run in order and only the first failure is reported. Only when all pass are
        // the request bodies built and the update task started.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (firstNameField.getText().toString().equals("")) {
                    firstNameField.setError("First name should not be empty");
                } else if (lastNameField.getText().toString().equals("")) {
                    lastNameField.setError("Last name should not be empty");
                } else if (relationSpinner.getSelectedItem().toString().equals("Relation")) {
                    Toast.makeText(EditDependent.this, "Please select relation", Toast.LENGTH_SHORT).show();
                } else if (cnicField.getText().length() > 0 && cnicField.getText().toString().length() < 13) {
                    cnicField.setError("Invalid Cnic number");
                } else if (dateOfBirthView.getText().toString().equals("Date of Birth")) {
                    Toast.makeText(EditDependent.this, "Please select Date of Birth", Toast.LENGTH_SHORT).show();
                } else if (cnicField.getText().toString().length() == 13 && frontImageName.equals("")) {
                    Toast.makeText(EditDependent.this, "Please add Cnic Front Image", Toast.LENGTH_SHORT).show();
                }
                else if (cnicField.getText().toString().length() == 13 && backImageName.equals("")) {
                    Toast.makeText(EditDependent.this, "Please add Cnic Back Image", Toast.LENGTH_SHORT).show();
                } else
                {

                    // Employee credentials come from the preferences file built here with a
                    // password, salt and key and value encryption flags. This is a different file
                    // from the employee details file read elsewhere.
                    PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
                    preferencesBuilder.setPassword(AppConstants.PREFS_PASSWORD);
                    preferencesBuilder.setEncryptKeys(true);
                    preferencesBuilder.setEncryptValues(true);
                    preferencesBuilder.setFileName(getString(R.string.preference_file_key));
                    preferencesBuilder.setSalt(AppConstants.PREFS_SALT);
                    SharedPreferences sharedPreferences = preferencesBuilder.build();

                    Map<String, String> params1 = new HashMap<>();
                    // Fills slots 0 to 3 of requestParams. Slot 4 is set in parseEditResponse, and
                    // slots 5 and 6 are set per image in UploadImagesTask.
                    requestParams[0] = sharedPreferences.getString("Salt", "");
                    requestParams[1] = sharedPreferences.getString("EmpCode", "");
                    requestParams[2] = sharedPreferences.getString("EmpID", "");
                    requestParams[3] = cnicField.getText().toString();

                    params1.put("EmpID", sharedPreferences.getString("EmpID", ""));
                    params1.put("Salt", sharedPreferences.getString("Salt", ""));
                    params1.put("EmpCode", sharedPreferences.getString("EmpCode", ""));
                    params1.put("DEP_NAME", "");
                    params1.put("DEP_FIRSTNAME", firstNameField.getText().toString());
                    params1.put("DEP_LASTNAME", lastNameField.getText().toString());
                    params1.put("DEP_DOB", dateOfBirthView.getText().toString());
                    params1.put("DEP_GENDER", genderView.getText().toString());
                    params1.put("MARTIAL_STATUS", maritalStatusSpinner.getSelectedItem().toString());
                    params1.put("EMP_RELATION", relationSpinner.getSelectedItem().toString());
                    params1.put("DEP_CNIC", cnicField.getText().toString());
                    // age comes from the model, or from completedYears when a new date was picked.
                    params1.put("DEP_AGE", String.valueOf(age));
                    params1.put("IS_ACTIVE", "6");
                    // DEP_ID ties the edit to the existing dependent record rather than creating a
                    // new one.
                    params1.put("DEP_ID", String.valueOf(dependent.EMP_DEP_ID));
                    params1.put("EMP_NAME",sharedPreferences.getString("EmpName",""));

                    // params2 is the remark body. UpdateDependentTask posts it only when the
                    // remarks field is not empty.
                    Map<String, String> params2 = new HashMap<>();
                    SharedPreferences sharedPreferences2= EditDependent.this.getSharedPreferences(EditDependent.this.getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
                    params2.put("EmpID", sharedPreferences.getString("EmpID", ""));
                    params2.put("Salt", sharedPreferences.getString("Salt", ""));
                    params2.put("EmpCode", sharedPreferences.getString("EmpCode", ""));
                    params2.put("dependent_id", sharedPreferences.getString("", String.valueOf(dependent.EMP_DEP_ID)));
                    params2.put("status_id", "6");
                    params2.put("emp_comment", remarksView.getText().toString());
                    params2.put("comment_by_id", sharedPreferences.getString("EmpID", ""));
                    params2.put("comment_by", sharedPreferences.getString("EmpName", ""));

                    // Email comes from the plain employee preferences file, unlike the other
                    // credentials.
                    params1.put("Email", sharedPreferences2.getString("EmpEmail", ""));
                    JSONObject json1 = new JSONObject(params1);
                    JSONObject json2 = new JSONObject(params2);
                    // The dependent body and the comment body are serialized here and posted one
                    // after the other in the background.
                    new UpdateDependentTask(json1.toString(), json2.toString()).execute();
                }

            }
        });
        // Sets the image section's first visibility from the Cnic filled in from the model, since
        // the watcher below only reacts to later edits.
        try {
            if (cnicField.getText().length() == 13) {
                cnicImagesLayout.setVisibility(View.VISIBLE);
            } else {

                cnicImagesLayout.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps the Cnic image section in step with the Cnic length as the user types.
        cnicField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

                // Any length other than 13 hides the section and clears both picked names. After
                // that the upload skips both sides and the labels show server images, but the
                // labels' text and the replaced flags stay as they were.
                if (sequence.length() == 13) {
                    cnicImagesLayout.setVisibility(View.VISIBLE);
                } else {
                    cnicImagesLayout.setVisibility(View.GONE);
                    backImageName = "";
                    frontImageName = "";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Fills the employee header once all the form views are set up.
        showEmployeeDetails();


    }

    @Override
    public void accept(int count) {

    }

    /**
     * Inserts just before the trailing placeholder so it stays last. Example: [P] becomes [A, P],
     * then [A, B, P]. It needs setupPictureList to have run, because an empty list would give
     * index -1.
     */
    public void addPicture(PictureModel model) {

        pictures.add(pictures.size()-1, model);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Posts EmpID, Salt, EmpCode and Dependent_Id from the encrypted preferences. The reply
     * reaches parseImagesResponse through FetchImagesTask and onImagesResponse.
     */
    public final void loadDependentImages() {

        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setPassword(AppConstants.PREFS_PASSWORD);
        preferencesBuilder.setEncryptKeys(true);
        preferencesBuilder.setEncryptValues(true);
        preferencesBuilder.setFileName(getString(R.string.preference_file_key));
        preferencesBuilder.setSalt(AppConstants.PREFS_SALT);
        SharedPreferences sharedPreferences = preferencesBuilder.build();

        Map<String, String> params = new HashMap<>();
        params.put("EmpID", sharedPreferences.getString("EmpID", ""));
        params.put("Salt", sharedPreferences.getString("Salt", ""));
        params.put("EmpCode", sharedPreferences.getString("EmpCode", ""));
        params.put("Dependent_Id", String.valueOf(dependent.EMP_DEP_ID));
        JSONObject json = new JSONObject(params);
        new FetchImagesTask(json.toString()).execute();
    }

    /**
     * Only code 100 is handled. A denial shows a toast, and a grant does nothing more, so the user
     * taps the image button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {



                } else {

                    Toast.makeText(this, "Application needs these permissions to work correctly", Toast.LENGTH_LONG).show();
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * Static entry point that lets code holding an EditDependent open the picture dialog with a
     * given index.
     */
    public static void openPictureOptions(EditDependent context, int i) {
        context.showPictureOptions(i);
    }

    /**
     * Used by UpdateDependentTask.onPostExecute to pass the edit reply to parseEditResponse.
     */
    public static void onEditResponse(EditDependent context, String response) {
        context.parseEditResponse(response);
    }

    /**
     * Used by FetchImagesTask.onPostExecute to pass the image list to parseImagesResponse.
     */
    public static void onImagesResponse(EditDependent context, String response) {

        context.parseImagesResponse(response);
    }

    /**
     * Gallery launches with request code i + 1 and Camera with i + 3. Index 0 gives 1 and 3
     * (front) and index 1 gives 2 and 4 (back). The extra-picture branches 5 and 6 are reached
     * with index 2 for the camera and index 5 for the gallery.
     */
    public final void showPictureOptions(int i) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Upload Picture Option");
        dialogBuilder.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent userPicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(userPicker, i + 1);
            }
        });
        dialogBuilder.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = null;
                try {

                    // If the file cannot be made, the method returns without launching the camera.
                    file = newCameraFile(EditDependent.this);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The camera writes its full-size photo to this FileProvider URI. The authority
                // string must match a provider declared for the app, or getUriForFile throws.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "h2h.telenor.toolkit.provider", file));
                startActivityForResult(intent, i + 3);

            }
        });
        dialogBuilder.show();
    }

    /**
     * createTempFile throws IOException when the pictures directory cannot take a file, which
     * stops the Camera option. The temp file is then deleted, and the fixed path temp.jpg in the
     * same directory is returned, so every capture reuses that one name.
     */
    public final File createImageFile() throws IOException {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                "temp",  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        image.delete();
         // onActivityResult finds the captured photo by looking for exactly this name.
         File file = new File(storageDir, "temp"+".jpg");
        String mCurrentPhotoPath = "file:" + file.getAbsolutePath();
        return file;
    }

    public static File newCameraFile(EditDependent context) throws IOException
    {
        return context.createImageFile();
    }

    /**
     * Dispatches on the request code set by showPictureOptions. Codes 1 and 3 fill the front
     * image, 2 and 4 the back, and 5 and 6 add an extra picture. Any exception in a branch is
     * caught by the outer try and logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Gallery result for the front image. It needs a non-null intent and RESULT_OK.
            if (requestCode == 1 && data != null && resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                // Both columns are requested, but only DISPLAY_NAME is read, to check the
                // extension.
                String[] filePath = {MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME};
                Cursor c = getContentResolver().query(selectedImage, filePath,
                        null, null, null);
                // An empty cursor means there is no row for the picked URI, so the result is
                // ignored.
                if (!c.moveToFirst()) {
                    c.close();
                    return;
                }


                String str = c.getString(c.getColumnIndex(filePath[1]));
                c.close();
                // Strips everything up to and including the last dot, then lowercases. "Scan.JPG"
                // becomes "jpg" and passes; a name with no dot, such as "scan", stays whole and is
                // rejected.
                String fileExtension = str.replaceAll("^.*\\.", "").toLowerCase();
                if(fileExtension.equals("png") || fileExtension.equals("jpg") || fileExtension.equals("jpeg")) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd_HHmmss");

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Loads the full-size bitmap before rotation and resizing.
                    cnicFrontBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);


                    try {
                        // EXIF needs a file path from FileUtils2.getPath. If that or the EXIF read
                        // fails, the inner catch keeps the unrotated bitmap.
                        String path = FileUtils2.getPath(getApplicationContext(), selectedImage);
                        ExifInterface ei = new ExifInterface(path);
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        String exifMessage = "Exif: " + orientation;
                        Matrix matrix = new Matrix();
                        // EXIF orientation 6, 3 and 8 are the 90, 180 and 270 degree cases. Any
                        // other value, including the mirrored ones, leaves the matrix as identity.
                        if (orientation == 6) {
                            matrix.postRotate(90);
                        } else if (orientation == 3) {
                            matrix.postRotate(180);
                        } else if (orientation == 8) {
                            matrix.postRotate(270);
                        }
                        cnicFrontBitmap = Bitmap.createBitmap(cnicFrontBitmap, 0, 0, cnicFrontBitmap.getWidth(), cnicFrontBitmap.getHeight(), matrix, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int dataSize = cnicFrontBitmap.getByteCount();
                    // Scales the longer side to 650, then a JPEG round trip at quality 100 gives
                    // the bitmap that is previewed and uploaded.
                    cnicFrontBitmap = resizeBitmap(cnicFrontBitmap, 650);
                    cnicFrontBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                    byte[] byteArray = out.toByteArray();

                    cnicFrontBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    // A name already on the label, from the server or an earlier pick, is kept and
                    // marked replaced, so the upload deletes the old server copy first. Otherwise
                    // a name is made from IMAGE_, the current epoch milliseconds and _FRONT.jpg.
                    if(!cnicFrontName.getText().toString().equals(""))
                    {
                        frontImageName = cnicFrontName.getText().toString();
                        frontReplaced = true;
                    }else{
                        cnicFrontName.setText("IMAGE_" + calendar.getTimeInMillis() + "_FRONT.jpg");
                        frontImageName = cnicFrontName.getText().toString();
                    }

                } else{
                    Toast t = Toast.makeText(this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT);
                    t.show();
                }
            }

            else if (requestCode == 2 && data != null && resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME};
                Cursor c = getContentResolver().query(selectedImage, filePath,
                        null, null, null);
                if (!c.moveToFirst()) {
                    c.close();
                    return;
                }


                String str = c.getString(c.getColumnIndex(filePath[1]));
                c.close();
                String fileExtension = str.replaceAll("^.*\\.", "").toLowerCase();
                if(fileExtension.equals("png") || fileExtension.equals("jpg") || fileExtension.equals("jpeg")) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd_HHmmss");

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    cnicBackBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);


                    try {

                        String path = FileUtils2.getPath(getApplicationContext(), selectedImage);
                        ExifInterface ei = new ExifInterface(path);
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        String exifMessage = "Exif: " + orientation;
                        Matrix matrix = new Matrix();
                        if (orientation == 6) {
                            matrix.postRotate(90);
                        } else if (orientation == 3) {
                            matrix.postRotate(180);
                        } else if (orientation == 8) {
                            matrix.postRotate(270);
                        }

                        cnicBackBitmap = Bitmap.createBitmap(cnicBackBitmap, 0, 0, cnicBackBitmap.getWidth(), cnicBackBitmap.getHeight(), matrix, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int dataSize = cnicBackBitmap.getByteCount();

                    cnicBackBitmap = resizeBitmap(cnicBackBitmap, 650);
                    cnicBackBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                    byte[] byteArray = out.toByteArray();

                    cnicBackBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    // Same naming rule as the front, ending in _BACK.jpg.
                    if(!cnicBackName.getText().toString().equals(""))
                    {
                        backImageName = cnicBackName.getText().toString();
                        backReplaced = true;
                    }else{
                        cnicBackName.setText("IMAGE_" + calendar.getTimeInMillis() + "_BACK.jpg");
                        backImageName = cnicBackName.getText().toString();
                    }

                } else{
                    Toast t = Toast.makeText(this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT);
                    t.show();
                }
            }

        else if (requestCode == 3 && resultCode == RESULT_OK) {

                File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                }
                // If no temp.jpg is found, f is still the directory, so isFile is false and an
                // error toast is shown.
                if (!f.isFile()) {
                    Toast.makeText(getBaseContext(),
                            "Error while capturing image", Toast.LENGTH_LONG)
                            .show();
                    return;
                }


                try {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Decodes the photo straight from the file, so EXIF is read from the same
                    // path.
                    cnicFrontBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());

                    try {
                        ExifInterface ei = new ExifInterface(f.getAbsolutePath());
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        String exifMessage = "Exif: " + orientation;
                        Matrix matrix = new Matrix();
                        if (orientation == 6) {
                            matrix.postRotate(90);
                        } else if (orientation == 3) {
                            matrix.postRotate(180);
                        } else if (orientation == 8) {
                            matrix.postRotate(270);
                        }

                        cnicFrontBitmap = Bitmap.createBitmap(cnicFrontBitmap, 0, 0, cnicFrontBitmap.getWidth(), cnicFrontBitmap.getHeight(), matrix, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int dataSize = cnicFrontBitmap.getByteCount();
                    cnicFrontBitmap = resizeBitmap(cnicFrontBitmap, 650);
                    cnicFrontBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    byte[] byteArray = out.toByteArray();

                    cnicFrontBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    // Same naming and replaced rule as the front gallery branch.
                    if(!cnicFrontName.getText().toString().equals(""))
                    {
                        frontImageName = cnicFrontName.getText().toString();
                        frontReplaced = true;
                    }else{
                        cnicFrontName.setText("IMAGE_" + calendar.getTimeInMillis() + "_FRONT.jpg");
                        frontImageName = cnicFrontName.getText().toString();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (resultCode == RESULT_OK && requestCode == 4) {

                    File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
                    for (File temp : f.listFiles()) {
                        if (temp.getName().equals("temp.jpg")) {
                            f = temp;
                            break;
                        }
                    }

                    if (!f.isFile()) {

                        Toast.makeText(getBaseContext(),
                                "Error while capturing image", Toast.LENGTH_LONG)
                                .show();

                        return;

                    }


                    try {

                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd_HHmmss");
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        cnicBackBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                        try {
                            ExifInterface ei = new ExifInterface(f.getAbsolutePath());
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL);
                            String exifMessage = "Exif: " + orientation;
                            Matrix matrix = new Matrix();
                            if (orientation == 6) {
                                matrix.postRotate(90);
                            } else if (orientation == 3) {
                                matrix.postRotate(180);
                            } else if (orientation == 8) {
                                matrix.postRotate(270);
                            }

                            cnicBackBitmap = Bitmap.createBitmap(cnicBackBitmap, 0, 0, cnicBackBitmap.getWidth(), cnicBackBitmap.getHeight(), matrix, true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int dataSize = cnicBackBitmap.getByteCount();

                        cnicBackBitmap = resizeBitmap(cnicBackBitmap, 650);
                        cnicBackBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                        byte[] byteArray = out.toByteArray();

                        cnicBackBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        if(!cnicBackName.getText().toString().equals(""))
                        {
                            backImageName = cnicBackName.getText().toString();
                            backReplaced = true;
                        }else{
                            cnicBackName.setText("IMAGE_" + calendar.getTimeInMillis() + "_BACK.jpg");
                            backImageName = cnicBackName.getText().toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            else if (requestCode == 5 && resultCode == RESULT_OK) {

                    File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
                    for (File temp : f.listFiles()) {
                        if (temp.getName().equals("temp.jpg")) {
                            f = temp;
                            break;
                        }
                    }

                    if (!f.isFile()) {

                        Toast.makeText(getBaseContext(),
                                "Error while capturing image", Toast.LENGTH_LONG)
                                .show();

                        return;

                    }


                    try {
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd_HHmmss");

                        // Held in a local variable, so the Cnic bitmaps are not touched.
                        Bitmap photo = BitmapFactory.decodeFile(f.getAbsolutePath());

                        try {
                            ExifInterface ei = new ExifInterface(f.getAbsolutePath());
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL);
                            String exifMessage = "Exif: " + orientation;
                            Matrix matrix = new Matrix();
                            if (orientation == 6) {
                                matrix.postRotate(90);
                            } else if (orientation == 3) {
                                matrix.postRotate(180);
                            } else if (orientation == 8) {
                                matrix.postRotate(270);
                            }
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // Extra pictures use scaleBitmap, which fits both sides within 650, rather
                        // than resizeBitmap.
                        Bitmap scaledBitmap = scaleBitmap(photo, 650, true);
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                        byte[] byteArray = out.toByteArray();
                        Bitmap decAddbitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        PictureModel model = new PictureModel();
                        // Named IMAGE_, then a yyyyMMdd_HHmmss timestamp, then _DependantID_ and
                        // the dependent id, then .jpg. Two pictures added within the same second
                        // get the same name.
                        model.ImageName = "IMAGE_" + format2.format(calendar.getTime()) + "_DependantID_" + dependent.EMP_DEP_ID + ".jpg";
                        model.ImageBitmap = decAddbitmap;
                        // Type "3" is the type parseImagesResponse loads into the grid. Giving it
                        // a bitmap marks it as new, so UploadImagesTask uploads it.
                        model.imageType = "3";
                        addPicture(model);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }



            } else if (requestCode == 6 && resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME};
                Cursor c = getContentResolver().query(selectedImage, filePath,
                        null, null, null);
                if (!c.moveToFirst()) {
                    c.close();
                    return;
                }
                String str = c.getString(c.getColumnIndex(filePath[1]));
                c.close();
                String fileExtension = str.replaceAll("^.*\\.", "").toLowerCase();
                if(fileExtension.equals("png") || fileExtension.equals("jpg") || fileExtension.equals("jpeg")) {
                    Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                    try {
                        String path = FileUtils2.getPath(getApplicationContext(), selectedImage);
                        ExifInterface ei = new ExifInterface(path);
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        String exifMessage = "Exif: " + orientation;
                        Matrix matrix = new Matrix();
                        if (orientation == 6) {
                            matrix.postRotate(90);
                        } else if (orientation == 3) {
                            matrix.postRotate(180);
                        } else if (orientation == 8) {
                            matrix.postRotate(270);
                        }
                        photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    int dataSize = photo.getByteCount();
                    Bitmap scaledBitmap = scaleBitmap(photo, 650, true);
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                    byte[] byteArray = out.toByteArray();

                    Bitmap decAddbitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    PictureModel model = new PictureModel();
                    model.ImageName = "IMAGE_" + format2.format(calendar.getTime()) + "_DependantID_" + dependent.EMP_DEP_ID + ".jpg";
                    model.ImageBitmap = decAddbitmap;
                    model.imageType = "3";

                    addPicture(model);
                }

                else{
                    Toast t = Toast.makeText(this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT);
                    t.show();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Scales by the smaller of the two ratios so both sides fit within maxSize, and small images
     * are enlarged. Example: 1300x975 with 650 gives min(0.5, 0.667) = 0.5, so 650x488 after
     * rounding 487.5; 325x200 gives a factor of 2, so 650x400.
     */
    public static Bitmap scaleBitmap(Bitmap bm, float maxSize, boolean filter) {
        Bitmap resizedBitmap;
        int originalWidth = bm.getWidth();
        int originalHeight = bm.getHeight();
        int newWidth = originalWidth;
        int newHeight = originalHeight;

        float scaleValue = Math.min(maxSize / originalWidth, maxSize / originalHeight);

        newWidth = Math.round(originalWidth * scaleValue);
        newHeight = Math.round(originalHeight * scaleValue);

        resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, filter);

        return resizedBitmap;
    }


    // Scales so that the longer side becomes maxDimension, keeping the aspect ratio
    public Bitmap resizeBitmap(Bitmap bm, int maxDimension) {

        // Example: 1300x975 gives a factor of about 1.3333 and a height of (int)(650 / 1.3333) =
        // 487. 975x1300 gives a factor of 0.75 and a width of 487. Both are truncated, not
        // rounded.
        int originalWidth = bm.getWidth();
        int originalHeight = bm.getHeight();
        int newWidth = maxDimension;
        int newHeight = maxDimension;
        float multFactor;
        // A square image matches neither branch and becomes maxDimension x maxDimension, such as
        // 800x800 becoming 650x650.
        if (originalHeight > originalWidth) {
            newHeight = maxDimension;
            multFactor = (float) originalWidth / (float) originalHeight;
            newWidth = (int) (newHeight * multFactor);
        } else if (originalWidth > originalHeight) {
            newWidth = maxDimension;
            multFactor = (float) originalWidth / (float) originalHeight;
            newHeight = (int) (newWidth / multFactor);
        }
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);

    }
    /**
     * Posts the edited dependent body, then the remark body. The result is the edit reply, or an
     * empty string when a call throws.
     */
    public class UpdateDependentTask extends AsyncTask<Void, Void, String> {

        public String dependentBody;
        public String commentBody;
        public UpdateDependentTask(String dependent, String comment) {
            this.dependentBody = dependent;
            this.commentBody = comment;
        }

        @Override
        public String doInBackground(Void... voids) {
            String response = "";
            try {
                HttpApi httpApi = new HttpApi();
                response = httpApi.postJsonWithTimeouts(
                        getString(R.string.medical_url)
                                + getString(R.string.method_edit_dependent),
                        dependentBody);
                // The remark is posted only after the edit call returns, and its reply is not used
                // to decide success.
                if(!remarksView.getText().toString().equals("")) {
                    httpApi.postJsonWithTimeouts(
                            getString(R.string.medical_url)
                                    + getString(R.string.method_update_dependent_comment),
                            commentBody);

                }

            }

            catch (Exception e) {
                e.printStackTrace();
                // Returning an empty string sends onPostExecute down the toast branch, which shows
                // this message.
                errorMessage = "Services are down. Please try later";
                return "";
            }

            return response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            // A non-empty reply goes to parseEditResponse, and any exception thrown there is
            // caught and dropped without a message.
            if(response != null && response.length() > 0) {
                try {
                    onEditResponse(EditDependent.this, response);
                } catch (Exception e) {

                }
            } else {
                // On failure the dialog is dismissed here, since no later task will do it.
                Toast.makeText(EditDependent.this,errorMessage,Toast.LENGTH_SHORT).show();
                if(progressDialog != null)
                {
                    progressDialog.dismiss();
                }
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, which blocks the form while the request runs.
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    /**
     * Posts the image-list request built in loadDependentImages and hands a non-empty reply to
     * parseImagesResponse.
     */
    public class FetchImagesTask extends AsyncTask<Void, Void, String> {

        public String requestBody;
        public FetchImagesTask(String request) {
            this.requestBody = request;
        }

        @Override
        public String doInBackground(Void... voids) {
            String response = "";
            try {
                HttpApi httpApi = new HttpApi();
                response = httpApi.postJsonWithTimeouts(
                        getString(R.string.medical_url)
                                + getString(R.string.method_get_dependent_images),
                        requestBody);
            } catch(Exception e){
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
                return "";
            }

            return response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            // An empty reply means the call threw, so the toast shows the errorMessage set in
            // doInBackground.
            if (response != null && response.length() > 0) {
                try {
                    onImagesResponse(EditDependent.this, response);
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(EditDependent.this, errorMessage, Toast.LENGTH_SHORT).show();
                if(progressDialog != null)
                {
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
    }

    /**
     * Runs after a successful edit. It deletes replaced Cnic images, uploads new Cnic images,
     * uploads new extra pictures, and deletes removed ones, pausing between calls. It returns
     * "true" only when every step reports the expected reply.
     */
    public class UploadImagesTask extends AsyncTask<Void, Void, String>{

        @Override
        public String doInBackground(Void... voids) {
            String response = "";
            try {

                HttpApi httpApi = new HttpApi();
                if(frontReplaced)
                {
                    // Works on a copy, so writing the image id and server name into slots 3 and 4
                    // leaves the Cnic and dependent id in place for the uploads below.
                    String[] _request= new String[7];
                    int i;
                    for(i = 0; i < requestParams.length; i++)
                        _request[i] = requestParams[i];
                    _request[3] = frontImageId;
                    _request[4] = frontServerName;
                    String deletedResponse = httpApi.postWithHeaders(
                            getString(R.string.medical_url)
                                    + getString(R.string.method_delete_dependent_image),
                            _request);

                    // Reset after the delete call, so running the task again does not delete the
                    // same image twice.
                    frontReplaced = false;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e){e.printStackTrace();}
                }
                if(backReplaced)
                {
                    String[] _request= new String[7];
                    int i;
                    for(i = 0; i < requestParams.length; i++)
                        _request[i] = requestParams[i];
                    _request[3] = backImageId;
                    _request[4] = backServerName;
                    String deletedResponse = httpApi.postWithHeaders(
                            getString(R.string.medical_url)
                                    + getString(R.string.method_delete_dependent_image),
                            _request);

                    backReplaced = false;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e){e.printStackTrace();}
                }
                String frontResponse, backResponse;
                if (!frontImageName.equals("")) {
                    String cnicFrontImageName = frontImageName;
                    // Slot 5 carries the image name and slot 6 the type, 1 for the front, as
                    // parseImagesResponse reads it.
                    requestParams[5] = frontImageName;
                    requestParams[6] = "1";
                    frontResponse = httpApi.uploadMultipartImage(
                            getString(R.string.medical_url)
                                    + getString(R.string.method_add_dependent_image),
                            cnicFrontBitmap,
                            requestParams);
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e){e.printStackTrace();}
                } else {
                    // With no new front image, the reply is set to the success text, so the check
                    // below passes for this side.
                    frontResponse = "\"Recieved the image on server\"";
                }
                if (!backImageName.equals("")) {
                    String cnicFrontImageName = frontImageName;
                    requestParams[5] = backImageName;
                    // Type 2 marks the back image.
                    requestParams[6] = "2";
                    backResponse = httpApi.uploadMultipartImage(
                            getString(R.string.medical_url)
                                    + getString(R.string.method_add_dependent_image),
                            cnicBackBitmap,
                            requestParams);
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e){e.printStackTrace();}
                } else {
                    backResponse = "\"Recieved the image on server\"";
                }
                // Slot 6 is cleared between steps and set again for each extra picture.
                requestParams[6] = "";

                if(EditDependent.this != null)
                {
                    // Each reply must equal the quoted success text exactly, including its quote
                    // marks.
                    if(frontResponse.equals("\"Recieved the image on server\"") && backResponse.equals("\"Recieved the image on server\"")) {
                        response = "true";
                    }
                    else
                        response = "false";
                }

                // deletedResponse has one slot per removed server picture and uploadedResponse one
                // per grid entry, including the placeholder.
                String[] deletedResponse = new String[serverPictures.size()];
                String[] uploadedResponse = new String[pictures.size()];

                int i;
                // Stops at size - 1 to skip the placeholder. Entries with a bitmap are uploaded
                // under their own name and type; server entries count as success.
                for (i = 0; i < pictures.size() - 1; i++) {
                    if (pictures.get(i).ImageBitmap != null) {
                        requestParams[5] = pictures.get(i).ImageName;
                        requestParams[6] = pictures.get(i).imageType;
                        String imageResponse = httpApi.uploadMultipartImage(
                                getString(R.string.medical_url)
                                        + getString(R.string.method_add_dependent_image),
                                pictures.get(i).ImageBitmap,
                                requestParams);
                        uploadedResponse[i] = imageResponse;
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else
                        uploadedResponse[i] = "\"Recieved the image on server\"";

                }

                requestParams[6] = "";
                // This runs last because it overwrites slots 3 and 4 with each picture's id and
                // name, which the uploads above read as the Cnic and dependent id.
                if(serverPictures.size() > 0){
                    for(i = 0;i<serverPictures.size();i++)
                    {
                        requestParams[3] = serverPictures.get(i).imageId;
                        requestParams[4] = serverPictures.get(i).ImageName;
                        String res = httpApi.postWithHeaders(
                                getString(R.string.medical_url)
                                        + getString(R.string.method_delete_dependent_image),
                                requestParams);
                        deletedResponse[i] = res;
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {e.printStackTrace();}
                    }
                    // Any delete whose ErrMessage is not the deleted-completely text returns
                    // "false" at once. A reply that is not JSON reaches the outer catch, which
                    // also returns "false".
                    if(serverPictures.size() > 0) {
                        for (i = 0; i < serverPictures.size(); i++) {
                            JSONObject json = new JSONObject(deletedResponse[i]);
                            if (!json.getString("ErrMessage").equals("Image file deleted completely."))
                                return "false";
                        }
                    }

                }
                // A failed extra upload turns the result into "false" even though the deletes
                // above have already run.
                for (i = 0; i < pictures.size() - 1; i++) {
                    if (!"\"Recieved the image on server\"".equals(uploadedResponse[i]))
                        response = "false";
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
                // The outer catch returns "false", which gives no success dialog, only the dialog
                // dismissal.
                return "false";
            }

            return response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);

            // Only "true" shows the success dialog. Its Ok button saves the form into the model
            // and closes the screen, while any other non-null value just dismisses the progress
            // dialog.
            if(response != null) {
                try {
                    if (response.equals("true")) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditDependent.this);
                        dialogBuilder.setMessage("Your dependent update request has been sent to insurance company for approval.");
                        dialogBuilder.setTitle("Success");
                        dialogBuilder.setCancelable(true);
                        dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Submit complete
                                onSaveComplete(EditDependent.this);
                            }
                        });
                        AlertDialog alertDialog = dialogBuilder.create();
                        alertDialog.show();

                    }
                } catch (Exception e) {

                }
            }
            else
                Toast.makeText(EditDependent.this, "Add dependent failed!", Toast.LENGTH_SHORT).show();
            if(progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            // Also blocks cancelling by an outside touch while the uploads run.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Checks the adapter's context first, so a newer EditDependent's adapter in the static field
     * is not cleared by an older instance closing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageAdapter != null && imageAdapter.context == this)
            imageAdapter = null;
    }

    /**
     * Static forwarder used by the success dialog's Ok button to run saveDependent.
     */
    public static void onSaveComplete(EditDependent context) {
        context.saveDependent();
    }

    /**
     * Copies the form back into the same model, refreshes the detail screen and the list, and then
     * closes. The detail screen is refreshed only while DependentDetail.instance is set.
     */
    public final void saveDependent() {
        // Writes into the same model object read from the intent, so the detail screen sees the
        // edited values when it binds it.
        dependent.EMP_DEP_FIRSTNAME = firstNameField.getText().toString();
        dependent.EMP_DEP_LASTNAME = lastNameField.getText().toString();
        dependent.EMP_DEP_DOB = dateOfBirthView.getText().toString();
        dependent.EMP_DEP_GENDER = genderView.getText().toString();
        dependent.MARTIAL_STATUS = maritalStatusSpinner.getSelectedItem().toString();
        dependent.EMP_RELATION = relationSpinner.getSelectedItem().toString();
        dependent.EMP_DEP_CNIC = cnicField.getText().toString();
        dependent.EMP_DEP_AGE = String.valueOf(age);
        if (DependentDetail.instance != null)
            DependentDetail.instance.bindDependent(dependent);
        // Asks the dependent list to reload through its static method before this screen finishes.
        DependentListFragment.loadDependents();

        finish();
    }

}
