/*
 * Checks two paths from the dashboard: its campus tile starts the hub activity, whose five buttons
 * must each start their own screen, and the drawer's About Us item shows a version text. Before
 * each test the backend is reset and a dashboard is opened for one employee ID, so both tests
 * start from the same signed-in state.
 */
package h2h.telenor.toolkit.campus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.about345.About345;
import h2h.telenor.toolkit.about345.AboutTPPC;
import h2h.telenor.toolkit.art_gallery.ArtGalleryActivity;
import h2h.telenor.toolkit.foodcart.FoodCartActivity;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.map.MainMapsActivity;
import h2h.telenor.toolkit.map.MapsActivity;

/** The campus hub from the dashboard tile, and About Us from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class CampusHubTest {
    private DashboardActivity dashboard;

    @Before
    public void open() {
        Backend.fresh();
        dashboard = Session.dashboard("E1001");
    }

    @Test
    public void hubButtonsOpenTheirScreens() {
        dashboard.onClick(dashboard.findViewById(R.id.btnCHQApp));
        Intent hubIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MainMapsActivity.class.getName(), hubIntent.getComponent().getClassName());
        MainMapsActivity hub = Robolectric.buildActivity(MainMapsActivity.class, hubIntent).setup().get();

        // The two arrays are paired by index: the button at position i must start the screen at
        // position i, so they must keep the same length and order.
        int[] buttons = {R.id.btn_content, R.id.btn_art_gallery, R.id.btn_food_cart, R.id.btn_345_maps, R.id.btn_tppc};
        Class<?>[] screens = {About345.class, ArtGalleryActivity.class, FoodCartActivity.class, MapsActivity.class, AboutTPPC.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // activity its own click started. The hub stays the activity under test because
            // Robolectric records started activities without launching them.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aboutUsShowsTheAppVersion() {
        MenuItem aboutUs = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_aboutus);
        dashboard.onNavigationItemSelected(aboutUs);
        // Runs any fragment transaction the selection committed now, so the version view exists
        // before the lookup below.
        dashboard.getSupportFragmentManager().executePendingTransactions();

        assertEquals("Version 1.0", ((TextView) dashboard.findViewById(R.id.tv_version)).getText().toString());
    }
}
