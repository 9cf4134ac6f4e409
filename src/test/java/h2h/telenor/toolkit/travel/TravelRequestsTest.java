/*
 * Exercises the travel-request flow end to end. The dashboard tile opens the listing, its menu
 * opens a three-page request wizard, and each submission lands in the server's store, which the
 * tests then read back. The helpers at the bottom act on the screens as a user would: they choose
 * spinner entries, pick cities from autocomplete adapters and confirm date and time dialogs.
 * Replies come from a local server on other threads, so checks go through waitFor, which
 * alternates advancing the main looper with short real-time sleeps. Backend.fresh runs before
 * every test.
 */
package h2h.telenor.toolkit.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.taf.AddMoreTripsActivity;
import h2h.telenor.toolkit.taf.NewTravelRequestActivity;
import stubserver.StubServer;
import unnamed.HttpApi;
import unnamed.TafDetailFragment;
import unnamed.TafListingFragment;
import unnamed.TravelDetailFragment;
import unnamed.TravelLocationFragment;
import unnamed.TravelRequestFragment;
import unnamed.TripFormFragment;

/** Travel requests from the dashboard tile, against stubs/server, signed in as E1001. */
@RunWith(RobolectricTestRunner.class)
public class TravelRequestsTest {
    /**
     * Server handle from Backend.fresh, renewed before every test; tests read its store, and one
     * test stops and restarts it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.fresh();
    }

    @Test
    public void myRequestsListsOwnRequestsOfThePeriodChosenInSearch() throws Exception {
        // Two requests are saved for E1001 and one for another employee, so only the first two
        // should appear in E1001's list.
        saveRequest("E1001");
        saveRequest("E1001");
        saveRequest("E1005");
        // The request with TafID 1001 is redated two months back: it still shows in the first
        // listing but falls outside the period the search dialog starts with.
        Calendar twoMonthsAgo = Calendar.getInstance();
        twoMonthsAgo.add(Calendar.MONTH, -2);
        server.store.find("travelRequests", "TafID", "1001")
                .addProperty("RequestDate", new SimpleDateFormat("yyyy-MM-dd").format(twoMonthsAgo.getTime()));

        DashboardActivity dashboard = openList();
        ListView list = dashboard.findViewById(R.id.listView);
        // The listing loads over the network, so its count is polled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Opening search and pressing its positive button with the defaults narrows the list to
        // the one recent request, 1000.
        dashboard.findViewById(R.id.imageViewSearchTaf).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // A row is built straight from the adapter, so its fields can be read without laying out
        // the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1000", text(row, R.id.textViewTicketID));
        assertEquals("Central", text(row, R.id.textViewfrom));
        assertEquals("North", text(row, R.id.textViewto));
    }

    @Test
    public void newRequestInThreeStepsIsStoredWithATaskForTheBudgetOwner() {
        DashboardActivity dashboard = openList();
        // The new-request menu item starts NewTravelRequestActivity; the same intent builds it
        // here and later carries its result back.
        shadowOf(dashboard).clickMenuItem(R.id.action_new);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        NewTravelRequestActivity activity = Robolectric.buildActivity(NewTravelRequestActivity.class, intent).setup().get();

        fillTravelStep(activity);
        fillLandTrip(activity);
        // Page 2 is the trip summary, and after the travel and land-trip pages it holds exactly
        // one trip.
        TravelDetailFragment details = (TravelDetailFragment) page(activity, 2);
        assertEquals(1, details.tripAdapter.getItemCount());
        details.getView().findViewById(R.id.btn_next).performClick();
        // The success dialog appears only after the server replies.
        waitFor(() -> dialogSays("TAF request submitted successfully"));

        JsonObject taf = server.store.find("travelRequests", "EmpCode", "E1001");
        // The expected total is the land cost 9375 plus two nights at 9000 and two allowances of
        // 2000: 9375 + 18000 + 4000 = 31375.
        assertEquals(9375 + 2 * 9000 + 2 * 2000, taf.get("TotalCost").getAsInt());
        assertEquals("Lahore", taf.getAsJsonArray("GroupTAFDetail1").get(0).getAsJsonObject().get("FromCityName").getAsString());
        // Submitting also creates an approval task keyed by the new TafID and addressed to E1002.
        JsonObject task = server.store.find("tasks", "Requestid", taf.get("TafID").getAsString());
        assertEquals("Travel Authorization", task.get("Processname").getAsString());
        assertEquals("E1002", task.get("ApproverEmpCode").getAsString());
        // Dismissing the success dialog finishes the wizard. Its result code is then handed back
        // to the dashboard, which reloads the list to show the new request.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(activity.isFinishing());
        shadowOf(dashboard).receiveResult(intent, shadowOf(activity).getResultCode(), null);
        ListView list = dashboard.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void moreTripsAddsAnAirLegToTheSubmittedRequest() {
        // The wizard is built directly here, so the user is signed in first instead of going
        // through the dashboard.
        Session.signIn("E1001");
        NewTravelRequestActivity activity = Robolectric.buildActivity(NewTravelRequestActivity.class).setup().get();
        fillTravelStep(activity);
        fillLandTrip(activity);
        TravelDetailFragment details = (TravelDetailFragment) page(activity, 2);
        // Add-detail starts AddMoreTripsActivity with from_id 1 as an extra.
        details.getView().findViewById(R.id.btn_add_detail).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("from_id", 0));

        // The extra-trip form sits in frag_pager of the new activity and is filled like the
        // location page.
        AddMoreTripsActivity more = Robolectric.buildActivity(AddMoreTripsActivity.class, started).setup().get();
        View form = more.findViewById(R.id.frag_pager);
        pickCity(form, R.id.autoCompleteTextViewTravelFrom, "Islamabad");
        pickCity(form, R.id.autoCompleteTextViewTravelTo, "Karachi");
        TextView distance = form.findViewById(R.id.et_distance);
        // The Islamabad to Karachi distance comes from the server, and 1410 is awaited before the
        // date and mode are set.
        waitFor(() -> "1410".equals(distance.getText().toString()));
        pickDateAndTime(form);
        // Mode index 1 is the one priced as air in airChosenBeforeTheCitiesIsPricedForTheRoute,
        // and Next is pressed only once the flight cost has been filled in.
        select(form.findViewById(R.id.spinner_travel_mode), 1);
        TripFormFragment trip = (TripFormFragment) more.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> trip.tafRequest.groupTafDetail1[0].flightCost > 0);
        form.findViewById(R.id.btn_next).performClick();
        // Next finishes the extra-trip activity; passing its result intent back to the wizard
        // raises the trip count to 2.
        assertTrue(more.isFinishing());

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        assertEquals(2, details.tripAdapter.getItemCount());
        details.getView().findViewById(R.id.btn_next).performClick();
        waitFor(() -> dialogSays("TAF request submitted successfully"));

        JsonObject taf = server.store.find("travelRequests", "EmpCode", "E1001");
        JsonArray trips = taf.getAsJsonArray("GroupTAFDetail1");
        assertEquals(2, trips.size());
        // The flight cost is 6000 + 1410 × 20 = 34200, and the total adds it to the first trip's
        // 31375, giving 65575.
        assertEquals(6000 + 1410 * 20, trips.get(1).getAsJsonObject().get("FlightCost").getAsInt());
        assertEquals(31375 + 6000 + 1410 * 20, taf.get("TotalCost").getAsInt());
    }

    @Test
    public void requestDetailShowsHeaderTripsAndHistory() throws Exception {
        saveRequest("E1001");
        DashboardActivity dashboard = openList();
        ListView list = dashboard.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Tapping the first row replaces the coordinator's content with TafDetailFragment.
        list.performItemClick(null, 0, 0);
        idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.coordinator) instanceof TafDetailFragment);

        ListView trips = dashboard.findViewById(R.id.tafDetailListView);
        waitFor(() -> trips.getAdapter() != null);
        assertEquals("1000", text(dashboard, R.id.textTafTicketID));
        // 31375 is the sum of the saved costs 9375 + 18000 + 4000, and the balance 26375 is that
        // total less the 5000 advance.
        assertEquals("31375", text(dashboard, R.id.textTotalCostCharged));
        assertEquals("26375", text(dashboard, R.id.textTotalBalanceValue));
        assertEquals("Ayesha Khan", text(dashboard, R.id.textEmpNameValue));
        assertEquals("Land (Own Car)", text(trips.getAdapter().getView(0, null, trips), R.id.textTravelModeValue));
        // The first row of the action history shows the Submitted status, with the request's
        // reason as its comment.
        ListView history = dashboard.findViewById(R.id.listViewActionStatustaf);
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("Submitted", text(row, R.id.textViewStatusValue));
        assertEquals("Client workshop", text(row, R.id.textViewCommentsValue));
    }

    @Test
    public void aStepWithARequiredFieldEmptyDoesNotMoveOn() {
        Session.signIn("E1001");
        NewTravelRequestActivity activity = Robolectric.buildActivity(NewTravelRequestActivity.class).setup().get();
        TravelRequestFragment travel = (TravelRequestFragment) page(activity, 0);
        // Travel types load asynchronously. Pressing Next before choosing one must show the
        // travel-type message and stay on page 0.
        waitFor(() -> travel.travelTypes != null);
        travel.getView().findViewById(R.id.btn_next).performClick();
        assertTrue(dialogSays("Please Select Travel Type"));
        assertEquals(0, activity.viewPager.getCurrentItem());

        fillTravelStepFields(travel);
        travel.advanceCheckBox.setChecked(true);
        // An advance of fifty billion is refused as invalid and keeps the wizard on page 0; the
        // box is cleared again so that fillTravelStep can pass.
        travel.advanceAmountField.setText("50000000000");
        travel.getView().findViewById(R.id.btn_next).performClick();
        assertTrue(dialogSays("Please Enter Valid Advance Amount"));
        assertEquals(0, activity.viewPager.getCurrentItem());
        travel.advanceCheckBox.setChecked(false);

        fillTravelStep(activity);
        TravelLocationFragment location = (TravelLocationFragment) page(activity, 1);
        // Cost rates sit in a static field of TravelLocationFragment, and both they and the
        // from-city adapter must be loaded before Next is tried without a city.
        waitFor(() -> TravelLocationFragment.costRates != null && location.fromCityView.getAdapter() != null);
        location.getView().findViewById(R.id.btn_next).performClick();
        assertTrue(dialogSays("Please select city you are travelling from."));
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void internationalTripNeedsAValidInviteeEmailAndGoesByAirOnly() {
        Session.signIn("E1001");
        NewTravelRequestActivity activity = Robolectric.buildActivity(NewTravelRequestActivity.class).setup().get();
        TravelRequestFragment travel = (TravelRequestFragment) page(activity, 0);
        // An international trip needs invitee details, and an e-mail without an @ is refused
        // first.
        travel.internationalCheckBox.setChecked(true);
        travel.inviteeNameField.setText("Host Office");
        travel.emailField.setText("host.example");
        travel.phoneField.setText("+4712345678");
        fillTravelStepFields(travel);
        travel.getView().findViewById(R.id.btn_next).performClick();
        assertTrue(dialogSays("Please Enter Valid Email Address"));

        travel.emailField.setText("host@office.example");
        travel.getView().findViewById(R.id.btn_next).performClick();
        TravelLocationFragment location = (TravelLocationFragment) page(activity, 1);
        // For an international trip the destination list holds three cities, with Dubai first.
        waitFor(() -> location.toCityView.getAdapter().getCount() == 3);
        assertEquals("Dubai", location.toCityView.getAdapter().getItem(0).toString());
        // Index 2 is the mode that fillLandTrip uses, and choosing it for an international trip
        // brings up the refusal dialog.
        select(location.getView().findViewById(R.id.spinner_travel_mode), 2);
        assertTrue(dialogSays("Can not travel international"));
    }

    @Test
    public void airChosenBeforeTheCitiesIsPricedForTheRoute() {
        Session.signIn("E1001");
        NewTravelRequestActivity activity = Robolectric.buildActivity(NewTravelRequestActivity.class).setup().get();
        fillTravelStep(activity);
        TravelLocationFragment location = (TravelLocationFragment) page(activity, 1);
        waitFor(() -> TravelLocationFragment.costRates != null && location.fromCityView.getAdapter() != null);
        View form = location.getView();
        // Air is chosen before either city, to check that picking the cities afterwards still
        // prices the flight: 6000 + 1210 × 20 = 30200 for Lahore to Karachi.
        select(form.findViewById(R.id.spinner_travel_mode), 1);
        pickCity(form, R.id.autoCompleteTextViewTravelFrom, "Lahore");
        pickCity(form, R.id.autoCompleteTextViewTravelTo, "Karachi");
        waitFor(() -> location.request.groupTafDetail1[0].flightCost == 6000 + 1210 * 20);
    }

    @Test
    public void aFailedSubmissionKeepsTheRequestForAnotherTry() throws Exception {
        Session.signIn("E1001");
        NewTravelRequestActivity activity = Robolectric.buildActivity(NewTravelRequestActivity.class).setup().get();
        fillTravelStep(activity);
        fillLandTrip(activity);
        View submit = page(activity, 2).getView().findViewById(R.id.btn_next);
        // The server is stopped before the click, so the submission fails with the generic
        // message; dismissing that message must leave the wizard open with the request still
        // entered.
        server.stop();
        submit.performClick();
        waitFor(() -> dialogSays("Something went wrong. Please try again later."));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertFalse(activity.isFinishing());

        // Restarted on the same port, the server accepts a second click on the same button and
        // stores the request with the full 31375 total.
        server.start(StubServer.port());
        submit.performClick();
        waitFor(() -> dialogSays("TAF request submitted successfully"));
        assertEquals(9375 + 2 * 9000 + 2 * 2000, server.store.find("travelRequests", "EmpCode", "E1001").get("TotalCost").getAsInt());
    }

    // --- helpers: the app's screens driven as a user would ---

    private DashboardActivity openList() {
        // Opens the E1001 dashboard, taps the travel tile and checks that the listing fragment
        // fills the coordinator.
        DashboardActivity dashboard = Session.dashboard("E1001");
        dashboard.findViewById(R.id.btntaf).performClick();
        idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.coordinator) instanceof TafListingFragment);
        return dashboard;
    }

    private void fillTravelStep(NewTravelRequestActivity activity) {
        TravelRequestFragment travel = (TravelRequestFragment) page(activity, 0);
        fillTravelStepFields(travel);
        travel.getView().findViewById(R.id.btn_next).performClick();
        // travel.errorMessage is passed as the assertion message, so a failure shows why the page
        // refused to advance.
        assertEquals(travel.errorMessage, 1, activity.viewPager.getCurrentItem());
    }

    private void fillTravelStepFields(TravelRequestFragment travel) {
        waitFor(() -> travel.divisions != null);
        // Position 0 means no division is chosen yet; a preset division is kept as it is.
        if (travel.divisionSpinner.getSelectedItemPosition() == 0) select(travel.divisionSpinner, 1);
        // the preset division and its selection each fetch the budget owners: wait for the last
        waitFor(() -> travel.budgetOwners != null && travel.budgetOwners.size() == 3
                && travel.budgetOwnersTask.getStatus() == AsyncTask.Status.FINISHED);
        // Travel type, reason and budget owner are the remaining required fields of page 0.
        select(travel.travelTypeSpinner, 1);
        travel.reasonField.setText("Client workshop");
        select(travel.budgetOwnerSpinner, 1);
    }

    /** Lahore to Islamabad by own car (375 km), two official nights. */
    private void fillLandTrip(NewTravelRequestActivity activity) {
        TravelLocationFragment location = (TravelLocationFragment) page(activity, 1);
        waitFor(() -> TravelLocationFragment.costRates != null && location.fromCityView.getAdapter() != null);
        View form = location.getView();
        pickCity(form, R.id.autoCompleteTextViewTravelFrom, "Lahore");
        pickCity(form, R.id.autoCompleteTextViewTravelTo, "Islamabad");
        pickDateAndTime(form);
        // Mode index 2 with vehicle type 1 gives the own-car trip described above.
        select(form.findViewById(R.id.spinner_travel_mode), 2);
        select(form.findViewById(R.id.spinner_vehicle_type), 1);
        // choosing land fetches the distance a second time: wait for that reply too
        waitFor(() -> "375".equals(location.distanceEditText.getText().toString())
                && location.distanceTask.getStatus() == AsyncTask.Status.FINISHED);
        // Two official nights are set, and the hotel rate of 9000 is awaited before Next, so the
        // nights are costed at 18000.
        location.officialAccomCheckBox.setChecked(true);
        location.officialAccomEditText.setText("2");
        waitFor(() -> TravelLocationFragment.costRates.hotelRate == 9000);
        form.findViewById(R.id.btn_next).performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    /**
     * Finds the named city in the field's adapter and calls the field's item-click listener as if
     * the city were chosen from the dropdown; the ListView only serves as the parent argument.
     * Throws an AssertionError naming the city when it is absent.
     */
    private static void pickCity(View form, int id, String city) {
        AutoCompleteTextView view = form.findViewById(id);
        ListView choices = new ListView(view.getContext());
        choices.setAdapter(view.getAdapter());
        for (int i = 0; i < choices.getCount(); i++) {
            if (city.equals(choices.getItemAtPosition(i).toString())) {
                view.getOnItemClickListener().onItemClick(choices, null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no city " + city);
    }

    /**
     * Opens the date picker and then the time picker, confirming each with its positive button and
     * accepting the values they open with. These pickers are framework android.app.AlertDialog
     * subclasses, unlike the androidx dialog used for search.
     */
    private static void pickDateAndTime(View form) {
        form.findViewById(R.id.et_schedule_date).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.et_schedule_time).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Selection listeners run through the main looper, so the looper is idled after each
     * selection.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    /**
     * Fetches the fragment for a wizard page from the pager's own adapter.
     */
    private static androidx.fragment.app.Fragment page(NewTravelRequestActivity activity, int position) {
        return ((NewTravelRequestActivity.TravelPagerAdapter) activity.viewPager.getAdapter()).getItem(position);
    }

    /** A request stored through the save endpoint: Lahore to Islamabad by own car, 2 nights. */
    private static void saveRequest(String empCode) throws Exception {
        // Posts a request straight to the save endpoint, bypassing the screens. Its costs of 9375,
        // 18000 and 4000 give the 31375 total, with a 5000 advance.
        String trip = "{\"FromCityName\":\"Lahore\",\"ToCityName\":\"Islamabad\",\"FromRegionId\":2,\"ToRegionId\":1,"
                + "\"TravelScheduleTime\":\"5/1/2027 09:00:00 AM\",\"TravelModeId\":2,\"TravelModeName\":\"Land\",\"VehicleTypeName\":\"Own Car\",\"TravelCost\":9375,"
                + "\"HotelCost\":18000,\"MealAllowance\":4000,\"AccommodationRequire\":\"1\",\"NoOfNight\":2,\"OfficialNight\":2}";
        new HttpApi().postJsonWithTimeouts("http://localhost:8089/taf_service_ref/save_services_taf",
                "{\"EmpCode\":\"" + empCode + "\",\"BudgetOwnerId\":1002,\"TravelTypeId\":1,\"TravelType\":\"Official Visit\","
                        + "\"Reason\":\"Client workshop\",\"AdvanceAmount\":5000,\"GroupTAFDetail1\":[" + trip + "]}");
    }

    /**
     * Returns false when no dialog has been shown or the dialog has no standard message view;
     * otherwise compares the message text exactly.
     */
    private static boolean dialogSays(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return view != null && message.contentEquals(view.getText());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper's due work and lets the clock pass a frame, so layouts and their selections run. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Polls for up to 10 seconds of real time. Each round idles the main looper, checks the
     * condition, then sleeps 20 ms so replies on other threads can arrive. A timeout or an
     * interruption fails the test with an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
