/*
 * Binds one TPPCModel per row, writing its six text fields into the holder's views and asking
 * Glide to load member.url into the photo. Holders look up their views once at creation, so
 * binding only sets values.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.about345.TPPCModel;

import java.util.List;

/**
 * The committee's elected members: photo (loaded from the member's url), name, designation,
 * department, e-mail, phone and summary.
 */
public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.MemberViewHolder> {
    public LayoutInflater mInflater;
    /**
     * Held by reference, and getItemCount and binding read it directly.
     */
    public List<TPPCModel> members;
    public Context context;

    public MembersAdapter(Context context, List<TPPCModel> members) {
        this.mInflater = LayoutInflater.from(context);
        this.members = members;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        TPPCModel member = members.get(position);
        holder.nameText.setText(member.name);
        holder.designationText.setText(member.designation);
        holder.departmentText.setText(member.department);
        holder.emailText.setText(member.email);
        holder.phoneText.setText(member.phone);
        holder.summaryText.setText(member.summary);
        // Glide ties the load to the given context's lifecycle. Loading into a recycled ImageView
        // replaces any earlier request for that view, so a stale photo does not land on a reused
        // row.
        Glide.with(context).load(member.url).into(holder.photo);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout parameters but not attached, because RecyclerView
        // attaches rows itself.
        View view = mInflater.inflate(R.layout.tppc_members_list_item, parent, false);
        return new MemberViewHolder(view);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        /**
         * All six are found in the constructor and reused for every item bound to this holder.
         */
        public TextView nameText, designationText, departmentText, emailText, phoneText, summaryText;

        public MemberViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.tpp_image);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            designationText = (TextView) itemView.findViewById(R.id.tv_designation);
            departmentText = (TextView) itemView.findViewById(R.id.tv_department);
            emailText = (TextView) itemView.findViewById(R.id.tv_email);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            summaryText = (TextView) itemView.findViewById(R.id.tv_summary);
        }
    }
}
