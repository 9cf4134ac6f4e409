/*
 * Binds a list of claim items to rows inflated from the OPD claim item layout, and handles two
 * kinds of click through one listener shared by every row. The cancel icon hands its tagged item
 * back to the hosting activity for removal. The whole row is clickable only when a FragmentManager
 * was given, and it opens an edit dialog with the item and its list index. Views are tagged with
 * their item on each bind, so the click handler never needs the adapter position.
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
import h2h.telenor.toolkit.medicalclaim.AddOpdClaimActivity;
import h2h.telenor.toolkit.medicalclaim.ClaimRequestModelItems;
import h2h.telenor.toolkit.medicalclaim.EditClaimActivity;
import h2h.telenor.toolkit.medicalclaim.EditClaimItemDialog;

import java.util.List;

/**
 * Shows claim items. Tapping a row's cancel icon removes that item through the host, an
 * AddOpdClaimActivity or (built with a FragmentManager) an EditClaimActivity, where tapping the row
 * opens EditClaimItemDialog on the item.
 */
public class ClaimItemAdapter extends RecyclerView.Adapter<ClaimItemAdapter.ClaimViewHolder> implements View.OnClickListener {
    public LayoutInflater inflater;
    public List<ClaimRequestModelItems> items;
    public Context context;
    /**
     * Null when the two-argument constructor is used; rows are then not clickable and the edit
     * dialog is never opened.
     */
    public FragmentManager fragmentManager;

    public ClaimItemAdapter(Context context, List<ClaimRequestModelItems> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    public ClaimItemAdapter(Context context, List<ClaimRequestModelItems> items, FragmentManager fragmentManager) {
        this(context, items);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public ClaimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.medicalclaim_claim_opd_claim_item, parent, false);
        ClaimViewHolder holder = new ClaimViewHolder(view );
        return holder;
    }

    @Override
    public void onBindViewHolder(ClaimViewHolder holder, int position) {
        ClaimRequestModelItems current = items.get(position);
        holder.nameView.setText(current.PATIENT_NAME);
        holder.cnicView.setText(current.PATIENT_EMP_RELATION);
        // RECEIPT_DATE is turned into a string and passed to AppConstants.formatDate with
        // MM/dd/yyyy as the input pattern and dd-MMM-yyyy as the output pattern.
        String formatted = AppConstants.formatDate(current.RECEIPT_DATE.toString(), "MM/dd/yyyy", "dd-MMM-yyyy");
        holder.relationView.setText(formatted);
        holder.dateView.setText(current.AMOUNT_CLAIMED);
        // The tag is reset on every bind because holders are recycled; a recycled row must point
        // at the item it now shows, not the one it showed before.
        holder.cancelView.setTag(current);
        holder.cancelView.setOnClickListener(this);
        if (fragmentManager != null) {
            holder.itemView.setTag(current);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this listener, so the view id decides the action.
        int id = v.getId();
        if (id == R.id.cancel) {
            ClaimRequestModelItems selectedItem = (ClaimRequestModelItems)v.getTag();
            // The context must be an EditClaimActivity or an AddOpdClaimActivity; any other
            // context fails the cast in the else branch.
            if (this.context instanceof EditClaimActivity)
                ((EditClaimActivity)this.context).deleteClaimItem(selectedItem);
            else
                ((AddOpdClaimActivity)this.context).removeClaimItem(selectedItem);

        } else if (id == R.id.ly_medicalclaim_claim_opd_claim_item) {
            ClaimRequestModelItems selectedItem = (ClaimRequestModelItems)v.getTag();
            Bundle args = new Bundle();
            args.putSerializable("claimRequestModel", selectedItem);
            // indexOf returns the first item equal to the tagged one, and -1 if the list no longer
            // holds it.
            args.putInt("position", items.indexOf(selectedItem));
            EditClaimItemDialog dialog = new EditClaimItemDialog();
            dialog.setArguments(args);
            dialog.show(fragmentManager, "Dialog");
        }
    }

    public class ClaimViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView cnicView;
        public TextView relationView;
        public TextView dateView;
        public ImageView cancelView;

        public ClaimViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.textViewEmpName);
            cnicView = (TextView)itemView.findViewById(R.id.textViewEmpCnic);
            relationView = (TextView)itemView.findViewById(R.id.textViewEmpRelation);
            dateView = (TextView)itemView.findViewById(R.id.textViewDateOfBirth);
            cancelView = (ImageView)itemView.findViewById(R.id.cancel);
        }
    }
}
