/*
 * Shows one title row per ContentModel and makes the adapter the shared click listener of every
 * row's layout. Binding stores the row's model as the layout's tag, and onClick reads it back to
 * start WebViewActivity from the context given to the constructor.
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
import h2h.telenor.toolkit.about345.ContentModel;
import h2h.telenor.toolkit.about345.WebViewActivity;

import java.util.List;

/**
 * Lists files by name; tapping a row opens that file in WebViewActivity, which reads the row's
 * ContentModel from the "file" extra.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> implements View.OnClickListener {
    public LayoutInflater mInflater;

    public List<ContentModel> contentModelList;
    /**
     * The context onClick starts WebViewActivity from.
     */
    public Context context;

    public ContentAdapter(Context context, List<ContentModel> contentModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.contentModelList = contentModelList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return contentModelList.size();
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        ContentModel contentModel = contentModelList.get(position);
        holder.titleText.setText(contentModel.name);
        // The tag is replaced on every bind, so a recycled row opens the model it now shows.
        holder.contentLayout.setTag(contentModel);
    }

    @Override
    public void onClick(View view) {
        // Only taps on the content layout start an activity; other ids are ignored.
        switch (view.getId()) {
            case R.id.about_content_layout:
                Intent intent = new Intent(context, WebViewActivity.class);
                // The model is passed as the "file" extra, so ContentModel must be a type that
                // putExtra accepts.
                intent.putExtra("file", (ContentModel) view.getTag());
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.about_content_list_item, parent, false);
        return new ContentViewHolder(view);
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout contentLayout;

        public ContentViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_content_title);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.about_content_layout);
            // Registered once per holder; the tag set in onBindViewHolder tells the rows apart.
            contentLayout.setOnClickListener(ContentAdapter.this);
        }
    }
}
