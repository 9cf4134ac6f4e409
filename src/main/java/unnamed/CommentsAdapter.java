/*
 * Binds ActionStatusEntity records to view_query_comment_item rows. onCreateViewHolder inflates a
 * row whose holder looks up its three text views once, and onBindViewHolder fills name, date and
 * comment for the position. The list is kept as passed, so item count and contents follow that
 * list.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.entities.ActionStatusEntity;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {

    public LayoutInflater inflater;
    public List<ActionStatusEntity> items;

    public CommentsAdapter(Context context, List<ActionStatusEntity> items) {
        // The inflater is taken from the context once and reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {

        ActionStatusEntity item = items.get(position);

        holder.nameView.setText(item.NameDesignation);
        holder.dateView.setText(item.ActionTakenOn);


        // Comments are rendered as HTML, so "<b>Done</b>" shows a bold Done; a null comment shows
        // "--".
        if(item.Comments != null) {
            holder.commentView.setText(Html.fromHtml(item.Comments));
        } else {
            holder.commentView.setText("--");
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_query_comment_item, parent, false);

        return new CommentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looking the views up once per row spares a findViewById on every rebind.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, dateView, commentView;

        public CommentViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_comment_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_comment_date);
            commentView = (TextView) itemView.findViewById(R.id.tv_comment_comment);
        }
    }
}
