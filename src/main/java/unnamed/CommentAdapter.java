/*
 * Binds a list of claim comments to RecyclerView rows showing author, date and comment text.
 * onCreateViewHolder inflates the comment row and the holder looks up its three text views once;
 * onBindViewHolder then only sets text on them for the comment at that position. Clicking a view
 * with the about content layout id opens the media player screen.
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
import h2h.telenor.toolkit.medicalclaim.CommentModel;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> implements View.OnClickListener {

    public LayoutInflater inflater;
    public List<CommentModel> comments;
    public Context context;

    /**
     * Stores the caller's list itself, so item count and binding follow whatever that list holds.
     */
    public CommentAdapter(Context context, List<CommentModel> comments) {
        inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        CommentModel cmt = comments.get(position);

        holder.authorView.setText(cmt.COMMENT_BY);
        holder.dateView.setText(cmt.COMMENT_DATE);
        holder.commentView.setText(cmt.CLAIM_COMMENT);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.medical_claim_comment_item,parent,false);

        CommentViewHolder holder = new CommentViewHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder{

        public TextView authorView, dateView, commentView;

        /**
         * Each id must exist in the comment row layout; the lookups happen once per holder, not on
         * every bind.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);

            authorView = (TextView) itemView.findViewById(R.id.tv_comment_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_comment_date);
            commentView = (TextView) itemView.findViewById(R.id.tv_comment_comment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.about_content_layout:

                // The clicked view's tag must hold a ContentModel; it is handed to the MediaPlayer
                // activity under the extra key file.
                ContentModel cm = (ContentModel) v.getTag();
                Intent intent = new Intent(context, MediaPlayer.class);
                intent.putExtra("file", cm);
                context.startActivity(intent);

                break;
            default:break;
        }
    }
}
