/*
 * Binds claim pictures to a RecyclerView of image tiles. A PictureModel with a non-empty ImageName
 * shows its bitmap or a remote image plus a remove button; one with an empty ImageName shows an
 * add-image tile. Tapping the add tile first requires read-storage permission, then offers Gallery
 * or Camera, each started for result on the host activity with request codes 1 and 2. Removal is
 * delegated to a static removePicture on one of two claim activities, chosen by the context's
 * class name. The context is cast to Activity in several places, so it must be one.
 */
package unnamed;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.image.SmartImageView;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.about345.ContentModel;
import h2h.telenor.toolkit.about345.MediaPlayer;
import h2h.telenor.toolkit.medicalclaim.EditClaimActivity;
import h2h.telenor.toolkit.medicalclaim.EditClaimActivityIPD;
import h2h.telenor.toolkit.medicalclaim.PictureModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The onClick override handles only views with id about_content_layout; clicks on any other view
 * do nothing.
 */
public class PictureAdapter2 extends RecyclerView.Adapter<PictureAdapter2.PictureViewHolder> implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private LayoutInflater inflater;
    private List<PictureModel> pictures;
    private Context context;
    /**
     * Requested under request code 100, which onRequestPermissionsResult handles.
     */
    private final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};


    public PictureAdapter2(Context context, List<PictureModel> pictures) {
        inflater = LayoutInflater.from(context);
        this.pictures = pictures;
        this.context = context;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        view = inflater.inflate(R.layout.medicalclaim_claim_image_item, parent, false);

        PictureViewHolder holder = new PictureViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, final int position) {
        PictureModel picture = pictures.get(position);

        ImageView cancelButton;

        // The remove listener reads the index back from this tag and the add listener reads the
        // model from the image tag, so both tags are set on every bind.
        holder.cancelButton.setTag(position);
        holder.image.setTag(picture);

        // An empty ImageName marks the add-image placeholder slot.
        if (!picture.ImageName.equals("")) {
            holder.cancelButton.setVisibility(View.VISIBLE);

            // A local bitmap wins; otherwise the image loads from the base URL resource with
            // ImageName appended.
            if (picture.ImageBitmap != null)
                holder.image.setImageBitmap(picture.ImageBitmap);
            else
                holder.image.setImageUrl(context.getResources().getString(R.string.medical_claim_image_url) + picture.ImageName);

            cancelButton = holder.cancelButton;

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((Integer) v.getTag()).intValue();
                    Context context = v.getContext();

                    // A context of class EditClaimActivityIPD contains IPD in its name and routes
                    // to that activity; every other class goes to EditClaimActivity.
                    if (context.getClass().getName().contains("IPD")) {
                        EditClaimActivityIPD.removePicture(position);
                    } else {
                        EditClaimActivity.removePicture(position);
                    }
                }
            });
        } else {
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.add_image));
            holder.cancelButton.setVisibility(View.GONE);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureModel picture = (PictureModel) v.getTag();

                    // Without the permission, the tap only asks for it under code 100; the chooser
                    // opens on a later tap once it is granted.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions((Activity) context, storagePermissions, 100);
                        } else {
                            ActivityCompat.requestPermissions((Activity) context, storagePermissions, 100);
                        }
                    } else {
                        // Reads the model from the tag, so the check uses the picture bound to
                        // this tile at click time.
                        if (picture.ImageName.equals("")) {
                            openPictureOptions();
                        }
                    }
                }
            });
        }
    }

    /**
     * Gallery is the positive button and Camera the negative; the activity's result handler tells
     * them apart by request code 1 or 2. Any exception while building or showing the dialog is
     * printed and swallowed.
     */
    private void openPictureOptions() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Upload Picture Option");
            builder.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });

            builder.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    File file = null;
                    try {
                        // If the file can't be created the camera is not started.
                        file = getCameraImageFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    // getUriForFile needs this authority to match a FileProvider declared for the
                    // app, and hands the camera app a content URI it may write to.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "h2h.telenor.toolkit.provider", file));
                    ((Activity) context).startActivityForResult(intent, 2);
                }
            });

            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * createTempFile throws IOException when the pictures directory can't be written, which stops
     * the camera option; the probe file is then deleted and the fixed name temp.jpg is returned,
     * so each capture overwrites the same file.
     */
    private File getCameraImageFile() throws IOException {
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File tempFile = File.createTempFile("temp", ".jpg", storageDir);
        tempFile.delete();
        tempFile = new File(storageDir, "temp.jpg");
        String path = "file:" + tempFile.getAbsolutePath();

        return tempFile;
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public void onClick(View v) {
        // Starts MediaPlayer with the ContentModel stored in the view's tag; any other tag type
        // makes the cast throw.
        switch (v.getId()) {
            case R.id.about_content_layout:
                Intent intent = new Intent(context, MediaPlayer.class);
                intent.putExtra("file", (ContentModel) v.getTag());
                context.startActivity(intent);
                break;
        }
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {
        public SmartImageView image;
        public ImageView cancelButton;

        public PictureViewHolder(View itemView) {
            super(itemView);
            image = (SmartImageView) itemView.findViewById(R.id.iv_medicalclaim_claim_image);
            cancelButton = (ImageView) itemView.findViewById(R.id.medicalclaim_claim_image_cancel);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100:
                // An empty grantResults is treated like a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Nothing to do when granted.
                } else {
                    Toast.makeText(context, "Application needs these permissions to work correctly", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
