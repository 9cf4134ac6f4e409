/*
 * Binds PictureModel entries to image tiles in a RecyclerView, where an entry with an empty
 * ImageName is an add-picture tile. A filled tile shows the model's bitmap, or loads the image by
 * URL from a resource prefix plus its name, and its cancel icon asks EditDependent to remove that
 * position. Tapping an add tile checks the storage read permission and then offers gallery or
 * camera, both started for a result on the context, which must be an Activity. The adapter also
 * opens MediaPlayer for clicks on content-layout views.
 */
package unnamed;


import androidx.appcompat.app.AlertDialog;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.loopj.android.image.SmartImageView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.about345.ContentModel;
import h2h.telenor.toolkit.about345.MediaPlayer;
import h2h.telenor.toolkit.medicalclaim.EditDependent;
import h2h.telenor.toolkit.medicalclaim.PictureModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> implements OnClickListener {

    /**
     * The permission list is passed to requestPermissions with request code 100, and the result
     * arrives in the activity's permission callback.
     */
    public final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public LayoutInflater inflater;
    public List<PictureModel> pictures;
    public Context context;

    public class PictureViewHolder extends ViewHolder{

        public SmartImageView pictureImage;
        public ImageView cancelImage;
        public PictureViewHolder(View itemView) {
            super(itemView);
            pictureImage = (SmartImageView)itemView.findViewById(R.id.iv_medicalclaim_claim_image);
            cancelImage = (ImageView)itemView.findViewById(R.id.medicalclaim_claim_image_cancel);
        }
    }

    public PictureAdapter(Context mcontext,List<PictureModel> pictures){
        inflater = LayoutInflater.from(mcontext);
        this.pictures = pictures;
        this.context = mcontext;
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, final int position) {
        PictureModel pic = pictures.get(position);

        // The tags carry row data to the click listeners: the position for removal and the model
        // for the add tile. Rebinding overwrites them, so a reused view reports the row it is
        // currently bound to.
        holder.cancelImage.setTag(Integer.valueOf(position));
        holder.pictureImage.setTag(pic);
        // ImageName must not be null, and an empty name marks the add tile.
        if(!pic.ImageName.equals(""))
        {
            holder.cancelImage.setVisibility(View.VISIBLE);
            // A bitmap already held in the model is used in place of a network load.
            if(pic.ImageBitmap != null)
                holder.pictureImage.setImageBitmap(pic.ImageBitmap);
            else
                holder.pictureImage.setImageUrl(context.getResources().getString(R.string.medical_dependent_image_url) +pic.ImageName);
            holder.cancelImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer)v.getTag();
                    EditDependent.removePicture(position);
                }
            });
        }
        else
        {
            // The add tile hides the cancel icon, and filled tiles set it back to visible, because
            // views are reused across rows.
            holder.pictureImage.setImageDrawable(context.getResources().getDrawable(R.drawable.add_image));
            holder.cancelImage.setVisibility(View.GONE);
            holder.pictureImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureModel m = (PictureModel) v.getTag();
                    // Without the permission, both branches make the same request and the tap does
                    // nothing else, so the user has to tap again after granting it.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    storagePermissions, 100);

                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions((Activity) context,
                                    storagePermissions, 100);
                        }
                    } else if (m.ImageName.equals("")) {
                        // The options dialog opens only when the tagged model still has an empty
                        // name.
                        openPictureOptions(PictureAdapter.this);
                    }
                }
            });
        }
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.medicalclaim_claim_image_item, parent, false);
        PictureViewHolder holder = new PictureViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    /**
     * Gallery uses request code 6 and camera uses 5, so the host activity's onActivityResult must
     * tell them apart. Any exception while building the dialog is printed and no dialog is shown.
     */
    public final void showPictureOptionsDialog () {

        try {
            final AlertDialog.Builder builder =  new AlertDialog.Builder(context);
            builder.setMessage("Upload Picture Option");
            builder.setPositiveButton("Gallery",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((Activity)context).startActivityForResult(i, 6);
                }
            });
            builder.setNegativeButton("Camera",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File tempFile = null;
                    try {
                        // If the file cannot be prepared, the camera is not started.
                        tempFile = fetchTempImageFile(PictureAdapter.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // The camera writes to a content URI for the file, built through the provider
                    // authority. The provider's paths must cover that directory, or getUriForFile
                    // throws.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "h2h.telenor.toolkit.provider",tempFile));
                    ((Activity)context).startActivityForResult(cameraIntent, 5);

                }
            });
            builder.show();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public static void openPictureOptions (PictureAdapter a) {

        a.showPictureOptionsDialog();

    }

    public static File fetchTempImageFile (PictureAdapter a) throws IOException {
        return a.createTempImageFile();
    }

    public final File createTempImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "temp";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile throws IOException if no file can be made in the directory, and its
        // result is then deleted. The file returned is always temp.jpg in that directory, so each
        // capture reuses the same path.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        image.delete();
        File f = new File(storageDir, imageFileName +".jpg");
        String path = "file:" + f.getAbsolutePath();

        return f;
    }



    /**
     * Only the content layout id is handled here, and that view's tag must be a ContentModel,
     * which is passed as the "file" extra.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_content_layout:
                Intent i = new Intent(context, MediaPlayer.class);
                ContentModel m = (ContentModel) v.getTag();
                i.putExtra("file", m);
                context.startActivity(i);
        }
    }
}
