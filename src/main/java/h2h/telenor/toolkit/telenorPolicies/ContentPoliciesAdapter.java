/*
 * RecyclerView adapter that lists policy files by name and opens a file's URL in an external
 * viewer when its row is tapped. Each row's ContentModel is stored as the tag of its row layout at
 * bind time. The adapter itself is the one click listener for every row and reads that tag back on
 * click.
 */
package h2h.telenor.toolkit.telenorPolicies;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.about345.ContentModel;

import java.util.List;

public class ContentPoliciesAdapter extends RecyclerView.Adapter<ContentPoliciesAdapter.ContentViewHolder> implements View.OnClickListener {
    public LayoutInflater mInflater;

    public List<ContentModel> contentModelList;
    public Context context;

    public ContentPoliciesAdapter(Context context, List<ContentModel> contentModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.contentModelList = contentModelList;
        this.context = context;
    }

    public ContentModel getItem(int position) {
        return contentModelList.get(position);
    }

    @Override
    public int getItemCount() {
        return contentModelList.size();
    }


    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        ContentModel contentModel = contentModelList.get(position);
        holder.titleText.setText(contentModel.name);
        // The tag has to be reset on every bind because holders are reused; without that, a
        // recycled row would open the URL of the item it showed before.
        holder.contentLayout.setTag(contentModel);

    }

    @Override
    public void onClick(View view) {

        // Only the row layout's id is handled; any other view routed here is ignored.
        switch (view.getId()) {
            case R.id.about_content_layout:
                ContentModel contentModel = (ContentModel) view.getTag();
                try {
                    // Spaces are encoded as %20 before parsing. The result is written back into
                    // the model, so later taps find nothing left to replace.
                    contentModel.url = contentModel.url.replace(" ", "%20");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentModel.url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    // inflates the row layout from xml when needed
    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.policies_content_list_item, parent, false);

        ContentViewHolder contentViewHolder = new ContentViewHolder(view);

        return contentViewHolder;
    }

    // stores and recycles views as they are scrolled off screen
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout contentLayout;

        public ContentViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_content_title);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.about_content_layout);
            contentLayout.setOnClickListener(ContentPoliciesAdapter.this);
        }
    }
}
