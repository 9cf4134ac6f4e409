/*
 * Dialog fragment with a form for adding a dependant. onCreateView inflates the layout and wires
 * the listeners: the toolbar's back icon dismisses, the date rows open pickers, passport input is
 * forced to upper case, and the Add button validates the form. When the form is valid, Add builds
 * a DependentVisaModel, passes it to DependantsList.instance and closes. The view fields are
 * assigned in onCreateView and read later by these listeners, so the listeners only work after
 * onCreateView has run.
 */
package h2h.telenor.toolkit.employeeletter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import h2h.telenor.toolkit.R;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.PreferencesBuilder;
import unnamed.AppConstants;

public class EmpLetterDependantAddItemDialog extends DialogFragment {

    public EditText firstNameEdit;
    public TextView startDateText, endDateText;
    public EditText lastNameEdit, passportEdit, cnicEdit;
    public RelativeLayout startDateLayout, endDateLayout;
    public View rootView;
    /**
     * setCurrentDate fills these with today. month uses Calendar's zero-based numbering, so March
     * is 2.
     */
    public int day, month, year;
    public Spinner relationSpinner, visaCountrySpinner;
    public Button addButton;

    public ArrayList items = new ArrayList<>();
    public LinearLayout addItemLayout, depListItemLayout;

    public final void setCurrentDate() {
        final Calendar c = Calendar.getInstance();
        day = c.get(c.DAY_OF_MONTH);
        month = c.get(c.MONTH);
        year = c.get(c.YEAR);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature can only be requested before content is attached, so it is done here
        // when the dialog is first created.
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.emp_letter_dep_add_item_dialog, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));

        cnicEdit=(EditText)rootView.findViewById(R.id.et_cnic);
        passportEdit=(EditText)rootView.findViewById(R.id.et_passport);
        firstNameEdit=(EditText)rootView.findViewById(R.id.et_first_name);
        lastNameEdit=(EditText)rootView.findViewById(R.id.et_last_name);
        startDateText=(TextView)rootView.findViewById(R.id.tv_start_date);
        startDateLayout=(RelativeLayout)rootView.findViewById(R.id.ly_start_date);
        endDateText=(TextView)rootView.findViewById(R.id.tv_end_date);
        endDateLayout=(RelativeLayout)rootView.findViewById(R.id.ly_end_date);
        addItemLayout=(LinearLayout)rootView.findViewById(R.id.lyAddItem);
        depListItemLayout=(LinearLayout)rootView.findViewById(R.id.ly_emp_letter_add_dep_list_item);
        visaCountrySpinner=(Spinner) rootView.findViewById(R.id.sp_visa_country);
        relationSpinner=(Spinner) rootView.findViewById(R.id.sp_relation);
        addButton=(Button)rootView.findViewById(R.id.btn_dependant_add);

        // Closes the dialog without adding anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Builds the encrypted, cached preferences store from the preference file name and
        // AppConstants mode and key. No reference to it is kept in this class.
        new PreferencesBuilder().setMode(AppConstants.MODE)
                .setEncrypted(true)
                .setCached(true)
                .setFileName(getString(R.string.preference_file_key))
                .setKey(AppConstants.KEY).build();

        startDateLayout = (RelativeLayout) rootView.findViewById(R.id.ly_start_date);
        endDateLayout = (RelativeLayout) rootView.findViewById(R.id.ly_end_date);

        startDateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click opens a new picker preset to today's date.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        Calendar newCalendar = Calendar.getInstance();
                        Calendar mindate= Calendar.getInstance();
                        mindate.add(Calendar.MONTH, -3);
                        newCalendar.set(Calendar.YEAR, year);
                        newCalendar.set(Calendar.MONTH, monthOfYear);
                        newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // DatePicker months are zero-based, hence the +1. monthOfYear 11 and
                        // dayOfMonth 3 give "12/3/" followed by the year, with no zero padding.
                        startDateText.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" +  year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));


                datePickerDialog.show();
            }
        });
        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        java.util.Calendar newCalendar = java.util.Calendar.getInstance();
                        java.util.Calendar mindate= java.util.Calendar.getInstance();
                        mindate.add(java.util.Calendar.MONTH, -3);
                        newCalendar.set(Calendar.YEAR, year);
                        newCalendar.set(Calendar.MONTH, monthOfYear);
                        newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            // Same M/D/YYYY formatting as the start date, written to the end-date
                            // text.
                            endDateText.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: first name, last name, relation, then passport. Only the
                // first failure is shown, and the dialog stays open. The checks compare with ""
                // exactly, so a field holding only spaces passes.
                if (firstNameEdit.getText().toString().equals("")) {
                    firstNameEdit.setError("Please enter FirstName");
                    firstNameEdit.requestFocus();
                } else if (lastNameEdit.getText().toString().equals("")) {
                    lastNameEdit.setError("Please enter LastName");
                    lastNameEdit.requestFocus();
                } else if (relationSpinner.getSelectedItem().toString().equals("Relation")) {
                    Toast.makeText(getActivity(), "Please select relation first", Toast.LENGTH_SHORT).show();
                } else if (passportEdit.getText().toString().equals("")) {
                    passportEdit.setError("Please enter Passport");
                    passportEdit.requestFocus();
                } else {
                    // The model gets the country, relation, passport and names. The CNIC and the
                    // two dates shown in the form are not copied into it.
                    final DependentVisaModel dependentVisaModel = new DependentVisaModel();
                    dependentVisaModel.COUNTRY = visaCountrySpinner.getSelectedItem().toString();
                    dependentVisaModel.RELATION = relationSpinner.getSelectedItem().toString();
                    dependentVisaModel.PASSPORT = passportEdit.getText().toString();
                    dependentVisaModel.FIRST_NAME = firstNameEdit.getText().toString();
                    dependentVisaModel.LAST_NAME = lastNameEdit.getText().toString();
                    DependantsList.instance.addDependant(dependentVisaModel);
                    dismiss();
                }
            }
        });



        // Runs after the listeners are wired and fills day, month and year with today's date.
        setCurrentDate();

        passportEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String str = arg0.toString();
                // Calling setText fires afterTextChanged again. The text is already upper case by
                // then, so the condition is false and the recursion stops. For example, "ab1"
                // becomes "AB1".
                if (!str.equals(str.toUpperCase())) {
                    str = str.toUpperCase();
                    passportEdit.setText(str);
                    // setText moves the cursor back to the start, so it is placed at the end again
                    // to let typing continue.
                    passportEdit.setSelection(passportEdit.length());
                }
            }

        });


        // The spinners' values are read only when Add is pressed, so both selection callbacks do
        // nothing.
        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        visaCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //safety check
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is shown as a plain view rather than as a
        // dialog.
        if (dialog != null) {
            // Full width, height fitted to content. The transparent window background lets the
            // layout's own background show.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
