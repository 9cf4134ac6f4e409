/*
 * Shows medical claim line items in a RecyclerView. onCreateViewHolder inflates one detail row per
 * holder, and the holder finds its six text views once, so binding only sets text.
 * onBindViewHolder copies six fields of the item at the given position into those views. The list
 * passed to the constructor is kept by reference, so changes to it appear only when RecyclerView
 * rebinds the rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.medicalclaim.ClaimRequestModelItems;

import java.util.List;

public class ClaimItemAdapter3 extends RecyclerView.Adapter<ClaimItemAdapter3.ClaimItemViewHolder>
        implements View.OnClickListener {
    public LayoutInflater inflater;
    public List<ClaimRequestModelItems> items;

    public ClaimItemAdapter3(Context context, List<ClaimRequestModelItems> categories) {
        inflater = LayoutInflater.from(context);
        this.items = categories;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBindViewHolder(ClaimItemViewHolder holder, int position) {
        // RecyclerView passes positions below getItemCount, which is the size of this same list,
        // so the get stays in range while the list is unchanged.
        final ClaimRequestModelItems item = items.get(position);
        holder.expenseName.setText(item.EXPENSE_NATURE_NAME);
        holder.amount.setText(item.AMOUNT_CLAIMED);
        holder.receiptDate.setText(item.RECEIPT_DATE);
        holder.receiptNo.setText(item.RECEIPT_NO);
        holder.patientName.setText(item.PATIENT_NAME);
        holder.relation.setText(item.PATIENT_EMP_RELATION);
    }

    @Override
    public ClaimItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is still passed so the row gets the right layout params.
        View view = inflater.inflate(R.layout.medicalclaim_claim_ipd_item_detail, parent, false);
        ClaimItemViewHolder holder = new ClaimItemViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ClaimItemViewHolder extends RecyclerView.ViewHolder {
        public TextView expenseName, amount, receiptDate, receiptNo, patientName, relation;

        public ClaimItemViewHolder(final View v) {
            super(v);

            expenseName = v.findViewById(R.id.tv_expense_name);
            amount = v.findViewById(R.id.tv_amount);
            receiptNo = v.findViewById(R.id.tv_receipt_no);
            receiptDate = v.findViewById(R.id.tv_receipt_date);
            patientName = v.findViewById(R.id.tv_patient_name);
            relation = v.findViewById(R.id.tv_relation);
        }
    }
}
