/*
 * Binds a list of DependentModel records to RecyclerView rows and opens DependentDetail for a
 * tapped row. onCreateViewHolder inflates a row layout, and the view holder looks up that row's
 * widgets. onBindViewHolder then fills those widgets from the record at the given position and
 * stores the record as the row's tag for the click listener to read back. The adapter reads the
 * caller's list directly, so getItemCount and binding follow its current contents.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.about345.ContentModel;
import h2h.telenor.toolkit.about345.MediaPlayer;
import h2h.telenor.toolkit.medicalclaim.DependentDetail;
import h2h.telenor.toolkit.medicalclaim.DependentModel;

import java.util.List;

public class DependentsAdapter extends RecyclerView.Adapter<DependentsAdapter.DependentViewHolder> implements View.OnClickListener {
    public LayoutInflater inflater;
    public List<DependentModel> dependents;
    public Context context;
    /**
     * The context is kept for loading drawables and for starting activities from row clicks.
     */
    public DependentsAdapter(Context context, List<DependentModel> dependents) {
        inflater = LayoutInflater.from(context);
        this.dependents = dependents;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(DependentViewHolder holder, int position) {
        DependentModel dependent = dependents.get(position);
        // Shows first and last name joined by one space; a null part prints as the text null.
        holder.nameView.setText(dependent.EMP_DEP_FIRSTNAME+" "+dependent.EMP_DEP_LASTNAME);
        holder.cnicView.setText("CNIC: "+dependent.EMP_DEP_CNIC);
        holder.relationView.setText(dependent.EMP_RELATION);
        holder.dobView.setText(dependent.EMP_DEP_DOB);
        // The comparison is case-sensitive, so any value other than exactly "Male" gets the female
        // icon; a null EMP_DEP_GENDER throws here.
        if(dependent.EMP_DEP_GENDER.equals("Male")){
            holder.genderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dependent_male_icon));
        } else {
            holder.genderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dependent_female_icon));
        }
        // Maps status codes "0" through "7" to labels. Any other value, such as "8", matches no
        // case and leaves the status text as it was, which for a recycled row is the previous
        // dependent's label. A null IS_ACTIVE throws, since a switch on a String calls hashCode.
        switch(dependent.IS_ACTIVE){
            case "0":
                //inactive
                holder.statusView.setText("In Active");
                break;
            case "1":
                //Pending
                holder.statusView.setText("Pending");
                break;
            case "2":
                //Sent Back
                holder.statusView.setText("Sent Back");
                break;
            case "3":
                //Inprocess
                holder.statusView.setText("Inprocess");
                break;
            case "4":
                //Approved
                holder.statusView.setText("Approved");
                break;
            case "5":
                //Rejected
                holder.statusView.setText("Rejected");
                break;
            case "6":
                //Re-submitted
                holder.statusView.setText("Re-submitted");
                break;
            case "7":
                //Deleted
                holder.statusView.setText("Deleted");
                break;
        }
        // The tag carries the bound record to the listener, so a tap reads whichever record was
        // last bound to this row rather than a captured position.
        holder.itemLayout.setTag(dependent);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DependentModel model = (DependentModel) v.getTag();
                Intent intent = new Intent(context, DependentDetail.class);
                // putExtra only accepts the model here because DependentModel is Serializable or
                // Parcelable.
                intent.putExtra("dependentModel", model);
                context.startActivity(intent);
            }
        });
    }
    @Override
    public DependentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to RecyclerView, while the parent still supplies the
        // layout params.
        View view = inflater.inflate(R.layout.medicalclaims_dependents_item, parent, false);
        DependentViewHolder aboutViewHolder = new DependentViewHolder(view);
        return aboutViewHolder;
    }

    @Override
    public int getItemCount() {
        return dependents.size();
    }

    /**
     * Opens MediaPlayer with the view's tag only for views whose id is about_content_layout; that
     * tag must be a ContentModel or the cast throws.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.about_content_layout) {
            Intent intent = new Intent(context, MediaPlayer.class);
            intent.putExtra("file", (ContentModel)v.getTag());
            context.startActivity(intent);
        }
    }

    /**
     * Keeps a row's widgets, found once per inflated row so that rebinding does not search the
     * view tree again.
     */
    public class DependentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView cnicView;
        public TextView relationView;
        public TextView dobView;
        public ImageView genderIcon;
        public TextView statusView;
        public LinearLayout itemLayout;
        public DependentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textViewEmpName);
            cnicView = (TextView) itemView.findViewById(R.id.textViewEmpCnic);
            relationView = (TextView) itemView.findViewById(R.id.textViewEmpRelation);
            dobView = (TextView) itemView.findViewById(R.id.textViewDateOfBirth);
            genderIcon = (ImageView) itemView.findViewById(R.id.iv_dependent_icon);
            ImageView statusImageView = (ImageView) itemView.findViewById(R.id.iv_medicalclaim_dependent_status);
            statusView = (TextView) itemView.findViewById(R.id.tv_medicalclaim_dependent_status);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ly_medicalclaim_dependent_item);
        }
    }
}
