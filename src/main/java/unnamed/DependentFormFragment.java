/*
 * Adds a dependent in two network stages after checking the form. The submit button builds a JSON
 * body from the form and stored session values and runs DependentSubmitTask. That task hands the
 * reply to showSubmitResult, which either ends with a dialog or starts ImageUploadTask to send the
 * CNIC front and back images and any extra grid pictures, each tagged with the server-returned
 * status kept in submitParams. Images come from the gallery or camera through
 * showImageSourceDialog and onActivityResult, which rotate, scale and name them before keeping
 * them in frontBitmap, backBitmap and the static pictures list. One progress dialog stays up
 * across both stages until a result dialog or an error closes it.
 */
package unnamed;


import androidx.appcompat.app.AlertDialog;
import android.Manifest;
import android.app.Activity;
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
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.medicalclaim.ImageZoom;
import h2h.telenor.toolkit.medicalclaim.PictureModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements IntCallback through accept, which removes a grid picture by position. The static
 * pictures list and adapter are shared with the static helpers, so the most recently created view
 * owns the live grid.
 */
public class DependentFormFragment extends Fragment implements IntCallback {
    public EditText firstNameField;
    public EditText lastNameField;
    public EditText cnicField;
    public TextView dateOfBirthView;
    public RelativeLayout dateOfBirthLayout;
    public TextView genderView;
    public Spinner relationSpinner;
    public Spinner maritalStatusSpinner;
    public TextView backNameView;
    public TextView frontNameView;
    public Button cnicFrontButton;
    public Button cnicBackButton;
    public Button submitButton;
    /**
     * Today's day, 0-based month (as Calendar gives it) and year, set once by loadToday when the
     * view is created. The date picker check and completedYears compare against these, so they do
     * not move forward while the screen stays open.
     */
    public int currentDay;
    public int currentMonth;
    public int currentYear;
    /**
     * Completed years for the last accepted date of birth, sent as DEP_AGE. It stays 0 until a
     * date is accepted.
     */
    public int age;
    /**
     * Static so the static addPicture can reach it without an instance. Each setupPictureGrid call
     * replaces it.
     */
    public static PictureAdapter3 pictureAdapter;
    public View rootView;
    public RecyclerView pictureRecycler;
    /**
     * Replaced on every onCreateView. setupPictureGrid seeds it with a placeholder, and addPicture
     * keeps that placeholder last. The upload loop and the size > 1 checks leave that last element
     * out.
     */
    public static ArrayList<PictureModel> pictures;
    /**
     * Seven slots filled in stages: 0 Salt, 1 EmpCode, 2 EmpID and 3 CNIC on submit; 4 the Status
     * from the submit reply; 5 and 6 the image name and kind, rewritten before each upload.
     */
    public String [] submitParams;
    public Bitmap frontBitmap, backBitmap;
    public ProgressDialog progressDialog;
    /**
     * An empty name means no image is held for that side. The submit checks, showSubmitResult and
     * ImageUploadTask all test these names rather than the bitmaps.
     */
    public String frontImageName = "", backImageName = "";
    public String errorMessage;
    public LinearLayout cnicImagesLayout;
    public DependentFormFragment owner;
    /**
     * Passed to requestPermissions by both CNIC image buttons.
     */
    public final String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE };

    /**
     * Stage one: posts the JSON payload to the add-dependent endpoint off the main thread.
     * onPreExecute shows the shared progress dialog, and later stages dismiss it.
     */
    public class DependentSubmitTask extends AsyncTask<Void, Void, String> {
        public String payload;

        public DependentSubmitTask(String payload) {
            this.payload = payload;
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
            String json = "";
            try {
                // The URL is the base-URL string resource followed by the method resource. Any
                // exception returns "" with errorMessage set, and onPostExecute treats "" as
                // services being down.
                HttpApi httpApi = new HttpApi();
                json = httpApi.postJsonWithTimeouts(
                        getString(R.string.medical_url) + getString(R.string.method_add_dependent),
                        payload);
                if (DependentFormFragment.this != null) {
                } else {
                    json = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Services are down. Please try later";
                json = "";
            }
            return json;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // doInBackground returns "" rather than null on failure. That case dismisses the
            // progress dialog and tells the user the services are down.
            if (result == null || result.equals("")) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Services are down. Please try later", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A non-empty reply goes to showSubmitResult, which catches its own exceptions and
                // closes or hands on the progress dialog.
                try {
              showSubmitResult(result);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Stage two, started only by showSubmitResult after submitParams[4] holds the status. Uploads
     * run one after another because each one rewrites slots 5 and 6 of the same submitParams array
     * before passing it. Returns "true" only if every attempted upload got the expected reply.
     */
    public class ImageUploadTask  extends AsyncTask<Void,Void,String>{
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            String result = "true";

            try {
                String fImage = "", bImage="";
                HttpApi httpApi = new HttpApi();
                // The front image is sent with kind "1" and the back with kind "2". A side with no
                // name is skipped and counts as a success in the checks below.
                if(!frontImageName.equals("")) {
                    submitParams[5] = frontImageName;
                    submitParams[6]="1";
                    fImage = httpApi.uploadMultipartImage(
                            getString(R.string.medical_url) + getString(R.string.method_add_dependent_image),
                            frontBitmap,
                            submitParams);
                }
                if(!backImageName.equals("")) {
                    submitParams[5] = backImageName;
                    submitParams[6]="2";
                    bImage = httpApi.uploadMultipartImage(
                            getString(R.string.medical_url) + getString(R.string.method_add_dependent_image),
                            backBitmap,
                            submitParams);
                }
                if (DependentFormFragment.this!= null) {
                    // A side passes only if its reply equals the exact quoted string, quotes
                    // included. The back check starts from the front result, so a front failure
                    // stays "false". Example: front reply matches, back reply is anything else, so
                    // the result is "false".
                    if (frontImageName.equals("") || fImage.equals("\"Recieved the image on server\"")) {
                        result = "true";

                    } else {
                        result = "false";
                    }
                    if (result.equals("true") && (backImageName.equals("") || bImage.equals("\"Recieved the image on server\""))) {
                        result = "true";

                    } else {
                        result = "false";
                    }
                } else {
                    result = "true";
                }


                HttpApi httpApi2 = new HttpApi();


              // result2 has one slot per list element, but the last element, the placeholder, is
              // never sent. With [A, B, placeholder], only indexes 0 and 1 go out, each with kind
              // "3". These uploads happen even when front or back already failed.
              String []  result2=new String[pictures.size()];
                for (int x = 0; x < pictures.size() - 1; x++) {
                    submitParams[5] = pictures.get(x).ImageName;
                    submitParams[6]="3";
                    result2[x] = httpApi2.uploadMultipartImage(
                            getString(R.string.medical_url) + getString(R.string.method_add_dependent_image),
                            pictures.get(x).ImageBitmap,
                            submitParams);
                }
                if (DependentFormFragment.this!= null) {
                    // Stops at the first reply that differs. The result.equals("true") condition
                    // also skips the loop when front or back already failed.
                    for (int x = 0; result.equals("true") && x < pictures.size() - 1; x++)
                    {
                        if (result2[x].equals("\"Recieved the image on server\"")) {
                            result = "true";

                        } else {
                            result = "false";
                            break;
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

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Both outcomes show a non-cancelable dialog whose Ok dismisses the progress dialog
            // and pops this fragment off the back stack. A null result shows nothing. Exceptions
            // while building the dialog are swallowed, and the progress dialog is still dismissed
            // below.
            try {
                if (s != null) {
                    if (s.equals("true")) {

                        Dialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage("Your dependent request has been sent to insurance company for approval.")
                                .setTitle("Success")
                                .setCancelable(false)
                                .setPositiveButton(
                                        "Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }
                                                getActivity().getSupportFragmentManager().popBackStackImmediate();
                                                dialog.dismiss();
                                            }

                                        })
                                .create();

                        dialog.show();
                    } else {

                        Dialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage("Dependent adding Failed!")
                                .setTitle("Warning")
                                .setCancelable(false)
                                .setPositiveButton(
                                        "Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }
                                                getActivity().getSupportFragmentManager().popBackStackImmediate();
                                                dialog.dismiss();
                                            }

                                        })
                                .create();

                        dialog.show();

                    }
                }
            }catch (Exception e) {

            }
            if (progressDialog != null) {
               progressDialog.dismiss();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the form on every view creation: a fresh pictures list, listeners for each input,
        // then today's date, the progress dialog, the picture grid and the employee header.
        rootView = inflater.inflate(R.layout.medicalclaim_add_dependents, container, false);

        SharedPreferences sharedPreferencesEmployee = getActivity().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        String empmarital = sharedPreferencesEmployee.getString("EmpMarital", "");

        submitButton = (Button) rootView.findViewById(R.id.medicalclaim_add_dependent_submit);
        firstNameField = (EditText) rootView.findViewById(R.id.et_medicalclaim_add_dependent_firstname);
        lastNameField = (EditText) rootView.findViewById(R.id.et_medicalclaim_add_dependent_lastname);
        cnicField = (EditText) rootView.findViewById(R.id.et_medicalclaim_add_dependent_cnic);
        dateOfBirthView = (TextView) rootView.findViewById(R.id.tv_medicalclaim_add_dependent_dateofbirth);
        dateOfBirthLayout = (RelativeLayout) rootView.findViewById(R.id.ly_medicalclaim_add_dependent_dateofbirth);
        relationSpinner = (Spinner) rootView.findViewById(R.id.sp_medicalclaim_add_dependent_relation);
        maritalStatusSpinner = (Spinner) rootView.findViewById(R.id.sp_medicalclaim_add_dependent_martialstatus);
        cnicFrontButton = (Button) rootView.findViewById(R.id.iv_medicalclaim_add_dependent_cnicfront);
        cnicBackButton = (Button) rootView.findViewById(R.id.iv_medicalclaim_add_dependent_cnicback);
        backNameView = (TextView) rootView.findViewById(R.id.tv_medicalclaim_add_dependent_cnicback_name);
        frontNameView = (TextView) rootView.findViewById(R.id.tv_medicalclaim_add_dependent_cnicfront_name);
        genderView = (TextView) rootView.findViewById(R.id.tv_medicalclaim_add_dependent_gender);
        pictureRecycler = rootView.findViewById(R.id.recyclerViewDep);
        // A new list each time; setupPictureGrid adds the placeholder to it below.
        pictures = new ArrayList<>();
        cnicImagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_dependents_cnic_images);

        backNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The label is filled only after an image is processed, so non-empty text means
                // backBitmap holds that image. The bitmap is passed as full-quality JPEG bytes in
                // the "image" extra, with "check" set to "local".
                if (!backNameView.getText().toString().equals("")) {
                    Intent intent2 = new Intent(getActivity(), ImageZoom.class);
                    intent2.putExtra("check", "local");

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    backBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    intent2.putExtra("image", byteArray);
                    startActivity(intent2);
                }
            }
        });

        frontNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same as the back label, using frontBitmap.
                if (!frontNameView.getText().toString().equals("")) {
                    Intent intent2 = new Intent(getActivity(), ImageZoom.class);
                    intent2.putExtra("check", "local");

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    frontBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    intent2.putExtra("image", byteArray);
                    startActivity(intent2);
                }
            }
        });

        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions 1, 3 and 5 set Male, and positions 2, 4 and 6 set Female. Any other
                // position, including 0, clears the gender. That text is sent as DEP_GENDER.
                if (position == 1 || position == 3 || position == 5) {

                    genderView.setText("Male");
                } else if (position == 2 || position == 4 || position == 6) {

                    genderView.setText("Female");
                } else {
                    genderView.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submitParams = new String[7];
        // The picker opens only when read permission is already granted. Otherwise both branches
        // make the same request with code 100, and this tap opens nothing. Index 0 selects the
        // front image.
        cnicFrontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
                {
                    if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.READ_EXTERNAL_STORAGE))
                        ActivityCompat.requestPermissions((Activity) getContext(),permissions,100);
                    else
                        ActivityCompat.requestPermissions((Activity) getContext(),permissions,100);
                }
                else
                    pickImage(DependentFormFragment.this,0);
            }
        });

        // Mirrors the front button with index 1, which showImageSourceDialog turns into request
        // code 2 for the gallery and 4 for the camera.
        cnicBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
                {
                    if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.READ_EXTERNAL_STORAGE))
                        ActivityCompat.requestPermissions((Activity) getContext(),permissions,100);
                    else
                        ActivityCompat.requestPermissions((Activity) getContext(),permissions,100);
                }
                else
                    pickImage(DependentFormFragment.this,1);
            }
        });

        dateOfBirthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date; its month argument is 0-based like
                // currentMonth.
                Calendar c = Calendar.getInstance();

                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Rejects any date after today by comparing year, then month, then day.
                        // With today in month index 5, a pick in the same year at month index 6
                        // fails.
                        if (year > currentYear || (year == currentYear && month > currentMonth) || (year == currentYear && month == currentMonth && dayOfMonth > currentDay)) {

                            Toast.makeText(getActivity(), "Invalid date of birth", Toast.LENGTH_SHORT).show();
                        } else {
                            // The relation must be chosen first because it decides whether the
                            // 18-year minimum applies. The check goes by the item's text, not its
                            // position.
                            String selectedRelation = relationSpinner.getSelectedItem().toString();
                            if (selectedRelation.equals("Relation")) {
                                Toast.makeText(getActivity(), "Please select relation first", Toast.LENGTH_SHORT).show();
                            } else {
                                // Only Father, Mother, Wife and Husband need 18 completed years;
                                // every other relation accepts any date up to today.
                                if (relationSpinner.getSelectedItem().equals("Father") || relationSpinner.getSelectedItem().equals("Mother") || relationSpinner.getSelectedItem().equals("Wife") || relationSpinner.getSelectedItem().equals("Husband")) {
                                    // Compares completed years, counting whether this year's
                                    // birthday has passed, and requires at least 18.
                                    if (completedYears(year, month, dayOfMonth) >= 18) {

                                        Calendar calendar = Calendar.getInstance();
                                        calendar.set(Calendar.YEAR, year);
                                        calendar.set(Calendar.MONTH, month);
                                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        // Shown as day/month/year, unpadded, with the month made
                                        // 1-based: day 5 of month index 0 in year Y gives "5/1/Y".
                                        // This text is sent as DEP_DOB.
                                        String dateText = "" + dayOfMonth + '/' + (month + 1) + '/' + year;
                                        dateOfBirthView.setText(dateText);
                                        // Age is the number of completed years.
                                        age = completedYears(year, month, dayOfMonth);
                                    } else {
                                        Toast.makeText(getActivity(), "Age should not be less than 18", Toast.LENGTH_SHORT).show();
                                    }
                                } else {

                                    // Other relations store the date and age with no minimum.
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(Calendar.YEAR, year);
                                    calendar.set(Calendar.MONTH, month);
                                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    String dateText = "" + dayOfMonth + '/' + (month + 1) + '/' + year;
                                    dateOfBirthView.setText(dateText);
                                    age = completedYears(year, month, dayOfMonth);
                                }
                            }
                        }
                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Must run before any date can be checked, since onDateSet and completedYears read the
        // fields it sets.
        loadToday();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: first name, last name,
                // relation, CNIC length, date of birth, then the front and back CNIC images.
                if (firstNameField.getText().toString().equalsIgnoreCase("")) {
                    firstNameField.setError("First name should not be empty");
                } else {
                    if (lastNameField.getText().toString().equalsIgnoreCase("")) {
                        lastNameField.setError("Last name should not be empty");

                    } else {
                        if (relationSpinner.getSelectedItem().toString().equals("Relation")) {
                            Toast.makeText(getActivity(), "Please select relation", Toast.LENGTH_SHORT).show();
                        } else {
                            // An empty CNIC is accepted; a partial one is not
                            if (cnicField.getText().length() != 0 && cnicField.getText().toString().length() < 13) {
                                cnicField.setError("Invalid CNIC number");

                            } else {
                                // The label keeps its placeholder text until a date is accepted.
                                if (dateOfBirthView.getText().toString().equals("Date of Birth")) {
                                    Toast.makeText(getActivity(), "Please select Date of Birth", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Images are required only for a 13-character CNIC. The
                                    // watcher below hides the image row and clears both names for
                                    // any other length.
                                    if (cnicField.getText().toString().length() == 13 && frontImageName.equals("")) {
                                        Toast.makeText(getActivity(), "Please add Cnic Front Image", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (cnicField.getText().toString().length() == 13 && backImageName.equals("")) {
                                            Toast.makeText(getActivity(), "Please add Cnic Back Image", Toast.LENGTH_SHORT).show();
                                        } else {

                                            // The employee email comes from the plain employee
                                            // preferences. Salt, EmpCode, EmpID and EmpName come
                                            // from the preferences built below with the app's key,
                                            // salt, name and encryption flags.
                                            SharedPreferences sharedPreferencesEmployee = getActivity().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);

                                            PreferencesBuilder prefsBuilder2 = new PreferencesBuilder();
                                            prefsBuilder2.setKey(AppConstants.PREFS_KEY);
                                            prefsBuilder2.setEncryptKeys(true);
                                            prefsBuilder2.setEncryptValues(true);
                                            prefsBuilder2.setPreferencesName(getString(R.string.preference_file_key));
                                            prefsBuilder2.setSalt(AppConstants.PREFS_SALT);

                                            SharedPreferences sharedPreferences = prefsBuilder2.build();
                                            Map<String, String> mParams = new HashMap<String, String>();
                                            // Slots 0 to 3 are stored now for the image uploads
                                            // that may follow the submit reply.
                                            submitParams[0] = sharedPreferences.getString("Salt", "");
                                            submitParams[1] = sharedPreferences.getString("EmpCode", "");
                                            submitParams[2] = sharedPreferences.getString("EmpID", "");
                                            submitParams[3] = cnicField.getText().toString();

                                            // Sent as one JSON object built from this map.
                                            // DEP_NAME is always empty and IS_ACTIVE always "1". A
                                            // missing preference value becomes an empty string.
                                            mParams.put("EmpID", sharedPreferences.getString("EmpID", ""));
                                            mParams.put("Salt", sharedPreferences.getString("Salt", ""));
                                            mParams.put("EmpCode", sharedPreferences.getString("EmpCode", ""));
                                            mParams.put("DEP_NAME", "");
                                            mParams.put("DEP_FIRSTNAME", firstNameField.getText().toString());
                                            mParams.put("DEP_LASTNAME", lastNameField.getText().toString());
                                            mParams.put("DEP_DOB", dateOfBirthView.getText().toString());
                                            mParams.put("DEP_GENDER", genderView.getText().toString());
                                            mParams.put("MARTIAL_STATUS", maritalStatusSpinner.getSelectedItem().toString());
                                            mParams.put("EMP_RELATION", relationSpinner.getSelectedItem().toString());
                                            mParams.put("DEP_CNIC", cnicField.getText().toString());
                                            mParams.put("DEP_AGE", String.valueOf(age));
                                            mParams.put("IS_ACTIVE", "1");
                                            mParams.put("EMP_NAME", sharedPreferences.getString("EmpName",""));
                                            mParams.put("Email",sharedPreferencesEmployee.getString("EmpEmail", ""));
                                            JSONObject mJSONObject = new JSONObject(mParams);
                                            String myJson = mJSONObject.toString();
                                            // Starts stage one; the reply is handled in
                                            // DependentSubmitTask.onPostExecute, not here.
                                            new DependentSubmitTask(myJson).execute();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        cnicField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Exactly 13 characters shows the CNIC image row. Any other length hides it and
                // clears both image names, so neither side is required or uploaded. The bitmaps
                // stay until a new pick replaces them.
                if (s.length() == 13) {
                    cnicImagesLayout.setVisibility(View.VISIBLE);
                } else {
                    cnicImagesLayout.setVisibility(View.GONE);
                    backImageName = "";
                    frontImageName = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Created once per view. Both tasks and every result dialog show and dismiss this same
        // instance.
        progressDialog = new ProgressDialog(getActivity());
        // Must come after pictures is created above, since it adds the placeholder and binds the
        // grid to that list.
        setupPictureGrid();
        bindEmployeeDetails(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static adapter only if it was built with this activity, so an adapter created
        // under a different context is left alone.
        if (pictureAdapter != null && pictureAdapter.context == getActivity())
            pictureAdapter = null;
    }

    /**
     * Captures today's date once. Calendar months are 0-based, so currentMonth runs from 0 to 11.
     */
    public final void loadToday() {

        Calendar today=Calendar.getInstance();
        currentDay=today.get(Calendar.DAY_OF_MONTH);
        currentMonth=today.get(Calendar.MONTH);
        currentYear=today.get(Calendar.YEAR);
    }

    /**
     * Completed years from the given birth date to the date captured by loadToday; month is
     * 0-based.
     */
    private int completedYears(int year, int month, int dayOfMonth) {
        // Example: a birth year 20 before currentYear starts at 20. If the birth month is later
        // than currentMonth, or it is the same month with a later day, the birthday has not come
        // yet and the result is 19. A birthday falling on today counts the full year.
        int years = currentYear - year;
        if (month > currentMonth || (month == currentMonth && dayOfMonth > currentDay)) {
            years--;
        }
        return years;
    }

    /**
     * Forwards to the owner's showImageSourceDialog; type 0 is the front image and 1 the back.
     */
    public static void pickImage(DependentFormFragment owner,int type) {
        owner.showImageSourceDialog(type);
    }

    /**
     * Fills the employee header from the employee preferences; a missing key shows an empty
     * string. Both preference handles open the same file, and the view with the designation id
     * shows EmpEmail.
     */
    public final void bindEmployeeDetails(View view) {
        SharedPreferences sharedPreferencesEmail = getActivity().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);

        SharedPreferences sharedPreferencesEmployee = getActivity().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        ((TextView) view.findViewById(R.id.tv_emp_detail_empCode)).setText(sharedPreferencesEmployee.getString("EmpCode", ""));
        ((TextView) view.findViewById(R.id.tv_emp_detail_empname)).setText(sharedPreferencesEmployee.getString("EmpName", ""));
        ((TextView) view.findViewById(R.id.tv_emp_detail_cellnumber)).setText(sharedPreferencesEmployee.getString("CellNumber", ""));
        ((TextView) view.findViewById(R.id.tv_emp_detail_empdesignation)).setText(sharedPreferencesEmail.getString("EmpEmail", ""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request codes come from showImageSourceDialog: 1 and 2 are gallery picks for front
            // and back, and 3 and 4 are camera shots for front and back. A resultCode of -1 is
            // Activity.RESULT_OK. Any exception in these branches is caught at the end and only
            // printed.
            if (requestCode == 1 && data != null && resultCode == -1) {
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                // An empty cursor returns here before any bitmap or name is changed.
                if (!c.moveToFirst()) {
                    c.close();
                    return;
                }
                // The display name, not the file path, decides the extension.
                int columnIndex = c.getColumnIndex(filePath[1]);
                String picturePath = c.getString(columnIndex);
                c.close();
                // Keeps the text after the last dot and lowercases it, so "scan.JPG" becomes
                // "jpg". A name with no dot stays whole and fails the check.
                String ext = picturePath.replaceAll("^.*\\.", "").toLowerCase();
                if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")) {
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Loaded before rotation. If the EXIF step below fails, this unrotated bitmap
                    // goes on to scaling.
                    frontBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);


                    try {
                        String realPath = FileUtils2.getPath(getContext(), selectedImage);
                        // Reading EXIF needs a filesystem path from FileUtils2. Any failure there
                        // skips the rotation but not the scaling or naming.
                        ExifInterface ei2 = new ExifInterface(realPath);
                        int orientation = ei2.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        String orientString = "Exif: " + orientation;

                        // Rotate Bitmap
                        Matrix matrix = new Matrix();
                        // Only the three plain rotations are applied. Any other orientation value
                        // leaves an identity matrix, so createBitmap copies without turning.
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            matrix.postRotate(90);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            matrix.postRotate(180);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            matrix.postRotate(270);
                        }
                        frontBitmap = Bitmap.createBitmap(frontBitmap, 0, 0, frontBitmap.getWidth(), frontBitmap.getHeight(), matrix, true); // rotating bitmap
                    } catch (Exception e) {

                        e.printStackTrace();
                        ;
                    }

                    int bitmapSize = frontBitmap.getByteCount();

                    // The longest side becomes 650 pixels with the aspect ratio kept; see
                    // scaleBitmap.
                    frontBitmap = scaleBitmap(frontBitmap, 650);

                    // Encodes to JPEG at quality 100 and decodes the bytes back, so the held
                    // bitmap is the decoded JPEG rather than the scaled original.
                    frontBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    frontBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    // The pattern is IMAGE_yyyyMMdd_HHmmss_Front.jpg, on the 24-hour clock.
                    frontImageName = "IMAGE_" + sdf.format(cal.getTime()) + "_Front.jpg";

                    // The label gets a leading space; its non-empty text is what enables the zoom
                    // tap.
                    frontNameView.setText(" "+frontImageName);

                } else {
                    Toast.makeText(getActivity(), "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2 && data != null && resultCode == -1) {
                // Same steps as the front gallery branch, writing backBitmap and backImageName.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                if (!c.moveToFirst()) {
                    c.close();
                    return;
                }
                int columnIndex = c.getColumnIndex(filePath[1]);
                String picturePath = c.getString(columnIndex);
                c.close();
                String ext = picturePath.replaceAll("^.*\\.", "").toLowerCase();
                if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")) {
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    backBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);


                    try {
                        String realPath = FileUtils2.getPath(getContext(), selectedImage);
                        ExifInterface ei2 = new ExifInterface(realPath);
                        int orientation = ei2.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        String orientString = "Exif: " + orientation;

                        // Rotate Bitmap
                        Matrix matrix = new Matrix();
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            matrix.postRotate(90);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            matrix.postRotate(180);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            matrix.postRotate(270);
                        }
                        backBitmap = Bitmap.createBitmap(backBitmap, 0, 0, backBitmap.getWidth(), backBitmap.getHeight(), matrix, true); // rotating bitmap
                    } catch (Exception e) {

                        e.printStackTrace();
                        ;
                    }

                    backBitmap = scaleBitmap(backBitmap, 650);

                    backBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    backBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    // Same pattern, ending in _Back.jpg, with the same stamp.
                    backImageName =  "IMAGE_" + sdf.format(cal.getTime()) + "_Back.jpg";

                    backNameView.setText(" "+backImageName);

                } else {
                    Toast.makeText(getActivity(), "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT).show();
                }
            }


            else if(requestCode == 3 && resultCode == -1){
                // The camera wrote to temp.jpg in the app's external Pictures directory (see
                // createTempImageFile). If no file has that name, f still names the directory,
                // isFile is false and the error toast is shown.
                File f = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                }

                if (!f.isFile()) {
                    Toast.makeText(getActivity().getBaseContext(),
                            "Error while capturing image", Toast.LENGTH_LONG)
                            .show();

                    return;
                }

                try {
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Decoded straight from the file, with EXIF also read from the file. Rotation,
                    // scaling and naming then match the gallery branch.
                    frontBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());


                    try {
                        ExifInterface ei2 = new ExifInterface(f.getAbsolutePath());
                        int orientation = ei2.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        String orientString = "Exif: " + orientation;

                        // Rotate Bitmap
                        Matrix matrix = new Matrix();
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            matrix.postRotate(90);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            matrix.postRotate(180);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            matrix.postRotate(270);
                        }
                        frontBitmap = Bitmap.createBitmap(frontBitmap, 0, 0, frontBitmap.getWidth(), frontBitmap.getHeight(), matrix, true); // rotating bitmap
                    } catch (Exception e) {

                        e.printStackTrace();
                        ;
                    }

                    int bitmapSize = frontBitmap.getByteCount();

                    frontBitmap = scaleBitmap(frontBitmap, 650);

                    frontBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    frontBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    frontImageName = "IMAGE_" + sdf.format(cal.getTime()) + "_Front.jpg";

                    frontNameView.setText(" "+frontImageName);

                } catch (Exception e) {

                    e.printStackTrace();
                }


            }


            else if(requestCode == 4 && resultCode == -1){
                // Back-side twin of the code-3 branch, writing backBitmap and backImageName.
                File f = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                }

                if (!f.isFile()) {
                    Toast.makeText(getActivity().getBaseContext(),
                            "Error while capturing image", Toast.LENGTH_LONG)
                            .show();

                    return;
                }

                try {
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    backBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());


                    try {
                        ExifInterface ei2 = new ExifInterface(f.getAbsolutePath());
                        int orientation = ei2.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        String orientString = "Exif: " + orientation;

                        // Rotate Bitmap
                        Matrix matrix = new Matrix();
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            matrix.postRotate(90);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            matrix.postRotate(180);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            matrix.postRotate(270);
                        }
                        backBitmap = Bitmap.createBitmap(backBitmap, 0, 0, backBitmap.getWidth(), backBitmap.getHeight(), matrix, true); // rotating bitmap
                    } catch (Exception e) {

                        e.printStackTrace();
                        ;
                    }

                    int bitmapSize = backBitmap.getByteCount();

                    backBitmap = scaleBitmap(backBitmap, 650);

                    backBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    backBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    backImageName =  "IMAGE_" + sdf.format(cal.getTime()) + "_Back.jpg";

                    backNameView.setText(" "+backImageName);

                } catch (Exception e) {

                    e.printStackTrace();
                }


            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Offers the gallery or the camera for one image; index 0 is the front and 1 the back. The
     * gallery uses request code index + 1 (1 or 2) and the camera index + 3 (3 or 4), which
     * onActivityResult branches on.
     */
    public final void showImageSourceDialog(int index) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Upload Picture Option");
        alertDialogBuilder.setPositiveButton("Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent;
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, index+1);
                    }
                });

        alertDialogBuilder.setNegativeButton("Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent takePictureIntent;
                        takePictureIntent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // If the output file cannot be prepared, the camera is not started.
                        File photoFile = null;
                        try {
                            photoFile = createCameraFile(DependentFormFragment.this);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            return;
                        }
                        // The camera writes to that file through a FileProvider content URI. The
                        // authority must match the provider the app declares, or getUriForFile
                        // throws.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), "h2h.telenor.toolkit.provider", photoFile));
                        startActivityForResult(takePictureIntent, index+3);

                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Forwards to the owner's createTempImageFile.
     */
    public static File createCameraFile(DependentFormFragment owner) throws IOException {
        return owner.createTempImageFile();

    }

    /**
     * createTempFile throws IOException if the directory cannot take a file, which stops the
     * camera from starting. The new file is then deleted, and the fixed path temp.jpg in the same
     * directory is returned. Every capture, front or back, reuses that name, and onActivityResult
     * finds it again by name.
     */
    public final File createTempImageFile() throws IOException {
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                "temp",  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        image.delete();
        File imageFile = new File(storageDir, "temp" + ".jpg");
        String imagePath = "file:" + imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Fits the bitmap inside a maxSize square with the aspect ratio kept, scaling up as well as
     * down. 1300x975 (aspect 1.333) gives 650x487; 975x1300 (0.75) gives 487x650; a square takes
     * the else branch and gives 650x650. Casts truncate, and 300x200 grows to 650x433.
     */
    public Bitmap scaleBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float aspect = (float) width / height;

        int finalWidth = maxSize;
        int finalHeight = maxSize;

        if (aspect > 1) {
            finalHeight = (int) (maxSize / aspect);
        } else {
            finalWidth = (int) (maxSize * aspect);
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, finalWidth, finalHeight, true);
        return resizedBitmap;
    }

    @Override
    public void accept(int pos) {
        // Removes the picture at pos only while more than one element remains, so the list never
        // empties, which addPicture depends on. The grid is refreshed either way.
        if (pictures.size() > 1)
            pictures.remove(pos);
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts before the last element so the placeholder stays last: [A, placeholder] becomes [A,
     * B, placeholder]. setupPictureGrid must have run first, since on an empty list end is -1 and
     * add throws.
     */
    public static void addPicture(PictureModel picture) {
        int end = pictures.size() - 1;
        pictures.add(end, picture);
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Seeds the list with a placeholder whose ImageName is empty, then shows it four to a row
     * through a new PictureAdapter3. The adapter also receives this fragment as its callback.
     */
    public final void setupPictureGrid() {
        PictureModel listItem = new PictureModel();
        listItem.ImageName = "";
        pictures.add(listItem);

        pictureRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        pictureAdapter = new PictureAdapter3(getActivity(), pictures, this);
        pictureAdapter.updateItems(owner,pictures);
        pictureRecycler.setAdapter(pictureAdapter);
    }

    /**
     * Forwards a submit reply to the fragment's showSubmitResult.
     */
    public static void handleSubmitResult(DependentFormFragment fragment, String result) {
        fragment.showSubmitResult(result);
    }

    /**
     * Parses the submit reply. ErrMessage equal to "true" marks success. Status "-2" means the
     * CNIC already exists, and any other Status is stored for the image uploads. A reply that is
     * not JSON or lacks these keys is caught below, and the only effect is dismissing the progress
     * dialog.
     */
    public final void showSubmitResult(String result) {
        try {
            JSONObject jSONObject = new JSONObject(result);
            String submitted = jSONObject.getString("ErrMessage");

            if (submitted.equals("true")) {
                if(jSONObject.getString("Status").equals("-2"))
                {
                    Toast.makeText(getActivity(), "Dependent Cnic already exists", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return ;
                }
                submitParams[4] = jSONObject.getString("Status");
                // Any held image (a front name, a back name, or a picture beyond the placeholder)
                // starts ImageUploadTask and returns, leaving the progress dialog for that task to
                // close. Only when nothing is held is the result shown here.
                if (!frontImageName.equals("") && !backImageName.equals("")) {
                    ImageUploadTask imageUploadTask=new ImageUploadTask();
                    imageUploadTask.execute();
                    return;
                } else {
                    if (!frontImageName.equals("")) {
                        ImageUploadTask imageUploadTask=new ImageUploadTask();
                        imageUploadTask.execute();
                        return;
                    } else {
                        if (!backImageName.equals("")) {
                            ImageUploadTask imageUploadTask=new ImageUploadTask();
                            imageUploadTask.execute();
                            return;
                        } else {
                            if (pictures.size()>1)
                            {
                                ImageUploadTask imageUploadTask=new ImageUploadTask();
                                imageUploadTask.execute();
                                return;
                            }
                            else
                            {
                                try {
                                    String dependentSubmitval = jSONObject.getString("ErrMessage");

                                    if (dependentSubmitval.equals("true")) {

                                        // With no images to send the dependent is complete. Ok
                                        // closes the progress dialog and pops this fragment off
                                        // the back stack.
                                        Dialog dialog = new AlertDialog.Builder(getActivity())
                                                .setMessage("Your dependent request has been sent to insurance company for approval.")
                                                .setTitle("Success")
                                                .setCancelable(false)
                                                .setPositiveButton(
                                                        "Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                if (progressDialog != null) {
                                                                    progressDialog.dismiss();
                                                                }
                                                                getActivity().getSupportFragmentManager().popBackStackImmediate();
                                                                dialog.dismiss();
                                                            }

                                                        })
                                                .create();

                                        dialog.show();
                                    } else {

                                        Dialog dialog = new AlertDialog.Builder(getActivity())
                                                .setMessage("Dependent adding Failed!")
                                                .setTitle("Warning")
                                                .setCancelable(false)
                                                .setPositiveButton(
                                                        "Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                if (progressDialog != null) {
                                                                    progressDialog.dismiss();
                                                                }
                                                                getActivity().getSupportFragmentManager().popBackStackImmediate();
                                                                dialog.dismiss();
                                                            }

                                                        })
                                                .create();

                                        dialog.show();

                                    }
                                } catch (Exception e) {
                                    e.toString();
                                    e.printStackTrace();
                                }



                            }
                        }
                    }
                }

            } else {

                    // A reply whose ErrMessage is not "true" shows the failure dialog; its Ok also
                    // leaves the screen.
                    Dialog dialog = new AlertDialog.Builder(getActivity())
                            .setMessage("Dependent adding failed!")
                            .setTitle("Warning")
                            .setCancelable(false)
                            .setPositiveButton(
                                    "Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                                            dialog.dismiss();
                                        }

                                    })
                            .create();

                    dialog.show();

            }
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
        // Runs on every path except the early returns: "-2" dismisses the dialog itself first,
        // and a started ImageUploadTask dismisses it when it finishes.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
