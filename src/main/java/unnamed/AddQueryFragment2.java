/*
 * Fragment screen for submitting a new query: it shows the employee's stored details and query
 * counts, limits both category spinners to the preset SelectedCategory from its arguments, and
 * switches between a free-text description block and a schedule form. Dates and times come from
 * picker dialogs reached through onClick and returned through onDateSet and onTimeSet.
 * startSubmitAsyncTask checks the visible inputs, builds an E2EQueryModel from stored preferences,
 * the preset category and the form, and hands its JSON to SubmitTask. SubmitTask posts it off the
 * main thread and keeps the reply in the static responseJson. On an accepted reply it records the
 * ticket id and swaps in QueryListingFragment.
 */
package unnamed;


import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.fragments.models.E2EQueryModel;
import h2h.telenor.toolkit.fragments.models.SelectedCategory;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddQueryFragment2 extends Fragment implements View.OnClickListener,
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {


    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Argument key under which onCreate finds the SelectedCategory.
     */
    private static final String ARG_PARAM3 = "param3";


    /**
     * Preset category from the arguments; wherever its fields are non-empty, startSubmitAsyncTask
     * uses them in place of the spinner choices.
     */
    public SelectedCategory selectedCategory;

    public TextView dateField;
    public TextView timeField;
    public TextView empCodeView;
    public TextView empNameView;
    public TextView jobGroupView;
    public TextView designationView;
    public TextView cellView;
    public TextView openCountView;
    public TextView closedCountView;
    public TextView inProcessCountView;

    public TextView assignedToView;

    public EditText queryDescriptionField;
    public EditText fromField;
    public EditText toField;
    public EditText commentField;

    public Spinner regionSpinner;
    public Spinner queryTypeSpinner;
    public Spinner subCategorySpinner;

    public CheckBox ccLineManagerCheckBox;

    public ProgressDialog progressDialog;
    public LinearLayout assignedToLayout;

    public View descriptionLayout;
    public View scheduleLayout;

    /**
     * Parallel arrays indexed by spinner position: the sub-category listener and
     * startSubmitAsyncTask look up an id or assignee at the selected position, so each must be at
     * least as long as its spinner's item list.
     */
    public Integer[] categoryIds;
    public Integer[] subCategoryIds;

    public String[] categoryNames;
    public String[] subCategoryNames;
    public String[] assignedToNames;
    /**
     * Position 0 is a prompt, which startSubmitAsyncTask treats as no region chosen.
     */
    public String[] regionNames = new String[]{"--Please Select--", "Central - I", "Central - II", "Central - III", "North", "North - I", "North - II", "South", "South - I", "South - II", "Other"};

    public int selectedPosition;

    /**
     * Static, so every instance of the fragment shares the last service reply, and it stays until
     * the next submit overwrites it.
     */
    public static String responseJson = null;


    /**
     * Running submit task; onPostExecute processes a successful reply only while this is non-null,
     * and onCancelled clears it.
     */
    public SubmitTask submitTask = null;

    /**
     * Ticket id taken from the last accepted reply; static like responseJson.
     */
    public static Integer ticketId = null;


    public AddQueryFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
            // Only the SelectedCategory is kept, and startUpdatedCategoryAsyncTask dereferences it
            // later, so the fragment needs this argument.
            selectedCategory = (SelectedCategory) getArguments().getSerializable(ARG_PARAM3);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_query, container, false);



        // The sub-category listener toggles these two blocks as opposites, and
        // startSubmitAsyncTask reads their visibility to choose which fields to check and how to
        // build the description.
        descriptionLayout = (View) view.findViewById(R.id.llDesc);

        scheduleLayout = (View) view.findViewById(R.id.llSchedule);



        fromField = (EditText) view.findViewById(R.id.et_from);
        toField = (EditText) view.findViewById(R.id.et_to);
        commentField = (EditText) view.findViewById(R.id.et_comment);
        dateField = (TextView) view.findViewById(R.id.et_schedule_date);
        timeField = (TextView) view.findViewById(R.id.et_schedule_time);

        regionSpinner = (Spinner) view.findViewById(R.id.regions_spinner);

        assignedToLayout = (LinearLayout) view.findViewById(R.id.assigned_to_layout);
        assignedToView = (TextView) view.findViewById(R.id.assigned_to);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(),
                android.R.layout.simple_spinner_item, regionNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regionSpinner.setAdapter(adapter);


        // Only these two fields route to onClick, which opens the matching picker.
        dateField.setOnClickListener(this);
        timeField.setOnClickListener(this);


        empCodeView = (TextView) view.findViewById(R.id.textViewEmpCodeValue);
        empNameView = (TextView) view.findViewById(R.id.textViewEmpNameValue);
        jobGroupView = (TextView) view.findViewById(R.id.textViewJGNameValue);
        designationView = (TextView) view.findViewById(R.id.textViewDesignationValue);
        cellView = (TextView) view.findViewById(R.id.textViewCellValue);

        openCountView = (TextView) view.findViewById(R.id.textViewOpenCount);
        closedCountView = (TextView) view.findViewById(R.id.textViewClosedCount);
        inProcessCountView = (TextView) view.findViewById(R.id.textViewInProcessCount);


        queryDescriptionField = (EditText) view.findViewById(R.id.queryDescriptionTextView);
        queryTypeSpinner = (Spinner) view.findViewById(R.id.queryTypeSpinner);
        subCategorySpinner = (Spinner) view.findViewById(R.id.subCatSpinner);
        CheckBox attachmentsCheckBox = (CheckBox) (view.findViewById(R.id.checkBoxAttachments));
        ccLineManagerCheckBox = (CheckBox) (view.findViewById(R.id.checkBoxCCToLineManager));


        // Opens the preference store named by preference_file_key through PreferencesBuilder, set
        // up the same way as in startSubmitAsyncTask and startUpdatedCategoryAsyncTask, so all
        // three read the same entries.
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setContext(AppConstants.c);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setPassword(AppConstants.b);
        SharedPreferences storedPreferences = builder.build();



        // Counts are shown as stored strings; a missing key gives null, which setText shows as
        // empty text.
        openCountView.setText(storedPreferences.getString("OpenQueries",null));
        closedCountView.setText(storedPreferences.getString("ClosedQueries",null));
        inProcessCountView.setText(storedPreferences.getString("InProgressQueries",null));


        // Employee details on screen come from a second, plain SharedPreferences file opened in
        // private mode, not from the store above.
        SharedPreferences preferences  = getContext().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);


        String test = preferences.getString("EmpCode", null);


        empCodeView.setText(preferences.getString("EmpCode", null));
        empNameView.setText(preferences.getString("EmpName", null));
        designationView.setText(preferences.getString("Designation", null));
        jobGroupView.setText(preferences.getString("JobGroup", null));
        cellView.setText(preferences.getString("CellNumber", null));

        subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 leaves the assigned-to text as it was already set.
                if(i == 0)
                    selectedPosition =0;
                else
                {
                    assignedToLayout.setVisibility(View.VISIBLE);

                    String currentString = assignedToNames[i];

                    // Semicolon-separated assignees go on separate lines, so "A;B" shows as two
                    // lines.
                    currentString = currentString.replace(";","\n");
                    assignedToView.setText(currentString);

                }
                // Sub-category id 1640 swaps the description block for the schedule form with its
                // From, To, Comment and region inputs. Any other id, or a null id array, shows the
                // description block instead. The null check runs first, so the array lookup
                // happens only once ids exist.
                if(subCategoryIds != null &&  subCategoryIds[i].equals(1640) )
                {
                    descriptionLayout.setVisibility(View.GONE);
                    scheduleLayout.setVisibility(View.VISIBLE);
                    fromField.setVisibility(View.VISIBLE);
                    toField.setVisibility(View.VISIBLE);
                    commentField.setVisibility(View.VISIBLE);
                    regionSpinner.setVisibility(View.VISIBLE);
                }
                else
                {
                  descriptionLayout.setVisibility(View.VISIBLE);
                    scheduleLayout.setVisibility(View.GONE);
                    fromField.setVisibility(View.GONE);
                    toField.setVisibility(View.GONE);
                    commentField.setVisibility(View.GONE);
                    regionSpinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(adapterView.getContext(),
                        "Nothing is selected : \n",
                        Toast.LENGTH_LONG).show();
            }
        });

        // The host must be a DashboardActivity; any other activity makes this cast throw
        // ClassCastException.
        DashboardActivity activity = (DashboardActivity) getActivity();
        activity.getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + ("ADD 323 QUERY") + "</font>"));




        // Runs after all views are bound, because it sets the assigned-to text and both spinner
        // adapters.
        startUpdatedCategoryAsyncTask();

        return view;
    }

    @SuppressWarnings("unused")
    public interface HostListener {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof HostListener) {
                HostListener hostListener = (HostListener) context;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.et_schedule_date:
                showDatePicker();
                break;
            case R.id.et_schedule_time:
                showTimePicker();
                break;

        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);

        dateField.setText(++month + "/" + day + "/" + year);
    }

    public final void showDatePicker() {
        // The picker opens at today's date and reports back to onDateSet through this listener.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getContext(), this, year, month, day);
        dpd.show();
    }

    public final void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // false selects the 12-hour picker, which matches the "hh:mm a" text onTimeSet writes.
        TimePickerDialog dialog = new TimePickerDialog(getContext(), this, hour, minute, false);
        dialog.show();
    }

    public void startSubmitAsyncTask() {


        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setContext(AppConstants.c);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setPassword(AppConstants.b);


        SharedPreferences storedPreferences = builder.build();
        // Checks collect every problem into one message joined by "\r\n" and return before any
        // request is built. For example, a schedule form with region position 0 and no date yields
        // "Please select Region.\r\nPlease select Date.".
        String error = null;

        // The description is required only while its block is visible.
        if(descriptionLayout.getVisibility() == View.VISIBLE &&  !(queryDescriptionField.length() > 0))
            error ="Please provide query description.";


        // The preset's categoryName and categoryImage decide the Category and SubCategory errors;
        // the spinners play no part here.
        if(selectedCategory.categoryName.isEmpty())
        {
            if(error != null)
                error += "\r\nPlease select Category.";
            else
                error = "Please select Category.";
        }
        if(selectedCategory.categoryImage.isEmpty()) {
            if(error != null)
                error+="\r\nPlease select SubCategory.";
            else
                error = "Please select SubCategory.";
        }


        // Region is checked only while its spinner is shown, which happens only in the schedule
        // form.
        if(regionSpinner.getVisibility() == View.VISIBLE) {
            if (regionSpinner.getSelectedItemPosition() == 0)
            {
                if(error != null)
                    error+="\r\nPlease select Region.";
                else
                    error = "Please select Region.";
            }
        }



        // Date and time are required only while the schedule form is visible.
        if (scheduleLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(dateField.getText().toString()))
         {
             if(error != null)
                 error+="\r\nPlease select Date.";
             else
                 error = "Please select Date.";
         }
        if(scheduleLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(timeField.getText().toString())) {

            if(error != null)
                error+="\r\nPlease select time.";
            else
                error = "Please select time.";
        }


        if (error != null) {
            Toast.makeText(getActivity(),
                      error,
                    Toast.LENGTH_LONG).show();
            return;
        }



        String description = queryDescriptionField.getText().toString().trim().replace("\n","\\n");

        // The Description sent is built here, either from the schedule form or from the trimmed
        // description text.
        StringBuilder stringBuilder = new StringBuilder();

        // When only one of the two ids is set, the description stays empty
        if(selectedCategory.categoryAlias.isEmpty() && selectedCategory.categoryDescription.isEmpty())
        {
            // With no preset ids, spinner positions 3 and 4 select the multi-line schedule text: a
            // header line, a blank line, then Date, Region, From, To, Time and Comment lines in
            // that order.
            if(queryTypeSpinner.getSelectedItemPosition()  == 3 && subCategorySpinner.getSelectedItemPosition() == 4) {
                stringBuilder.append("VMC");
                stringBuilder.append("\n");
                stringBuilder.append("\n");
                stringBuilder.append("Date: ");
                stringBuilder.append(dateField.getText().toString());
                stringBuilder.append("\n");
                stringBuilder.append("Region: ");
                stringBuilder.append(regionSpinner.getSelectedItem());
                stringBuilder.append("\n");
                stringBuilder.append("From: ");
                stringBuilder.append(fromField.getText());
                stringBuilder.append("\n");
                stringBuilder.append("To: ");
                stringBuilder.append(toField.getText());
                stringBuilder.append("\n");
                stringBuilder.append("Time: ");
                stringBuilder.append(timeField.getText().toString());
                stringBuilder.append("\n");
                stringBuilder.append("Comment: ");

                stringBuilder.append(commentField.getText().toString());
            }
            else
                stringBuilder.append(queryDescriptionField.getText().toString().trim());
        }
        else  if(!selectedCategory.categoryAlias.isEmpty() && !selectedCategory.categoryDescription.isEmpty())
        {
            // Here the preset ids and the visible form decide instead of the spinners. Both ids are
            // parsed as ints, so non-numeric text throws NumberFormatException.
            if(Integer.parseInt(selectedCategory.categoryAlias) == 3 && Integer.parseInt(selectedCategory.categoryDescription) == 4
                    && scheduleLayout.getVisibility() == View.VISIBLE)
            {
                stringBuilder.append("VMC");
                stringBuilder.append("\n");
                stringBuilder.append("\n");
                stringBuilder.append("Date: ");
                stringBuilder.append(dateField.getText().toString());
                stringBuilder.append("\n");
                stringBuilder.append("Region: ");
                stringBuilder.append(regionSpinner.getSelectedItem());
                stringBuilder.append("\n");
                stringBuilder.append("From: ");
                stringBuilder.append(fromField.getText());
                stringBuilder.append("\n");
                stringBuilder.append("To: ");
                stringBuilder.append(toField.getText());
                stringBuilder.append("\n");
                stringBuilder.append("Time: ");
                stringBuilder.append(timeField.getText().toString());
                stringBuilder.append("\n");
                stringBuilder.append("Comment: ");

                stringBuilder.append(commentField.getText().toString());

            }
            else
                stringBuilder.append(queryDescriptionField.getText().toString().trim());
        }




        E2EQueryModel toSubmit = new E2EQueryModel();


        // Identity fields come from the builder-made store, not from the plain employee file shown
        // on screen.
        toSubmit.EmpCode = storedPreferences.getString("EmpCode", null);
        toSubmit.EmpID = storedPreferences.getString("EmpID", null);
        toSubmit.Salt = storedPreferences.getString("Salt", null);
        toSubmit.Description = stringBuilder.toString();
        toSubmit.UserId = storedPreferences.getString("UserId", null);
        // Each id prefers the preset. A non-empty categoryAlias such as "3" becomes CategoryId 3,
        // and only an empty one falls back to the id at the spinner's position; parseInt throws on
        // non-numeric text. The same rule picks SubcategoryId and AssignedTo.
        toSubmit.CategoryId = selectedCategory.categoryAlias.isEmpty() ? categoryIds[queryTypeSpinner.getSelectedItemPosition()] : Integer.parseInt(selectedCategory.categoryAlias);
        toSubmit.SubcategoryId = selectedCategory.categoryDescription.isEmpty() ? subCategoryIds[subCategorySpinner.getSelectedItemPosition()] : Integer.parseInt(selectedCategory.categoryDescription);
        toSubmit.AssignedTo = selectedCategory.assignedToName.isEmpty() ? assignedToNames[subCategorySpinner.getSelectedItemPosition()] : selectedCategory.assignedToName;
        // The stored UserId fills UserId, AssignedToField and UpdatedBy alike.
        toSubmit.AssignedToField = storedPreferences.getString("UserId", null);
        toSubmit.UpdatedBy = storedPreferences.getString("UserId", null);
        toSubmit.CcToLinemanager = ccLineManagerCheckBox.isChecked();


        JsonUtils.toJsonObject(toSubmit).toString();

        // JsonUtils serialises the model into the request body; execute runs doInBackground off
        // the main thread and the pre and post steps on it.
        submitTask = new SubmitTask(JsonUtils.toJsonObject(toSubmit).toString());
        submitTask.execute((Void) null);
    }

    /**
     * Builds a JSON object text with stored EmpCode, Salt and EmpName as quoted strings and EmpID
     * as a bare number, then limits both spinners to the preset category. parseInt throws if EmpID
     * is missing or non-numeric, so the store must hold a numeric EmpID before the view is
     * created.
     */
    public void startUpdatedCategoryAsyncTask()
    {

        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setContext(AppConstants.c);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setFileName(getString(R.string.preference_file_key));
        builder.setPassword(AppConstants.b);


        SharedPreferences storedPreferences = builder.build();




        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"EmpCode\"").append(":").append("\"").append(storedPreferences.getString("EmpCode", null)).append("\" ,");
        sb.append("\"").append("Salt").append("\": ").append("\"").append(storedPreferences.getString("Salt", null)).append("\" ,");
        sb.append("\"").append("EmpName").append("\": ").append("\"").append(storedPreferences.getString("EmpName", null)).append("\" ,");
        sb.append("\"").append("EmpID").append("\": ").append(Integer.parseInt(storedPreferences.getString("EmpID", null)));
        sb.append("}");

        // Each spinner gets the single entry categoryImage, so 0 is its only selectable position.
        assignedToView.setText(selectedCategory.assignedToName);
        assignedToLayout.setVisibility(View.VISIBLE);
        categoryNames = new String[]{selectedCategory.categoryImage};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, categoryNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        queryTypeSpinner.setAdapter(adapter);

        subCategoryNames = new String[]{selectedCategory.categoryImage};
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, subCategoryNames);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subCategorySpinner.setAdapter(adapter1);

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // For example, hour 14 and minute 5 format as "02:05 PM"; the replace strips any dots the
        // default locale puts in the AM/PM marker.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        String time = simpleDateFormat.format(calendar.getTime()).replace(".", "");
        timeField.setText(time);
    }

    /**
     * Posts the prepared JSON body in the background and handles the reply on the main thread.
     */
    public class SubmitTask extends AsyncTask<Void, Void, Boolean> {

        public final String requestBody;

        public SubmitTask(String body) {
            this.requestBody = body;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the fragment field, so onPostExecute can reach it through
            // getProgressDialog and dismiss it.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Submitting your Request");
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // A task cancelled before it starts returns false without sending anything.
                if (isCancelled()) {
                    return false;
                }


                HttpApi httpApi = new HttpApi();
                // The endpoint is the two string resources joined together; the body is the JSON
                // built in startSubmitAsyncTask.
                String response = httpApi.postJsonWithTimeouts(getString(R.string.e2e_service_ref) + getString(R.string.method_submit_e2e_request), requestBody);
                if (AddQueryFragment2.this != null) {
                    AddQueryFragment2.setResponse(response);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            // True only when reply text arrived; any exception during the call returns false
            // instead.
            return AddQueryFragment2.getResponse() != null;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            // A non-null reply still has to parse and pass the ErrMessage check before a ticket
            // counts as created.
            if(success && submitTask != null)
            {

                    ObjectMapper mapper = new ObjectMapper();

                    JsonNode rootNode = null;
                    try {
                        rootNode = mapper.readTree(AddQueryFragment2.getResponse());

                        // The service signals success with ErrMessage text "True". A missing field
                        // throws, and the catch below shows a message and the dialog is dismissed.
                        if (rootNode.get("ErrMessage").textValue().equals("True")) {

                            // asInt gives 0 for a value that isn't numeric, while a missing
                            // TicketId throws and lands in the catch below.
                            AddQueryFragment2.ticketId = rootNode.get("TicketId").asInt();


                            Toast.makeText(getActivity(),
                                    "Ticket ID: " + AddQueryFragment2.getTicketId().toString() + " successfully created." ,
                                    Toast.LENGTH_LONG).show();

                            DashboardActivity.historyButton.setVisibility(View.GONE);

                            FragmentManager fragmentManager = getFragmentManager();
                            DashboardActivity activity = (DashboardActivity) getActivity();

                            // Each call pops one back-stack entry at once and returns false on an
                            // empty stack, so up to three earlier screens are removed before the
                            // listing is shown.
                            fragmentManager.popBackStackImmediate();
                            fragmentManager.popBackStackImmediate();
                            fragmentManager.popBackStackImmediate();


                            // Replaces the coordinator container with the query listing on the
                            // activity's own fragment manager.
                            FragmentTransaction fragmentTwoTransaction = activity.getSupportFragmentManager().beginTransaction();
                            fragmentTwoTransaction.replace(R.id.coordinator, new QueryListingFragment());
                            fragmentTwoTransaction.addToBackStack(this.getClass().getName());
                            fragmentTwoTransaction.addToBackStack(null);
                            fragmentTwoTransaction.commit();


                            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbf2")));
                            activity.getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + ("323 Requests") + "</font>"));

                        }
                        else if (getActivity() != null)
                            Toast.makeText(getActivity(), "Request could not be submitted.", Toast.LENGTH_LONG).show();


                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Could not process the service reply.", Toast.LENGTH_LONG).show();
                    }

            }
            else if (!success && getActivity() != null)
                Toast.makeText(getActivity(), "Request could not be submitted.", Toast.LENGTH_LONG).show();

            // Runs after every branch, so the dialog from onPreExecute is dismissed whether or not
            // the submit worked.
            if(getProgressDialog(AddQueryFragment2.this) != null)
                getProgressDialog(AddQueryFragment2.this).dismiss();

        }

        @Override
        public void onCancelled() {
            submitTask = null;
        }
    }

    /**
     * The static accessors below read or write the field they name; each setter returns the value
     * it stores.
     */
    public static Integer getTicketId() {
        return ticketId;
    }

    public static Integer[] getSubCategoryIds(AddQueryFragment2 addQueryFragment2) {
        return addQueryFragment2.subCategoryIds;
    }

    public static String[] getAssignedToNames(AddQueryFragment2 addQueryFragment2) {
        return addQueryFragment2.assignedToNames;
    }

    public static Integer setTicketId(Integer value) {
        return ticketId = value;
    }

    public static ProgressDialog getProgressDialog(AddQueryFragment2 addQueryFragment2) {
        return addQueryFragment2.progressDialog;
    }

    public static ProgressDialog setProgressDialog(AddQueryFragment2 addQueryFragment2, ProgressDialog value) {
        return  addQueryFragment2.progressDialog = value;
    }



    public static View getDescriptionLayout(AddQueryFragment2 addQueryFragment2) {
        return addQueryFragment2.descriptionLayout;
    }

    public static View getScheduleLayout(AddQueryFragment2 addQueryFragment2) {
        return addQueryFragment2.scheduleLayout;
    }

    public static EditText getFromField(AddQueryFragment2 addQueryFragment2) {
        return addQueryFragment2.fromField;
    }

    public static EditText getToField(AddQueryFragment2 addQueryFragment2) {
        return addQueryFragment2.toField;
    }

    public static EditText getCommentField(AddQueryFragment2 addQueryFragment2) {
        return addQueryFragment2.commentField;
    }

    public static Spinner getRegionSpinner(AddQueryFragment2 addQueryFragment2) {
        return addQueryFragment2.regionSpinner;
    }


    public static String getResponse() {
        return responseJson;
    }

    public static String setResponse(String value) {
        return responseJson = value;
    }

    public static SubmitTask getSubmitTask(AddQueryFragment2 addQueryFragment2) {
        return addQueryFragment2.submitTask;
    }
    public static SubmitTask setSubmitTask(AddQueryFragment2 addQueryFragment2,SubmitTask value) {
        return addQueryFragment2.submitTask = value;
    }

}
