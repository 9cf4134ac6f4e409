/*
 * Shows a single artwork. The int extra "index" picks the same position from three resource
 * arrays: the title from art_titles, the picture from art_images and the text from art_texts. The
 * back arrow behaves like the system back button.
 */
package h2h.telenor.toolkit.art_gallery;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import h2h.telenor.toolkit.R;

/**
 * One artwork: its picture, title and text, chosen by the int extra "index" (0 to 2). Another or
 * no index shows none.
 */
public class ArtDetailActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public ImageView artImage;
    public TextView titleText, contentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.campus_art_gallery));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        artImage = (ImageView) findViewById(R.id.imgArt);
        titleText = (TextView) findViewById(R.id.galleryIllusTitle);
        contentText = (TextView) findViewById(R.id.galleryIllusContent);

        // When the extra is absent, -1 comes back, and the bounds check below treats that like any
        // other out-of-range index.
        int index = getIntent().getIntExtra("index", -1);
        String[] titles = getResources().getStringArray(R.array.art_titles);
        // The index is checked only against art_titles, so art_images and art_texts need at least
        // as many entries. With three titles, index 3 returns here and the views keep their layout
        // content.
        if (index < 0 || index >= titles.length) {
            return;
        }
        // A TypedArray must be recycled once it has been read. getResourceId returns 0 when the
        // entry is not a resource reference.
        TypedArray images = getResources().obtainTypedArray(R.array.art_images);
        artImage.setImageResource(images.getResourceId(index, 0));
        images.recycle();
        titleText.setText(titles[index]);
        contentText.setText(getResources().getStringArray(R.array.art_texts)[index]);
    }
}
