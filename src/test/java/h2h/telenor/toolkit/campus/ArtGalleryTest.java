/*
 * Drives the art gallery under Robolectric. A click on the second picture must start the detail
 * screen with index 1, and that detail, built from the captured intent, must show the matching
 * title, text resource and a drawable.
 */
package h2h.telenor.toolkit.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.art_gallery.ArtDetailActivity;
import h2h.telenor.toolkit.art_gallery.ArtGalleryActivity;

/** Art gallery: a picture opens its artwork's detail. */
@RunWith(RobolectricTestRunner.class)
public class ArtGalleryTest {

    @Test
    public void pictureOpensItsArtwork() {
        ArtGalleryActivity gallery = Robolectric.buildActivity(ArtGalleryActivity.class).setup().get();
        // The img2 view is expected to map to position 1 (zero-based), which the index extra check
        // below confirms.
        gallery.findViewById(R.id.img2).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ArtDetailActivity.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail this assertion instead of passing silently as
        // zero.
        assertEquals(1, started.getIntExtra("index", -1));

        // Building the detail from the captured intent hands it the same index extra the gallery
        // set, so the screen is tested as the gallery opens it.
        ArtDetailActivity detail = Robolectric.buildActivity(ArtDetailActivity.class, started).setup().get();
        assertEquals("Green Field", detail.titleText.getText().toString());
        assertEquals(detail.getString(R.string.campus_art_second_text), detail.contentText.getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.imgArt)).getDrawable());
    }
}
