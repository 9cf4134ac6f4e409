/*
 * Shows one employee's details. When the view is created, the phone and email fields are wired to
 * dial and email intents, and an EmployeeDetailTask posts a JSON request to a web service. The
 * request carries the signed-in user's EmpID, EmpCode and Salt from encrypted preferences, plus
 * EmpDirectoryFragment.selectedEmployeeId as the employee to look up. The task shows a progress
 * dialog, stores the reply in the static responseJson, parses its Empcontract object into the
 * TextViews and dismisses the dialog. The host must implement FragmentInteractionListener and must
 * be a DashboardActivity.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.DashboardActivity;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FragmentInteractionListener} interface
 * to handle interaction events.
 */
public class EmployeeDetailFragment2 extends Fragment {


    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    public interface FragmentInteractionListener {

    }
    public TextView jobGrade;
    public TextView dept;
    public TextView empCode;
    public TextView office;
    public TextView division;
    public TextView bloodGroup;

    public TextView nationality;
    public TextView region;
    public TextView empName;
    public TextView designation;
    public TextView phone;
    public TextView email;

    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog;

    /**
     * Static, so every instance of this fragment shares one reply, and each load overwrites it.
     */
    public static String responseJson;
    /**
     * Set in onCreateView and cleared in onCancelled; onPostExecute fills the views only while it
     * is non-null.
     */
    public EmployeeDetailTask task = null;
    public View rootView= null;

    public EmployeeDetailFragment2() {

        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws unless the host implements FragmentInteractionListener, so attaching to any other
        // activity fails at once.
        if (context instanceof FragmentInteractionListener) {
            FragmentInteractionListener mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment__employee__detail, container, false);
        jobGrade = (TextView) rootView.findViewById(R.id.val_job_grade);
        dept = (TextView) rootView.findViewById(R.id.val_dept);
        empCode = (TextView) rootView.findViewById(R.id.val_emp_code);
        office = (TextView) rootView.findViewById(R.id.val_office);
        division = (TextView) rootView.findViewById(R.id.val_div);
        bloodGroup = (TextView) rootView.findViewById(R.id.val_blood_group);

        nationality = (TextView) rootView.findViewById(R.id.val_nationality);
        region = (TextView) rootView.findViewById(R.id.val_region);
        empName = (TextView) rootView.findViewById(R.id.val_emp_name);
        designation = (TextView) rootView.findViewById(R.id.val_emp_designation);
        phone = (TextView) rootView.findViewById(R.id.val_emp_phone);

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the dial URI from the displayed phone text with dashes removed; for
                // example, "12-345" becomes "tel:12345".
                String dialString = "tel:"+getPhone(EmployeeDetailFragment2.this).getText().toString().replace("-","");
                Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse(dialString));

                // ACTION_DIAL only opens a dialer with the number filled in; if no app handles it,
                // a toast is shown instead of a crash.
                try {
                    startActivity(intentCall);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(),"Unable to Call",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        email = (TextView) rootView.findViewById(R.id.val_emp_email);


        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipient and the subject name come from the displayed fields, so until the
                // task fills them they hold the layout's text.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/html");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getEmail(EmployeeDetailFragment2.this).getText().toString()});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hi "+ getEmpName(EmployeeDetailFragment2.this).getText().toString());
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi \n\n Write you text here" );
                // The chooser lets the user pick among apps that accept a text/html send.
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }
        });

        String statusText = DashboardActivity.statusText;

        // Opens the encrypted preferences file using the app's key, master key alias and file
        // name.
        PreferencesBuilder prefsBuilder = new PreferencesBuilder();
        prefsBuilder.setKey(AppConstants.PREF_KEY);
        prefsBuilder.setEncrypted(true);
        prefsBuilder.setSecure(true);
        prefsBuilder.setFileName(getString(R.string.preference_file_key));
        prefsBuilder.setAlias(AppConstants.MASTER_KEY_ALIAS);
        SharedPreferences securePreferences = prefsBuilder.build();


        String empId = securePreferences.getString("EmpID",null);
        // Values are spliced into the JSON text as they are, so a missing preference is sent as
        // "null" in quotes, for example "EmpID": "null". EmpName, Alias and ErrMessage are sent
        // empty.
        String queryString = "{\"EmpID\": \""+empId+"\", \"EmpID2\": \""+ EmpDirectoryFragment.selectedEmployeeId+"\", \"EmpCode\": \""+securePreferences.getString("EmpCode",null)+"\", \"EmpName\":\"\", \"Alias\":\"\",\"Salt\": \""+securePreferences.getString("Salt",null)+"\",\"ErrMessage\": \"\"}";
        task = new EmployeeDetailTask(queryString);
        // Each onCreateView starts a new task, so returning to this fragment reloads the data.
        task.execute((Void) null);

        ((DashboardActivity)getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Employee Details</font>"));
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");

        }
    }

    /**
     * Runs the detail request off the main thread, then fills the fields on the main thread.
     */
    public class EmployeeDetailTask extends AsyncTask<Void, Void, Boolean> {
        public final String requestBody;

        public EmployeeDetailTask(String payloadboduy) {
            requestBody = payloadboduy;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // Returns early if the dialog was cancelled before the background work began.
                if (isCancelled()) {
                    return false;
                }
                // The URL is the service base string followed by the method string, both from
                // resources; getString needs the fragment to still be attached.
                String serverResponse = new HttpApi().postJsonWithTimeouts(getString(R.string.common_service_ref)+getString(R.string.method_get_employee_detail), requestBody);

                if(EmployeeDetailFragment2.this != null){
                    // Written here on the background thread and read back in onPostExecute on the
                    // main thread.
                    EmployeeDetailFragment2.setResponseJson(serverResponse);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // A failed request returns false above, so a response left over from an earlier load
            // does not count.
            return getResponseJson() != null;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // On failure the fields keep their earlier text, and only the dialog is dismissed.
            if(success) {
                if(getTask(EmployeeDetailFragment2.this) != null) {
                    ObjectMapper mapper = new ObjectMapper();
                    // Looks up every TextView again from rootView, replacing the fields set in
                    // onCreateView with the same views.
                    jobGrade = (TextView) rootView.findViewById(R.id.val_job_grade);
                    dept = (TextView) rootView.findViewById(R.id.val_dept);
                    empCode  = (TextView) rootView.findViewById(R.id.val_emp_code);
                    office  = (TextView) rootView.findViewById(R.id.val_office);
                    division  = (TextView) rootView.findViewById(R.id.val_div);
                    bloodGroup  = (TextView) rootView.findViewById(R.id.val_blood_group);

                    nationality  = (TextView) rootView.findViewById(R.id.val_nationality);
                    region  = (TextView) rootView.findViewById(R.id.val_region);
                    empName  = (TextView) rootView.findViewById(R.id.val_emp_name);
                    designation  = (TextView) rootView.findViewById(R.id.val_emp_designation);
                    phone  = (TextView) rootView.findViewById(R.id.val_emp_phone);
                    email  = (TextView) rootView.findViewById(R.id.val_emp_email);

                    try {
                        JsonNode node = mapper.readTree(getResponseJson());
                        // Jackson's path never returns null; it gives a missing node instead. A
                        // reply without Empcontract therefore still reaches the setters, where get
                        // returns null and the exception lands in the catch below.
                        JsonNode child = node.path("Empcontract");

                        if(child != null){
                              // Job_group is rendered as HTML, and the rest are set as plain text.
                              // The fields are set in order, so an exception part-way leaves
                              // earlier fields filled and later ones unchanged.
                              jobGrade.setText(Html.fromHtml(child.get("Job_group").textValue()));
                              dept.setText(child.get("Dept_name").textValue());
                              empCode.setText(child.get("Employee_code").textValue());
                              office.setText(child.get("Office").textValue());
                              division.setText(child.get("Division").textValue());
                              bloodGroup.setText(child.get("Blood_group").textValue());

                              nationality.setText(child.get("Nationality").textValue());
                              region.setText(child.get("Region").textValue());
                              empName.setText(child.get("Emp_name").textValue());
                              designation.setText(child.get("Designation").textValue());
                              phone.setText(child.get("Phone").textValue());
                              email.setText(child.get("Email").textValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs whether or not the load succeeded.
            if(getProgressDialog(EmployeeDetailFragment2.this) != null) {
               getProgressDialog(EmployeeDetailFragment2.this).dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // AsyncTask calls this instead of onPostExecute for a cancelled task; clearing task
            // stops the dialog's cancel listener from acting on it again.
            task = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Needs a Context, so the task must start while the fragment is attached.
            progressDialog = new ProgressDialog(getContext());
            // Backing out of the dialog cancels the task without interrupting it; doInBackground
            // checks isCancelled only before sending the request.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(getTask(EmployeeDetailFragment2.this) != null) {
                        getTask(EmployeeDetailFragment2.this).cancel(false);
                    }
                }
            });
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }
    }

    /**
     * Each static accessor takes the fragment explicitly; each setter stores the value and returns
     * it unchanged.
     */
    public static EmployeeDetailTask setTask(EmployeeDetailFragment2 obj, EmployeeDetailTask pro) {
        obj.task = pro;
        return pro;
    }
    public static TextView getJobGrade(EmployeeDetailFragment2 obj) {
        return obj.jobGrade;
    }
    public static TextView setJobGrade(EmployeeDetailFragment2 obj, TextView pro) {
        obj.jobGrade = pro;
        return pro;
    }

    public static TextView getDept(EmployeeDetailFragment2 obj) {
        return obj.dept;
    }
    public static TextView setDept(EmployeeDetailFragment2 obj, TextView pro) {
        obj.dept = pro;
        return pro;
    }

    public static TextView getEmpCode(EmployeeDetailFragment2 obj) {
        return obj.empCode;
    }
    public static TextView setEmpCode(EmployeeDetailFragment2 obj, TextView pro) {
        obj.empCode = pro;
        return pro;
    }

    public static TextView getOffice(EmployeeDetailFragment2 obj) {
        return obj.office;
    }
    public static TextView setOffice(EmployeeDetailFragment2 obj, TextView pro) {
        obj.office = pro;
        return pro;
    }

    public static TextView getDivision(EmployeeDetailFragment2 obj) {
        return obj.division;
    }
    public static TextView setDivision(EmployeeDetailFragment2 obj, TextView pro) {
        obj.division = pro;
        return pro;
    }

    public static TextView getPhone(EmployeeDetailFragment2 obj) {
        return obj.phone;
    }
    public static TextView setPhone(EmployeeDetailFragment2 obj, TextView pro) {
        obj.phone = pro;
        return pro;
    }

    public static TextView getEmail(EmployeeDetailFragment2 obj) {
        return obj.email;
    }
    public static TextView getBloodGroup(EmployeeDetailFragment2 obj) {
        return obj.bloodGroup;
    }

    public static TextView setBloodGroup(EmployeeDetailFragment2 obj, TextView pro) {
        obj.bloodGroup = pro;
        return pro;
    }
    public static TextView setEmail(EmployeeDetailFragment2 obj, TextView pro) {
        obj.email = pro;
        return pro;
    }

    public static TextView getNationality(EmployeeDetailFragment2 obj) {
        return obj.nationality;
    }

    public static TextView setNationality(EmployeeDetailFragment2 obj, TextView pro) {
        obj.nationality = pro;
        return pro;
    }

    public static TextView getRegion(EmployeeDetailFragment2 obj) {
        return obj.region;
    }

    public static TextView setRegion(EmployeeDetailFragment2 obj, TextView pro) {
        obj.region = pro;
        return pro;
    }

    public static TextView getDesignation(EmployeeDetailFragment2 obj) {
        return obj.designation;
    }

    public static TextView setDesignation(EmployeeDetailFragment2 obj, TextView pro) {
        obj.designation = pro;
        return pro;
    }



    public static ProgressDialog getProgressDialog(EmployeeDetailFragment2 obj) {
        return obj.progressDialog;
    }
    public static ProgressDialog setProgressDialog(EmployeeDetailFragment2 obj, ProgressDialog pro) {
        obj.progressDialog = pro;
        return pro;

    }
    public static TextView getEmpName(EmployeeDetailFragment2 obj) {
        return obj.empName;
    }

    public static TextView setEmpName(EmployeeDetailFragment2 obj, TextView pro) {
        obj.empName = pro;
        return pro;
    }

    /**
     * Returns the last reply stored by any EmployeeDetailTask, not one tied to a particular
     * instance.
     */
    public static String getResponseJson() {
        return responseJson;
    }
    public static String setResponseJson(String pro) {
        responseJson = pro;
        return pro;

    }
    public static EmployeeDetailTask getTask(EmployeeDetailFragment2 obj) {
        return obj.task;
    }
}
