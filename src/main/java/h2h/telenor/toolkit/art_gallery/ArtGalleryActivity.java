/*
 * Shows the campus art gallery screen. It sets up a toolbar whose back arrow calls onBackPressed
 * and places ArtGalleryFragment into art_container.
 */
package h2h.telenor.toolkit.art_gallery;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import h2h.telenor.toolkit.R;

import unnamed.ArtGalleryFragment;

/**
 * Hosts ArtGalleryFragment in art_container.
 */
public class ArtGalleryActivity extends AppCompatActivity {
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_gallery);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.campus_art_gallery));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The fragment is added only on a fresh start. After a recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.art_container, new ArtGalleryFragment())
                    .commit();
        }
    }
}
