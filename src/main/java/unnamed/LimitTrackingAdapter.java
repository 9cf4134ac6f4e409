/*
 * Shows one row per medical-claim limit entry in a RecyclerView. onCreateViewHolder inflates the
 * row layout, and the holder finds its four text views once. onBindViewHolder then copies a
 * model's cover name, balance, cover limit and claimed amount into them. The class can also act as
 * a click listener that opens the media player for content rows.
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
import h2h.telenor.toolkit.medicalclaim.LimitModel;

import java.util.List;

public class LimitTrackingAdapter extends RecyclerView.Adapter<LimitTrackingAdapter.LimitViewHolder> implements View.OnClickListener {


    public LayoutInflater inflater;
    public List<LimitModel> items;
    public Context context;

    public LimitTrackingAdapter(Context context, List<LimitModel> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;

    }

    @Override
    public void onBindViewHolder(LimitViewHolder holder, int position) {
        // The position indexes the list the constructor stored, so later changes to that list show
        // only after the adapter is notified.
        LimitModel item = items.get(position);
        holder.headName.setText(item.COVER_NAME);
        holder.balance.setText(item.BALANCE);
        holder.coverLimit.setText(item.COVER_LIMIT);
        holder.claimLimit.setText(item.LIMIT_CLAIMED);
    }


    @Override
    public LimitViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it; the RecyclerView attaches it later.
        View view = inflater.inflate(R.layout.medicalclaim_limit_traking_item_new, parent, false);
        LimitViewHolder limitViewHolder = new LimitViewHolder(view);


        return limitViewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Keeps the row's text views so that a reused row is bound without searching its view tree
     * again.
     */
    public class LimitViewHolder extends RecyclerView.ViewHolder   {
        public TextView headName;
        public TextView coverLimit;
        public TextView balance;
        public TextView claimLimit;

        public LimitViewHolder(View itemView) {
            super(itemView);

            headName = (TextView) itemView.findViewById(R.id.tv_medicalclaim_limittracking_headname);
            coverLimit= (TextView) itemView.findViewById(R.id.tv_medicalclaim_limittracking_coverlimit);
            balance=(TextView)itemView.findViewById(R.id.tv_medicalclaim_limittracking_balance);
            claimLimit=(TextView)itemView.findViewById(R.id.tv_medicalclaim_limittracking_claimlimit);



        }


    }

    @Override
    public void onClick(View v) {
        // Only the about content layout id is handled. The clicked view's tag must hold a
        // ContentModel, which is sent as the "file" extra to the media player activity; clicks on
        // other ids do nothing.
        switch (v.getId()) {
            case R.id.about_content_layout:
                Intent i=new Intent(context, MediaPlayer.class);
                ContentModel contentModel=(ContentModel)v.getTag();
                i.putExtra("file", contentModel);
                context.startActivity(i);
                break;

        }
    }
}
