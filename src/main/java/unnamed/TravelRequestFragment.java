/*
 * A fragment that collects a travel request. It shows employee details from a plain preference
 * file. A background task loads travel types and divisions from the server, and a second task
 * loads the budget owners for each chosen division. A SaveTafRequest is filled as the checkboxes
 * and spinners change. On Next, the form is validated, the text fields are copied into the
 * request, and the request goes to the attached TafNavigationListener. The request is created in
 * setupViews during onCreateView, so it exists before loadInitialData, which runs from
 * onViewCreated, and before any callback writes to it.
 */
package unnamed;


import androidx.appcompat.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.taf.GeneralSpinnerModel;
import h2h.telenor.toolkit.taf.GroupTafDetail;
import h2h.telenor.toolkit.taf.SaveTafRequest;
import h2h.telenor.toolkit.taf.SpinnerRequestModel;
import h2h.telenor.toolkit.taf.TravelTypeSpinnerModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelRequestFragment extends Fragment implements View.OnClickListener,
        CheckBox.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    /**
     * Set only when the host activity implements TafNavigationListener; while it is null, a valid
     * Next click does nothing.
     */
    public TafNavigationListener listener;

    //region vars
    public SaveTafRequest request;

    /**
     * Holds the message of the first check that validateForm failed; onClick shows it in a dialog.
     */
    public String errorMessage;

    /**
     * Index 0 is an inserted placeholder with Id 0, so a spinner position equals the list index.
     */
    public List<TravelTypeSpinnerModel> travelTypes;
    /**
     * Holds the server list as parsed, with no placeholder added; validateForm still treats
     * position 0 as nothing chosen.
     */
    public List<GeneralSpinnerModel> divisions;
    /**
     * Starts as a single placeholder with value "0" and a disabled spinner; BudgetOwnersTask
     * replaces it with the server list for the chosen division.
     */
    public List<GeneralSpinnerModel> budgetOwners;

    public Spinner travelTypeSpinner;
    public Spinner divisionSpinner;
    public Spinner budgetOwnerSpinner;

    public CheckBox advanceCheckBox, internationalCheckBox, visaCheckBox;

    public EditText inviteeNameField, emailField, phoneField, reasonField, advanceAmountField,
            projectCodeField;

    /**
     * Kept so that onDestroyView can cancel them. budgetOwnersTask is overwritten each time a
     * division is chosen, so only the latest one is cancelled.
     */
    public AsyncTask<Void, Void, Boolean> initTask, budgetOwnersTask;

    /**
     * The last selected index of each spinner. Any value of 0 or less fails validateForm.
     */
    public int travelTypePosition, divisionPosition, budgetOwnerPosition;
    //endregion


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves listener null.
        if (context instanceof TafNavigationListener) {
            listener = (TafNavigationListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_travel_request, container, false);
        // setupViews also creates the request, which loadInitialData and the listeners write into,
        // so it has to run before onViewCreated.
        setupViews(v);
        return v;
    }

    public final void fillEmployeeDetails(View view) {
        // Reads the unencrypted employee preference file, not the encrypted one used by
        // loadInitialData; a missing key shows an empty string.
        SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        TextView empCodeTV = view.findViewById(R.id.textViewEmpCodeValue);
        TextView empNameTV = view.findViewById(R.id.textViewEmpNameValue);
        TextView empCellTV = view.findViewById(R.id.textViewCellValue);
        TextView empDesignationTV = view.findViewById(R.id.textViewDesignationValue);
        TextView empJGTV = view.findViewById(R.id.textViewJGNameValue);

        empCodeTV.setText(sharedPref.getString("EmpCode", ""));
        empNameTV.setText(sharedPref.getString("EmpName", ""));
        empCellTV.setText(sharedPref.getString("CellNumber", ""));
        empDesignationTV.setText(sharedPref.getString("Designation", ""));
        empJGTV.setText(sharedPref.getString("JobGroup", ""));
    }

    public final View setupViews(View view) {
        Button button = view.findViewById(R.id.btn_next);
        button.setOnClickListener(this);

        divisionSpinner = view.findViewById(R.id.spinner_division);
        travelTypeSpinner = view.findViewById(R.id.spinner_travel_type);
        budgetOwnerSpinner = view.findViewById(R.id.spinner_budget_owner);

        advanceCheckBox = view.findViewById(R.id.cb_advance);
        internationalCheckBox = view.findViewById(R.id.cb_international);
        visaCheckBox = view.findViewById(R.id.cb_visa);

        inviteeNameField = view.findViewById(R.id.et_invitee_name);
        emailField = view.findViewById(R.id.et_email);
        phoneField = view.findViewById(R.id.et_phone_num);
        EditText postCodeField = view.findViewById(R.id.et_post_code);
        reasonField = view.findViewById(R.id.et_reason_justification);
        advanceAmountField = view.findViewById(R.id.et_advance_amount);
        projectCodeField = view.findViewById(R.id.et_project_code);

        // All three boxes share onCheckedChanged, which tells them apart by view id.
        advanceCheckBox.setOnCheckedChangeListener(this);
        internationalCheckBox.setOnCheckedChangeListener(this);
        visaCheckBox.setOnCheckedChangeListener(this);

        // Each new view gets a fresh request, so choices made in an earlier view of this fragment
        // are dropped.
        request = new SaveTafRequest();

        fillEmployeeDetails(view);

        hideKeyboard();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the network load only once the views and the request exist, because
        // loadInitialData writes to the request and the task's results fill the spinners.
        loadInitialData();
    }

    @Override
    public void onStart() {
        // The spinner listeners are attached on every start, after the views are set up; each
        // spinner is told apart by id in onItemSelected.
        super.onStart();
        //Spinners
        travelTypeSpinner.setOnItemSelectedListener(this);
        divisionSpinner.setOnItemSelectedListener(this);
        budgetOwnerSpinner.setOnItemSelectedListener(this);
    }

    public final void loadInitialData() {
        // Builds an encrypted, strict preference store from the file name and the key and value
        // schemes. onItemSelected and TravelTypesTask repeat the same build.
        PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
        preferencesBuilder.setKeyScheme(AppConstants.c);
        preferencesBuilder.setEncrypted(true);
        preferencesBuilder.setStrict(true);
        preferencesBuilder.setFileName(getString(R.string.preference_file_key));
        preferencesBuilder.setValueScheme(AppConstants.b);
        SharedPreferences sharedPref = preferencesBuilder.build();
        SpinnerRequestModel model = new SpinnerRequestModel();
        // The same salt and employee values fill both the spinner request model, whose JSON
        // TravelTypesTask posts as its body, and the SaveTafRequest.
        model.Salt = sharedPref.getString("Salt", null);
        model.EmpCode = sharedPref.getString("EmpCode", null);
        model.EmpID = sharedPref.getString("EmpID", null);

        //region SaveTafRequest
        request.salt = sharedPref.getString("Salt", null);
        // EmpID defaults to an empty string here, and Integer.valueOf("") throws
        // NumberFormatException if the key is missing.
        request.employeeId = Integer.valueOf(sharedPref.getString("EmpID", ""));
        request.empCode = sharedPref.getString("EmpCode", null);

        // Only the first slot of groupTafEmployeesDetail1 is filled, with the current employee's
        // code and id. The array must already exist on SaveTafRequest.
        request.groupTafEmployeesDetail1[0] = new GroupTafDetail();
        request.groupTafEmployeesDetail1[0].employeeCode = request.empCode;
        request.groupTafEmployeesDetail1[0].employeeId = request.employeeId;
        //endregion

        initTask = new TravelTypesTask(JsonUtils.toJsonObject(model).toString()).execute();
    }

    public void hideKeyboard() {
        // Hides the keyboard only when some view has focus. getActivity must be non-null, so call
        // this only while the fragment is attached.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Fields hidden by an unchecked box are sent as 0 or "" instead of whatever text they last
     * held. validateForm rejects an advance amount that Integer.valueOf cannot parse.
     */
    public final void collectFormData() {
        request.reason = reasonField.getText().toString();
        request.projectCode = projectCodeField.getText().toString();
        // advanceRequired follows the checkbox through onCheckedChanged. This runs only after
        // validateForm has accepted the amount with isValidAmount, so valueOf does not throw here.
        request.advanceAmount = request.advanceRequired ? Integer.valueOf(advanceAmountField.getText().toString()) : 0;
        request.inviteeEmail = request.isInternational ? emailField.getText().toString() : "";
        request.inviteeName = request.isInternational ? inviteeNameField.getText().toString() : "";
        request.inviteePhone = request.isInternational ? phoneField.getText().toString() : "";
        request.projectCode = projectCodeField.getText().toString();
    }

    public final boolean validateForm() {
        // The checks run in a fixed order and stop at the first failure. Only a full pass calls
        // collectFormData and returns true. For example, with a travel type chosen but the reason
        // empty, errorMessage becomes the reason prompt and divisions are never checked.
        if (travelTypePosition <= 0)
            errorMessage = "Please Select Travel Type";
        else if (TextUtils.isEmpty(reasonField.getText().toString()))
            errorMessage = "Please give reason/justification of travel";
        else if (divisionPosition <= 0)
            errorMessage = "Please Select Division";
        else if (budgetOwnerPosition <= 0)
            errorMessage = "Please Select Budget Owner";
        else if (advanceCheckBox.isChecked() && TextUtils.isEmpty(advanceAmountField.getText().toString()))
            errorMessage = "Please Enter Advance Amount";
        else if (advanceCheckBox.isChecked() && !isValidAmount(advanceAmountField.getText().toString()))
            errorMessage = "Please Enter Valid Advance Amount";
        else if (internationalCheckBox.isChecked()) {
            // These checks apply to international travel only. The phone number is only checked
            // for being empty, and its format is not tested.
            if (TextUtils.isEmpty(inviteeNameField.getText().toString()))
                errorMessage = "Please Enter Contact Person/Invitee Name";
            else if (TextUtils.isEmpty(emailField.getText().toString()))
                errorMessage = "Please Enter Email Address";
            else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches())
                errorMessage = "Please Enter Valid Email Address";
            else if (TextUtils.isEmpty(phoneField.getText().toString()))
                errorMessage = "Please Enter Phone Number";
            else {
                collectFormData();
                return true;
            }
        } else {
            collectFormData();
            return true;
        }
        return false;
    }

    /**
     * Accepts any text that Integer.valueOf parses: "-5" and "+5" pass, while "1.5", "" and
     * "2147483648" fail.
     */
    private static boolean isValidAmount(String text) {
        try {
            Integer.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public final void showErrorDialog(String message) {
        // getContext must be non-null, so call this only while the fragment is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("Error");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", null);

        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute. Its progress dialog
        // would never close on its own, so it is dismissed here.
        if (initTask != null) {
            initTask.cancel(true);
            if (initTask instanceof TravelTypesTask && ((TravelTypesTask) initTask).progressDialog != null) {
                ((TravelTypesTask) initTask).progressDialog.dismiss();
            }
        }
        if (budgetOwnersTask != null) {
            // Cancels only the most recent budget-owner load; if it completes anyway,
            // onPostExecute is skipped, so it cannot touch the destroyed views.
            budgetOwnersTask.cancel(true);
        }
    }

    //region Interface implementations
    @Override
    public void onCheckedChanged(CompoundButton button, boolean b) {
        // Keeps the request flags in step with the boxes and clears the hidden fields on uncheck,
        // so the later steps see empty text for them.
        switch (button.getId()) {
            case R.id.cb_advance:
                advanceAmountField.setVisibility(b ? View.VISIBLE : View.GONE);
                request.advanceRequired = b;
                if (!b) advanceAmountField.setText("");
                break;
            case R.id.cb_international:
                request.isInternational = b;

                inviteeNameField.setVisibility(b ? View.VISIBLE : View.GONE);
                emailField.setVisibility(b ? View.VISIBLE : View.GONE);
                phoneField.setVisibility(b ? View.VISIBLE : View.GONE);
                visaCheckBox.setVisibility(b ? View.VISIBLE : View.GONE);
                if (!b) {
                    inviteeNameField.setText("");
                    emailField.setText("");
                    phoneField.setText("");
                    // If the visa box was checked, this fires onCheckedChanged for cb_visa, which
                    // sets visaRequired back to false.
                    visaCheckBox.setChecked(false);
                }
                break;
            case R.id.cb_visa:
                request.visaRequired = b;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the Next button uses this listener, so the view is not checked. On success, 2 and
        // the filled request go to navigateNext.
        if (validateForm()) {
            if (listener != null) {
                listener.navigateNext(2, request);
            }
        } else showErrorDialog(errorMessage);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Picks the branch by spinner id. Each branch records the position, and for a non-zero
        // position it copies the chosen item's fields into the request.
        switch (adapterView.getId()) {
            case R.id.spinner_travel_type:
                if (i == 0) {
                    travelTypePosition = i;
                } else {
                    travelTypePosition = i;
                    // Correct only because travelTypes has its placeholder at index 0, so spinner
                    // position i is list index i.
                    TravelTypeSpinnerModel model = travelTypes.get(i);
                    request.travelType = model.Description;
                    request.travelTypeId = model.Id;
                    request.glCode = model.GLCode;
                }
                break;
            case R.id.spinner_division:
                if (i == 0) {
                    divisionPosition = i;
                } else {
                    // Populate Budget Owners list based on division
                    divisionPosition = i;
                    // Load string from preferences and convert to RequestModel
                    PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
                    // This is the same encrypted store that loadInitialData builds; its salt and
                    // employee values go into the budget-owner request.
                    preferencesBuilder.setKeyScheme(AppConstants.c);
                    preferencesBuilder.setEncrypted(true);
                    preferencesBuilder.setStrict(true);
                    preferencesBuilder.setFileName(getString(R.string.preference_file_key));
                    preferencesBuilder.setValueScheme(AppConstants.b);
                    SharedPreferences sharedPref = preferencesBuilder.build();
                    SpinnerRequestModel model = new SpinnerRequestModel();
                    model.Salt = sharedPref.getString("Salt", null);
                    model.EmpCode = sharedPref.getString("EmpCode", null);
                    model.EmpID = sharedPref.getString("EmpID", null);
                    JSONObject jsonObject = JsonUtils.toJsonObject(model);
                    try {
                        // The selected division's valueField is sent as divisionId along with the
                        // salt and employee fields.
                        jsonObject.put("divisionId", divisions.get(i).valueField);  //division ID

                        // Each selection starts a new task without cancelling the earlier one, so
                        // whichever finishes last sets the budget-owner list.
                        budgetOwnersTask = new BudgetOwnersTask(jsonObject.toString()).execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GeneralSpinnerModel model2 = divisions.get(i);
                    // valueField must be a decimal integer string, or valueOf throws.
                    request.divisionId = Integer.valueOf(model2.valueField);
                }
                break;
            case R.id.spinner_budget_owner:
                if (i == 0) {
                    budgetOwnerPosition = i;
                } else {
                    budgetOwnerPosition = i;
                    // budgetOwners comes from BudgetOwnersTask; before that, only the placeholder
                    // exists and the spinner is disabled.
                    request.budgetOwnerId = Integer.valueOf(budgetOwners.get(i).valueField);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
    //endregion


    public class TravelTypesTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds the JSON request model, not an address; every request in this task posts it as the
         * body.
         */
        public final String url;
        public String errorMessage, travelTypesResponse, divisionsResponse;
        /**
         * Shown in onPreExecute. It is dismissed at the end of onPostExecute, or by onDestroyView
         * after a cancel.
         */
        public ProgressDialog progressDialog;

        public TravelTypesTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // getContext must be non-null, so start this task only while the fragment is attached.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            // The user cannot dismiss the dialog. It closes at the end of onPostExecute or in
            // onDestroyView.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // Returning false on cancel does not reach onPostExecute, because a cancelled task
                // runs onCancelled instead.
                if (isCancelled()) {
                    return false;
                }

                // Travel types and then divisions are fetched one after the other with the same
                // body. Each endpoint is the taf_support base string joined with a path string for
                // that call.
                HttpApi httpApi = new HttpApi();

                //traveltypes
                String response = httpApi.postJsonWithTimeouts(getString(R.string.taf_support) + getString(R.string.get_taf_travel_types), url);

                //div- budgetowner
                String response1 = httpApi.postJsonWithTimeouts(getString(R.string.taf_support) + getString(R.string.get_taf_divisions), url);

                if (TravelRequestFragment.this == null) {
                    return null;
                }
                travelTypesResponse = response;
                divisionsResponse = response1;

                // Parses the posted JSON again and adds the fixed divisionId "28" for the default
                // budget-owner request.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(url);
                    jsonObject.put("divisionId", "28");  //default BO list
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                httpApi.postJsonWithTimeouts(getString(R.string.taf_support) + getString(R.string.get_taf_budget_owners), jsonObject.toString());

                if (TravelRequestFragment.this == null) {
                    return null;
                }

                // Success needs both the travel-types and divisions bodies to be non-empty; the
                // budget-owner call does not count.
                return !TextUtils.isEmpty(travelTypesResponse) && !TextUtils.isEmpty(divisionsResponse);

            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.toString();
            }
            // After an exception, the result depends on what was stored before it. If the
            // budget-owner call throws after both bodies were stored, this still returns true.
            return !TextUtils.isEmpty(travelTypesResponse) && !TextUtils.isEmpty(divisionsResponse);
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A null result skips the UI update, but the dialog is still dismissed below.
            if (result != null) {
                if (result) {
                    // fromJson2 parses the body as an array. The placeholder with Id 0 then goes
                    // to index 0, so spinner positions line up with list indexes.
                    travelTypes = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(travelTypesResponse, TravelTypeSpinnerModel[].class)));
                    TravelTypeSpinnerModel temp = new TravelTypeSpinnerModel();
                    temp.Description = "Select Travel Type";
                    temp.GLCode = "";
                    temp.Id = 0;
                    travelTypes.add(0, temp);
                    travelTypeSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, travelTypes));

                    //division by employee default
                    SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
                    // The employee's stored division name chooses the default division; it is read
                    // from the plain preference file.
                    String divisionEmp = sharedPref.getString("Division", "");
                    divisions = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(divisionsResponse, GeneralSpinnerModel[].class)));
                    divisionSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, divisions));
                    // Selects the first division whose nameField equals the stored name and asks
                    // for its budget owners. With no match, nothing is selected here and
                    // divisionId is not set.
                    for (int i = 0; i < divisions.size(); i++) {
                        if (divisions.get(i).nameField.toString().equals(divisionEmp)) {
                            divisionSpinner.setSelection(i);

                            // Load budget owners for the employee's default division
                            // Load string from preferences and convert to RequestModel
                            PreferencesBuilder preferencesBuilder = new PreferencesBuilder();
                            preferencesBuilder.setKeyScheme(AppConstants.c);
                            preferencesBuilder.setEncrypted(true);
                            preferencesBuilder.setStrict(true);
                            preferencesBuilder.setFileName(getString(R.string.preference_file_key));
                            preferencesBuilder.setValueScheme(AppConstants.b);
                            SharedPreferences sharedPref2 = preferencesBuilder.build();
                            SpinnerRequestModel model = new SpinnerRequestModel();
                            model.Salt = sharedPref2.getString("Salt", null);
                            model.EmpCode = sharedPref2.getString("EmpCode", null);
                            model.EmpID = sharedPref2.getString("EmpID", null);
                            JSONObject jsonObject = JsonUtils.toJsonObject(model);
                            try {
                                jsonObject.put("divisionId", divisions.get(i).valueField);
                                budgetOwnersTask = new BudgetOwnersTask(jsonObject.toString()).execute();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GeneralSpinnerModel model2 = divisions.get(i);
                            request.divisionId = Integer.valueOf(model2.valueField);
                            break;
                        }
                    }

                    //budget O
                    budgetOwners = new ArrayList<>();
                    GeneralSpinnerModel temp2 = new GeneralSpinnerModel();
                    temp2.nameField = "Select Budget Owner";
                    temp2.valueField = "0";
                    budgetOwners.add(temp2);
                    budgetOwnerSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, budgetOwners));
                    budgetOwnerSpinner.setEnabled(false);
                } else {
                    // The load failed or returned empty bodies, so the spinners keep no adapter
                    // and only the dialog reports it.
                    errorMessage = "Something went wrong. Please try again later.";
                    showErrorDialog("Something went wrong. Please try again later.");
                }
            }
            // Dismissed whether the load succeeded, failed or returned null.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onCancelled() {
        }
    }

    /**
     * Posts the division-specific request JSON held in url to the budget-owners endpoint. On
     * success it replaces budgetOwners and enables the spinner. It shows no progress dialog.
     */
    public class BudgetOwnersTask extends AsyncTask<Void, Void, Boolean> {

        public String response;
        public String errorMessage;
        public final String url;

        public BudgetOwnersTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                if (isCancelled()) {
                    return false;
                }

                HttpApi httpApi = new HttpApi();
                // This local shadows the field and is copied into it only if no exception comes
                // first.
                String response = httpApi.postJsonWithTimeouts(getString(R.string.taf_support) + getString(R.string.get_taf_budget_owners), url);

                if (TravelRequestFragment.this == null) {
                    return null;
                }

                this.response = response;
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.toString();
            }
            // Reads the field, so any exception before the copy gives false; an empty body still
            // counts as success.
            return response != null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result) {
                    // Unlike travel types, no placeholder is added. Position 0 is the server's
                    // first owner, which validateForm rejects as nothing chosen.
                    budgetOwners = new ArrayList<>(Arrays.asList(JsonUtils.fromJson2(response, GeneralSpinnerModel[].class)));
                    budgetOwnerSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, budgetOwners));
                    budgetOwnerSpinner.setEnabled(true);
                } else {
                    // Only an error whose text contains "Failed to connect" shows a dialog and
                    // resets the division spinner and its position; other failures leave the UI
                    // unchanged.
                    if (errorMessage.contains("Failed to connect")) {
                        errorMessage = "Network failure please try again.";
                        showErrorDialog("Network failure please try again.");
                        divisionSpinner.setSelection(0);
                        divisionPosition = 0;
                    }
                }
            }
        }


        @Override
        public void onCancelled() {
        }
    }
}
