/*
 * Binds each ContentModel's name into a cell and stores the model itself as the cell layout's tag.
 * The adapter is the one listener, attached to every cell layout when its holder is created.
 * onClick reads the tag to find the tapped item, so the tag is what keeps a click in step with the
 * item a recycled cell currently shows.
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
import h2h.telenor.toolkit.about345.MediaPlayer;

import java.util.List;

/**
 * Video grid cells; tapping one plays it in MediaPlayer, which reads the cell's ContentModel from
 * the "file" extra.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> implements View.OnClickListener {
    public LayoutInflater mInflater;
    public List<ContentModel> mediaList;
    public Context context;

    public MediaAdapter(Context context, List<ContentModel> mediaList) {
        this.mInflater = LayoutInflater.from(context);
        this.mediaList = mediaList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        ContentModel media = mediaList.get(position);
        holder.titleText.setText(media.name);
        // The tag is replaced on every bind, so a recycled cell opens the item it now displays.
        holder.contentLayout.setTag(media);
    }

    @Override
    public void onClick(View view) {
        // Only clicks from the content layout id are handled, and any other view falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.about_content_layout:
                Intent mediaPlayer = new Intent(context, MediaPlayer.class);
                // The model goes in as an extra, so ContentModel must be Parcelable or
                // Serializable for this putExtra call to compile.
                mediaPlayer.putExtra("file", (ContentModel) view.getTag());
                context.startActivity(mediaPlayer);
                break;
        }
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.about_media_list_item, parent, false);
        return new MediaViewHolder(view);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout contentLayout;

        public MediaViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_content_title);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.about_content_layout);
            // Registered once per holder, not per bind, since the tag rather than the listener
            // carries the item.
            contentLayout.setOnClickListener(MediaAdapter.this);
        }
    }
}
