/*
 * Shows claim attachments as SmartImageViews that load from a URL built from a string resource
 * plus each attachment's name, with fixed icons for document and archive types. A tap routes by
 * type: image types open MyActionAttachmentsActivity with the whole list and the tapped position,
 * PDFs open the URL in any ACTION_VIEW handler, and other types go through downloadIfPermitted to
 * downloadFile and DownloadManager. The adapter holds the caller's list by reference, so the item
 * count and click extras use its current contents.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.image.SmartImageView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.expenseclaim.ExpanseImageModel;
import h2h.telenor.toolkit.myactions.MyActionAttachmentsActivity;

import java.io.Serializable;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ImageViewHolder> implements View.OnClickListener{
    /**
     * Backing list; each bound row reads its model by position, and image clicks pass the whole
     * list on as a Serializable extra.
     */
    public List<ExpanseImageModel> attachments;
    public LayoutInflater inflater;
    public Context context;

    public AttachmentAdapter(Context context, List<ExpanseImageModel> attachments) {
        inflater = LayoutInflater.from(context);
        this.attachments = attachments;
        this.context = context;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Returns true only when a download was enqueued. On API 23 and above without
     * WRITE_EXTERNAL_STORAGE it requests the permission with request code 1 and returns false
     * without downloading; this path needs context to be an Activity or the cast fails. Below API
     * 23 it downloads directly.
     */
    public boolean downloadIfPermitted(String url, String fileName, String filetime){
        if(Build.VERSION.SDK_INT >= 23){
            int hasWriteStoragePermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED){
                downloadFile(url, fileName, filetime);
                return true;
            }else{
                ActivityCompat.requestPermissions((Activity) context, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            }
        }else{
            downloadFile(url, fileName, filetime);
            return true;
        }

        return false;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{
        public SmartImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (SmartImageView) itemView.findViewById(R.id.iv_medicalclaim_claim_image);
            ImageView cancel = (ImageView) itemView.findViewById(R.id.medicalclaim_claim_image_cancel);
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        final ExpanseImageModel medicalClaimImage = attachments.get(position);
        // Spaces are percent-encoded across the whole URL, prefix included; for example, ImageName
        // "scan 1.jpg" gives the resource prefix followed by "scan%201.jpg".
        final String url = context.getResources().getString(R.string.expanse_claim_files).concat(medicalClaimImage.ImageName).replace(" ", "%20");
        // The tag carries the model so the click listener can read it back from the clicked view.
        holder.imageView.setTag(medicalClaimImage);
        holder.imageView.setImageUrl(url);

        // imageType is lowercased before each check, so "PDF" and "pdf" both match, and a null
        // imageType throws here. Types not listed keep the preview loaded from the URL above.
        if (medicalClaimImage.imageType.toLowerCase().equals("pdf")){
            holder.imageView.setImageResource(R.drawable.pdf_icon);

        }else if (medicalClaimImage.imageType.toLowerCase().equals("zip")){
            holder.imageView.setImageResource(R.drawable.zip);

        }else if (medicalClaimImage.imageType.toLowerCase().equals("doc") || medicalClaimImage.imageType.toLowerCase().equals("docx") ){
            holder.imageView.setImageResource(R.drawable.doc);

        }else if (medicalClaimImage.imageType.toLowerCase().equals("xlsx") || medicalClaimImage.imageType.toLowerCase().equals("xls") ){
            holder.imageView.setImageResource(R.drawable.xls);

        }else if (medicalClaimImage.imageType.toLowerCase().equals("txt")){
            holder.imageView.setImageResource(R.drawable.txt);

        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                ExpanseImageModel image = (ExpanseImageModel) v.getTag();
                // Image extensions open the in-app viewer with the list and the tapped position
                // under "pos". The Serializable cast fails unless the list's runtime class is
                // serializable.
                if (image.imageType.toLowerCase().equals("jpg") || image.imageType.toLowerCase().equals("jpeg") || image.imageType.toLowerCase().equals("png") || image.imageType.toLowerCase().equals("bmp") || image.imageType.toLowerCase().equals("gif") ){
                    intent = new Intent(context, MyActionAttachmentsActivity.class);
                    intent.putExtra("check", "server");
                    intent.putExtra("pictureList", (Serializable) attachments);
                    intent.putExtra("image", url);
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", position);
                    intent.putExtras(bundle);
                }else if (medicalClaimImage.imageType.toLowerCase().equals("pdf")){
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }else {
                    // Any other type is downloaded under its ImageName. The early return skips
                    // startActivity, which would otherwise receive a null intent.
                    String s = image.ImageName;
                    downloadIfPermitted(url, s, image.imageType);
                    return;
                }
                context.startActivity(intent);
            }
        });
    }


    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.medicalclaim_claim_image_item, parent, false);
        return new ImageViewHolder(v);
    }


    public final void downloadFile(String url, final String fileName,  String ext){
        try {
            // Relaxes the calling thread's StrictMode policy to permit all operations before the
            // request is built.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            // Allows Wi-Fi and mobile data, shows a notification that stays after completion, and
            // saves into the public Downloads directory under fileName.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setTitle(fileName);
            request.setDescription("Downloading file...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            downloadManager.enqueue(request);

        }catch (IllegalArgumentException e){
            // DownloadManager.Request throws IllegalArgumentException for URIs that are not http
            // or https, which ends here as a toast; duration 1 is LENGTH_LONG.
            Toast.makeText(context, "Download link is broken or not availale for download", 1).show();
        }
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }
}
