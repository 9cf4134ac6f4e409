/*
 * Lets the user change one inpatient claim line that another screen passes in through the fragment
 * arguments, then sends the edited line back by its list position. onCreateView inflates the form
 * and wires the date picker, the Add button and the expense spinner. Last, it calls
 * populateFields, which swaps claimItem for the object from the arguments and fills the widgets
 * from it. The spinner listener and the Add handler both write into that shared claimItem, and Add
 * forwards it only after every field passes validation.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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

import java.util.Calendar;
import java.util.Date;

public class EditIPDClaimItemDialog extends DialogFragment {

    public RelativeLayout receiptDateLayout;

    public TextView receiptDateView;

    public ClaimRequestModelItems claimItem;

    public View inflatedView;

    public Spinner natureSpinner;

    public EditText  receiptNoEditText;

    public Button addButton;

    public EditText amountEditText;

    /**
     * Spinner index of the chosen expense nature, stored as the item's EXPENSE_NATURE_ID, so
     * reordering the spinner entries changes the IDs sent.
     */
    public int expenseNatureId = 0;

    /**
     * Index of the edited line in the caller's list, read from the "position" argument and passed
     * back unchanged to updateClaimItem.
     */
    public int claimPosition = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Title removal is requested here, before the dialog's content is set, because Android
        // rejects window features requested after that point.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflatedView = inflater.inflate(R.layout.medicalclaim_claim_edit_ipd_item_dialog, container, false);

        Toolbar toolbar = inflatedView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditIPDClaimItemDialog.this.dismiss();
            }
        });

        // Gives the listeners an object to write to until populateFields below replaces it with
        // the item from the arguments.
        claimItem = new ClaimRequestModelItems();

        natureSpinner = (Spinner) inflatedView.findViewById(R.id.sp_medicalclaim_claim_ipd_natureofexpense);
        amountEditText = (EditText) inflatedView.findViewById(R.id.et_medicalclaim_claim_ipd_amount);
        addButton = (Button) inflatedView.findViewById(R.id.btn_medicalclaim_claim_ipd_add);
        receiptDateLayout = (RelativeLayout) inflatedView.findViewById(R.id.ly_medicalclaim_claim_ipd_item_date_receipt);
        receiptDateView = (TextView) inflatedView.findViewById(R.id.tv_medicalclaim_claim_ipd_item_date_receipt);
        receiptNoEditText = (EditText) inflatedView.findViewById(R.id.et_medicalclaim_claim_ipd_item_receipt_no);

        readCurrentDate();

        receiptDateLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Calendar now = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener()
                        {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                            {
                                Calendar selected = Calendar.getInstance();
                                // The cutoff is cloned before the picked date is applied, so it is
                                // exactly three calendar months before now with the same time of
                                // day; Calendar.add clamps the day, so counting back from a 31st
                                // lands on the last day of the shorter month.
                                Calendar threeMonthago = (Calendar) selected.clone();
                                threeMonthago.add(Calendar.MONTH,-3); // receipts older than three months are rejected

                                selected.set(java.util.Calendar.YEAR, year);
                                selected.set(java.util.Calendar.MONTH, monthOfYear);
                                selected.set(java.util.Calendar.DATE, dayOfMonth);

                                Date parsedDate = selected.getTime();
                                // Only the year, month and day of selected were replaced, so its
                                // time of day matches the cutoff: if today is the 15th, picking
                                // the 15th three months back gives equal instants and passes,
                                // while the 14th is rejected and the old text stays.
                                if(parsedDate.before(threeMonthago.getTime())) {
                                    Toast.makeText(getActivity(), "Claim date should not be older than 3 month", Toast.LENGTH_SHORT).show();
                                } else {
                                    // DatePicker months are zero-based, hence the +1, so month 0,
                                    // day 5 of year Y shows as 1/5/Y; this text is what Add later
                                    // stores as RECEIPT_DATE.
                                    String selectedDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                                    receiptDateView.setText(selectedDate);
                                }
                            }
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks run in this order and stop at the first failure: empty receipt number,
                // date still reading "Recovery Date", spinner still on "Nature of Expense", then
                // empty amount.
                if(receiptNoEditText.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"Please enter receipt no" , Toast.LENGTH_SHORT).show();
                } else if (receiptDateView.getText().toString().equals("Recovery Date"))
                {
                    Toast.makeText(getActivity(),"Please select Receipt Date" , Toast.LENGTH_SHORT).show();

                }
                else if(natureSpinner.getSelectedItem().toString().equals("Nature of Expense")){
                    Toast.makeText(getActivity(),"Please select Nature of Expense" ,Toast.LENGTH_SHORT).show();
                }else{
                    if(amountEditText.getText().toString().equals("")){
                        amountEditText.setError("Please enter amount");
                        amountEditText.requestFocus();
                    }else{
                        // Fields are copied into claimItem only once every check has passed, and
                        // the amount is kept as the raw text entered.
                        claimItem.AMOUNT_CLAIMED = amountEditText.getText().toString();
                        claimItem.EXPENSE_NATURE_ID = expenseNatureId;
                        claimItem.EXPENSE_NATURE_NAME = natureSpinner.getSelectedItem().toString();
                        claimItem.RECEIPT_DATE = receiptDateView.getText().toString();
                        claimItem.RECEIPT_NO = receiptNoEditText.getText().toString();
                        // The result reaches the edit screen through its static instance field
                        // rather than a callback, so that field must point at the live screen when
                        // Add is tapped; the dialog closes only after the update call returns.
                        EditClaimActivityIPD.instance.updateClaimItem(claimItem,claimPosition);
                        EditIPDClaimItemDialog.this.dismiss();
                    }
                }

            }
        });

        natureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                expenseNatureId = position;

                // Only index 1 sets a coverage type; other selections leave COVERAGE_TYPE and
                // COVERAGE_TYPE_ID as they were on the loaded item.
                if (position == 1) {
                    claimItem.COVERAGE_TYPE = "IPD-Hospitlization ";
                    claimItem.COVERAGE_TYPE_ID = 7;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * Fill the dialog fields with the current data
         */
        populateFields();

        return inflatedView;
    }

    /**
     * Load the data passed with the bundle to the dialog layout
     */
    public final void populateFields() {
        // Requires arguments holding a serialized item under "claimRequestModel"; a missing
        // "position" reads as 0.
        Bundle bundle = this.getArguments();
        claimItem = (ClaimRequestModelItems) bundle.getSerializable("claimRequestModel");
        claimPosition  = bundle.getInt("position");

        amountEditText.setText(claimItem.AMOUNT_CLAIMED);
        receiptNoEditText.setText(claimItem.RECEIPT_NO);
        receiptDateView.setText(claimItem.RECEIPT_DATE);

        String[] items = getActivity().getResources().getStringArray(R.array.categories_ipd);

        int natureSpinnerItemPosition = 0;

        // Finds the categories_ipd index whose label equals the stored nature name, assuming the
        // spinner lists that array in the same order; with duplicates the last match wins, and
        // with no match index 0 is selected.
        for (int i=0;i<items.length; i++){
            if(items[i].equals(claimItem.EXPENSE_NATURE_NAME)){
                natureSpinnerItemPosition = i;
            }
        }

        natureSpinner.setSelection(natureSpinnerItemPosition);
    }

    public final void readCurrentDate() {
        Calendar calender = Calendar.getInstance();
        final int receiptYear = calender.get(Calendar.YEAR);
        final int receiptMonth = calender.get(Calendar.MONTH);
        final int receiptDay = calender.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is shown as an embedded view instead of a
        // dialog, and then the window changes are skipped.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
