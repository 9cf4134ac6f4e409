/*
 * Binds each PictureModel to a SmartImageView that loads from the medical claim image base string
 * plus the picture's ImageName, and hides the item's cancel control. A click starts ImageZoom with
 * the extra "check" set to "server" and the extra "image" set to that full url.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.image.SmartImageView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.medicalclaim.ImageZoom;
import h2h.telenor.toolkit.medicalclaim.PictureModel;

import java.util.ArrayList;

/**
 * Read-only grid of a claim's pictures on the server. A tap opens the picture full screen.
 */
public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageViewHolder> {

    public LayoutInflater inflater;
    /**
     * The list is held by reference. Count and binding read it directly, so a change to it shows
     * only after a notify call.
     */
    public ArrayList<PictureModel> pictures;
    public Context context;

    public ImagesAdapter(Context context, ArrayList<PictureModel> pictures) {
        this.inflater = LayoutInflater.from(context);
        this.pictures = pictures;
        this.context = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.medicalclaim_claim_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The url is final so the click listener made for this position captures it. Rebinding a
        // recycled holder installs a new listener with the new url.
        final String url = context.getString(R.string.medical_claim_image_url) + pictures.get(position).ImageName;
        holder.image.setImageUrl(url);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageZoom.class);
                intent.putExtra("check", "server");
                intent.putExtra("image", url);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, which bounds the positions passed to
        // onBindViewHolder.
        return pictures.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public SmartImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_medicalclaim_claim_image);
            // Pictures here cannot be removed.
            itemView.findViewById(R.id.medicalclaim_claim_image_cancel).setVisibility(View.GONE);
        }
    }
}
