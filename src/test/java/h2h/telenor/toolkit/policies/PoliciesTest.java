/*
 * Exercises dashboard features beyond the medical ones: company policies and their files, surveys
 * shown in a WebView, committee voting from the drawer and the resource book. Each test starts
 * from the backend reset in setUp and keeps its StubServer to inspect or seed the store's
 * collections, or to stop it and force failures. Screens are reached by calling the dashboard's
 * click and navigation handlers directly. The helpers wait for adapters to reach a row count, lay
 * lists out at a fixed size, read the fragment hosted in the coordinator, and fetch served URLs to
 * check that the files exist there.
 */
package h2h.telenor.toolkit.policies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.Surveys.Models.SurveysList;
import h2h.telenor.toolkit.Surveys.WebViewSurveys;
import h2h.telenor.toolkit.about345.ContentModel;
import h2h.telenor.toolkit.about345.WebViewActivity;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.telenorPolicies.DetailPoliciesActivity;
import h2h.telenor.toolkit.telenorPolicies.FragmentPoliciesContent;
import h2h.telenor.toolkit.telenorPolicies.MainPoliciesFragment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.ContestantDetailFragment;
import unnamed.EmployeeResourceBookFragment;
import unnamed.SurveysListFragment;

/** Policies, surveys, committee voting and the resource book, each from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class PoliciesTest {
    /**
     * Kept per test so assertions can read server.store and failure cases can call stop.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.fresh();
    }

    static void until(BooleanSupplier condition) {
        // Retries up to 100 times. Each round advances the main looper's clock by 100 ms, running
        // tasks due in that span including delayed ones, then sleeps 50 ms of real time for
        // background work. After the loop the condition is asserted once more, so a timeout fails
        // with a fixed message.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The list's row at position, once the list holds count rows. */
    static View row(RecyclerView list, int count, int position) {
        // The wait comes first so the rows are bound from the final data. The exact 480 by 800
        // layout then creates the view holder for the requested position.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Fragment shown(DashboardActivity dashboard) {
        // Idling first commits pending fragment transactions, so the fragment found is the one the
        // last click or selection asked for.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.coordinator);
    }

    static void drawer(DashboardActivity dashboard, int item) {
        // Calls the activity's navigation listener with the menu item, as a tap in the drawer
        // would, without opening the drawer.
        dashboard.onNavigationItemSelected(((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String get(String url) throws Exception {
        // Fetches the URL over the network and decodes the whole body with the platform's default
        // charset.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void policyTileListsPoliciesAndAPolicyFileOpensByItsUrl() throws Exception {
        // Registers Picasso's content provider so Picasso has a context under Robolectric.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        DashboardActivity dashboard = Session.dashboard("E1001");
        dashboard.onClick(dashboard.findViewById(R.id.btnPolicy));
        MainPoliciesFragment policies = (MainPoliciesFragment) shown(dashboard);
        // Once loaded, the policy list has three rows with the Leave Policy at row 0, and opening
        // the fragment also sets the action bar title checked below.
        View leave = row(policies.rvPolicies, 3, 0);
        assertEquals("Leave Policy", text(leave, R.id.tv_policy_title));
        assertEquals("Company Policies", dashboard.getSupportActionBar().getTitle().toString());

        leave.performClick();
        Intent detail = shadowOf(dashboard).getNextStartedActivity();
        // The row click passes the policy id as a string extra. The same intent is then used to
        // build the detail activity.
        assertEquals("1", detail.getStringExtra("POLICY_ID"));
        DetailPoliciesActivity activity = Robolectric.buildActivity(DetailPoliciesActivity.class, detail).setup().get();
        assertEquals("Leave Policy", ((TextView) activity.findViewById(R.id.polcy_details_title)).getText().toString());
        FragmentPoliciesContent content = (FragmentPoliciesContent) activity.getSupportFragmentManager().findFragmentById(R.id.policy_container);
        // The detail's content fragment lists two files, with the form at position 1.
        View file = row(content.recyclerView, 2, 1);
        assertEquals("Leave Application Form.pdf", text(file, R.id.tv_content_title));

        file.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file opens as an ACTION_VIEW on its URL, with the space encoded as %20. Fetching
        // that URL shows the server returns a PDF.
        assertEquals("http://localhost:8089/files/policies_files/Leave%20Application%20Form.pdf", view.getDataString());
        assertTrue(get(view.getDataString()).startsWith("%PDF"));
    }

    @Test
    public void policyFilesThatCannotBeFetchedShowTheNoFilesText() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        DashboardActivity dashboard = Session.dashboard("E1001");
        dashboard.onClick(dashboard.findViewById(R.id.btnPolicy));
        MainPoliciesFragment policies = (MainPoliciesFragment) shown(dashboard);
        row(policies.rvPolicies, 3, 0).performClick();
        // The server is stopped after the row click but before the detail activity is built. Its
        // file request therefore fails, and the fragment shows noDataFound and hides the list.
        server.stop();
        DetailPoliciesActivity activity = Robolectric.buildActivity(DetailPoliciesActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        FragmentPoliciesContent content = (FragmentPoliciesContent) activity.getSupportFragmentManager().findFragmentById(R.id.policy_container);
        until(() -> content.noDataFound.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, content.recyclerView.getVisibility());
    }

    @Test
    public void surveyTileTakesASurveyWhichThenListsAsAnswered() throws Exception {
        DashboardActivity dashboard = Session.dashboard("E1001");
        dashboard.onClick(dashboard.findViewById(R.id.btnTre));
        SurveysListFragment surveys = (SurveysListFragment) shown(dashboard);
        View workplace = row(surveys.recyclerView, 2, 0);
        assertEquals("Workplace Survey", text(workplace, R.id.tv_surveys_title));

        workplace.performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        // A flag of "0" marks a survey this employee has not answered yet.
        assertEquals("0", open.getStringExtra("SurveyResubmissionFlag"));
        WebViewSurveys page = Robolectric.buildActivity(WebViewSurveys.class, open).setup().get();
        // Robolectric's WebView records the loaded URL without rendering it, so the test checks
        // the address and fetches the page itself.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertEquals("http://localhost:8089/files/surveys/workplace.html", url);
        assertTrue(get(url).contains("Workplace Survey"));
        // Clearing the recorded dialogs lets the null check below show that finishing the first
        // load opened no dialog.
        ShadowDialog.reset();
        // onPageFinished is called by hand because the shadow WebView does not fire page callbacks
        // itself.
        page.webView.getWebViewClient().onPageFinished(page.webView, url);
        assertNull(ShadowDialog.getLatestDialog());
        // the answered form is sent, and the page it loads finishes
        page.webView.getWebViewClient().onPageFinished(page.webView, url + "?q1=5&comments=");
        // The message is compared with the survey_thankyou string resource rather than with
        // literal text.
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.survey_thankyou), shadowOf(thanks).getMessage().toString());
        // Pressing the neutral button leads to the page finishing and to an answer for E1001 with
        // SurveyID "1" in the store.
        thanks.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        until(page::isFinishing);
        JsonObject answer = server.store.find("surveyAnswers", "EmpCode", "E1001");
        assertEquals("1", answer.get("SurveyID").getAsString());

        // Going back and reopening the tile reloads the list. row waits for the two rows, after
        // which the first survey's flag reads "1".
        dashboard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.onClick(dashboard.findViewById(R.id.btnTre));
        SurveysListFragment again = (SurveysListFragment) shown(dashboard);
        row(again.recyclerView, 2, 0);
        assertEquals("1", ((SurveysList) again.surveyResponse.getSurveysList().get(0)).getSurveyResubmissionFlag());
    }

    @Test
    public void aSurveyWhoseSubmissionFailsClosesWithAMessage() {
        DashboardActivity dashboard = Session.dashboard("E1001");
        dashboard.onClick(dashboard.findViewById(R.id.btnTre));
        SurveysListFragment surveys = (SurveysListFragment) shown(dashboard);
        row(surveys.recyclerView, 2, 0).performClick();
        WebViewSurveys page = Robolectric.buildActivity(WebViewSurveys.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        page.webView.getWebViewClient().onPageFinished(page.webView, url);
        page.webView.getWebViewClient().onPageFinished(page.webView, url + "?q1=3&comments=");
        // The server stops after the thank-you dialog is up but before its button is pressed. The
        // submission that follows fails, the page still finishes, and a toast reports the failure.
        server.stop();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        until(page::isFinishing);
        assertEquals("Survey could not be submitted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnsweredSurveyIsNeitherThankedForNorPostedAgain() {
        // E1002's second survey already carries flag "1", so it opens as answered.
        DashboardActivity dashboard = Session.dashboard("E1002");
        dashboard.onClick(dashboard.findViewById(R.id.btnTre));
        SurveysListFragment surveys = (SurveysListFragment) shown(dashboard);
        row(surveys.recyclerView, 2, 1).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("SurveyResubmissionFlag"));
        WebViewSurveys page = Robolectric.buildActivity(WebViewSurveys.class, open).setup().get();
        ShadowDialog.reset();
        // Finishing the first load shows no dialog, and the store still holds exactly one survey
        // answer.
        page.webView.getWebViewClient().onPageFinished(page.webView, shadowOf(page.webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, server.store.list("surveyAnswers").size());
    }

    @Test
    public void committeeVotingCastsOneVote() {
        DashboardActivity dashboard = Session.dashboard("E1001");
        drawer(dashboard, R.id.nav_tppc);
        // The fragment appears only after asynchronous work, so the test waits for it instead of
        // reading it at once.
        until(() -> shown(dashboard) instanceof ContestantDetailFragment);
        RecyclerView list = shown(dashboard).getView().findViewById(R.id.rv_tppc_listing);
        // Two contestants are listed, and row 0 is the one voted for here, with an enabled vote
        // button.
        View sara = row(list, 2, 0);
        assertEquals("Sara Malik", text(sara, R.id.tv_tppc_emp_name));
        assertTrue(sara.findViewById(R.id.btn_tppc_vote).isEnabled());

        sara.findViewById(R.id.btn_tppc_vote).performClick();
        // The vote reaches the store as a row keyed by VoterEmpCode, whose ContestantCode is the
        // contestant in row 0.
        until(() -> server.store.find("votes", "VoterEmpCode", "E1001") != null);
        assertEquals("E1003", server.store.find("votes", "VoterEmpCode", "E1001").get("ContestantCode").getAsString());
        until(() -> "Thank you, your vote has been cast".equals(ShadowToast.getTextOfLatestToast()));
        // row lays the list out again, and after the vote row 1's button is disabled.
        assertFalse(row(list, 2, 1).findViewById(R.id.btn_tppc_vote).isEnabled());
    }

    @Test
    public void aSecondVoteIsRefusedAndTheStatusCheckThenClosesVoting() {
        DashboardActivity dashboard = Session.dashboard("E1001");
        drawer(dashboard, R.id.nav_tppc);
        until(() -> shown(dashboard) instanceof ContestantDetailFragment);
        RecyclerView list = shown(dashboard).getView().findViewById(R.id.rv_tppc_listing);
        // A vote for E1001 is put straight into the store after the list has loaded. The buttons
        // are therefore still enabled, but the server sees an earlier vote.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("VoterEmpCode", "E1001");
        earlier.addProperty("ContestantCode", "E1004");
        server.store.list("votes").add(earlier);

        row(list, 2, 0).findViewById(R.id.btn_tppc_vote).performClick();
        until(() -> "You have already voted".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at two, so the refused click stored nothing.
        assertEquals(2, server.store.list("votes").size());

        // Selecting the drawer item again rebuilds the fragment. Waiting for a different
        // RecyclerView instance makes sure the reopened view is read, and there the vote button is
        // disabled.
        drawer(dashboard, R.id.nav_tppc);
        until(() -> shown(dashboard) instanceof ContestantDetailFragment && shown(dashboard).getView().findViewById(R.id.rv_tppc_listing) != list);
        RecyclerView reopened = shown(dashboard).getView().findViewById(R.id.rv_tppc_listing);
        assertFalse(row(reopened, 2, 0).findViewById(R.id.btn_tppc_vote).isEnabled());
    }

    @Test
    public void closedVotingShowsTheEndedNotice() {
        // Setting votingOpen to 0 in the store's data before the dashboard exists makes the drawer
        // item bring up the ended notice instead of the contestant list.
        server.store.data.addProperty("votingOpen", 0);
        DashboardActivity dashboard = Session.dashboard("E1001");
        drawer(dashboard, R.id.nav_tppc);
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "TPPC Voting has ended. Thank you".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        // The contestant fragment is not in the coordinator while voting is closed.
        assertFalse(shown(dashboard) instanceof ContestantDetailFragment);
    }

    @Test
    public void resourceBookFileOpensByItsUrl() throws Exception {
        DashboardActivity dashboard = Session.dashboard("E1001");
        // This drawer item opens the resource book fragment, whose list holds two files.
        drawer(dashboard, R.id.nav_telenor_procucts);
        EmployeeResourceBookFragment book = (EmployeeResourceBookFragment) shown(dashboard);
        View handbook = row(book.recyclerView, 2, 0);
        assertEquals("Employee Handbook.pdf", text(handbook, R.id.tv_content_title));

        handbook.performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The file's ContentModel travels as the "file" extra. Its URL is checked exactly and then
        // fetched to confirm a PDF is served.
        String url = ((ContentModel) started.getSerializableExtra("file")).url;
        assertEquals("http://localhost:8089/files/resource_book/Employee%20Handbook.pdf", url);
        assertTrue(get(url).startsWith("%PDF"));
    }
}
