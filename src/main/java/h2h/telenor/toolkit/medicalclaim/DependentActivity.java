/*
 * Hosts the dependent screens and turns images returned to it into scaled JPEG pictures for
 * DependentFormFragment. onCreate first checks SplashActivity.splashShown and, when it is false,
 * restarts at SplashActivity instead of building the screen; otherwise it shows
 * DependentListFragment. onActivityResult treats request code 1 as a picked content Uri and
 * request code 2 as a temp.jpg in the app's external Pictures folder. Both paths rotate by the
 * EXIF orientation, scale with scaleBitmap, re-encode as JPEG, name the picture by timestamp and
 * hand it to the static DependentFormFragment.addPicture.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.DependentFormFragment;
import unnamed.DependentListFragment;

public class DependentActivity extends AppCompatActivity {

    /**
     * Fits the bitmap inside a maxImageSize square while keeping its aspect ratio, using the
     * smaller of the two ratios. For 1300x975 with 650, the factor is min(0.5, 0.667) = 0.5, which
     * gives 650x488 after 487.5 is rounded up. A 325x200 image gets min(2, 3.25) = 2 and is
     * enlarged to 650x400.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxImageSize, boolean filter) {
        float maxScaleFactor = Math.min(maxImageSize / bitmap.getWidth(), maxImageSize / bitmap.getHeight());
        int fileWidth = Math.round(bitmap.getWidth() * maxScaleFactor);
        int fileHeight = Math.round(bitmap.getHeight() * maxScaleFactor);
        return Bitmap.createScaledBitmap(bitmap, fileWidth, fileHeight, filter);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Request code 1 needs a returned Intent whose getData() is an image Uri; the
            // DISPLAY_NAME column decides whether the file is accepted.
            if (requestCode == 1 && data != null) {
                Uri file = data.getData();

                String imageFormat[] = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};

                Cursor cursor = getContentResolver().query(file, imageFormat, null, null, null);
                try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(imageFormat[1]);
                    String extentionName = cursor.getString(columnIndex);
                    // The greedy pattern drops everything up to the last dot, so "scan.final.JPG"
                    // becomes "JPG" and then "jpg". A name with no dot is kept whole and fails the
                    // check below.
                    extentionName = extentionName.replaceAll("^.*\\.", "");
                    extentionName = extentionName.toLowerCase();
                    if (extentionName.equals("png") || extentionName.equals("jpg") || extentionName.equals("jpeg")) {

                        Bitmap timeImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), file);

                        Calendar fileTimestamp = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

                        PictureModel pictureModelObject = new PictureModel();

                        // A Bitmap holds no EXIF data, so the orientation is read from the file
                        // path that getImagePath resolves.
                        int orientation = new ExifInterface(getImagePath(file)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


                        Matrix matrix = new Matrix();
                        // Only the three rotate values change the matrix; normal, undefined and
                        // flip values leave it as identity, so the createBitmap below keeps the
                        // image as decoded.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                break;
                        }

                        // Rotating Bitmap
                        timeImageBitmap = Bitmap.createBitmap(timeImageBitmap, 0, 0, timeImageBitmap.getWidth(), timeImageBitmap.getHeight(), matrix, true);


                        ByteArrayOutputStream byteArrayOutputStreamTime = new ByteArrayOutputStream();

                        int imageSize = timeImageBitmap.getByteCount();

                        scaleBitmap(timeImageBitmap, 650f, true).compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStreamTime);

                        byte[] timeImageByteArray = byteArrayOutputStreamTime.toByteArray();

                        // Decoding the JPEG bytes replaces the full-size rotated bitmap with the
                        // scaled one, so the stored picture is 650 px on its longer side.
                        timeImageBitmap = BitmapFactory.decodeByteArray(timeImageByteArray, 0, timeImageByteArray.length);

                        // The timestamp has one-second resolution, so two pictures added in the
                        // same second get the same name.
                        pictureModelObject.ImageName = "IMAGE_" + sdf.format(fileTimestamp.getTime()) + "_Dependant.jpg";
                        pictureModelObject.ImageBitmap = timeImageBitmap;

                        DependentFormFragment.addPicture(pictureModelObject);
                    } else {
                        Toast.makeText(this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT).show();
                    }

                }
                } finally {
                    // Closes the cursor whether the extension is accepted or rejected, and also
                    // when decoding throws.
                    cursor.close();
                }
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                // Request code 2 is handled only for RESULT_OK and reads the capture from the
                // app's external Pictures directory.
                File root = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
                File[] roots = root.listFiles();
                File filetemp = new File(root, "temp.jpg");
                // filetemp already points at root/temp.jpg, and the loop only swaps in the listed
                // File with that same name, so exists() below decides the outcome.
                for (File fs : roots) {
                    if (fs.getName().equals("temp.jpg")) {
                        filetemp = fs;
                        break;
                    }
                }
                if (filetemp.exists()) {
                    Calendar fileTimestamp = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    Bitmap takeImageBitmap = BitmapFactory.decodeFile(filetemp.getAbsolutePath());
                    int orientation = new ExifInterface(filetemp.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


                    Matrix matrix = new Matrix();
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            break;
                    }

                    // Rotating Bitmap
                    takeImageBitmap = Bitmap.createBitmap(takeImageBitmap, 0, 0, takeImageBitmap.getWidth(), takeImageBitmap.getHeight(), matrix, true);

                    ByteArrayOutputStream byteArrayOutputStreamTake = new ByteArrayOutputStream();

                    // Here the scaled bitmap is kept and then compressed, unlike the picked-image
                    // branch, but the stored result is the same kind of scaled, JPEG-decoded
                    // picture.
                    takeImageBitmap = scaleBitmap(takeImageBitmap, 650f, true);

                    takeImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStreamTake);

                    byte[] takeImageByteArray = byteArrayOutputStreamTake.toByteArray();

                    takeImageBitmap = BitmapFactory.decodeByteArray(takeImageByteArray, 0, takeImageByteArray.length);

                    PictureModel pictureModelObject = new PictureModel();

                    pictureModelObject.ImageName = "IMAGE_" + sdf.format(fileTimestamp.getTime()) + "_Dependant.jpg";
                    pictureModelObject.ImageBitmap = takeImageBitmap;

                    DependentFormFragment.addPicture(pictureModelObject);
                } else {
                    Toast.makeText(getBaseContext(), "Error while capturing image", Toast.LENGTH_LONG).show();

                }
            }
        } catch (Exception e) {
            // Any failure in either branch prints a stack trace. No picture is added and an
            // error message is shown.
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Error while loading image", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // When the static flag is false, this block logs RE_INIT_APP, restarts at
            // SplashActivity and finishes; the return skips setContentView and the fragment setup.
            // An exception here is printed and the screen is then built as usual.
            if (!SplashActivity.splashShown) {
                Intent mainIntent = new Intent(DependentActivity.this, SplashActivity.class);
                System.out.println("system killed app, going back to main");
                FirebaseAnalytics mFirebaseAnalytics;
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(DependentActivity.this);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Re-initialzed App");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "DependentActivity");
                mFirebaseAnalytics.logEvent("RE_INIT_APP", bundle);

                // CLEAR_TOP closes the activities above an existing SplashActivity in the task
                // instead of stacking another copy on top.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DependentActivity.this.startActivity(mainIntent);
                DependentActivity.this.finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_dependent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Adds DependentListFragment to R.id.dependent_container as the screen's starting content.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        DependentListFragment dependentListFragment = new DependentListFragment();
        fragmentTransaction.add(R.id.dependent_container, dependentListFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Only the first result is checked. A grant does nothing, while a denial or an
                // empty result (as when the request is interrupted) shows the toast; other request
                // codes pass through the switch untouched.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                else {
                    Toast.makeText(getBaseContext(), "Application needs these permissions to work correctly", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    /**
     * Resolves a content Uri to a file path with two queries. Column 0 of the Uri's first row is
     * taken as a document id and cut after its last colon, so "image:42" becomes "42".
     * MediaStore's external images table is then searched by that _ID for the DATA column. With no
     * colon, lastIndexOf gives -1 and the whole string is kept.
     */
    public String getImagePath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return path;
    }
}
