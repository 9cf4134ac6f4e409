/*
 * Shows a full-width dialog where the user enters one outpatient claim item: receipt number,
 * patient, nature of expense, receipt date and amount. onCreateView builds the patient list from
 * the session's dependents plus a "Self" entry for the employee. It wires a date picker that
 * accepts only dates from three months ago up to today, and spinner listeners that record the
 * chosen patient id and expense position in fields. When the add button's checks pass, it builds a
 * ClaimRequestModelItems, maps the expense position to a coverage type that depends on the
 * employee type, hands the item to AddOpdClaimActivity.instance and dismisses.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import h2h.telenor.toolkit.R;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AppConstants;
import unnamed.AppSession;
import unnamed.PreferencesBuilder;

public class OpdClaimAddItemDialog extends DialogFragment {
    public View rootView;
    public String[] regions = new String[]{"Region", "Central - I", "Central - II", "Central - III", "North", "North - I", "North - II", "South", "South - I", "South - II", "Other"};
    public EditText amountField;
    public EditText receiptNumberField;
    public Button addButton;
    public RelativeLayout dateOfBirthLayout;
    public Spinner patientSpinner, natureSpinner;
    /**
     * Position currently selected in natureSpinner, kept by its listener; it is sent as
     * EXPENSE_NATURE_ID and is not otherwise converted.
     */
    public int selectedNatureIndex;
    public TextView relationshipView, receiptDateView;
    public TextView addDateView;

    /**
     * Backing list of patientSpinner, so a spinner position indexes straight into this list.
     */
    public ArrayList<DependentModel> dependents;
    /**
     * EMP_DEP_ID of the last patient picked at a non-zero position; it keeps its previous value
     * (initially 0) when position 0 is chosen.
     */
    public int patientId;
    public int patientSelected;

    /**
     * Today's date parts, filled by setTodayDate; the month is zero-based as Calendar returns it,
     * matching the month the DatePickerDialog reports.
     */
    public int todayDay;
    public int todayMonth;
    public int todayYear;

    /**
     * Snapshots the current date once; the date picker callback compares against these values, so
     * this must run before the user can pick a date (it runs at the end of onCreateView).
     */
    public final void setTodayDate() {
        Calendar cal = Calendar.getInstance();
        todayDay = cal.get(Calendar.DAY_OF_MONTH);
        todayMonth = cal.get(Calendar.MONTH);
        todayYear = cal.get(Calendar.YEAR);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which is why
        // it is done here rather than in onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.medicalclaim_claim_add_opd_item_dialog, container,
                false);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Encrypted preferences, used only to read the employee's own name for the "Self" patient
        // entry; a missing name gives an empty first name.
        PreferencesBuilder prefs = new PreferencesBuilder();
        prefs.setSource(AppConstants.prefsSource);
        prefs.setEncryptValues(true);
        prefs.setEncryptKeys(true);
        prefs.setFileName(getString(R.string.preference_file_key));
        prefs.setSecret(AppConstants.prefsSecret);
        SharedPreferences sharePref = prefs.build();

        // Synthetic patient for the employee, with relation "Self" and dependent id 0, so choosing
        // it sets patientId to 0.
        final DependentModel newDependent = new DependentModel();
        newDependent.EMP_DEP_FIRSTNAME = sharePref.getString("EmpName", "");
        newDependent.EMP_DEP_LASTNAME = "";
        newDependent.EMP_RELATION = "Self";
        newDependent.EMP_DEP_ID = 0;

        dependents = new ArrayList<DependentModel>();
        // Only dependents whose IS_ACTIVE equals "4" are offered as patients; every other entry in
        // the session list is skipped.
        for (int i = 0; i < AppSession.dependentList.size(); i++) {
            if (AppSession.dependentList.get(i).IS_ACTIVE.equals("4"))
                dependents.add(AppSession.dependentList.get(i));
        }

        // Inserted at index 1, right after the first filtered entry, because the patient listener
        // treats position 0 as no selection.
        dependents.add(1, newDependent);

        dateOfBirthLayout = rootView.findViewById(R.id.ly_medicalclaim_add_dependent_dateofbirth);

        dateOfBirthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int year = mcurrentDate.get(Calendar.YEAR);
                int month = mcurrentDate.get(Calendar.MONTH);
                int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                // The picker opens on today's date, but the callback checks the chosen date before
                // accepting it, so the receipt date text only changes for a valid pick.
                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker,
                                          int selectedyear, int selectedmonth, int selectedday) {
                        Toast toast;
                        // Rejects a future year, or a later month in the current year; the next
                        // branch covers a later day in the current month.
                        if (selectedyear > todayYear || (selectedyear == todayYear && selectedmonth > todayMonth)) {
                            toast = Toast.makeText(getActivity(), "Please select date between today and last 3 months", Toast.LENGTH_SHORT);
                            toast.show();
                            return;
                        } else if (selectedyear == todayYear && selectedmonth == todayMonth && selectedday > todayDay) {
                            toast = Toast.makeText(getActivity(), "Please select date between today and last 3 months", Toast.LENGTH_SHORT);
                            toast.show();
                            return;
                        }

                        // secondCal and lastMonth both keep the current time of day, so the
                        // comparison below is effectively by date. Example: if today is 15 May,
                        // lastMonth is 15 February, so 10 February is rejected and 15 February is
                        // accepted.
                        Calendar secondCal = Calendar.getInstance();
                        Calendar lastMonth = (Calendar) secondCal.clone();
                        lastMonth.add(Calendar.MONTH,
                                -3);

                        secondCal.set(Calendar.YEAR, selectedyear);
                        secondCal.set(Calendar.MONTH, selectedmonth);
                        secondCal.set(Calendar.DAY_OF_MONTH, selectedday);


                        if (secondCal.getTime()

                                .before(lastMonth.getTime())) {
                            toast = Toast.makeText(getActivity(), "Claim date should not be older than 3 month", Toast.LENGTH_SHORT);
                            toast.show();
                            return;
                        }


                        // Calendar months are zero-based, hence +1: month index 4 with day 7 gives
                        // text starting "5/7/". The add button later treats the default text
                        // "Receipt Date" as unset.
                        String selectedDate = (selectedmonth + 1) + "/" + selectedday + "/" + selectedyear;

                        receiptDateView.setText(selectedDate);
                    }
                }, year, month, day);
                mDatePicker.show();
            }
        });

        receiptNumberField = (EditText) rootView.findViewById(R.id.et_medicalclaim_claim_opd_serial_number);
        patientSpinner = (Spinner) rootView.findViewById(R.id.sp_medicalclaim_claim_opd_patientname);
        // The adapter shows each DependentModel through its toString(), and that same text is
        // later sent as PATIENT_NAME.
        ArrayAdapter<DependentModel> dependentsAdapter = new ArrayAdapter<DependentModel>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dependents);
        patientSpinner.setAdapter(dependentsAdapter);

        natureSpinner = (Spinner) rootView.findViewById(R.id.sp_medicalclaim_claim_opd_natureofexpense);
        relationshipView = (TextView) rootView.findViewById(R.id.tv_medicalclaim_claim_opd_relationship);
        receiptDateView = (TextView) rootView.findViewById(R.id.tv_medicalclaim_add_dependent_dateofbirth);
        addDateView = (TextView) rootView.findViewById(R.id.tv_medicalclaim_add_date);

        amountField = (EditText) rootView.findViewById(R.id.et_medicalclaim_claim_opd_amount);
        addButton = (Button) rootView.findViewById(R.id.btn_medicalclaim_claim_opd_add);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, regions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        receiptDateView.setVisibility(View.VISIBLE);
        addDateView.setVisibility(View.GONE);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and only the first failure is reported. Patient, nature and
                // date count as unset while they still show their placeholder texts.
                if (receiptNumberField.getText().toString().equals("")) {
                    receiptNumberField.setError("Please enter Receipt#");
                } else if (patientSpinner.getSelectedItem().toString().equals("Patient Name")) {
                    Toast.makeText(getActivity(), "Please select Patient name", Toast.LENGTH_SHORT).show();
                } else if (natureSpinner.getSelectedItem().toString().equals("Nature of Expense")) {
                    Toast.makeText(getActivity(), "Please select Nature of Expense", Toast.LENGTH_SHORT).show();
                } else if (receiptDateView.getText().toString().equals("Receipt Date")) {
                    Toast.makeText(getActivity(), "Please select Receipt Date", Toast.LENGTH_SHORT).show();
                } else if (amountField.getText().toString().equals("")) {
                    amountField.setError("Please enter amount");
                    amountField.requestFocus();
                } else {
                    // Only these fields come from user input; CLAIM_ID, PATIENT_EMP_RELATION_ID
                    // and TOTAL_AMOUNT are fixed values, and the creator, updater and hospital
                    // fields are left empty.
                    ClaimRequestModelItems claimRequestModelItem = new ClaimRequestModelItems();
                    claimRequestModelItem.AMOUNT_CLAIMED = amountField.getText().toString();
                    claimRequestModelItem.RECEIPT_DATE = receiptDateView.getText().toString();
                    claimRequestModelItem.EXPENSE_NATURE_NAME = natureSpinner.getSelectedItem().toString();
                    claimRequestModelItem.PATIENT_EMP_RELATION = relationshipView.getText().toString();
                    claimRequestModelItem.PATIENT_NAME = patientSpinner.getSelectedItem().toString();
                    claimRequestModelItem.CLAIM_ID = "1";
                    claimRequestModelItem.RECEIPT_NO = receiptNumberField.getText().toString();
                    claimRequestModelItem.EXPENSE_NATURE_ID = selectedNatureIndex;
                    claimRequestModelItem.PATIENT_EMP_RELATION_ID = 1;
                    claimRequestModelItem.PATIENT_ID = patientId;
                    claimRequestModelItem.TOTAL_AMOUNT = "300";
                    claimRequestModelItem.CREATE_BY = "";
                    claimRequestModelItem.UPDATE_BY = "";
                    claimRequestModelItem.HOSPITAL_NAME = "";

                    // Coverage type depends on whether the employee is permanent
                    SharedPreferences prefs = getActivity().getSharedPreferences(getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
                    String empType = prefs.getString("EmpType", "").toLowerCase();
                    if (!empType.equals("permanent")) {
                        // Keyed on the spinner position turned into a string. Positions 1 to 3
                        // share the general cover, and 4 to 7 each get their own coverage name and
                        // id. Position 0 or any position above 7 leaves COVERAGE_TYPE and its id
                        // unset.
                        switch (String.valueOf(natureSpinner.getSelectedItemPosition())) {
                            case "1": ////////General Cover
                            case "2":
                            case "3":
                                claimRequestModelItem.COVERAGE_TYPE = "OPD";
                                claimRequestModelItem.COVERAGE_TYPE_ID = 15;
                                break;
                            case "4": ///////OPD-OPTICAL
                                claimRequestModelItem.COVERAGE_TYPE = "OPD Sub Limit – Optical";
                                claimRequestModelItem.COVERAGE_TYPE_ID = 16;
                                break;
                            case "5": /////////OPD-DENTAL
                                claimRequestModelItem.COVERAGE_TYPE = "OPD Sub Limit – Dental";
                                claimRequestModelItem.COVERAGE_TYPE_ID = 17;
                                break;
                            case "6": /////////OPD-Vaccination
                                claimRequestModelItem.COVERAGE_TYPE = "OPD-Vaccination";
                                claimRequestModelItem.COVERAGE_TYPE_ID = 4;
                                break;
                            case "7": ////////OPD-OverTheCounter
                                claimRequestModelItem.COVERAGE_TYPE = "OPD Sub Limit – Over the Counter (per month)";
                                claimRequestModelItem.COVERAGE_TYPE_ID = 22;
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Same positions as above, but with the coverage names and ids used for
                        // permanent employees; only position 6 (vaccination) maps to the same name
                        // and id in both tables.
                        switch (String.valueOf(natureSpinner.getSelectedItemPosition())) {
                            case "1": ////////General Cover
                            case "2":
                            case "3":
                                claimRequestModelItem.COVERAGE_TYPE = "OPD-General";
                                claimRequestModelItem.COVERAGE_TYPE_ID = 1;
                                break;
                            case "4": ///////OPD-OPTICAL
                                claimRequestModelItem.COVERAGE_TYPE = "OPD-OPTICAL";
                                claimRequestModelItem.COVERAGE_TYPE_ID = 2;
                                break;
                            case "5": /////////OPD-DENTAL
                                claimRequestModelItem.COVERAGE_TYPE = "OPD-DENTAL";
                                claimRequestModelItem.COVERAGE_TYPE_ID = 3;
                                break;
                            case "6": /////////OPD-Vaccination
                                claimRequestModelItem.COVERAGE_TYPE = "OPD-Vaccination";
                                claimRequestModelItem.COVERAGE_TYPE_ID = 4;
                                break;
                            case "7": ////////OPD-OverTheCounter
                                claimRequestModelItem.COVERAGE_TYPE = "OPD-OverTheCounter";
                                claimRequestModelItem.COVERAGE_TYPE_ID = 5;
                                break;
                            default:
                                break;
                        }
                    }

                    // The finished item goes to the currently registered AddOpdClaimActivity
                    // through its static instance; the dialog then closes itself.
                    AddOpdClaimActivity.instance.addClaimItem(claimRequestModelItem);
                    dismiss();
                }
            }
        });

        setTodayDate();


        patientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 only clears the relationship text. patientId and patientSelected keep
                // whatever an earlier pick set.
                if (position == 0) {
                    relationshipView.setText("");
                } else {
                    relationshipView.setText(dependents.get(position).EMP_RELATION);
                    patientId = dependents.get(position).EMP_DEP_ID;
                    patientSelected = 1;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        natureSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                        selectedNatureIndex = position;
                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {
                                                    }
                                                }
        );

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size and background are applied in onStart, once the dialog exists.
        // getDialog() returns null when the fragment is not shown as a dialog, hence the check.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            // A transparent window background lets the inflated layout's own drawing show without
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
