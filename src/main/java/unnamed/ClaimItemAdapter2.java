/*
 * Binds each ClaimRequestModelItems in the list to a row showing nature of expense and amount, and
 * acts as the single click listener for every row's delete and edit icons. Each icon carries its
 * item as its tag, so onClick knows which item was tapped without a position. Deletion is left to
 * the activity's static instance, and editing to a dialog shown on the framework FragmentManager
 * passed in.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.medicalclaim.ClaimRequestModelItems;
import h2h.telenor.toolkit.medicalclaim.EditClaimActivityIPD;
import h2h.telenor.toolkit.medicalclaim.EditIPDClaimItemDialog;

import java.util.List;

/**
 * The expense items of an inpatient claim being edited. The pencil opens EditIPDClaimItemDialog on
 * the item; the bin deletes it through EditClaimActivityIPD.
 */
public class ClaimItemAdapter2 extends RecyclerView.Adapter<ClaimItemAdapter2.ItemViewHolder> implements View.OnClickListener {

    public LayoutInflater inflater;
    /**
     * The list shown; the adapter reads it but does not change it.
     */
    public List<ClaimRequestModelItems> items;
    public Context context;
    public FragmentManager fragmentManager;

    public ClaimItemAdapter2(Context context, List<ClaimRequestModelItems> items, FragmentManager fragmentManager) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.medicalclaim_claim_add_ipd_expense_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ClaimRequestModelItems item = items.get(position);
        holder.natureOfExpenseView.setText(item.EXPENSE_NATURE_NAME);
        holder.amountView.setText(item.AMOUNT_CLAIMED);
        // The item itself is the tag, and onClick reads it back.
        holder.deleteButton.setTag(item);
        holder.deleteButton.setOnClickListener(this);
        holder.editButton.setTag(item);
        // Set visible on every bind, so a recycled row always shows it.
        holder.editButton.setVisibility(View.VISIBLE);
        holder.editButton.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // Both icons carry the item as their tag, so the cast holds for either id.
        ClaimRequestModelItems item = (ClaimRequestModelItems) v.getTag();
        if (v.getId() == R.id.iv_medicalclaim_claim_add_ipd_enpense_item_delete) {
            // EditClaimActivityIPD.instance must be set, that is, that activity must exist.
            EditClaimActivityIPD.instance.deleteClaimItem(item);
        } else if (v.getId() == R.id.iv_medicalclaim_claim_add_ipd_enpense_item_edit) {
            Bundle args = new Bundle();
            args.putSerializable("claimRequestModel", item);
            // indexOf finds the first equal item, so the dialog gets its list position, for
            // example 2 for the third row, or -1 if the item is no longer in the list.
            args.putInt("position", items.indexOf(item));
            EditIPDClaimItemDialog dialog = new EditIPDClaimItemDialog();
            dialog.setArguments(args);
            dialog.show(fragmentManager, "Dialog");
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView natureOfExpenseView;
        public TextView amountView;
        public ImageView deleteButton;
        public ImageView editButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            natureOfExpenseView = itemView.findViewById(R.id.tv_medicalclaim_claim_add_ipd_enpense_item_nature_of_expense);
            amountView = itemView.findViewById(R.id.tv_medicalclaim_claim_add_ipd_enpense_item_amount);
            deleteButton = itemView.findViewById(R.id.iv_medicalclaim_claim_add_ipd_enpense_item_delete);
            editButton = itemView.findViewById(R.id.iv_medicalclaim_claim_add_ipd_enpense_item_edit);
        }
    }
}
