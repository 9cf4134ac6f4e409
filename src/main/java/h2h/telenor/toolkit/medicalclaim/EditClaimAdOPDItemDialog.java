/*
 * Shows a dialog that collects one outpatient claim line (receipt number, patient, nature of
 * expense, receipt date and amount) and appends it through EditClaimActivity.addClaimItem. The
 * patient list is built from AppSession.dependentList and gains a "Self" entry named from
 * encrypted preferences. Spinner listeners write patientId and natureId into fields that the Add
 * handler reads later. The coverage type and its id come from the nature spinner's position
 * together with the employee type, which is read from a second preference file when Add is
 * pressed.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import h2h.telenor.toolkit.R;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AppConstants;
import unnamed.AppSession;
import unnamed.PreferencesBuilder;

public class EditClaimAdOPDItemDialog extends DialogFragment {

    public View rootView;
    public EditText amountEdit;
    /**
     * relationText shows the selected patient's EMP_RELATION and is copied into
     * PATIENT_EMP_RELATION on Add. dateText holds the picked date as M/D/YYYY.
     */
    public TextView relationText, dateText;
    public Spinner patientSpinner;
    public Spinner natureSpinner;

    public EditText receiptNoEdit;
    public Button addButton;

    public RelativeLayout dobLayout;

    /**
     * Set by the spinner listeners. patientId is the chosen entry's EMP_DEP_ID, which is 0 for the
     * Self entry. natureId is the raw nature spinner position. patientRelationId is only ever
     * assigned 1.
     */
    public int patientId, patientRelationId, natureId;

    /**
     * Backs the patient spinner: the dependents that pass the filter, in AppSession order, with
     * the Self entry inserted at index 1.
     */
    public ArrayList<DependentModel> dependents;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is created first so that its window exists. requestFeature must run
        // before any content is attached, and that content comes later from onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.medicalclaim_claim_add_opd_item_dialog, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        // The back arrow closes the dialog without adding an item.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        SharedPreferences sharedPreferences;
        // Builds an encrypted SharedPreferences that encrypts both keys and values, using the
        // preference_file_key name and AppConstants.password. Here it is used only to read
        // "EmpName", which defaults to "".
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setContext(AppConstants.context);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setPrefsName(getString(R.string.preference_file_key));//Shared preference file name
        builder.setPassword(AppConstants.password);
        sharedPreferences = builder.build();

        // Synthetic entry for the employee. If EmpName is X, toString gives "X " with an empty
        // last name. Its id is 0 and its relation is "Self".
        DependentModel dependentModel = new DependentModel();
        dependentModel.EMP_DEP_FIRSTNAME = sharedPreferences.getString("EmpName", "");
        dependentModel.EMP_DEP_LASTNAME = "";
        dependentModel.EMP_RELATION = "Self";
        dependentModel.EMP_DEP_ID = 0;
        dependents = new ArrayList<>();
        // Keeps only the entries whose IS_ACTIVE equals "4". An entry with a null IS_ACTIVE throws
        // a NullPointerException here.
        for (int i = 0; i < AppSession.dependentList.size(); i++) {
            if (AppSession.dependentList.get(i).IS_ACTIVE.equals("4"))
                dependents.add(AppSession.dependentList.get(i));
        }
        // Inserting at index 1 needs at least one kept entry, otherwise add throws
        // IndexOutOfBoundsException. Position 0 is treated as "no patient" by the selection
        // listener, and Add rejects the label "Patient Name", so the first kept entry is expected
        // to carry that label.
        dependents.add(1, dependentModel);

        dobLayout = (RelativeLayout) rootView.findViewById(R.id.ly_medicalclaim_add_dependent_dateofbirth);
        // Tapping the date row opens a DatePickerDialog preset to today.
        dobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar mainCalendar = Calendar.getInstance();
                int mYear = mainCalendar.get(Calendar.YEAR);
                int mMonth = mainCalendar.get(Calendar.MONTH);
                int mDay = mainCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar currentTime = Calendar.getInstance();
                        Calendar.getInstance().add(Calendar.MONTH, -3);
                        currentTime.set(Calendar.YEAR, year);
                        currentTime.set(Calendar.MONTH, month);
                        currentTime.set(Calendar.DAY_OF_MONTH, day);
                        // DatePicker months are zero-based, hence the +1. For example, day 5 of
                        // month index 2 in year Y gives "3/5/Y", with no zero padding.
                        String dob = (month + 1) + "/" + day + "/" + year;
                        dateText.setText(dob);
                    }
                }, mYear, mMonth, mDay);
                dateDialog.show();
            }
        });
        receiptNoEdit = (EditText) rootView.findViewById(R.id.et_medicalclaim_claim_opd_serial_number);
        patientSpinner = (Spinner) rootView.findViewById(R.id.sp_medicalclaim_claim_opd_patientname);
        // ArrayAdapter renders each DependentModel through toString, so the spinner shows "first
        // last".
        patientSpinner.setAdapter(new ArrayAdapter<DependentModel>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dependents));

        natureSpinner = (Spinner) rootView.findViewById(R.id.sp_medicalclaim_claim_opd_natureofexpense);
        relationText = (TextView) rootView.findViewById(R.id.tv_medicalclaim_claim_opd_relationship);
        // Add treats the exact text "Receipt Date" as "no date picked", so this view must show
        // that text until a date is chosen.
        dateText = (TextView) rootView.findViewById(R.id.tv_medicalclaim_add_dependent_dateofbirth);
        amountEdit = (EditText) rootView.findViewById(R.id.et_medicalclaim_claim_opd_amount);

        addButton = (Button) rootView.findViewById(R.id.btn_medicalclaim_claim_opd_add);
        // The label is set in code. This handler appends a new item, while the edit dialog reuses
        // the same button id for "Update".
        addButton.setText("Add");
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure. Placeholders are detected
                // by exact label text, so renaming the spinner or layout strings disables those
                // checks. The amount is never parsed, so any non-empty text passes.
                if (receiptNoEdit.getText().toString().equals("")) {
                    receiptNoEdit.setError("Please enter Receipt#");
                } else if (patientSpinner.getSelectedItem().toString().equals("Patient Name")) {
                    Toast.makeText(getActivity(), "Please select Patient name", Toast.LENGTH_SHORT).show();
                } else if (natureSpinner.getSelectedItem().toString().equals("Nature of Expense")) {
                    Toast.makeText(getActivity(), "Please select Nature of Expense", Toast.LENGTH_SHORT).show();
                } else if (dateText.getText().toString().equals("Receipt Date")) {
                    Toast.makeText(getActivity(), "Please select Receipt Date", Toast.LENGTH_SHORT).show();
                } else if (amountEdit.getText().toString().equals("")) {
                    amountEdit.setError("Please enter amount");
                    amountEdit.requestFocus();
                } else {
                    // Text fields are copied straight from the views. The patient and nature names
                    // are the spinner labels.
                    ClaimRequestModelItems claimRequestModelItems = new ClaimRequestModelItems();
                    claimRequestModelItems.AMOUNT_CLAIMED = amountEdit.getText().toString();
                    claimRequestModelItems.RECEIPT_DATE = dateText.getText().toString();
                    claimRequestModelItems.EXPENSE_NATURE_NAME = natureSpinner.getSelectedItem().toString();
                    claimRequestModelItems.PATIENT_EMP_RELATION = relationText.getText().toString();
                    claimRequestModelItems.PATIENT_NAME = patientSpinner.getSelectedItem().toString();

                    // CLAIM_ID, PATIENT_EMP_RELATION_ID, TOTAL_AMOUNT and the empty CREATE_BY,
                    // UPDATE_BY and HOSPITAL_NAME are fixed values that do not depend on the form.
                    claimRequestModelItems.CLAIM_ID = "1";
                    claimRequestModelItems.RECEIPT_NO = receiptNoEdit.getText().toString();
                    claimRequestModelItems.EXPENSE_NATURE_ID = natureId;
                    claimRequestModelItems.PATIENT_EMP_RELATION_ID = 1;
                    claimRequestModelItems.PATIENT_ID = patientId;
                    claimRequestModelItems.TOTAL_AMOUNT = "300";
                    claimRequestModelItems.CREATE_BY = "";
                    claimRequestModelItems.UPDATE_BY = "";
                    claimRequestModelItems.HOSPITAL_NAME = "";
                    // Reads "EmpType" from a separate private preference file. The result is true
                    // only when the value equals "permanent" ignoring case, and a missing value
                    // falls into the non-permanent branch.
                    boolean empType = getActivity().getSharedPreferences(EditClaimAdOPDItemDialog.this.getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE).getString("EmpType", "").toLowerCase().equals("permanent");
                    // coverage types differ between permanent and other employees
                    if (!empType) {
                        // Keyed on the spinner position: 1 to 7 set a coverage, the placeholder
                        // leaves COVERAGE_TYPE and COVERAGE_TYPE_ID at their defaults.
                        switch (String.valueOf(natureSpinner.getSelectedItemPosition())) {
                            case "1":
                            case "2":
                            case "3":
                                claimRequestModelItems.COVERAGE_TYPE = "OPD";
                                claimRequestModelItems.COVERAGE_TYPE_ID = 15;
                                break;
                            // Example: nature position 4 maps to "OPD Sub Limit – Optical" with id
                            // 16 for non-permanent staff, but to "OPD-OPTICAL" with id 2 below.
                            case "4":
                                claimRequestModelItems.COVERAGE_TYPE = "OPD Sub Limit – Optical";
                                claimRequestModelItems.COVERAGE_TYPE_ID = 16;
                                break;
                            case "5":
                                claimRequestModelItems.COVERAGE_TYPE = "OPD Sub Limit – Dental";
                                claimRequestModelItems.COVERAGE_TYPE_ID = 17;
                                break;
                            case "6":
                                claimRequestModelItems.COVERAGE_TYPE = "OPD-Vaccination";
                                claimRequestModelItems.COVERAGE_TYPE_ID = 4;
                                break;
                            case "7":
                                claimRequestModelItems.COVERAGE_TYPE = "OPD Sub Limit – Over the Counter (per month)";
                                claimRequestModelItems.COVERAGE_TYPE_ID = 22;
                                break;
                        }
                    } else {
                        // Uses the same positions with the permanent-staff coverage names.
                        // Positions 1 to 3 share "OPD-General" id 1, and vaccination keeps id 4 in
                        // both branches.
                        switch (String.valueOf(natureSpinner.getSelectedItemPosition())) {
                            case "1":
                            case "2":
                            case "3":
                                claimRequestModelItems.COVERAGE_TYPE = "OPD-General";
                                claimRequestModelItems.COVERAGE_TYPE_ID = 1;
                                break;
                            case "4":
                                claimRequestModelItems.COVERAGE_TYPE = "OPD-OPTICAL";
                                claimRequestModelItems.COVERAGE_TYPE_ID = 2;
                                break;
                            case "5":
                                claimRequestModelItems.COVERAGE_TYPE = "OPD-DENTAL";
                                claimRequestModelItems.COVERAGE_TYPE_ID = 3;
                                break;
                            case "6":
                                claimRequestModelItems.COVERAGE_TYPE = "OPD-Vaccination";
                                claimRequestModelItems.COVERAGE_TYPE_ID = 4;
                                break;
                            case "7":
                                claimRequestModelItems.COVERAGE_TYPE = "OPD-OverTheCounter";
                                claimRequestModelItems.COVERAGE_TYPE_ID = 5;
                                break;
                        }
                    }
                    // Hands the finished item to EditClaimActivity's static addClaimItem before
                    // closing, so the item is stored only when every check has passed.
                    EditClaimActivity.addClaimItem(claimRequestModelItems);
                    dismiss();
                }
            }
        });

        initDate();
        // Android also calls this for the initial selection. Position 0 clears the relation but
        // leaves patientId at its previous value.
        patientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 0)
                    relationText.setText("");
                else {
                    // Example: selecting index 1, the Self entry, shows "Self" and sets patientId
                    // to 0.
                    relationText.setText(dependents.get(position).EMP_RELATION);
                    patientId = dependents.get(position).EMP_DEP_ID;
                    patientRelationId = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        natureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // natureId stores the position itself, which is the same number the coverage
                // switch uses.
                natureId = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return rootView;
    }

    public final void initDate() {
        Calendar mainCalendar = Calendar.getInstance();
        int mYear = mainCalendar.get(Calendar.YEAR);
        int mMonth = mainCalendar.get(Calendar.MONTH);
        int mDay = mainCalendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // safety check
        if (dialog != null) {
            // The window is sized here, once the dialog exists, to full width and content height.
            // The transparent background lets the layout's own background show.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
