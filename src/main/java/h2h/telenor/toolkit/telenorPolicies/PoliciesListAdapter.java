/*
 * RecyclerView adapter for the policy list. Each row shows an icon loaded by Glide and the policy
 * name. A tap on a row is reported to the OnPolicyClickListener with that row's id and name.
 */
package h2h.telenor.toolkit.telenorPolicies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import h2h.telenor.toolkit.R;

import java.util.List;

import com.bumptech.glide.Glide;

public class PoliciesListAdapter extends RecyclerView.Adapter<PoliciesListAdapter.PolicyViewHolder> {

    public static final String TAG = "PoliciesListAdapter";
    public List<TppcList> tppcLists;
    public OnPolicyClickListener onPolicyClickListener;
    public Context mContext;


    public PoliciesListAdapter(Context context, List<TppcList> tppcLists, OnPolicyClickListener onPolicyClickListener) {
        this.tppcLists = tppcLists;
        this.onPolicyClickListener = onPolicyClickListener;
        this.mContext = context;
    }


    @Override
    public int getItemCount() {
        // The list passed in is used directly, so it must not be null.
        return tppcLists.size();
    }

    @Override
    public void onBindViewHolder(PolicyViewHolder holder, final int position) {
        final TppcList item = tppcLists.get(position);
        if (item != null) {

            Picasso.get();
            if (item.getIconName() != null && !item.getIconName().isEmpty()) {
                String imageUrl = holder.itemView.getResources().getString(R.string.policies_images);
                // The image URL is the policies_images string resource with the icon name appended
                // directly; an icon named hr.png is loaded from that string followed by hr.png.
                Glide.with(holder.itemView.getContext()).load(imageUrl + "" + item.getIconName()).into(holder.policyImage);

            } else {
                // Rows without an icon name get the loader drawable, and setting it explicitly
                // also replaces any image left in a recycled holder.
                holder.policyImage.setImageResource(R.drawable.loader);
            }

            if (item.getName() != null) {
                holder.policyTitle.setText(item.getName());
            } else {
                // The title is cleared rather than skipped, so a reused holder does not keep
                // another policy's title.
                holder.policyTitle.setText("");
            }

            if (item.getTPPCID() != null) {
                // position and item are captured at each bind, so the listener reports the row as
                // it was when it was bound.
                holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        onPolicyClickListener.onPolicyClick(position, item.getTPPCID(), item.getName());
                    }
                });
            } else {
                // Rows without a TPPC id get no listener, and clearing it stops a reused holder
                // from opening the policy it showed before.
                holder.mainLayout.setOnClickListener(null);
            }
        }
    }

    @Override
    public PoliciesListAdapter.PolicyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policies_list, parent, false);
        return new PolicyViewHolder(view);
    }


    public class PolicyViewHolder extends RecyclerView.ViewHolder {

        public ImageView policyImage;
        public TextView policyTitle;
        public LinearLayout mainLayout;

        public PolicyViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_policies_main);
            policyImage = (ImageView) itemView.findViewById(R.id.iv_policy);
            policyTitle = itemView.findViewById(R.id.tv_policy_title);

        }


    }
}
