/*
 * RecyclerView adapter for a grid of claim pictures. An entry whose ImageName is empty is an
 * add-picture slot; any other entry shows its bitmap and a cancel button that reports its position
 * to the IntCallback. Tapping a picture first checks read-storage permission and requests it with
 * code 100 if it is missing. Otherwise an add slot opens a Gallery/Camera chooser, and a filled
 * slot opens ImageZoom. The chooser starts activities with request codes 1 (gallery) and 2
 * (camera) on the context cast to Activity, so results arrive in that Activity and the context
 * must be one.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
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

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.about345.ContentModel;
import h2h.telenor.toolkit.about345.MediaPlayer;
import h2h.telenor.toolkit.medicalclaim.ImageZoom;
import h2h.telenor.toolkit.medicalclaim.PictureModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureAdapter3 extends RecyclerView.Adapter<PictureAdapter3.ImageViewHolder> implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    public LayoutInflater inflater;
    public List<PictureModel> pictures;

    public Context context;
    /**
     * Holds the bitmap of the most recently tapped filled entry. It is set just before ImageZoom
     * starts and stays referenced until the next tap replaces it.
     */
    public static Bitmap sharedImage;

    /**
     * Used by both permission-request branches together with request code 100, the code that
     * onRequestPermissionsResult checks.
     */
    public final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    /**
     * The list is kept by reference, not copied, so changes made by the caller show up here after
     * a notify. The callback gets positions from cancel taps.
     */
    public PictureAdapter3(Context context, List<PictureModel> data, IntCallback objcall) {
        inflater = LayoutInflater.from(context);
        this.pictures = data;
        this.context = context;
        this.listener = objcall;
    }

    public void updateItems(androidx.fragment.app.Fragment context, ArrayList<PictureModel> pictures){

    }

    public IntCallback listener;

    @Override
    public PictureAdapter3.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.medicalclaim_claim_image_item, parent, false);
        ImageViewHolder holderClass = new ImageViewHolder(view);
        return holderClass;
    }

    @Override
    public void onBindViewHolder(PictureAdapter3.ImageViewHolder holder, int position) {

        PictureModel currentImage = pictures.get(position);

        // Tags are set again on every bind because holders are recycled. The cancel tag carries
        // this position for the listener, and the image tag carries the model for the click
        // handler.
        holder.cancelView.setTag(position);
        holder.imageView.setTag(currentImage);

        // ImageName must not be null because equals is called on it; an empty name marks the
        // add-picture placeholder.
        if (!currentImage.ImageName.equals("")) {
            holder.cancelView.setVisibility(View.VISIBLE);
            holder.imageView.setImageBitmap(currentImage.ImageBitmap);


            holder.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position stored by the most recent bind of this holder, not the
                    // position captured when the listener was created.
                    int position = (Integer) v.getTag();
                    listener.accept(position);
                }
            });


        } else if (currentImage.ImageName.equals("")) {
            // GONE instead of INVISIBLE, so the hidden cancel icon takes no layout space.
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.add_image));
            holder.cancelView.setVisibility(View.GONE);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PictureModel imageTag = (PictureModel) v.getTag();

                // When permission is missing, both rationale branches only request it and the tap
                // does nothing else, so after granting the user has to tap again.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        ActivityCompat.requestPermissions((Activity) context, storagePermissions, 100);

                    } else {
                        ActivityCompat.requestPermissions((Activity) context, storagePermissions, 100);

                    }

                } else if (imageTag.ImageName.equals("")) {
                    showImageSourceDialog();
                } else {
                    Intent zoomImage = new Intent(context, ImageZoom.class);
                    zoomImage.putExtra("check", "mobile");
                    // The bitmap is passed through the static field rather than as an Intent
                    // extra; only the "check" string travels in the Intent.
                    sharedImage = imageTag.ImageBitmap;
                    context.startActivity(zoomImage);
                }


            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts placeholder entries too, since they are ordinary items in the list.
        return pictures.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, cancelView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_medicalclaim_claim_image);
            cancelView = itemView.findViewById(R.id.medicalclaim_claim_image_cancel);
        }
    }


    /**
     * Gallery is the positive button and Camera the negative one. Any exception while building or
     * showing the dialog is printed instead of being thrown.
     */
    public final void showImageSourceDialog() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("Upload Picture Option");
            dialog.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent pickIntent = new Intent();
                    // Request code 1 marks a gallery pick in the hosting Activity's
                    // onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    ((Activity) context).startActivityForResult(intent, 1);

                }
            });

            dialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // If the target file cannot be prepared, the handler returns and the camera is
                    // never launched.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return;
                    }

                    // The camera app writes through a FileProvider content Uri because it cannot
                    // write to the app's private external directory by path. The authority must
                    // match the provider declared for the app.
                    Uri uri = FileProvider.getUriForFile(context, "h2h.telenor.toolkit.provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                    ((Activity) context).startActivityForResult(takePictureIntent, 2);

                }
            });


            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creating and then deleting a randomly named temp file makes sure the directory can be
     * written to, and throws IOException if it cannot. The returned path is always
     * storageDir/temp.jpg, so each capture overwrites the previous one; for example, a pictures
     * directory D gives D/temp.jpg.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "temp";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        ).delete();

       File file = new File(storageDir, imageFileName + ".jpg");
        String mCurrentPhotoPath = "file:" + file.getAbsolutePath();
        return file;
    }

    /**
     * Handles only views with id about_content_layout: it opens MediaPlayer with the view's
     * ContentModel tag as the "file" extra.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.about_content_layout) {
            Intent intent = new Intent(context, MediaPlayer.class);
            ContentModel file = (ContentModel) v.getTag();
            intent.putExtra("file",file);
            context.startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Only request code 100 is handled. A grant needs no action, while a denial or an empty
        // result array (an interrupted request) shows a long toast.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(context, "Application needs these permissions to work correctly", Toast.LENGTH_LONG).show();
                }

                break;


            default:
                break;
        }
    }




}
