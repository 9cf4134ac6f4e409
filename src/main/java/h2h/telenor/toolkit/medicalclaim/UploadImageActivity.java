/*
 * Lets the user pick a gallery image and then run an upload task for it. The upload button
 * launches an ACTION_PICK intent with request code 1, and onActivityResult decodes the returned
 * URI into selectedBitmap. The send button constructs an UploadImageTask with that bitmap. The
 * task shows the shared progress dialog before its background step and passes the resulting string
 * to showSubmitResult, which parses it as JSON and shows either a success dialog or a toast.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import h2h.telenor.toolkit.R;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

public class UploadImageActivity extends AppCompatActivity{
    public Button uploadButton;
    public Bitmap selectedBitmap;
    public Button sendButton;
    public ProgressDialog progressDialog;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1) {
            if (data != null) {
                try {
                    Uri uri = data.getData();

                    selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        // A single dialog is shared by every upload task this activity starts.
        progressDialog = new ProgressDialog(this);
        uploadButton = (Button) findViewById(R.id.upload_image);
        sendButton = (Button) findViewById(R.id.send_image);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 must match the check in onActivityResult.
                    startActivityForResult(photoPickerIntent, 1);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A fresh task is built on every press, since an AsyncTask instance can be
                    // executed only once.
                    UploadImageTask task = new UploadImageTask(selectedBitmap);
                    task.execute();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public class UploadImageTask extends AsyncTask<Void, Void, String> {

        public UploadImageTask(Bitmap image) {
        }

        @Override
        public String doInBackground(Void... params) {
            return "";
        }

        @Override
        public void onPostExecute(final String success) {
            super.onPostExecute(success);

            // A null result skips parsing. Anything thrown while showing the result is swallowed,
            // so the dialog is still dismissed below.
            if (success != null) {
                try {
                   showSubmitResult(success);
                } catch (Exception ignored) {
                }
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the background step, so the dialog is visible for its
            // whole duration.
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }
    }

    /**
     * Reads the "ErrMessage" field. Exactly the string "true" shows a success dialog, and any
     * other value shows a toast. Malformed JSON or a missing key is caught and printed, and
     * nothing is shown.
     */
    public final void showSubmitResult(String data){
        try {

            JSONObject jsonObject = new JSONObject(data);
            String value = jsonObject.getString("ErrMessage");
            if(value.equals("true")){
                AlertDialog.Builder builder = new AlertDialog.Builder(UploadImageActivity.this);
                builder.setMessage("Claim Submitted sucessfully!");
                builder.setTitle("Sucess");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Acknowledging the success dialog also closes this activity.
                                finish();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            else{
                Toast.makeText(UploadImageActivity.this, "Dependent Adding Failed", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
