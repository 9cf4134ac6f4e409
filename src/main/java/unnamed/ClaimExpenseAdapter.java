/*
 * Binds expense items to RecyclerView rows that show the nature of the expense, the amount and a
 * delete icon. Binding stores each item in its delete button's tag and sets this adapter as the
 * click listener. onClick reads the tag back and asks the hosting AddIpdClaimActivity to remove
 * that item, so the context passed in must be that activity.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.medicalclaim.AddIpdClaimActivity;
import h2h.telenor.toolkit.medicalclaim.ClaimRequestModelItems;

import java.util.List;

public class ClaimExpenseAdapter extends RecyclerView.Adapter<ClaimExpenseAdapter.ExpenseViewHolder> implements View.OnClickListener {
    /**
     * Held by reference, so the count and the binding read the caller's list directly.
     */
    public List<ClaimRequestModelItems> items;
    public LayoutInflater inflater;
    public Context context;

    public ClaimExpenseAdapter(Context context, List<ClaimRequestModelItems> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;

    }

    @Override
    public void onBindViewHolder(ExpenseViewHolder holder, int position) {
        ClaimRequestModelItems item = items.get(position);
        holder.natureOfExpenseView.setText(item.EXPENSE_NATURE_NAME);
        holder.amountView.setText(item.AMOUNT_CLAIMED);
        // The tag carries the row's item, which lets one listener serve every row without tracking
        // positions.
        holder.deleteButton.setTag(item);
        holder.deleteButton.setOnClickListener(this);
    }

    @Override
    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.medicalclaim_claim_add_ipd_expense_item, parent, false);
        ExpenseViewHolder holder = new ExpenseViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // Checks the id so only the delete icon triggers removal.
        if (v.getId() == R.id.iv_medicalclaim_claim_add_ipd_enpense_item_delete) {
            // The cast holds only when the constructor's context is an AddIpdClaimActivity.
            ClaimRequestModelItems item = (ClaimRequestModelItems) v.getTag();
            ((AddIpdClaimActivity) context).removeClaimItem(item);
        }
    }

    public class ExpenseViewHolder extends RecyclerView.ViewHolder {
        public TextView natureOfExpenseView;
        public TextView amountView;
        public ImageView deleteButton;

        /**
         * Looks up the three views once per holder, so binding does no view searches.
         */
        public ExpenseViewHolder(View itemView) {
            super(itemView);
            natureOfExpenseView = (TextView) itemView.findViewById(R.id.tv_medicalclaim_claim_add_ipd_enpense_item_nature_of_expense);
            amountView = (TextView) itemView.findViewById(R.id.tv_medicalclaim_claim_add_ipd_enpense_item_amount);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_medicalclaim_claim_add_ipd_enpense_item_delete);
        }
    }
}
