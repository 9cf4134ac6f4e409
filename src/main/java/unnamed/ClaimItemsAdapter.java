/*
 * Feeds a RecyclerView with one row per medical claim item: onCreateViewHolder inflates the row
 * layout and ClaimViewHolder looks up its six TextViews once, then onBindViewHolder copies the
 * matching fields of items.get(position) into them each time a row is shown or recycled. The
 * adapter stores a reference to the caller's list, so getItemCount follows later changes to that
 * list, though the RecyclerView only redraws when it is notified.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.about345.ContentModel;
import h2h.telenor.toolkit.about345.MediaPlayer;
import h2h.telenor.toolkit.medicalclaim.ClaimRequestModelItems;

import java.util.List;

public class ClaimItemsAdapter extends RecyclerView.Adapter<ClaimItemsAdapter.ClaimViewHolder> implements View.OnClickListener {

    /**
     * Read on every bind and count; it must not be null, since getItemCount calls size() on it.
     */
    public List<ClaimRequestModelItems> items;
    public LayoutInflater inflater;
    public Context context;

    public ClaimItemsAdapter(Context context, List<ClaimRequestModelItems> itemsList) {
        // The inflater is built once from the given context and reused for every row.
        inflater = LayoutInflater.from(context);
        this.items = itemsList;
        this.context = context;
    }

    @Override
    public ClaimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View v = inflater.inflate(R.layout.medicalclaim_claim_opd_detail_item, parent, false);
        ClaimViewHolder holder = new ClaimViewHolder(v);
        return holder;

    }

    @Override
    public void onBindViewHolder(ClaimViewHolder holder, int position) {
        ClaimRequestModelItems claimItems = items.get(position);
        holder.patientName.setText(claimItems.PATIENT_NAME);
        holder.relation.setText(claimItems.PATIENT_EMP_RELATION);
        holder.receiptNo.setText(claimItems.RECEIPT_NO);
        holder.receiptDate.setText(claimItems.RECEIPT_DATE);
        holder.expenseNature.setText(claimItems.EXPENSE_NATURE_NAME);
        // The amount is wrapped in a currency label, e.g. an AMOUNT_CLAIMED of 1500 is shown as
        // "Rs. 1500/-".
        holder.amount.setText("Rs. " + claimItems.AMOUNT_CLAIMED + "/-");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_content_layout:
                Intent mediaPlayer = new Intent(context, MediaPlayer.class);
                mediaPlayer.putExtra("file", (ContentModel) view.getTag());
                context.startActivity(mediaPlayer);
                break;
        }

    }

    public class ClaimViewHolder extends RecyclerView.ViewHolder {
        public TextView patientName, receiptNo, receiptDate, relation, expenseNature, amount;

        public ClaimViewHolder(View itemView) {
            super(itemView);
            // The lookups happen once per holder, so binding a recycled row only sets text.
            patientName = (TextView) itemView.findViewById(R.id.text_Patient_name);
            receiptNo = (TextView) itemView.findViewById(R.id.text_receipt);
            relation = (TextView) itemView.findViewById(R.id.text_relation);
            amount = (TextView) itemView.findViewById(R.id.text_amount);
            expenseNature = (TextView) itemView.findViewById(R.id.tex_nature_of_expense);
            receiptDate = (TextView) itemView.findViewById(R.id.text_date);

        }
    }
}
