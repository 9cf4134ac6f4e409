/*
 * Collects a new inpatient claim line and appends it to the add-claim screen's list. onCreateView
 * builds the form around a fresh claimItem. It wires a date picker that writes the chosen date as
 * text, a spinner that records its index, and an Add button that validates the fields and hands
 * the filled item to AddIpdClaimActivity. Unlike the edit dialog, no fields are prefilled and any
 * receipt date is accepted. onCreateDialog and onStart make the window untitled, full width and
 * transparent.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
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

public class IPDClaimAddItemDialog extends DialogFragment {

    public RelativeLayout receiptDateLayout;

    public TextView receiptDateView;

    public ClaimRequestModelItems claimItem;

    public View inflatedView;

    public Spinner natureSpinner;

    public EditText  receiptNoEditText;

    public Button addButton;

    public EditText amountEditText;

    /**
     * Spinner index of the chosen expense nature, saved as EXPENSE_NATURE_ID; it follows list
     * order, so reordering the spinner entries changes the IDs sent.
     */
    public int expenseNatureId = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before any content is set on the dialog, because Android accepts window feature
        // requests only before that point.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflatedView = inflater.inflate(R.layout.medicalclaim_claim_ipd_item_dialog, container, false);
        Toolbar toolbar = inflatedView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IPDClaimAddItemDialog.this.dismiss();
            }
        });

        // A new empty item is created each time the view is built, so nothing from an earlier add
        // carries over.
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
                                java.util.Calendar cal = java.util.Calendar.getInstance();
                                cal.set(java.util.Calendar.YEAR, year);
                                cal.set(java.util.Calendar.MONTH, monthOfYear);
                                cal.set(java.util.Calendar.DATE, dayOfMonth);

                                // Months from DatePicker are zero-based, hence the +1: month 0,
                                // day 5 of year Y becomes 1/5/Y, the text later stored as
                                // RECEIPT_DATE.
                                String selectedDate = (monthOfYear + 1 ) + "/" + dayOfMonth  + "/" + year;
                                receiptDateView.setText(selectedDate);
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

                // Validation stops at the first failure, in this order: receipt number, date
                // placeholder, expense placeholder, amount.
                if(receiptNoEditText.getText().toString().equals(""))
                {
                    receiptNoEditText.setError("Please enter receipt no");
                    receiptNoEditText.requestFocus();

                }
                else if (receiptDateView.getText().toString().trim().equals("Receipt Date"))
                {
                    Toast.makeText(getActivity(),"Please select Receipt Date" , Toast.LENGTH_SHORT).show();
                    // Besides the plain toast, a second toast shows the same message in bold red
                    // through Html.fromHtml, and setError marks the date row itself.
                    String text = "<font color='#FF0000' ><b>Please select Receipt Date</b></font>";
                    Toast.makeText(getActivity(), Html.fromHtml(text), Toast.LENGTH_SHORT).show();
                    receiptDateView.setError("Please select Receipt Date");
                    receiptDateView.requestFocus();
                }
                else if(natureSpinner.getSelectedItem().toString().equals("Nature of Expense")){
                    Toast.makeText(getActivity(),"Please select Nature of Expense" ,Toast.LENGTH_SHORT).show();
                    Toast.makeText(getActivity(), Html.fromHtml("<font color='#FF0000' ><b>Please select Nature of Expense</b></font>"), Toast.LENGTH_SHORT).show();
                    natureSpinner.requestFocus();
                }
                else{
                    if(amountEditText.getText().toString().equals("")){
                        amountEditText.setError("Please enter amount");
                        amountEditText.requestFocus();
                    }else{
                        // The item is filled only after all checks pass; the amount stays as the
                        // entered text.
                        claimItem.AMOUNT_CLAIMED = amountEditText.getText().toString();
                        claimItem.EXPENSE_NATURE_ID = expenseNatureId;
                        claimItem.EXPENSE_NATURE_NAME = natureSpinner.getSelectedItem().toString();
                        claimItem.RECEIPT_DATE = receiptDateView.getText().toString();
                        claimItem.RECEIPT_NO = receiptNoEditText.getText().toString();
                        // The new line is handed over through the add screen's static
                        // currentInstance field, which must refer to the live screen when Add is
                        // tapped; the dialog then closes.
                        AddIpdClaimActivity.currentInstance.addClaimItem(claimItem);
                        IPDClaimAddItemDialog.this.dismiss();
                    }
                }

            }
        });

        natureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is recorded here; the label is read from the spinner again when
                // Add is tapped.
                expenseNatureId = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        return inflatedView;
    }

    /*
    * Read Current date to a variable
     */
    public final void readCurrentDate() {
        Calendar calender = Calendar.getInstance();
        int receiptYear = calender.get(Calendar.YEAR);
        int receiptMonth = calender.get(Calendar.MONTH);
        int receiptDay = calender.get(Calendar.DAY_OF_MONTH);

    }





    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the window is only
        // resized when one exists.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            // The transparent background lets the layout's own background replace the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
