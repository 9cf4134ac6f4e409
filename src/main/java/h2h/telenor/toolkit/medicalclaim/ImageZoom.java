/*
 * Builds a zoomable full-screen image view in code, on a black background with zoom capped at four
 * times.
 */
package h2h.telenor.toolkit.medicalclaim;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import h2h.telenor.toolkit.R;

import unnamed.PictureAdapter3;

/**
 * Shows an image chosen by the "check" extra: "server" loads a URL, "mobile" uses
 * PictureAdapter3.sharedImage, and anything else decodes bytes from "image".
 */
public class ImageZoom extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			SmartTouchImageView imageView=new SmartTouchImageView(this);
			
			
			
			// A missing "check" extra, or a missing "image" array on the byte path, throws here;
			// the catch below only prints it, leaving the activity with no content view.
			if(getIntent().getStringExtra("check").equals("server")){
				
				imageView.setImageUrl(getIntent().getStringExtra("image"));
			}else{
				
				Bitmap bitmap;
				
				if(getIntent().getStringExtra("check").equals("mobile")){
					// This path reads a static field, so that field must hold the bitmap before
					// the activity starts.
					bitmap = PictureAdapter3.sharedImage;
				}else{
				byte[] byteArray = this.getIntent().getByteArrayExtra("image");
				bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
				}

				imageView.setImageBitmap(bitmap);
			}
			
			imageView.setBackgroundResource(R.color.black);
			imageView.setMaxZoom(4f);
			setContentView(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
