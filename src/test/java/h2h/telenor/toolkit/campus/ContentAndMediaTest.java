/*
 * Checks the content screen's two tabs against a freshly reset backend with a signed-in employee.
 * The documents tab lists two files; tapping the first starts a web view screen with a serialized
 * file model, and the backend must serve that model's URL as a PDF. The media tab's first cell
 * starts a player whose video view must hold that same URL. Two shared helpers support the tests:
 * one polls until a list has laid-out rows, the other downloads a URL after asserting HTTP 200.
 */
package h2h.telenor.toolkit.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.about345.About345;
import h2h.telenor.toolkit.about345.ContentModel;
import h2h.telenor.toolkit.about345.MediaPlayer;
import h2h.telenor.toolkit.about345.WebViewActivity;

import unnamed.ContentFragment;
import unnamed.MediaFragment;

/** Content and media: the documents list opens a file, the video grid plays a video. */
@RunWith(RobolectricTestRunner.class)
public class ContentAndMediaTest {
    /**
     * Rebuilt in each setup, so every test starts with the content screen on its first tab.
     */
    private About345 about;

    @Before
    public void open() {
        Backend.fresh();
        Session.signIn("E1001");
        about = Robolectric.buildActivity(About345.class).setup().get();
    }

    /** Waits (at most 10 s) until the list shows rows, then returns the first row's view. */
    private View firstRow(RecyclerView list) throws InterruptedException {
        // Each pass idles the main looper so posted network results are applied, then measures and
        // lays out the list at 480x800, because holders exist only after layout. The loop stops
        // only once both the adapter and the first row's holder are present.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.findViewHolderForAdapterPosition(0) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            Thread.sleep(50);
        }
        // If no row ever appeared, the holder is null here and the test fails with an exception.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Reads the whole response body, but only after asserting status 200, so any other status
     * fails before any bytes are read.
     */
    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void documentRowOpensTheFile() throws Exception {
        // The first tab's fragment is the first one the fragment manager holds.
        ContentFragment content = (ContentFragment) about.getSupportFragmentManager().getFragments().get(0);
        View row = firstRow(content.recyclerView);
        assertEquals(2, content.recyclerView.getAdapter().getItemCount());
        assertEquals("Campus Guide.pdf", ((TextView) row.findViewById(R.id.tv_content_title)).getText().toString());

        row.performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The clicked row's model travels as a Serializable extra under "file", so the URL is read
        // from the same object the next screen receives.
        ContentModel file = (ContentModel) started.getSerializableExtra("file");
        // The space in the file name must appear percent-encoded as %20 in the URL.
        assertEquals("http://localhost:8089/files/file_url/Campus%20Guide.pdf", file.url);
        // PDF files begin with the bytes "%PDF", so this confirms that real document content was
        // served, not an error page.
        assertTrue(new String(get(file.url)).startsWith("%PDF"));
        assertNotNull(Robolectric.buildActivity(WebViewActivity.class, started).setup().get().webView);
    }

    @Test
    public void videoCellPlaysTheVideo() throws Exception {
        // The second tab's fragment is created only once the pager moves to it, which is why it is
        // fetched after this call.
        about.viewPager.setCurrentItem(1);
        MediaFragment media = (MediaFragment) about.getSupportFragmentManager().getFragments().get(1);
        View cell = firstRow(media.recyclerView);
        assertEquals("Welcome Tour.mp4", ((TextView) cell.findViewById(R.id.tv_content_title)).getText().toString());

        cell.performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(MediaPlayer.class.getName(), started.getComponent().getClassName());
        String url = ((ContentModel) started.getSerializableExtra("file")).url;
        assertEquals("http://localhost:8089/files/media_url/Welcome%20Tour.mp4", url);
        assertTrue(get(url).length > 0);

        MediaPlayer player = Robolectric.buildActivity(MediaPlayer.class, started).setup().get();
        // Robolectric's video view shadow records the URI it was given, so this checks that the
        // player was pointed at the clicked file's URL.
        assertEquals(url, shadowOf(player.videoView).getVideoURIString());
    }
}
