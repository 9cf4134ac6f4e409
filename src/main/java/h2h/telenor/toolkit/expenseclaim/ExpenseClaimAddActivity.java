/*
 * Hosts the expense claim form fragment and turns picker results into PictureModel entries handed
 * to ExpenseClaimFragment.addPhoto. Request code 1 brings a gallery image, 2 a camera capture
 * saved as temp.jpg in the app's Pictures directory, and 9 one or more documents, so whatever
 * starts these requests must use the same codes. Images are rotated from their EXIF orientation,
 * scaled so the longer side is 1280 px, JPEG-compressed at quality 80 and decoded back. Documents
 * are read whole and Base64-encoded. Any exception while handling a result is printed and that
 * result is dropped.
 */
package h2h.telenor.toolkit.expenseclaim;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.medicalclaim.PictureModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.BitmapSizeHelper;
import unnamed.ExpenseClaimFragment;
import unnamed.FileUtils2;

public class ExpenseClaimAddActivity extends AppCompatActivity {

    /**
     * Scales by one factor, the smaller of maxLength/width and maxLength/height, which keeps the
     * aspect ratio and makes the longer side maxLength; smaller images are scaled up too. The
     * boolean goes to createScaledBitmap's filter parameter, and any exception is rethrown
     * unchanged.
     */
    public static Bitmap resizeBitmap(Bitmap source, float maxLength, boolean recycle) {
        int newHeight = 0;
        int newWidth = 0;
        try {

            // With maxLength 1280, a 4000×3000 image gives min(0.32, 0.427) = 0.32 and a 1280×960
            // result; 640×480 gives ratio 2 and also 1280×960.
            float ratio  = Math.min(maxLength / source.getWidth(), maxLength / source.getHeight());
            newWidth = Math.round(ratio * source.getWidth());
            String nsew=""+newWidth;
            newHeight = Math.round(ratio *  source.getHeight());
            String nseh=""+newHeight;
            Bitmap mutableBitmap =  source.createScaledBitmap( source, newWidth, newHeight, recycle);
            return mutableBitmap;

        } catch (Exception e) {
            throw e;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch runs inside this try, so a failure anywhere only prints a stack trace and
        // adds nothing, with no message to the user.
        try {


            // The gallery branch checks only that data is non-null; it does not test resultCode.
            if (requestCode == 1 && data != null) {


                    Uri targetUri = data.getData();
                    String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME };
                    Cursor cursor = getContentResolver().query(targetUri, projection, null, null, null);
                    // An empty cursor means there is no name to check, so the result is ignored
                    // once the cursor is closed.
                    if (!cursor.moveToFirst()) { cursor.close(); return; }
                    // get the file name and determine its extension.
                    String img_name = cursor.getString(cursor.getColumnIndex(projection[1]));
                    cursor.close();
                    // The greedy .* removes everything through the last dot, so "scan.v2.JPG"
                    // gives "jpg". A name without a dot is left whole, so "scan" is compared as
                    // the extension and rejected.
                    String extension =  img_name.replaceAll("^.*\\.", "").toLowerCase();
                    // skip this file if extension is not png, jpg or jpeg.
                    if(!(extension.equals("png") || extension.equals("jpg") || extension.equals("jpeg"))){
                        Toast toast = Toast.makeText(this, "Image extension should be .jpg, .jpeg and .png", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),targetUri);

                    PictureModel model = new PictureModel();
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    // EXIF needs a file path from FileUtils2; if resolving it or reading EXIF
                    // fails, the trace is printed and the image continues unrotated.
                    try {

                        String path       = FileUtils2.getPath(getApplicationContext(), targetUri);
                        ExifInterface exif = new ExifInterface(path);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        String logTag = "Exif: " + orientation;
                        Matrix matrix = new Matrix();
                        // EXIF orientations 6, 3 and 8 need 90°, 180° and 270° clockwise rotation
                        // to display upright; any other value leaves the identity matrix, so the
                        // bitmap is copied as is.
                        if (orientation == 6) {
                            matrix.postRotate(90);
                        } else if (orientation == 3) {
                            matrix.postRotate(180);
                        } else if (orientation == 8) {
                            matrix.postRotate(270);
                        }
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Because of the resize, the JPEG compression at quality 80 and the decode
                    // back, the bitmap handed on is at most 1280 px on its longer side and carries
                    // JPEG's losses; the compressed bytes themselves are not kept.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    Bitmap mutableBitmap = resizeBitmap(bitmap, 1280,true);
                    mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                    byte[] b = bytes.toByteArray();
                    Bitmap mutableBitmap1 = BitmapFactory.decodeByteArray(b, 0, b.length);

                    // The name uses local time to the second in 24-hour form with a fixed _EC.jpg
                    // suffix, matching the JPEG encoding above.
                    model.ImageName = "IMAGE_" + format.format(calendar.getTime()) + "_EC.jpg";
                    model.ImageBitmap = mutableBitmap1;

                    ExpenseClaimFragment.addPhoto(model);

            }
            else if (requestCode == 2 && resultCode == RESULT_OK) {

                // The camera result intent is not read; the capture is expected at temp.jpg in the
                // app-specific Pictures directory.
                File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
                File file = new File(dir, "temp.jpg");
                //find the captured temp.jpg in the pictures directory
                for (File f : dir.listFiles()) {

                    // The name match is case-sensitive; if no entry matches, file keeps the path
                    // built above and exists() below decides.
                    if (f.getName().equals("temp.jpg")) {
                        file = f;
                        break;
                    }
                }

                if (!file.exists()) {
                    Toast.makeText(getBaseContext(), "Error while capturing image", Toast.LENGTH_LONG).show();
                    return;
                }

                PictureModel model = new PictureModel();
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");


                // Unlike the gallery branch, EXIF errors here are not caught locally, so a failed
                // read drops the capture through the outer catch.
                Bitmap mutableBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                String logTag = "Exif: " + orientation;
                Matrix matrix = new Matrix();

                if (orientation == 6) {
                    matrix.postRotate(90);
                } else if (orientation == 3) {
                    matrix.postRotate(180);
                } else if (orientation == 8) {
                    matrix.postRotate(270);
                }
                mutableBitmap = Bitmap.createBitmap(mutableBitmap, 0, 0, mutableBitmap.getWidth(), mutableBitmap.getHeight(), matrix, true); // rotating bitmap


                ByteArrayOutputStream bytes = new ByteArrayOutputStream();


                String compreesedSize = "Initial Size:" + BitmapSizeHelper.sizeOf(mutableBitmap) / 1024 / 1024;


                Bitmap bmp = resizeBitmap(mutableBitmap, 1280,true);
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, bytes);


                String initalSize = "Compressed Size:" + BitmapSizeHelper.sizeOf(bmp) / 1024 / 1024;

                byte[] b = bytes.toByteArray();

                mutableBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                model.ImageName = "IMAGE_" + format.format(calendar.getTime()) + "_EC.jpg";
                model.ImageBitmap = mutableBitmap;

                ExpenseClaimFragment.addPhoto(model);

            }
            //file selection
            else if (requestCode == 9 && resultCode == RESULT_OK) {
                // ClipData is set when several documents are picked. Each item is handled on its
                // own, and a rejected one shows a toast while the loop moves on to the next.
                if (data.getClipData()!= null){
                    int totle = data.getClipData().getItemCount();
                    for (int i = 0; i < totle; i++) {
                        Uri fileUri = data.getClipData().getItemAt(i).getUri();
                        File file = new File(fileUri.getPath());
                        // The whole file is read and encoded here, before its type is checked
                        // below.
                        String base64string = encodeUriToBase64(fileUri);
                        String uriString = fileUri.toString();
                        String fileName = "";
                        // Content URIs take the provider's display name and file URIs the path's
                        // last segment; any other scheme leaves fileName with no dot, so it is
                        // refused.
                        if (uriString.startsWith("content://")) {
                            Cursor cursor = null;

                                cursor = getContentResolver().query(fileUri, null, null, null, null);
                                cursor.moveToFirst();
                                fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                 cursor.close();


                        } else if (uriString.startsWith("file://")) {
                            fileName = file.getName();
                        }

                        // The extension is the text after the last dot, so "a.b.pdf" yields "pdf".
                        // A name without a dot gets an empty extension and is refused.
                        String extension = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.') + 1);

                        // Matching ignores case, so "Report.PDF" is accepted with fileType "PDF"
                        // kept as written and fileName "Report".
                        if (extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("xls")) {

                            PictureModel model = new PictureModel();
                            // Every document gets the literal ImageName "file"; its real name
                            // without the extension goes in fileName, so "a.b.pdf" stores "a.b".
                            model.ImageName = "file";
                            model.fileType = extension;
                            model.fileName = fileName.substring(0, fileName.lastIndexOf('.'));
                            model.base64String = base64string;
                            ExpenseClaimFragment.addPhoto(model);
                        } else {
                            Toast.makeText(this, "File type not supported", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else {
                    // A single selection arrives in getData; if neither ClipData nor data is
                    // present, nothing is added.
                    if (data.getData() != null) {
                        Uri fileUri = data.getData();
                        File file = new File(data.getData().toString());

                        String uriString = fileUri.toString();
                        String fileName = "";
                        if (uriString.startsWith("content://")) {
                            Cursor cursor = null;

                            cursor = getContentResolver().query(fileUri, null, null, null, null);
                            cursor.moveToFirst();
                            fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            cursor.close();


                        } else if (uriString.startsWith("file://")) {
                            fileName = file.getName();

                        }

                        String extension = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.') + 1);

                        if (extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("xls")) {
                            String base64string = encodeUriToBase64(data.getData());
                            String name[] = fileName.split("\\.");
                            PictureModel model = new PictureModel();
                            model.ImageName = "file";
                            model.fileType = extension;
                            model.fileName = fileName.substring(0, fileName.lastIndexOf('.'));
                            model.base64String = base64string;
                            ExpenseClaimFragment.addPhoto(model);

                        } else {
                            Toast.makeText(this, "File type not supported", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }


        }
        catch (Exception ex) {
            ex.printStackTrace();
        }


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expenseclaim_activity);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addMapFragment();
    }

    /**
     * Places a new ExpenseClaimFragment in R.id.maps_container with replace, so a fragment
     * restored there after recreation is swapped out rather than stacked. commit schedules the
     * change rather than running it at once, and any exception is only printed.
     */
    public final void addMapFragment() {

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ExpenseClaimFragment fragment = new ExpenseClaimFragment();
            ft.replace(R.id.maps_container, fragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the URI through the content resolver, reads it fully and returns Base64 text;
     * Base64.DEFAULT wraps lines at 76 characters, and try-with-resources closes the stream. On
     * any failure the trace is printed and an empty string is returned, the same result as for an
     * empty file.
     */
    public String encodeUriToBase64(Uri fileUri) {
        String base64 = "";

        String uri = "onActivityResult: uri" + fileUri.toString();

        try (InputStream inputStream = getContentResolver().openInputStream(fileUri)) {

            byte[] bytes = readStreamBytes(inputStream);
            String uri2 = "onActivityResult: bytes size="+bytes.length;
base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            String uri3 = "onActivityResult: Base64string="+base64;
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

        }
        catch(Exception io){
            io.printStackTrace();
            String uri2 = "onActivityResult: "+io.toString();
        }


        return base64;
    }

    /**
     * Copies the stream into memory in reads of up to 1024 bytes until read returns -1; a
     * 2,500-byte file may arrive as 1024, 1024 and 452 bytes, all kept. The stream is left open
     * for the caller to close.
     */
    public byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
}
