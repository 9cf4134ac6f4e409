/*
 * Shows a pool car request form, fills it with the current date and time and with employee details
 * from preferences, and submits it in the background. startSubmitAsyncTask checks the fields and
 * builds a multi-line description into a QueryModel. It then starts a SubmitRequestTask, which
 * posts the JSON and stores the reply in the static responseJson, then parses it on the UI thread
 * for a ticket ID. The date and time fields take no typed input; the picker dialogs from
 * setupClickListeners set them. onDetach cancels a running task and dismisses the progress dialog,
 * and the static accessors read and write fields of a given instance.
 */
package unnamed;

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
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.fragments.models.QueryModel;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Fragment for submitting a pool car request.
 * Activities that create an instance of this fragment must implement
 * the {@link AddPoolCarRequestFragment.FragmentInteractionListener} interface.
 */
public class AddPoolCarRequestFragment extends Fragment {
    /**
     * Region choices for the spinner. Index 0 is a placeholder, and validation rejects any
     * selection whose text contains "Select", which among these entries only the placeholder does.
     */
    public String region_list [] = { "--Please Select--", "Central - I", "Central - II","Central - III", "North", "North - I", "North - II", "South" , "South - I",
            "South - II", "Other" };

    public EditText commentInput;
    public TextView empCodeView, empNameView, jobGroupView, designationView, cellNumberView;


    /**
     * Bound to the same view (R.id.travelDate) as travelDateInput, so the date picker writes
     * through this field and validation reads through the other.
     */
    public EditText dateEditText;
    public EditText timeEditText;


    public DatePickerDialog datePickerDialog;
    /**
     * Time parts seeded in onCreateView from the clock and overwritten by the time picker. When
     * seeded, hour is a 12-hour value (Calendar.HOUR, 0 to 11); after picking, it is a 24-hour
     * value (hourOfDay).
     */
    public int hour   =  0;
    public int minute =  0;
    public int amPm   =  0;
    public TimePickerDialog timePickerDialog;


    /**
     * Static, so every instance of this fragment shares one reply slot, and it outlives any
     * instance. doInBackground writes it and onPostExecute reads it.
     */
    public static String responseJson;
    /**
     * Set by startSubmitAsyncTask and cleared by onCancelled. onPostExecute shows its toasts only
     * while this is non-null.
     */
    public SubmitRequestTask submitTask = null;
    /**
     * Static like responseJson; holds the TicketId from the last accepted reply and is null until
     * one arrives.
     */
    public static Integer ticketId=null;
    public ProgressDialog progressDialog;

    public AddPoolCarRequestFragment() {
        // Required empty public constructor
    }


    public EditText timeInput;
    public EditText  fromInput;
    public EditText toInput , travelDateInput;
    public Spinner regionSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_pool_car_request, container, false);

        commentInput = (EditText) view.findViewById(R.id.et_comment);


        dateEditText = (EditText) view.findViewById(R.id.travelDate);
        // TYPE_NULL keeps the soft keyboard away, so the text changes only through the date picker
        // set up in setupClickListeners.
        dateEditText.setInputType(InputType.TYPE_NULL);
        dateEditText.requestFocus();
        timeEditText = view.findViewById(R.id.editTextTime);
        timeEditText.setInputType(InputType.TYPE_NULL);

        final Calendar c = Calendar.getInstance();
        // Seeds the time field from the current clock, e.g. 3:07 PM gives hour 3, minute 7 and
        // amPm 1.
        hour   = c.get(Calendar.HOUR);
        minute = c.get(Calendar.MINUTE);
        amPm   = c.get(Calendar.AM_PM);

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.AM_PM, amPm);
        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a");
        String strTime = sdfTime.format(cal.getTime());
        // Strips dots that some locales put in the AM/PM marker, e.g. "p.m." becomes "pm", so the
        // field matches what the time picker writes.
        strTime = strTime.replace(".", "");
        timeEditText.setText(strTime);


        Calendar calendar = Calendar.getInstance();
        // Month/day/year with zero padding. The date picker later writes the same order without
        // padding, e.g. 3/5 rather than 03/05.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String strDate = sdf.format(calendar.getTime());
        dateEditText.setText(strDate);

        // Must run after dateEditText and timeEditText are looked up, because it attaches click
        // listeners to both.
        setupClickListeners();



        // The adapter is attached through this local. regionSpinner looks up the same view further
        // down, so validation sees this adapter's selection.
        Spinner spinner = (Spinner) view.findViewById(R.id.regions_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, region_list     );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        travelDateInput = (EditText) view.findViewById(R.id.travelDate);
        regionSpinner   = (Spinner) view.findViewById(R.id.regions_spinner);
        fromInput       = (EditText) view.findViewById(R.id.txtfrom);
        toInput         = (EditText) view.findViewById(R.id.txtto);
        timeInput       = (EditText)view.findViewById(R.id.editTextTime);
        EditText queryDescriptionInput = (EditText) view.findViewById(R.id.queryDescriptionTextView);
        empCodeView   = (TextView) view.findViewById(R.id.textViewEmpCodeValue);
        empNameView   = (TextView) view.findViewById(R.id.textViewEmpNameValue);
        jobGroupView  = (TextView) view.findViewById(R.id.textViewJGNameValue);
        designationView  = (TextView) view.findViewById(R.id.textViewDesignationValue);
        cellNumberView  = (TextView) view.findViewById(R.id.textViewCellValue);

        // Builds the preferences store with encrypted keys and values. startSubmitAsyncTask builds
        // it the same way so that it reads the same entries.
        PreferencesBuilder pb = new PreferencesBuilder();
        pb.setContext(AppConstants.c);
        pb.setEncryptKeys(true);
        pb.setEncryptValues(true);
        pb.setFileName(this.getString(R.string.preference_file_key));
        pb.setPassword(AppConstants.b);
        SharedPreferences userData = pb.build();

        String salt = userData.getString("Salt", null);
        String empCode = userData.getString("EmpCode", null);

        String requestBody =  "" +
                "{" +
                "\"EmpCode\":\"" + empCode + "\"" +
                " ," +
                "\"Salt\": " + "\"" + salt + "\"" +
                "" + "}";


        ((DashboardActivity)getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">ADD POOL CAR REQUEST</font>"));
        ((DashboardActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a74dbf")));


        // The header views read a separate private preferences file. A missing key yields null,
        // which the TextView shows as empty text.
        SharedPreferences sharedPref = getContext().getSharedPreferences(
                getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        String defaultValue = null;
         String empId = sharedPref.getString("EmpCode", defaultValue);
         empCodeView.setText(sharedPref.getString("EmpCode", defaultValue));
         empNameView.setText(sharedPref.getString("EmpName", defaultValue));
         designationView.setText(sharedPref.getString("Designation", defaultValue));
         jobGroupView.setText(sharedPref.getString("JobGroup", defaultValue));
         cellNumberView.setText(sharedPref.getString("CellNumber", defaultValue));

        return view;
    }

    /**
     * The host activity must implement this; onAttach throws otherwise. It declares no callbacks.
     */
    public interface FragmentInteractionListener {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time, before any view is created, if the host does not implement the
        // listener interface.
        if (context instanceof FragmentInteractionListener) {
            FragmentInteractionListener listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling keeps onPostExecute from running; onCancelled runs instead and clears
        // submitTask. The dialog is dismissed so it does not outlive the fragment's host.
        if (submitTask != null)
            submitTask.cancel(true);
        if (progressDialog != null)
            progressDialog.dismiss();
    }



    /**
     * Inner class so it can reach the fragment's resources and fields. onPreExecute shows the
     * dialog, doInBackground posts requestBody, and then onPostExecute parses the reply, or
     * onCancelled clears the task reference.
     */
    public class SubmitRequestTask extends AsyncTask<Void, Void, Boolean> {
        public final String requestBody;

        public SubmitRequestTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // Returns false without any network call if the task was cancelled before it
                // started.
                if (isCancelled())
                    return false;

                HttpApi wsClient = new HttpApi();
                // The URL is the service base string plus the submit method name, both read from
                // resources on the worker thread. If the fragment is no longer attached, getString
                // throws and the catch returns false.
                String responseJson = wsClient.postJsonWithTimeouts(
                        getString(R.string.e2e_service_ref) + getString(R.string.method_submit_e2e_request),
                        requestBody
                );

                if (AddPoolCarRequestFragment.this!= null)
                    setResponseJson(responseJson);
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            // True only when a non-null reply was stored. Whether the server accepted the request
            // is decided in onPostExecute.
            return getResponseJson() != null;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            boolean created = false;

            // Parses only when the background call succeeded and the task is still registered;
            // onCancelled nulls it.
            if (success && getSubmitTask(AddPoolCarRequestFragment.this)!= null) {

                ObjectMapper mapper = new ObjectMapper();
                try {
                    //json node object
                    JsonNode jsonNode = mapper.readTree(getResponseJson());
                    // If ErrMessage is absent, get returns null and the resulting exception is
                    // caught below. A failure message is shown.
                    String err = jsonNode.get("ErrMessage").textValue();

                    // The match is exact and case-sensitive. Any other value creates no ticket and
                    // shows a failure message.
                    if (err.equals("True")) {
                        // A missing TicketId throws here before created is set, so the failure
                        // toast shows. A non-numeric value becomes 0 through asInt.
                        setTicketId(jsonNode.get("TicketId").asInt());
                        created = true;
                        Toast.makeText(getActivity(), "Ticket ID: " + getTicketId().toString() + " successfully created.", Toast.LENGTH_LONG).show();
                        // Leaves the form right away after a ticket is created, returning to the
                        // previous back stack entry.
                        getFragmentManager().popBackStackImmediate();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Covers a false result, a parse failure and any ErrMessage other than "True". It is
            // skipped when the task was cleared or the fragment has no activity.
            if (!created && getSubmitTask(AddPoolCarRequestFragment.this) != null && getActivity() != null)
                Toast.makeText(getActivity(), "Request could not be submitted. Please try again.", Toast.LENGTH_LONG).show();

            // Dismissed on every outcome, success or failure, once the reply has been handled.
            if (getProgressDialog(AddPoolCarRequestFragment.this)!= null)
                getProgressDialog(AddPoolCarRequestFragment.this).dismiss();
        }

        @Override
        public void onCancelled() {
            // Clears the fragment's reference so onPostExecute's checks and any later submit see
            // no running task.
            AddPoolCarRequestFragment.setSubmitTask(AddPoolCarRequestFragment.this, null);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A new dialog for each run, tied to the fragment's context. It is stored on the
            // fragment so onPostExecute and onDetach can dismiss it.
            AddPoolCarRequestFragment.setProgressDialog(AddPoolCarRequestFragment.this, new ProgressDialog(AddPoolCarRequestFragment.this.getContext()));
            AddPoolCarRequestFragment.getProgressDialog(AddPoolCarRequestFragment.this).setMessage("Submitting your Request");
            AddPoolCarRequestFragment.getProgressDialog(AddPoolCarRequestFragment.this).show();
        }
    }


    /**
     * Checks the inputs, builds the request model and starts the background submission. It returns
     * early with a toast when a check fails.
     */
    public void startSubmitAsyncTask(){
        PreferencesBuilder pb = new PreferencesBuilder();
        pb.setContext(AppConstants.c);
        pb.setEncryptKeys(true);
        pb.setEncryptValues(true);
        pb.setFileName(this.getString(R.string.preference_file_key));
        pb.setPassword(AppConstants.b);
        SharedPreferences userData = pb.build();

        String validationMsg = null;


        // Checks run in this order and only the first failure is reported, e.g. when From and To
        // are both empty, only the From message shows.
        if(fromInput.getText().toString().length()==0)
            validationMsg = "Please provide From Field.";
        else if(toInput.getText().toString().length()==0)
            validationMsg = "Please provide To Field.";
        else if(travelDateInput.getText().toString().length()==0)
            validationMsg = "Date Field Required.";
        else if(timeInput.getText().toString().length()==0)
            validationMsg = "Time Field Required.";
        else if(regionSpinner.getSelectedItem().toString().contains("Select") )
            validationMsg = "Region Field Required.";


        if (validationMsg != null) {
            Toast.makeText(getActivity(),validationMsg, Toast.LENGTH_LONG).show();
            return;
        }


        StringBuilder descriptionBuilder = new StringBuilder();

        // A fixed first line, a blank line, then labelled Date, Region, From, To, Time and Comment
        // lines. Comment may be empty because it is not checked.
        descriptionBuilder.append("VMC\n")
        .append("\n")
        .append("Date: " + travelDateInput.getText())
        .append("\n")
        .append("Region: " + regionSpinner.getSelectedItem())
        .append("\n")
        .append("From: " + fromInput.getText())
        .append("\n")
        .append("To: " + toInput.getText())
        .append("\n")
        .append("Time: " + timeInput.getText())
        .append("\n")
        .append("Comment: " + commentInput.getText().toString());


        QueryModel reqModel = new QueryModel();
        // Identity fields come from the encrypted store, and one UserId value fills UserId,
        // UpdatedBy and AssignedToField. Missing keys give null fields.
        reqModel.EmpCode = userData.getString("EmpCode", null);
        reqModel.EmpID = userData.getString("EmpID", null);
        reqModel.Salt = userData.getString("Salt", null);
        reqModel.UserId = userData.getString("UserId", null);
        reqModel.UpdatedBy = userData.getString("UserId", null);
        reqModel.Description = descriptionBuilder.toString();
        reqModel.AssignedToField = userData.getString("UserId", null);

        String jsonBody = JsonUtils.toJsonObject(reqModel).toString();
        // The reference is kept so onDetach can cancel the task; execute runs it on AsyncTask's
        // default executor.
        submitTask = new SubmitRequestTask(JsonUtils.toJsonObject(reqModel).toString());
        submitTask.execute((Void) null);
    }

    public final void setupClickListeners() {
        dateEditText.requestFocus();
        dateEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year  = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day   = calendar.get(Calendar.DAY_OF_MONTH);

                // The picker opens at today's date on every tap, not at the date already in the
                // field.
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {

                                StringBuilder date = new StringBuilder();
                                // monthOfYear is zero-based, hence the +1. The parts are not
                                // padded, so March 5 gives "3/5/" followed by the year.
                                date.append(String.valueOf(monthOfYear + 1))
                                        .append("/")
                                        .append(String.valueOf(dayOfMonth))
                                        .append("/")
                                        .append(String.valueOf(year));
                                dateEditText.setText(date);
                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });

        timeEditText.setInputType(InputType.TYPE_NULL);
        timeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                Toast.makeText(getActivity(), "Select Time", Toast.LENGTH_SHORT).show();
                TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Stores the 24-hour hour and minute, then formats them as 12-hour time
                        // with a marker, e.g. 14 and 5 give "02:05 PM" in an English locale.
                        hour   = hourOfDay;
                        // Qualified because the listener parameter shadows the minute field.
                        AddPoolCarRequestFragment.this.minute = minute;
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, hour);
                        cal.set(Calendar.MINUTE, AddPoolCarRequestFragment.this.minute);
                        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a");
                        String strTime = sdfTime.format(cal.getTime());

                        strTime = strTime.replace(".", "");

                        timeEditText.setText(strTime);
                    }
                };
                // Opens at 01:01 in 24-hour mode, whatever the field currently shows.
                timePickerDialog = new TimePickerDialog (getActivity(), myTimeListener, 1, 1, true);
                timePickerDialog.show();
            }
        });
    }

    /**
     * Static accessors that read or write fields of the given instance; each setter returns the
     * value it just stored.
     */
    public static DatePickerDialog getDatePickerDialog(AddPoolCarRequestFragment addPoolCarRequestFragment) {
        return addPoolCarRequestFragment.datePickerDialog;
    }

    public static DatePickerDialog setDatePickerDialog(AddPoolCarRequestFragment addPoolCarRequestFragment, DatePickerDialog datePickerDialog) {
        addPoolCarRequestFragment.datePickerDialog = datePickerDialog;
        return datePickerDialog;
    }


    public static EditText getDateInput(AddPoolCarRequestFragment addPoolCarRequestFragment) {
        return  addPoolCarRequestFragment.dateEditText;
    }



    public static int getHour(AddPoolCarRequestFragment addPoolCarRequestFragment) {
        return addPoolCarRequestFragment.hour;
    }

    public static int setHour(AddPoolCarRequestFragment addPoolCarRequestFragment, int hour) {
        addPoolCarRequestFragment.hour = hour;
        return addPoolCarRequestFragment.hour;
    }

    public static int getMinute(AddPoolCarRequestFragment addPoolCarRequestFragment) {
        return addPoolCarRequestFragment.minute;
    }

    public static int setMinute(AddPoolCarRequestFragment addPoolCarRequestFragment, int minute) {
        addPoolCarRequestFragment.minute = minute;
        return addPoolCarRequestFragment.minute;
    }

    public static EditText getTimeInput(AddPoolCarRequestFragment addPoolCarRequestFragment) {
        return addPoolCarRequestFragment.timeEditText;
    }

    public static TimePickerDialog getTimePickerDialog(AddPoolCarRequestFragment addPoolCarRequestFragment) {
        return addPoolCarRequestFragment.timePickerDialog;
    }

    public static TimePickerDialog setTimePickerDialog(AddPoolCarRequestFragment addPoolCarRequestFragment, TimePickerDialog timePickerDialog) {
        addPoolCarRequestFragment.timePickerDialog = timePickerDialog;
        return timePickerDialog;
    }

    /**
     * Unlike the instance accessors, these act on the static fields that all instances share.
     */
    public static String getResponseJson() {
        return responseJson;
    }

    public static String setResponseJson(String responseJson) {
        AddPoolCarRequestFragment.responseJson = responseJson;
        return responseJson;
    }

    public static SubmitRequestTask getSubmitTask(AddPoolCarRequestFragment addPoolCarRequestFragment) {
        return addPoolCarRequestFragment.submitTask;
    }

    public static SubmitRequestTask setSubmitTask(AddPoolCarRequestFragment addPoolCarRequestFragment, SubmitRequestTask submitTask) {
        addPoolCarRequestFragment.submitTask = submitTask;
        return addPoolCarRequestFragment.submitTask;
    }

    public static Integer getTicketId() {
        return ticketId;
    }

    public static Integer setTicketId(Integer ticketId) {
        AddPoolCarRequestFragment.ticketId = ticketId;
        return ticketId;
    }

    public static ProgressDialog getProgressDialog(AddPoolCarRequestFragment addPoolCarRequestFragment) {
        return addPoolCarRequestFragment.progressDialog;
    }

    public static ProgressDialog setProgressDialog(AddPoolCarRequestFragment addPoolCarRequestFragment, ProgressDialog progressDialog) {
        addPoolCarRequestFragment.progressDialog = progressDialog;
        return  addPoolCarRequestFragment.progressDialog;
    }
}
