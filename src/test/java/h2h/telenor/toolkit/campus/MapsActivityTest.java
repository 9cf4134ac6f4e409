/*
 * Drives the indoor map screen. Zones are picked through its autocomplete fields the way a tap on
 * a suggestion picks them; routes are built between zones on different floors; floors are switched
 * through the floor menu. Native graphics mode is on so the drawn map bitmap holds real pixels,
 * which the route checks sample. A route across floors is held as two point records: the first
 * names the stair taken, and the second gives the floor and stair where the route arrives. The
 * arrow image switches the displayed floor between the route's floors.
 */
package h2h.telenor.toolkit.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.map.MapsActivity;

/** Indoor maps: search a zone, route between zones across floors, the floor menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsActivityTest {
    /**
     * Rebuilt before each test, so each one starts on the map's default view.
     */
    private MapsActivity maps;

    @Before
    public void open() {
        maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
    }

    /** Types a label into a field and taps it among the suggestions, as a user does. */
    private void choose(AutoCompleteTextView field, String label) throws InterruptedException {
        // The ListView serves only as the parent passed to the field's click listener, with the
        // field's adapter attached so position 0 refers to the same suggestion.
        field.setText(label);
        ListView suggestions = new ListView(maps);
        suggestions.setAdapter(maps.adapter);
        // Autocomplete filtering runs in the background and posts its results. The loop idles and
        // waits, up to 100 passes of 50 ms, until the single suggestion is exactly the label, so
        // position 0 cannot be a different zone.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (maps.adapter.getCount() == 1 && label.equals(maps.adapter.getItem(0))) break;
            Thread.sleep(50);
        }
        // Calls the field's own item-click listener with position 0, the same path a tap on the
        // first suggestion takes.
        field.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Maps coordinates given on a 620-wide reference scale onto the drawn bitmap, scaling both
     * axes by its width. For example, on a 1240-pixel-wide bitmap, (120, 260) reads pixel (240,
     * 520).
     */
    private int pixel(int x, int y) {
        Bitmap drawn = ((BitmapDrawable) maps.mapview.getDrawable()).getBitmap();
        return drawn.getPixel(x * drawn.getWidth() / 620, y * drawn.getWidth() / 620);
    }

    @Test
    public void searchedZoneShowsItsFloor() throws Exception {
        choose(maps.searchInput, "HR Office");

        assertEquals("Zone-5", maps.searchLocation);
        assertEquals("2nd", maps.mapChanger.getText().toString());
        assertEquals(View.VISIBLE, maps.arrowText.getVisibility());
        assertEquals("Your destination on second floor, use navigation button for direction.", maps.arrowText.getText().toString());
    }

    @Test
    public void routeToAnotherFloorGoesThroughTheStairs() throws Exception {
        maps.btnLocationChanger.performClick();
        choose(maps.fromInput, "Reception");
        choose(maps.toInput, "IT Helpdesk");

        assertEquals(2, maps.twoPoints.size());
        assertEquals("stair-1", maps.twoPoints.get(0).getLocation2());
        assertEquals("G", maps.mapChanger.getText().toString());
        // The route opens on the start's floor, ground, and its hint tells the user that the
        // destination is on another floor.
        assertTrue(maps.arrowText.getText().toString().startsWith("Your Destination is on first floor."));
        // A pixel on the ground-floor leg must be drawn in the route colour.
        assertEquals(Color.RED, pixel(120, 260));

        // The first tap shows the next leg's floor, first; the second tap returns to ground, so
        // the arrow toggles between the route's two floors.
        maps.arrowImage.performClick();
        assertEquals("1st", maps.mapChanger.getText().toString());
        assertEquals(Color.RED, pixel(90, 200));

        maps.arrowImage.performClick();
        assertEquals("G", maps.mapChanger.getText().toString());
    }

    @Test
    public void thirdStairArrivesAsTheSecondOnTheSecondFloor() throws Exception {
        maps.btnLocationChanger.performClick();
        choose(maps.fromInput, "Cafeteria");
        choose(maps.toInput, "HR Office");

        assertEquals(2, maps.twoPoints.size());
        // Leaving ground by the third stair arrives at the stair named stair-2 on the second
        // floor, so a route may arrive by a differently named stair on another floor.
        assertEquals("stair-3", maps.twoPoints.get(0).getLocation2());
        assertEquals("stair-2", maps.twoPoints.get(1).getLocation2());
        assertEquals("second", maps.twoPoints.get(1).getFloor());
    }

    /**
     * The qualifiers fix the screen at 360x640dp and xxhdpi, so the zoom computed for the route
     * depends on known view sizes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void startPickedAfterTheDestinationZoomsOntoTheRoute() throws Exception {
        maps.btnLocationChanger.performClick();
        choose(maps.toInput, "Cafeteria");
        choose(maps.fromInput, "Reception");

        assertEquals("G", maps.mapChanger.getText().toString());
        // Picking the destination first and the start second still draws the route, and it zooms
        // past the unzoomed scale of 1.
        assertTrue(maps.mapview.currentZoom > 1f);
    }

    @Test
    public void destinationBeforeStartAsksForTheStart() throws Exception {
        maps.btnLocationChanger.performClick();
        choose(maps.toInput, "Cafeteria");

        // With no start chosen, picking a destination only shows a toast and builds no route.
        assertEquals("Please select current location first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, maps.twoPoints.size());
    }

    @Test
    public void floorMenuShowsTheChosenFloor() {
        // Clicking the floor label creates the popup menu whose item is then handed to
        // onMenuItemClick.
        maps.mapChanger.performClick();
        maps.onMenuItemClick(maps.popupMenu.getMenu().findItem(R.id.menu_first_floor));

        assertEquals("1st", maps.mapChanger.getText().toString());
        // A floor chosen from the menu hides the destination hint text.
        assertEquals(View.INVISIBLE, maps.arrowText.getVisibility());
    }
}
