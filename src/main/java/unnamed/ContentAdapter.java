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
import h2h.telenor.toolkit.about345.WebViewActivity;

import java.util.List;

/**
 * Lists documents by name. A tap opens the document (its ContentModel as the "file" extra) in
 * WebViewActivity.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> implements View.OnClickListener {

    public LayoutInflater inflater;
    public List<ContentModel> items;
    public Context context;

    public ContentAdapter(Context context, List<ContentModel> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.medicalclaim_content_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        ContentModel item = items.get(position);
        holder.nameView.setText(item.name);
        holder.layout.setTag(item);
        holder.layout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.about_content_layout) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("file", (ContentModel) v.getTag());
            context.startActivity(intent);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView nameView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.about_content_layout);
            nameView = itemView.findViewById(R.id.tv_content_name);
        }
    }
}
