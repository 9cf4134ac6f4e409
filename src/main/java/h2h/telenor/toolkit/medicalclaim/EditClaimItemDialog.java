/*
 * Shows a dialog for changing an existing claim line. The line arrives as a Serializable
 * ClaimRequestModelItems under "claimRequestModel" and its list index under "position". It builds
 * the same patient list and validation as the add dialog. bindClaim then fills the views and
 * selects the spinner entries that match the stored names. On Update it writes the form values
 * back into that same item object and passes it with its index to
 * EditClaimActivity.replaceClaimItem.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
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

public class EditClaimItemDialog extends DialogFragment {

    public View rootView;
    public EditText amountEdit;
    public TextView relationText, dateText;
    public Spinner patientSpinner;
    public Spinner natureSpinner;

    public EditText receiptNoEdit;
    public Button updateButton;

    public RelativeLayout dobLayout;

    /**
     * patientId and natureId are updated by the spinner listeners, including the callbacks that
     * bindClaim's setSelection calls trigger. patientRelationId is only ever assigned 1.
     */
    public int patientId, patientRelationId, natureId;

    public ArrayList<DependentModel> dependents;
    /**
     * The item being edited, read from the arguments in bindClaim. Update mutates it in place.
     */
    public ClaimRequestModelItems claimItem;
    /**
     * The item's index in the claim list, passed back unchanged to replaceClaimItem.
     */
    public int position;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the edit layout, but the same view ids as the add dialog.
        rootView = inflater.inflate(R.layout.medicalclaim_claim_edit_item_dialog, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        SharedPreferences sharedPreferences;
        PreferencesBuilder builder = new PreferencesBuilder();
        builder.setContext(AppConstants.context);
        builder.setEncryptKeys(true);
        builder.setEncryptValues(true);
        builder.setPrefsName(getString(R.string.preference_file_key));//Shared preference file name
        builder.setPassword(AppConstants.password);
        sharedPreferences = builder.build();

        // Self entry named from "EmpName" with an empty last name. It must build the same "X "
        // label that the add dialog stored in PATIENT_NAME, or bindClaim will not find it.
        DependentModel dependentModel = new DependentModel();
        dependentModel.EMP_DEP_FIRSTNAME = sharedPreferences.getString("EmpName", "");
        dependentModel.EMP_DEP_LASTNAME = "";
        dependentModel.EMP_RELATION = "Self";
        dependentModel.EMP_DEP_ID = 0;
        dependents = new ArrayList<>();
        for (int i = 0; i < AppSession.dependentList.size(); i++) {
            if (AppSession.dependentList.get(i).IS_ACTIVE.equals("4"))
                dependents.add(AppSession.dependentList.get(i));
        }
        // Requires at least one dependent with IS_ACTIVE "4", otherwise inserting at index 1
        // throws.
        dependents.add(1, dependentModel);

        dobLayout = (RelativeLayout) rootView.findViewById(R.id.ly_medicalclaim_add_dependent_dateofbirth);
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
                        // Zero-based month plus one gives M/D/YYYY, the same format bindClaim
                        // loads back into dateText.
                        String dob = (month + 1) + "/" + day + "/" + year;
                        dateText.setText(dob);
                    }
                }, mYear, mMonth, mDay);
                dateDialog.show();
            }
        });
        receiptNoEdit = (EditText) rootView.findViewById(R.id.et_medicalclaim_claim_opd_serial_number);
        patientSpinner = (Spinner) rootView.findViewById(R.id.sp_medicalclaim_claim_opd_patientname);
        // The labels come from DependentModel.toString, which bindClaim also uses for matching.
        patientSpinner.setAdapter(new ArrayAdapter<DependentModel>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dependents));

        natureSpinner = (Spinner) rootView.findViewById(R.id.sp_medicalclaim_claim_opd_natureofexpense);
        relationText = (TextView) rootView.findViewById(R.id.tv_medicalclaim_claim_opd_relationship);
        dateText = (TextView) rootView.findViewById(R.id.tv_medicalclaim_add_dependent_dateofbirth);
        amountEdit = (EditText) rootView.findViewById(R.id.et_medicalclaim_claim_opd_amount);

        updateButton = (Button) rootView.findViewById(R.id.btn_medicalclaim_claim_opd_add);
        // Same button id as the add layout, relabelled here because this handler replaces an item
        // instead of adding one.
        updateButton.setText("Update");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same ordered, exact-text checks as the add dialog. An item loaded with the date
                // "Receipt Date" would fail the date check.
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
                    // Overwrites the passed item's fields from the form. COVERAGE_TYPE and
                    // COVERAGE_TYPE_ID are not touched, so they keep the values the item arrived
                    // with.
                    claimItem.AMOUNT_CLAIMED = amountEdit.getText().toString();
                    claimItem.RECEIPT_DATE = dateText.getText().toString();
                    claimItem.EXPENSE_NATURE_NAME = natureSpinner.getSelectedItem().toString();
                    claimItem.PATIENT_EMP_RELATION = relationText.getText().toString();
                    claimItem.PATIENT_NAME = patientSpinner.getSelectedItem().toString();

                    // The relation id, total and audit fields are set to the same fixed values as
                    // on add.
                    claimItem.RECEIPT_NO = receiptNoEdit.getText().toString();
                    claimItem.EXPENSE_NATURE_ID = natureId;
                    claimItem.PATIENT_EMP_RELATION_ID = 1;
                    claimItem.PATIENT_ID = patientId;
                    claimItem.TOTAL_AMOUNT = "300";
                    claimItem.CREATE_BY = "";
                    claimItem.UPDATE_BY = "";
                    claimItem.HOSPITAL_NAME = "";

                    // Returns the edited item with its original index so that EditClaimActivity
                    // can put it back at the same slot.
                    EditClaimActivity.replaceClaimItem(claimItem, position);
                    dismiss();
                }
            }
        });

        initDate();
        patientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 clears the relation only, so patientId keeps the value of the last
                // real patient selected.
                if (position == 0)
                    relationText.setText("");
                else {
                    relationText.setText(dependents.get(position).EMP_RELATION);
                    patientId = dependents.get(position).EMP_DEP_ID;
                    patientRelationId = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // natureId follows the nature spinner's position, including the position bindClaim
        // selects.
        natureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                natureId = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Must run after the views are found, the dependents are built and both listeners are
        // registered, so that its setSelection calls reach the listeners and set patientId and
        // natureId.
        bindClaim();

        return rootView;
    }

    public final void initDate() {
        Calendar mainCalendar = Calendar.getInstance();
        int mYear = mainCalendar.get(Calendar.YEAR);
        int mMonth = mainCalendar.get(Calendar.MONTH);
        int mDay = mainCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public final void bindClaim() {
        // getArguments must hold both keys. Without arguments this throws a NullPointerException,
        // and a missing item leaves claimItem null, which fails on the next line.
        claimItem = (ClaimRequestModelItems) getArguments().getSerializable("claimRequestModel");
        // getInt yields 0 when "position" is absent.
        position = getArguments().getInt("position");

        // The stored receipt date is shown as-is, in M/D/YYYY text.
        receiptNoEdit.setText(claimItem.RECEIPT_NO);
        amountEdit.setText(claimItem.AMOUNT_CLAIMED);
        dateText.setText(claimItem.RECEIPT_DATE);
        int selectedPatientIndex = 0;
        // There is no break, so with duplicate labels the last match wins, and with no match the
        // placeholder at index 0 is kept. Example: a stored name "X " matches the Self entry, so
        // index 1 is selected.
        for (int i = 0; i < dependents.size(); i++) {
            if (dependents.get(i).toString().equals(claimItem.PATIENT_NAME))
                selectedPatientIndex = i;
        }
        patientSpinner.setSelection(selectedPatientIndex);
        // Indices into R.array.categories are used as nature spinner positions, so the spinner
        // must list that array in the same order.
        String[] categories = getActivity().getResources().getStringArray(R.array.categories);
        int selectedIndexCategory = 0;
        for (int i = 0; i < categories.length; i++) {
            if (categories[i].equals(claimItem.EXPENSE_NATURE_NAME))
                selectedIndexCategory = i;
        }
        // Example: if EXPENSE_NATURE_NAME equals categories[3], position 3 is selected and the
        // listener sets natureId to 3.
        natureSpinner.setSelection(selectedIndexCategory);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // safety check
        if (dialog != null) {
            // Applied in onStart, once the window exists, for full width, content height and a
            // transparent frame.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
