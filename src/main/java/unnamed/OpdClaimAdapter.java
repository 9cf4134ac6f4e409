/*
 * Shows each medical claim in a row with its type, total amount, claim id, creation date, status
 * label and, for status 4 only, the paid amount. onCreateViewHolder inflates one row layout and
 * the holder looks up its views once. onBindViewHolder then fills them for each position and sets
 * the tap listener again on every bind. The row count is the size of the claim list given to the
 * constructor, which is kept by reference.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimDetail;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimDetailIPD;
import h2h.telenor.toolkit.medicalclaim.OpdClaimModel;

import java.util.List;

/**
 * Binds medical claims to rows. Tapping a row opens the detail screen of the claim's type (OPD or
 * IPD) with the claim passed as an extra.
 */
public class OpdClaimAdapter extends RecyclerView.Adapter<OpdClaimAdapter.OpdClaimViewHolder> implements View.OnClickListener {

    public Context context;
    public LayoutInflater inflater;
    public List<OpdClaimModel> claims;

    /**
     * The inflater is taken from the context once, and the context is kept to start the detail
     * activities.
     */
    public OpdClaimAdapter(Context context, List<OpdClaimModel> claims){
        inflater = LayoutInflater.from(context);
        this.claims = claims;
        this.context=context;
    }

    @Override
    public void onBindViewHolder(OpdClaimViewHolder holder, int position) {
        final OpdClaimModel claim = claims.get(position);
        holder.headName.setText(claim.CLAIM_TYPE);
        // Amounts are shown as the raw field wrapped in text, e.g. an amount of 1500 shows as "Rs.
        // 1500/-".
        holder.balance.setText("Rs. "+claim.P_CLAIM_TOTAL_AMOUNT+"/-");
        holder.claimId.setText(claim.CLAIM_ID);
        String[] parts;
        // Both branches set the visibility, so a recycled row never keeps the paid line of an
        // earlier claim. INVISIBLE still takes up its space, so rows with and without a paid
        // amount keep the same layout.
        if(claim.STATUS_ID==4){
            holder.paidLayout.setVisibility(View.VISIBLE);
            holder.paidAmount.setText("Rs. "+claim.P_TOTAL_PAID_AMOUNT+"/-");
        }else{
            holder.paidLayout.setVisibility(View.INVISIBLE);
        }
        // Only the text before the first space is shown, dropping a time part after it. A value
        // with no space is shown whole, and CREATE_DATE must be non-null.
        parts=claim.CREATE_DATE.split(" ");
        holder.createDate.setText(parts[0]);

        // The listener reads the claim back from the tag, so it always gets the claim bound to
        // that row most recently.
        holder.itemLayout.setTag(claim);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpdClaimModel claim=(OpdClaimModel)v.getTag();
                // Only the exact text "OPD" opens the OPD screen. Any other type, including null,
                // opens the IPD screen, because equals is called on the literal.
                Intent MainIntent = new Intent(context, "OPD".equals(claim.CLAIM_TYPE) ? MedicalClaimDetail.class : MedicalClaimDetailIPD.class);
                MainIntent.putExtra("opdclaimModel",claim);
                context.startActivity(MainIntent);
            }
        });

        // Status ids outside 1 to 6 leave statusText unchanged, so a recycled row would keep its
        // earlier label.
        switch(claim.STATUS_ID){
            case 1:
                holder.statusText.setText("Pending");
                break;
            case 2:
                holder.statusText.setText("Sent Back");
                break;
            case 3:
                holder.statusText.setText("In Progress");
                break;
            case 4:
                holder.statusText.setText("Approved");
                break;
            case 5:
                holder.statusText.setText("Rejected");
                break;
            case 6:
                holder.statusText.setText("Re-submitted");
                break;


        }
    }

    @Override
    public OpdClaimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.medicalclaim_opd_list_item, parent, false);
        OpdClaimViewHolder viewHolder = new OpdClaimViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return claims.size();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

        }
    }


    /**
     * Holds view references found once per inflated row, so binding does no view lookups.
     */
    public class OpdClaimViewHolder extends RecyclerView.ViewHolder {
        public TextView headName;
        public TextView balance;
        public TextView claimId;
        public TextView statusText;
        public TextView createDate;
        public LinearLayout itemLayout;
        public LinearLayout paidLayout;
        public TextView paidAmount;


        public OpdClaimViewHolder(View itemView) {
            super(itemView);
            headName = (TextView) itemView.findViewById(R.id.tv_medicalclaim_limittracking_headname);
            TextView coverName = (TextView) itemView.findViewById(R.id.tv_medicalclaim_limittracking_covername);
            balance = (TextView) itemView.findViewById(R.id.tv_medicalclaim_limittracking_balance);
            claimId = (TextView) itemView.findViewById(R.id.tv_medicalclaim_opd_claim_id);
            statusText = (TextView) itemView.findViewById(R.id.tv_medicalclaim_claim_status);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ly_medicalclaim_claim_item);
            createDate = (TextView) itemView.findViewById(R.id.tv_medicalclaim_date);
            paidLayout = (LinearLayout) itemView.findViewById(R.id.ll_opdlist_paidamount);
            paidAmount = (TextView) itemView.findViewById(R.id.tv_medicalclaim_limittracking_paid_amount);
        }

    }
}
