/*
 * Exercises the helpdesk query screens inside a dashboard signed in as E1001, reading and editing
 * the stub server's store directly to set up data and check what was sent. The helpers navigate
 * like a user: openCategory and tap choose grid rows by their label, drawer picks navigation
 * items, and shown returns whichever fragment fills the coordinator. grid forces a layout pass so
 * that row view holders exist before tap reads them. The tests check the shown fragment, toasts,
 * dialogs, started intents and the store's ticket and feedback lists. setUp runs in a fixed order:
 * it takes a fresh server, registers Picasso's provider before the dashboard is built, then clears
 * the static search date.
 */
package h2h.telenor.toolkit.queries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.main.ViewQueryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import stubserver.StubServer;
import unnamed.AddQueryFragment3;
import unnamed.FacilitationNumberFragment;
import unnamed.FeedbackFragment;
import unnamed.ListingSubCategoryFragment;
import unnamed.QueryListingFragment;
import unnamed.SubCategoryListFragment;
import unnamed.ViewQueryFragment;

/** Helpdesk queries from the dashboard against stubs/server, signed in as E1001. */
@RunWith(RobolectricTestRunner.class)
public class QueriesTest {
    /**
     * Comes from Backend.fresh in setUp; its store provides the "queryTickets" and "queryFeedback"
     * lists and uploaded files.
     */
    private StubServer server;
    private DashboardActivity dashboard;

    @Before
    public void setUp() {
        // Must run before the dashboard is created, since the dashboard's first requests go to
        // this server.
        server = Backend.fresh();
        // Picasso.get() takes its context from this provider, which Robolectric does not create.
        Robolectric.setupContentProvider(PicassoProvider.class, "h2h.telenor.toolkit.com.squareup.picasso");
        dashboard = Session.dashboard("E1001");
        // The search start date is static: start each test without one, as a new process would.
        DashboardActivity.searchFromDate = null;
    }


    /**
     * Re-read on every call, because each navigation step replaces the fragment in the
     * coordinator.
     */
    Fragment shown() {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.coordinator);
    }

    RecyclerView grid(int id) {
        RecyclerView rv = shown().getView().findViewById(id);
        // Measures and lays out at an exact 1080 by 4000 pixels so the RecyclerView binds its
        // rows. Without this pass findViewHolderForAdapterPosition returns null, and rows below
        // 4000 pixels get no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** Taps the row of a grid or list whose text is label. */
    void tap(int recyclerId, String label) {
        // Waits for a non-empty adapter; each call to grid runs a fresh layout pass, so newly
        // loaded rows get holders.
        Session.until(() -> grid(recyclerId).getAdapter() != null && grid(recyclerId).getAdapter().getItemCount() > 0);
        RecyclerView rv = grid(recyclerId);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            // Row layouts differ between screens, so the label view is tried under three ids in
            // turn; if none matches, text stays null and the comparison below throws.
            TextView text = row.findViewById(R.id.textViewCat);
            if (text == null) text = row.findViewById(R.id.tvSubCategoryName);
            if (text == null) text = row.findViewById(R.id.tv_name);
            // An exact, case-sensitive match against the row's text.
            if (label.contentEquals(text.getText())) {
                row.performClick();
                // Idles the main looper so the fragment change that the click posts has run before
                // the caller checks shown().
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Dashboard tile 323 → main category → category → subcategory screen. */
    void openCategory(String main, String category) {
        // Each level of the tree reuses recyclerViewCategories, so the main category and then the
        // category are tapped under the same id.
        dashboard.findViewById(R.id.btnE2E).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.recyclerViewCategories, main);
        tap(R.id.recyclerViewCategories, category);
    }

    JsonArray tickets() {
        // The store starts with one seed ticket at index 0; the empty-description test checks that
        // its size stays 1, so a submitted ticket lands at index 1.
        return server.store.list("queryTickets");
    }

    void drawer(int itemId) {
        // Calls the dashboard's navigation listener directly with the item from the navigation
        // view's menu, without opening the drawer.
        dashboard.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void categoryTreeLeadsToSubcategories() {
        openCategory("IT Support", "Hardware");
        Session.until(() -> shown() instanceof SubCategoryListFragment);
        // Hardware must list exactly two subcategories before one is tapped.
        Session.until(() -> grid(R.id.recyclerViewCategories).getAdapter().getItemCount() == 2);
        tap(R.id.recyclerViewCategories, "Printer Issue");
        Session.until(() -> shown() instanceof AddQueryFragment3);
        assertEquals("Printer", ((TextView) shown().getView().findViewById(R.id.subCategory)).getText().toString());
    }

    @Test
    public void listingSubcategoriesAreSearched() {
        openCategory("AdminServices", "Office Services");
        Session.until(() -> shown() instanceof ListingSubCategoryFragment);
        ((EditText) shown().getView().findViewById(R.id.search_bar)).setText("FURN");
        // Checked without idling or waiting, so the test expects the uppercase query to filter the
        // list at once and match "Furniture Repair" regardless of case.
        assertEquals(1, grid(R.id.recyclerViewCategories).getAdapter().getItemCount());
        tap(R.id.recyclerViewCategories, "Furniture Repair");
        Session.until(() -> shown() instanceof AddQueryFragment3);
    }

    /** Takes the form's photo with the camera, as a user does. */
    void attachCameraPhoto() throws Exception {
        // Granted first so the photo picker is not stopped by a permission request.
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider keeps the roots of an earlier test's files directory in a static cache.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is cleared before the click that builds the camera file's URI, so that URI
        // resolves against this test's directories.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        RecyclerView photos = grid(R.id.recyclerViewExpense);
        // Tapping the first photo slot opens a choice dialog, and its negative button is the
        // camera choice, as the ACTION_IMAGE_CAPTURE check confirms.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_medicalclaim_claim_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Skips intents started for other request codes until one has code 2; if none does, camera
        // becomes null and the loop throws.
        ShadowActivity.IntentForResult camera = shadowOf(dashboard).getNextStartedActivityForResult();
        while (camera.requestCode != 2) camera = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera app runs, so the test writes the picture itself: a 40 by 30 JPEG at quality
        // 90, saved as temp.jpg in the external Pictures directory.
        File picture = new File(dashboard.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is null, so the picture can reach the form only through the file just
        // written.
        dashboard.onActivityResult(2, Activity.RESULT_OK, null);
    }

    @Test
    public void newQueryWithCameraPhotoIsSubmitted() throws Exception {
        openCategory("IT Support", "Hardware");
        tap(R.id.recyclerViewCategories, "Printer Issue");
        Session.until(() -> shown() instanceof AddQueryFragment3);
        View form = shown().getView();
        ((EditText) form.findViewById(R.id.queryDescriptionTextView)).setText("Toner is empty");

        attachCameraPhoto();

        form.findViewById(R.id.btnSubmit).performClick();
        Session.until(() -> shown() instanceof QueryListingFragment);
        // The stub assigns 1000 to the first new ticket, which follows the seed ticket at index 1.
        assertEquals("Ticket ID: 1000 successfully created.", ShadowToast.getTextOfLatestToast());
        JsonObject ticket = tickets().get(1).getAsJsonObject();
        assertEquals("Toner is empty", ticket.get("Description").getAsString());
        assertEquals("it.desk@staff.example", ticket.get("AssignedTo").getAsString());
        // The attachment name stored on the ticket must match a file the server saved under
        // e2e_docs/.
        assertNotNull(server.store.file("e2e_docs/" + ticket.get("AttachmentName").getAsString()));
    }

    @Test
    public void emptyDescriptionIsRefused() {
        openCategory("IT Support", "Hardware");
        tap(R.id.recyclerViewCategories, "Printer Issue");
        Session.until(() -> shown() instanceof AddQueryFragment3);
        shown().getView().findViewById(R.id.btnSubmit).performClick();
        // startsWith allows further messages to follow the first line of the toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please provide query description."));
        assertEquals(1, tickets().size());
    }

    @Test
    public void descriptionOfSpacesIsRefusedByTheServiceAndSaysSo() throws Exception {
        openCategory("IT Support", "Hardware");
        tap(R.id.recyclerViewCategories, "Printer Issue");
        Session.until(() -> shown() instanceof AddQueryFragment3);
        ((EditText) shown().getView().findViewById(R.id.queryDescriptionTextView)).setText("   ");
        // The photo is attached so that only the description of spaces stands between the form and
        // the server; the client check lets it through.
        attachCameraPhoto();
        shown().getView().findViewById(R.id.btnSubmit).performClick();
        Session.until(() -> "Request could not be submitted.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the progress dialog must be closed, the form must stay shown, and the
        // store must still hold only the seed ticket.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown() instanceof AddQueryFragment3);
        assertEquals(1, tickets().size());
    }

    @Test
    public void vehicleSubcategoryAsksForTheScheduleInstead() {
        openCategory("Transport", "Vehicle Management");
        tap(R.id.recyclerViewCategories, "Pool Car Request");
        Session.until(() -> shown() instanceof AddQueryFragment3);
        View form = shown().getView();
        // For this subcategory the form hides the description and shows the schedule section
        // instead.
        assertEquals(View.GONE, form.findViewById(R.id.queryDescriptionTextView).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.llSchedule).getVisibility());
        form.findViewById(R.id.btnSubmit).performClick();
        // Submitting an empty schedule form lists every missing field in one toast, in this order,
        // separated by CRLF.
        assertEquals("Please add Attachment.\r\nPlease add Date.\r\nPlease select Region.\r\nPlease enter From.\r\n"
                + "Please enter To.\r\nPlease add Time.\r\nPlease enter comments.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void regionNumbersDial() {
        openCategory("AdminServices", "Facilitation Numbers");
        tap(R.id.recyclerViewCategories, "North");
        Session.until(() -> shown() instanceof FacilitationNumberFragment);
        Session.until(() -> grid(R.id.teaBoyRecycler).getAdapter() != null);
        // North has two numbers; tapping one starts ACTION_DIAL with a tel: URI, which only opens
        // the dialer.
        assertEquals(2, grid(R.id.teaBoyRecycler).getAdapter().getItemCount());
        tap(R.id.teaBoyRecycler, "Tea Service 2");
        Intent dial = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0511000102", dial.getDataString());
    }

    @Test
    public void regionLoadedOfflineShowsNoNumbersOfTheRegionBefore() {
        openCategory("AdminServices", "Facilitation Numbers");
        tap(R.id.recyclerViewCategories, "North");
        Session.until(() -> shown() instanceof FacilitationNumberFragment);
        Session.until(() -> grid(R.id.teaBoyRecycler).getAdapter() != null);
        // Going back with the server stopped makes South's request fail; the loading dialog must
        // still close, and the grid must get no adapter rather than keep North's rows.
        dashboard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        tap(R.id.recyclerViewCategories, "South");
        Session.until(() -> shown() instanceof FacilitationNumberFragment);
        Dialog loading = ShadowDialog.getLatestDialog();
        Session.until(() -> !loading.isShowing());
        assertNull(grid(R.id.teaBoyRecycler).getAdapter());
    }

    void addTicket(int monthsAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsAgo);
        // Deep-copied, so the seed ticket at index 0 keeps its own fields while the copy becomes
        // ticket 950.
        JsonObject t = tickets().get(0).getAsJsonObject().deepCopy();
        t.addProperty("TicketId", 950);
        t.addProperty("StatusId", "In Progress");
        // Dated monthsAgo months before now in yyyy-MM-dd; 0 gives today's date.
        t.addProperty("CreatedDate", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        tickets().add(t);
    }

    ListView ticketList() {
        // Looked up on the dashboard on each call, because the listing fragment and its list can
        // be replaced between calls.
        return dashboard.findViewById(R.id.listView);
    }

    @Test
    public void myRequestsReloadForTheSearchPeriod() {
        addTicket(2);
        drawer(R.id.nav_e2e_listing);
        // The listing's default search period returns no rows, which the test detects through this
        // toast.
        Session.until(() -> "No Records Found".equals(ShadowToast.getTextOfLatestToast()));
        shown().getView().findViewById(R.id.imageViewSearch).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.querySearchSpinner)).setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.until(() -> ticketList().getAdapter() != null && ticketList().getAdapter().getCount() == 1);
        assertEquals("950", ((TextView) ticketList().getAdapter().getView(0, null, ticketList()).findViewById(R.id.textViewTicketID)).getText().toString());
    }

    @Test
    public void searchAfterBackingOutOfTheFirstLoadShowsItsResult() {
        addTicket(2);
        // While the store is held, the stub server keeps the first listing request waiting, as on
        // a slow network.
        synchronized (server.store) {
            drawer(R.id.nav_e2e_listing);
            // Inside the held block, the first load's dialog is cancelled and a new search is
            // sent. Once the lock is released both responses arrive, and the list must show the
            // search's single row rather than the first load's empty result.
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            shown().getView().findViewById(R.id.imageViewSearch).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((Spinner) dialog.findViewById(R.id.querySearchSpinner)).setSelection(1);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Session.until(() -> ticketList().getAdapter() != null && ticketList().getAdapter().getCount() == 1);
        assertEquals("950", ((TextView) ticketList().getAdapter().getView(0, null, ticketList()).findViewById(R.id.textViewTicketID)).getText().toString());
    }

    @Test
    public void rowOpensDetailActivityWithHistory() {
        addTicket(0);
        drawer(R.id.nav_e2e_listing);
        Session.until(() -> ticketList().getAdapter() != null && ticketList().getAdapter().getCount() == 1);
        // Clicking row 0 with a null view only records the started ViewQueryActivity intent, so
        // the test builds that activity itself from the intent.
        ticketList().performItemClick(null, 0, 0);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        ViewQueryActivity detail = Robolectric.buildActivity(ViewQueryActivity.class, intent).setup().get();
        Session.until(() -> ((RecyclerView) detail.findViewById(R.id.recyclerviewComments)).getAdapter() != null);
        assertEquals("Printer on floor 2 jams on every page", ((TextView) detail.findViewById(R.id.textViewQueryDescriptionView)).getText().toString());
        // The detail shows the seed ticket's description and a comment history with two entries.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerviewComments)).getAdapter().getItemCount());
        assertEquals("No", ((TextView) detail.findViewById(R.id.textViewCCToLineManagerView)).getText().toString());
    }

    @Test
    public void rowButtonOpensDetailFragment() {
        addTicket(0);
        drawer(R.id.nav_e2e_listing);
        Session.until(() -> ticketList().getAdapter() != null && ticketList().getAdapter().getCount() == 1);
        View row = ticketList().getAdapter().getView(0, null, ticketList());
        // The button belongs to a row view made by the adapter's getView; its click listener alone
        // switches the dashboard to ViewQueryFragment.
        row.findViewById(R.id.btnViewDetail).performClick();
        Session.until(() -> shown() instanceof ViewQueryFragment);
        Session.until(() -> ((ListView) dashboard.findViewById(R.id.listViewActionStatus)).getAdapter() != null);
        assertEquals("Hardware - Printer Issue", ((TextView) dashboard.findViewById(R.id.textViewCategoryValue)).getText().toString());
        assertEquals(2, ((ListView) dashboard.findViewById(R.id.listViewActionStatus)).getAdapter().getCount());
    }

    /** The query form opened by the listing's fab, with a query type and subcategory chosen. */
    private View fabForm(int type, int subCategory) {
        drawer(R.id.nav_e2e_listing);
        Session.until(() -> shown() instanceof QueryListingFragment);
        shown().getView().findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the query type spinner to be filled before selecting in it.
        Session.until(() -> ((Spinner) shown().getView().findViewById(R.id.queryTypeSpinner)).getAdapter() != null);
        View form = shown().getView();
        ((Spinner) form.findViewById(R.id.queryTypeSpinner)).setSelection(type);
        // Idles after each selection so the listeners run; the subcategory spinner is read only
        // after its type has been chosen.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) form.findViewById(R.id.subCatSpinner)).setSelection(subCategory);
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void fabFormSubmitsThroughTheDashboardButton() {
        // Type 1 with subcategory 2 must send SubcategoryId 1002, as asserted below.
        View form = fabForm(1, 2);
        ((EditText) form.findViewById(R.id.queryDescriptionTextView)).setText("Paper tray broken");
        form.findViewById(R.id.btnSubmit).performClick();
        Session.until(() -> tickets().size() == 2);
        JsonObject ticket = tickets().get(1).getAsJsonObject();
        assertEquals(1002, ticket.get("SubcategoryId").getAsInt());
        assertEquals("Paper tray broken", ticket.get("Description").getAsString());
    }

    @Test
    public void fabFormSendsThePoolCarSchedule() {
        View form = fabForm(4, 1);
        // Type 4 with subcategory 1 shows the schedule section, so the fields below replace the
        // description.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llSchedule).getVisibility());
        for (int field : new int[]{R.id.et_schedule_date, R.id.et_schedule_time}) {
            form.findViewById(field).performClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((Spinner) form.findViewById(R.id.regions_spinner)).setSelection(4);
        ((EditText) form.findViewById(R.id.et_from)).setText("Head office");
        ((EditText) form.findViewById(R.id.et_to)).setText("Airport");
        form.findViewById(R.id.btnSubmit).performClick();
        Session.until(() -> tickets().size() == 2);
        JsonObject ticket = tickets().get(1).getAsJsonObject();
        assertEquals(1640, ticket.get("SubcategoryId").getAsInt());
        assertTrue(ticket.get("Description").getAsString().startsWith("VMC\n\nDate: "));
        // Region position 4 appears in the description as North, after the date, with From and To.
        assertTrue(ticket.get("Description").getAsString().contains("Region: North\nFrom: Head office\nTo: Airport"));
    }

    @Test
    public void feedbackOfTenCharactersIsPosted() {
        drawer(R.id.nav_contactus);
        View screen = shown().getView();
        assertTrue(shown() instanceof FeedbackFragment);
        EditText message = screen.findViewById(R.id.txtMessage);
        // "Too short" has nine characters; no feedback may be stored for it before the longer
        // message is sent.
        message.setText("Too short");
        screen.findViewById(R.id.btnsubmitfeedback).performClick();
        assertEquals(0, server.store.list("queryFeedback").size());
        message.setText("The new menu works well");
        screen.findViewById(R.id.btnsubmitfeedback).performClick();
        Session.until(() -> server.store.list("queryFeedback").size() == 1);
        assertEquals("E1001", server.store.list("queryFeedback").get(0).getAsJsonObject().get("EmpCode").getAsString());
        screen.findViewById(R.id.btnContactus).performClick();
        // The contact button starts a chooser intent rather than a specific app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());
    }

    @Test
    public void poolCarRequestBecomesATicket() {
        dashboard.findViewById(R.id.btnpoolcar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = shown().getView();
        ((EditText) form.findViewById(R.id.txtfrom)).setText("Head office");
        ((EditText) form.findViewById(R.id.txtto)).setText("Airport");
        ((Spinner) form.findViewById(R.id.regions_spinner)).setSelection(4);
        // The form has no description field; the ticket must arrive with CategoryId 33023 and
        // SubcategoryId 1640, the same subcategory the fab schedule form sends.
        form.findViewById(R.id.btn323Submit).performClick();
        Session.until(() -> tickets().size() == 2);
        JsonObject ticket = tickets().get(1).getAsJsonObject();
        assertEquals(33023, ticket.get("CategoryId").getAsInt());
        assertEquals(1640, ticket.get("SubcategoryId").getAsInt());
        assertTrue(ticket.get("Description").getAsString().startsWith("VMC\n\nDate: "));
        assertTrue(ticket.get("Description").getAsString().contains("Region: North\nFrom: Head office\nTo: Airport"));
    }
}
