/*
 * Lets a user raise a query against a category tree fetched from a remote service.
 * CategoryLoadTask posts the employee's stored identity, parses the reply into serviceResult and
 * fills the category spinner. Picking a category fills the subcategory spinner from parallel name,
 * id and assignee arrays indexed by spinner position. One subcategory id swaps the free-text
 * description for schedule fields. startSubmitAsyncTask validates the visible fields, builds an
 * E2EQueryModel and posts it through SubmitTask. Both tasks write the static response field and
 * reuse the pd dialog field.
 */
package h2h.telenor.toolkit.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.CatServiceResultEntity;
import h2h.telenor.toolkit.entities.SubCatogoriesList;
import h2h.telenor.toolkit.fragments.models.E2EQueryModel;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.AppConstants;
import unnamed.HttpApi;
import unnamed.JsonUtils;
import unnamed.PreferencesBuilder;

/**
 * A simple {@link Fragment} subclass.
 * Hosting activities may implement
 * the {@link AddQueryFragment.InteractionListener} interface
 * to handle interaction events.
 * Use the {@link AddQueryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddQueryFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Holds the body of the latest HTTP reply from either task. It is static, so every instance of
     * this fragment shares and overwrites it.
     */
    public static String response = null;
    /**
     * The ticket number read from the last submit reply whose "ErrMessage" is "True". It is static
     * and shared like response.
     */
    public static Integer finalTicketID;
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    /**
     * Labels filled in onCreateView from two preference files: query counts from the encrypted
     * one, employee details from the plain one.
     */
    public TextView mTextViewOpenCount, mTextViewClosedCount, mTextViewInProcessCount, mTextViewEmpCode, mTextViewEmpName, mTextViewJobGroup, mTextViewDesignation, mTextViewCellNo;
    public Spinner mCategoryListSpinner;
    public Spinner mSubCatListSpinner;
    public Spinner mRegionSpinner;
    public CheckBox mCheckBoxAttachments, mCheckBoxCCToLineManager;
    public ProgressDialog pd;
    /**
     * The parsed category tree, assigned in CategoryLoadTask.onPostExecute. The category listener
     * walks it to find the subcategories of the picked name.
     */
    public CatServiceResultEntity[] serviceResult;
    public String mParam1;
    public String mParam2;
    /**
     * Category names by spinner position. Index 0 is the "--Please Select--" placeholder and index
     * i+1 is serviceResult[i], so 3 categories give a length of 4.
     */
    public String[] categoriesListObj;
    /**
     * Subcategory names by spinner position, with the same placeholder-at-0 layout as
     * categoriesListObj. It is rebuilt on each category pick.
     */
    public String[] subCategoriesListObj;
    /**
     * Assignee text per subcategory position, aligned with subCategoriesListObj. Semicolons
     * separate several addresses, and index 0 holds "".
     */
    public String[] assignedToArray;
    /**
     * Region choices for the schedule form. Index 0 is a placeholder that validation rejects while
     * the spinner is visible.
     */
    public String[] regionListObj = {"--Please Select--", "Central - I", "Central - II", "Central - III",
            "North", "North - I", "North - II", "South", "South - I", "South - II", "Other"};
    /**
     * Category ids aligned with categoriesListObj. The placeholder at index 0 carries id 1, and
     * submit reads the id at the selected position.
     */
    public Integer[] categoriesListIdObj;
    /**
     * Subcategory ids aligned with subCategoriesListObj. The listener compares the id at the
     * selected position with 1640 to choose the form layout.
     */
    public Integer[] subCategoriesListIdObj;
    /**
     * Flag for the category listener. 0 lets the next non-matching category reset the subcategory
     * arrays to the placeholder only, and 1 means they are already set for this pass.
     */
    public int subCatCount = 0;
    public View mLlDesc;
    public LinearLayout assignedToLayout;
    public TextView assignedToText;
    public EditText mQueryDescriptionTextView;
    public View mLlSchedule;
    public TextView mTvScheduleDate;
    public TextView mTvScheduleTime;
    public EditText mEtFrom;
    public EditText mEtTo;
    public EditText mEtComment;
    public InteractionListener mListener;
    /**
     * Task handles kept so onDestroyView can cancel them and onPostExecute can check that its task
     * is still registered.
     */
    public AuthTask mAuthTask = null;
    public CategoryLoadTask mCategoryTask = null;
    public SubmitTask mSubmitTask = null;

    public AddQueryFragment() {
        // Required empty public constructor
    }

    // Preferences methods

    public static <GenericClass> GenericClass getSavedObjectFromPreference
            (Context context, String preferenceFileName, String preferenceKey, Class<GenericClass> classType) {
        // Reads from a plain private preference file, not the encrypted one built by
        // PreferencesBuilder elsewhere in this class.
        SharedPreferences preferences = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        // A missing key returns null, so callers must handle null. A present key is parsed by Gson
        // into classType, for example CatServiceResultEntity[].class, the type CategoryLoadTask
        // saves.
        if (preferences.contains(preferenceKey)) {
            final Gson gson = new Gson();
            String json = preferences.getString(preferenceKey, "");
            return gson.fromJson(json, classType);
        }
        return null;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddQueryFragment.
     */
    public static AddQueryFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than fields so the framework can restore them when it
        // recreates the fragment; onCreate reads them back.
        AddQueryFragment fragment = new AddQueryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void showDatePicker() {

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // The fragment is the callback, so the chosen date arrives in onDateSet. The picker opens
        // on today's date.
        DatePickerDialog dialog = new DatePickerDialog(getContext(), this, mYear, mMonth, mDay);
        dialog.show();
    }

    private void showTimePicker() {

        // Get Current Time
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), this, mHour, mMinute, false);
        timePickerDialog.show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener is set only when the host implements InteractionListener. Otherwise it
            // stays null and onButtonPressed does nothing.
            if (context instanceof InteractionListener) {
                mListener = (InteractionListener) context;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onInteraction(uri);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the schedule date and time views register this fragment as click listener. Any
        // other id falls through without action.
        switch (v.getId()) {
            case R.id.et_schedule_date: {
                showDatePicker();
                break;
            }
            case R.id.et_schedule_time: {
                showTimePicker();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_query, container, false);

        // mLlDesc and mLlSchedule are the containers whose visibility the subcategory listener
        // toggles. Validation in startSubmitAsyncTask reads that visibility back.
        mLlDesc = view.findViewById(R.id.llDesc);

        mLlSchedule = view.findViewById(R.id.llSchedule);
        mEtFrom = view.findViewById(R.id.et_from);
        mEtTo = view.findViewById(R.id.et_to);
        mEtComment = view.findViewById(R.id.et_comment);
        mTvScheduleDate = view.findViewById(R.id.et_schedule_date);
        mTvScheduleTime = view.findViewById(R.id.et_schedule_time);
        mRegionSpinner = view.findViewById(R.id.regions_spinner);
        assignedToLayout = view.findViewById(R.id.assigned_to_layout);
        assignedToText = view.findViewById(R.id.assigned_to);

        // The region spinner gets a fixed adapter here. Its visibility later follows the
        // subcategory pick.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(view.getContext(),
                android.R.layout.simple_spinner_item, regionListObj);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mRegionSpinner.setAdapter(adapter2);

        mTvScheduleDate.setOnClickListener(this);
        mTvScheduleTime.setOnClickListener(this);

        mTextViewEmpCode = view.findViewById(R.id.textViewEmpCodeValue);
        mTextViewEmpName = view.findViewById(R.id.textViewEmpNameValue);
        mTextViewJobGroup = view.findViewById(R.id.textViewJGNameValue);
        mTextViewDesignation = view.findViewById(R.id.textViewDesignationValue);
        mTextViewCellNo = view.findViewById(R.id.textViewCellValue);
        mTextViewOpenCount = view.findViewById(R.id.textViewOpenCount);
        mTextViewClosedCount = view.findViewById(R.id.textViewClosedCount);
        mTextViewInProcessCount = view.findViewById(R.id.textViewInProcessCount);
        mQueryDescriptionTextView = view.findViewById(R.id.queryDescriptionTextView);
        mCategoryListSpinner = view.findViewById(R.id.queryTypeSpinner);
        mSubCatListSpinner = view.findViewById(R.id.subCatSpinner);
        mCheckBoxAttachments = view.findViewById(R.id.checkBoxAttachments);
        mCheckBoxCCToLineManager = view.findViewById(R.id.checkBoxCCToLineManager);

        // Preferences -- Restore preferences

        PreferencesBuilder pb = new PreferencesBuilder();
        pb.setApplication(AppConstants.application);
        pb.setEncryptValues(true);
        pb.setEncryptKeys(true);
        pb.setFileName(getString(R.string.preference_file_key));
        pb.setSecret(AppConstants.secret);
        SharedPreferences preferences = pb.build();

        String openQueriesString = null;
        String closedQueriesString = null;
        String inProgressQueriesString = null;
        // Counts default to null, so a missing key leaves the corresponding label empty.
        openQueriesString = preferences.getString("OpenQueries", openQueriesString);
        closedQueriesString = preferences.getString("ClosedQueries", closedQueriesString);
        inProgressQueriesString = preferences.getString("InProgressQueries", inProgressQueriesString);
        mTextViewOpenCount.setText(openQueriesString);
        mTextViewClosedCount.setText(closedQueriesString);
        mTextViewInProcessCount.setText(inProgressQueriesString);

        // Employee details come from a separate preference file opened without the encrypting
        // builder.
        SharedPreferences preferences2 = getContext().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        String mEmployeeCode = "";
        mEmployeeCode = preferences2.getString("EmpCode", null);
        mTextViewEmpCode.setText(mEmployeeCode);
        mTextViewEmpName.setText(preferences2.getString("EmpName", null));
        mTextViewDesignation.setText(preferences2.getString("Designation", null));
        mTextViewJobGroup.setText(preferences2.getString("JobGroup", null));
        mTextViewCellNo.setText(preferences2.getString("CellNumber", null));

        // Rebuilds the subcategory arrays and spinner each time a category is picked. It reads
        // serviceResult, which is set before the category adapter exists.
        mCategoryListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The placeholder pick clears the flag, so the loop below resets the subcategory
                // arrays to the placeholder-only form.
                if (position == 0) {
                    subCatCount = 0;
                }

                // The assignee panel is hidden until a real subcategory is chosen.
                assignedToLayout.setVisibility(View.GONE);

                for (int i = 0; i < serviceResult.length; i++) {
                    if (serviceResult[i].getCategoryName() == parent.getItemAtPosition(position)) {
                        // The arrays are sized one larger than the list to hold the placeholder. A
                        // category with 2 subcategories gives [placeholder, A, B].
                        SubCatogoriesList[] subList = new SubCatogoriesList[serviceResult[i].getSubCatogoriesList().length];
                        // For an empty subcategory list no arrays are allocated and the inner loop
                        // does not run, so the previous arrays stay in place.
                        if (serviceResult[i].getSubCatogoriesList().length > 0) {
                            subCatCount = 1;

                            subList = serviceResult[i].getSubCatogoriesList();
                            subCategoriesListObj = new String[subList.length + 1];
                            subCategoriesListIdObj = new Integer[subList.length + 1];
                            assignedToArray = new String[subList.length + 1];
                        }

                        for (int j = 0; j < serviceResult[i].getSubCatogoriesList().length; j++) {

                            // The placeholder slot is written only on the first pass, then each
                            // entry j lands at j+1.
                            if (j == 0) {
                                subCategoriesListObj[j] = "--Please Select--";
                                subCategoriesListIdObj[j] = 1;
                                assignedToArray[j] = "";
                            }

                            subCategoriesListObj[j + 1] = subList[j].getSubcategoryName();
                            subCategoriesListIdObj[j + 1] = subList[j].getSubcategoryId();
                            assignedToArray[j + 1] = subList[j].getAssignedToEmail();

                        }
                    } else {
                        // After the flag is reset, the first non-matching category installs a
                        // one-entry placeholder array and sets the flag to 1. Later non-matches
                        // then leave alone any arrays a matching category filled. If the match
                        // comes after that reset, it simply reallocates the arrays.
                        if (subCatCount == 0) {
                            subCategoriesListObj = new String[1];
                            subCategoriesListObj[0] = "--Please Select--";

                            subCategoriesListIdObj = new Integer[1];
                            subCategoriesListIdObj[0] = 1;
                            subCatCount = 1;

                        }

                    }
                }

                //Creating the ArrayAdapter instance having the subcategory list
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(),
                        android.R.layout.simple_spinner_item, subCategoriesListObj);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // Apply the adapter to the spinner
                mSubCatListSpinner.setAdapter(adapter2);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(arg0.getContext(), "Nothing is selected : \n",
                        Toast.LENGTH_LONG).show();
            }
        });

        mSubCatListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The placeholder clears the assignee text and resets the flag shared with the
                // category listener.
                if (position == 0) {
                    subCatCount = 0;
                    assignedToText.setText("");
                } else {

                    assignedToLayout.setVisibility(View.VISIBLE);
                    // The position indexes assignedToArray directly, matching the subcategory name
                    // shown. "a;b" is displayed as two lines.
                    String assignedTo = assignedToArray[position];
                    assignedToText.setText(assignedTo.replace(";", "\n"));
                }

                // Subcategory 1640 asks for schedule details instead of a description
                if (subCategoriesListIdObj != null && subCategoriesListIdObj[position] == 1640) {
                    // With the description hidden, validation skips the description check and
                    // requires date, time and region instead.
                    mLlDesc.setVisibility(View.GONE);
                    mLlSchedule.setVisibility(View.VISIBLE);
                    mEtFrom.setVisibility(View.VISIBLE);
                    mEtTo.setVisibility(View.VISIBLE);
                    mEtComment.setVisibility(View.VISIBLE);
                    mRegionSpinner.setVisibility(View.VISIBLE);
                } else {
                    // Any other subcategory, including the placeholder, restores the description
                    // field and hides every schedule input.
                    mLlDesc.setVisibility(View.VISIBLE);
                    mLlSchedule.setVisibility(View.GONE);
                    mEtFrom.setVisibility(View.GONE);
                    mEtTo.setVisibility(View.GONE);
                    mEtComment.setVisibility(View.GONE);
                    mRegionSpinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(arg0.getContext(), "Nothing is selected : \n",
                        Toast.LENGTH_LONG).show();
            }

        });

        // The cast requires the hosting activity to be a DashboardActivity with a support action
        // bar.
        DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
        dashboardActivity.getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">ADD 323 QUERY</font>"));

        // Categories are fetched each time the view is created, and the spinners stay empty until
        // the reply arrives.
        startUpdatedCategoryAsyncTask();

        return view;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // The month from the picker is zero-based, and Java adds the two ints before joining any
        // string. monthOfYear 11 and dayOfMonth 3 give "12/3/" followed by the year.
        String date = monthOfYear + 1 + "/" + dayOfMonth + "/" + year;
        mTvScheduleDate.setText(date);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancel the auth task if one is running
        if (mAuthTask != null) {
            // cancel(false) does not interrupt a running request. The framework then calls
            // onCancelled instead of onPostExecute, so the handlers below do not touch the
            // destroyed views.
            mAuthTask.cancel(false);
        }
        if (mCategoryTask != null) {
            mCategoryTask.cancel(false);
        }
        if (mSubmitTask != null) {
            mSubmitTask.cancel(false);
        }
        if (pd != null) {
            // The dialog is dismissed here so it does not stay on screen once the view is gone.
            pd.dismiss();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference after detach means onButtonPressed becomes a no-op.
        mListener = null;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);

        // The pattern gives 12-hour time with an AM/PM marker, and dots that some locales put in
        // the marker are removed. 14:05 becomes "02:05 PM".
        String strDateFormat = "hh:mm a";
        SimpleDateFormat dateFormat = new SimpleDateFormat(strDateFormat);
        String time = dateFormat.format(c.getTime()).replace(".", "");
        mTvScheduleTime.setText(time);
    }

    public void saveObjectToSharedPreference(String preferenceFileName, String serializedObjectKey, Object object) {
        // Mode 0 is MODE_PRIVATE. Gson serializes the object to JSON, and apply() writes it
        // asynchronously.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(preferenceFileName, 0);
        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        final Gson gson = new Gson();
        String serializedObject = gson.toJson(object);
        sharedPreferencesEditor.putString(serializedObjectKey, serializedObject);
        sharedPreferencesEditor.apply();
    }

    public void startSubmitAsyncTask() {

        String employeeCode;
        PreferencesBuilder pb = new PreferencesBuilder();
        pb.setApplication(AppConstants.application);
        pb.setEncryptValues(true);
        pb.setEncryptKeys(true);
        pb.setFileName(getString(R.string.preference_file_key));
        pb.setSecret(AppConstants.secret);
        SharedPreferences preferences = pb.build();
        String errorMsg = null;

        // Validation gathers every problem into one message joined with CRLF. An empty description
        // with no category and no subcategory yields three lines in a single toast.
        if (mLlDesc.getVisibility() == View.VISIBLE && mQueryDescriptionTextView.length() == 0) {
            errorMsg = "Please provide query description.";
        }
        // Checking <= 0 covers both the placeholder and -1, which the spinner reports when it has
        // no adapter or no selection.
        if (mCategoryListSpinner.getSelectedItemPosition() <= 0) {
            if (errorMsg != null) {
                errorMsg += "\r\nPlease select Category.";
            } else {
                errorMsg = "Please select Category.";
            }
        }

        // Only the placeholder is rejected here; a subcategory position of -1 passes this check.
        if (mSubCatListSpinner.getSelectedItemPosition() == 0) {
            if (errorMsg != null) {
                errorMsg += "\r\nPlease select SubCategory.";
            } else {
                errorMsg = "Please select SubCategory.";
            }
        }

        // Region, date and time are required only while the schedule form is showing.
        if (mRegionSpinner.getVisibility() == View.VISIBLE && mRegionSpinner.getSelectedItemPosition() == 0) {
            if (errorMsg != null) {
                errorMsg += "\r\nPlease select Region.";
            } else {
                errorMsg = "Please select Region.";
            }
        }

        if (mLlSchedule.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mTvScheduleDate.getText().toString())) {
            if (errorMsg != null) {
                errorMsg += "\r\nPlease select Date.";
            } else {
                errorMsg = "Please select Date.";
            }
        }

        if (mLlSchedule.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mTvScheduleTime.getText().toString())) {
            if (errorMsg != null) {
                errorMsg += "\r\nPlease select time.";
            } else {
                errorMsg = "Please select time.";
            }
        }

        // When any check fails, nothing is built or sent.
        if (errorMsg != null) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            return;
        }

        employeeCode = preferences.getString("EmpCode", null);

        String mEmpCode = employeeCode;
        String mSaltVal = preferences.getString("Salt", null);
        String mDescription = mQueryDescriptionTextView.getText().toString().trim().replace("\n", "\\n");
        mDescription = mDescription.replaceAll("\n", "");
        String mEmpIDVal = preferences.getString("UserId", null);
        // Ids are looked up by spinner position in the parallel arrays, so position 2 maps to the
        // second entry from the service.
        String mCategoryID = "" + categoriesListIdObj[mCategoryListSpinner.getSelectedItemPosition()];
        String mSubCategoryID = "" + subCategoriesListIdObj[mSubCatListSpinner.getSelectedItemPosition()];
        boolean ccToLinemanager = mCheckBoxCCToLineManager.isChecked();

        String jsonString = "{" +
                "\"EmpCode\":\"" + mEmpCode +
                "\" ," +
                "\"Salt\": \"" + mSaltVal +
                "\" ," +
                "\"Description\": \"" + mDescription +
                "\" ," +
                "\"CategoryId\": " + mCategoryID +
                " ," +
                "\"SubcategoryId\": " + mSubCategoryID +
                " ," +
                "\"CcToLinemanager\": " + ccToLinemanager +
                "," +
                "\"UserId\": " + "\"" + mEmpIDVal + "\"" +
                "}";

        StringBuilder sb;
        // This branch is chosen by the 1640 id that toggles the schedule fields. In that case the
        // description is assembled from the schedule fields, one labelled
        // line each. Otherwise the trimmed free text is sent.
        if (subCategoriesListIdObj[mSubCatListSpinner.getSelectedItemPosition()] == 1640) {
            sb = new StringBuilder();
            // Builds a heading line, a blank line, then one labelled line per schedule field.
            // Region uses the selected item's string.
            sb.append("VMC")
                    .append("\n")
                    .append("\n")
                    .append("Date: ")
                    .append(mTvScheduleDate.getText().toString())
                    .append("\n")
                    .append("Region: ")
                    .append(mRegionSpinner.getSelectedItem())
                    .append("\n")
                    .append("From: ")
                    .append(mEtFrom.getText())
                    .append("\n")
                    .append("To: ")
                    .append(mEtTo.getText())
                    .append("\n")
                    .append("Time: ")
                    .append(mTvScheduleTime.getText().toString())
                    .append("\n")
                    .append("Comment: ")
                    .append(mEtComment.getText().toString());
        } else {
            // Free text is only trimmed, so inner newlines are kept as typed.
            sb = new StringBuilder(mQueryDescriptionTextView.getText().toString().trim());
        }

        E2EQueryModel e2EQueryModel = new E2EQueryModel();
        // Identity fields come from the encrypted preferences. UserId fills UserId,
        // AssignedToField and UpdatedBy.
        e2EQueryModel.EmpCode = preferences.getString("EmpCode", null);
        e2EQueryModel.EmpID = preferences.getString("EmpID", null);
        e2EQueryModel.Salt = preferences.getString("Salt", null);
        e2EQueryModel.Description = sb.toString();
        e2EQueryModel.UserId = preferences.getString("UserId", null);
        e2EQueryModel.CategoryId = categoriesListIdObj[mCategoryListSpinner.getSelectedItemPosition()];
        e2EQueryModel.SubcategoryId = subCategoriesListIdObj[mSubCatListSpinner.getSelectedItemPosition()];
        // The assignee is taken from the same position as the subcategory id, so both describe one
        // entry.
        e2EQueryModel.AssignedTo = assignedToArray[mSubCatListSpinner.getSelectedItemPosition()];
        e2EQueryModel.AssignedToField = preferences.getString("UserId", null);
        e2EQueryModel.UpdatedBy = preferences.getString("UserId", null);
        e2EQueryModel.CcToLinemanager = mCheckBoxCCToLineManager.isChecked();

        JsonUtils.toJsonObject(e2EQueryModel).toString();

        // The model serialized by JsonUtils is the body SubmitTask posts.
        mSubmitTask = new SubmitTask(JsonUtils.toJsonObject(e2EQueryModel).toString());
        mSubmitTask.execute((Void) null);

    }

    public void startUpdatedCategoryAsyncTask() {
        PreferencesBuilder pb = new PreferencesBuilder();
        pb.setApplication(AppConstants.application);
        pb.setEncryptValues(true);
        pb.setEncryptKeys(true);
        pb.setFileName(getString(R.string.preference_file_key));
        pb.setSecret(AppConstants.secret);
        SharedPreferences preferences = pb.build();

        String employeeCode;
        employeeCode = preferences.getString("EmpCode", null);
        // EmpID must be stored as a decimal integer string. Integer.parseInt throws for null or
        // non-numeric text.
        int employeeId = Integer.parseInt(preferences.getString("EmpID", null));
        // EmpID is placed unquoted as a JSON number, while the other fields are quoted strings.
        String jsonString = "{" +
                "\"EmpCode\":\"" + employeeCode +
                "\" ," +
                "\"Salt\": \"" + preferences.getString("Salt", null) +
                "\" ," +
                "\"EmpName\": \"" + preferences.getString("EmpName", null) +
                "\" ," +
                "\"EmpID\": " + employeeId +
                "}" +
                "";
        // The handle is kept so onDestroyView can cancel the task and onPostExecute can check it.
        mCategoryTask = new CategoryLoadTask(jsonString);
        mCategoryTask.execute((Void) null);
    }

    public interface InteractionListener {
        void onInteraction(Uri uri);
    }

    public class AuthTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            return null;
        }

    }

    /**
     * Shows a non-cancelable dialog, posts the request off the main thread, then parses the reply,
     * caches it in preferences and fills the category arrays and spinner.
     */
    public class CategoryLoadTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestBody;

        public CategoryLoadTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                String methodName = "";

                // Check if asynctask has been cancelled
                if (isCancelled()) {
                    return false;
                }

                // The endpoint is the service base string followed by the method string, both from
                // resources.
                methodName = getString(R.string.e2e_service_ref) + getString(R.string.method_get_categories_updated);
                HttpApi httpApi = new HttpApi();
                // Any exception here is logged and reported as failure. Otherwise the result is
                // decided by whether response is non-null.
                response = httpApi.postJsonWithTimeouts(methodName, requestBody);

            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }

            // Success means only that a non-null body came back; its content is checked during
            // parsing.
            if (response != null) {
                return true;
            } else {
                return false;
            }

        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            // Gson to parse the result
            if (success) {
                // Skips parsing when the task handle has been cleared.
                if (mCategoryTask != null) {
                    try {
                        String loginName = "Receivwed Category detail Response " + response;
                        Gson gson = new Gson();
                        // Gson expects the reply to be a JSON array of category objects.
                        serviceResult = gson.fromJson(response, CatServiceResultEntity[].class);
                        String loginName2 = "Categories response ... " + serviceResult;
                        // The parsed array is cached as JSON, and getSavedObjectFromPreference can
                        // read it back with CatServiceResultEntity[].class.
                        saveObjectToSharedPreference(getString(R.string.preference_file_cat_Name)
                                , getString(R.string.preference_file_key_cat_Object), serviceResult);

                        //Preparing the list of items for the dropdown
                        if (serviceResult.length > 0) {
                            String lengthString = "Category is of length " + serviceResult.length + "1";
                            categoriesListObj = new String[serviceResult.length + 1];
                            categoriesListIdObj = new Integer[serviceResult.length + 1];

                        }

                        for (int i = 0; i < serviceResult.length; i++) {

                            // The placeholder is written once, and category i goes to slot i+1,
                            // keeping names and ids aligned with spinner positions.
                            if (i == 0) {
                                categoriesListObj[i] = "--Please Select--";
                                categoriesListIdObj[i] = 1;
                            }
                            categoriesListObj[i + 1] = serviceResult[i].getCategoryName();
                            categoriesListIdObj[i + 1] = serviceResult[i].getCategoryId();
                            String cat = "Category is " + serviceResult[i].getCategoryName();
                        }

                        //Creating the ArrayAdapter instance having the category list
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                                android.R.layout.simple_spinner_item, categoriesListObj);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // Apply the adapter to the spinner
                        mCategoryListSpinner.setAdapter(adapter);

                    } catch (Exception ex) {
                        // Any parse or adapter error is only logged, leaving the category spinner
                        // without new entries.
                        ex.printStackTrace();
                    }
                }
            }

            // The loading dialog is dismissed whether the request succeeded or failed.
            if (pd != null) {
                pd.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            mAuthTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getContext());
            // The dialog cannot be dismissed by the user while categories load.
            pd.setCancelable(false);
            pd.setMessage("Loading Updated Categories");
            pd.show();
        }
    }

    /**
     * Posts the serialized query. On a reply whose ErrMessage is "True" it shows the ticket id and
     * pops the back stack.
     */
    public class SubmitTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestBody;

        public SubmitTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                String methodName = "";


                // Check if asynctask has been cancelled
                // Cancel the submitTask attempts
                if (isCancelled()) {
                    return false;
                }

                methodName = getString(R.string.e2e_service_ref) + getString(R.string.method_submit_e2e_request);
                HttpApi httpApi = new HttpApi();
                // This overwrites the static response shared with CategoryLoadTask.
                response = httpApi.postJsonWithTimeouts(methodName, requestBody);

            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }

            if (response != null) {
                return true;
            } else {
                return false;
            }

        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            // Jackson to parse the result
            if (success) {
                if (mSubmitTask != null) {

                    JsonNode jsonNode;
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        // If ErrMessage is absent or not a text node, msg is null and the equals
                        // call throws, which the catch below logs.
                        jsonNode = objectMapper.readTree(response);
                        String msg = jsonNode.get("ErrMessage").textValue();

                        // Only the exact string "True" counts as success; any other value leaves
                        // the form open without a message.
                        if (msg.equals("True")) {
                            finalTicketID = jsonNode.get("TicketId").asInt();

                            String disp = "Ticket ID: " + finalTicketID.toString() + " successfully created.";
                            Toast.makeText(
                                    getActivity(), disp, Toast.LENGTH_LONG).show();
                            // Returns to the previous screen right away, before this method
                            // dismisses the dialog below.
                            getFragmentManager().popBackStackImmediate();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }

            if (pd != null) {
                pd.dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // Clears the handle, so a late onPostExecute check sees null.
            mSubmitTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Unlike the category dialog, cancelable is left at its default here.
            pd = new ProgressDialog(getContext());
            pd.setMessage("Submitting your Request");
            pd.show();


        }
    }


}
