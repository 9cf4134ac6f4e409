/*
 * Robolectric screen tests of the pending-actions screen against a stub server reset from seed
 * data before each test. Each test signs in and opens the My Actions tile through
 * openPendingActions. It then finds a tab fragment inside ApproveRejectFragment and picks a row by
 * its process name. It clicks approve, reject or detail, types a comment with submit and checks
 * the server store: the request's Status, the last History comment and the tab's row count. Every
 * wait goes through waitFor, which idles the main looper between checks so that posted UI work and
 * delivered server responses run.
 */
package h2h.telenor.toolkit.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.myactions.FragmentBafTafMyAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ApproveRejectFragment;
import unnamed.BafDetailFragment;
import unnamed.ExpenseClaimDetailFragment;
import unnamed.PendingActionFragment;
import unnamed.PendingTafFragment;
import unnamed.TafDetailFragment;

/** Pending actions (tile btnMyActions) and approve / reject of the seeded requests, as manager E1002. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalsTest {
    /**
     * The stub server of the current test; its store holds the seeded requests and tasks, which
     * tests read and sometimes change directly.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh server per test, so an approval or a stop in one test cannot change what the
        // next test sees.
        server = Backend.fresh();
    }

    /**
     * Manager E1002 has four pending items: the all tab lists four, the travel/event tab three,
     * and the PendingTafFragment tab the single expense claim.
     */
    @Test
    public void eachTabFillsItsOwnList() {
        DashboardActivity activity = openPendingActions("E1002");
        ListView all = list(activity, PendingActionFragment.class, 4);
        ListView tafBaf = list(activity, FragmentBafTafMyAction.class, 3);
        ListView expense = list(activity, PendingTafFragment.class, 1);

        assertEquals("Travel Authorization", process(all, 0));
        assertEquals("Expense Claim", process(expense, 0));
        // None of the three travel/event rows may be the expense claim.
        for (int i = 0; i < 3; i++) assertTrue(!"Expense Claim".equals(process(tafBaf, i)));
        // The pending-count label of a tab must match its row count.
        assertEquals("4", count(activity, PendingActionFragment.class));
        assertEquals("1", count(activity, PendingTafFragment.class));
    }

    @Test
    public void approveExpenseFromRowSendsTheCommentAndDropsTheTask() {
        DashboardActivity activity = openPendingActions("E1002");
        View row = row(list(activity, PendingActionFragment.class, 4), "Expense Claim");
        row.findViewById(R.id.btnapprove).performClick();
        submit("Within policy");

        JsonObject claim = server.store.find("expenseClaims", "ExpID", "500");
        waitFor(() -> "Approved".equals(claim.get("Status").getAsString()));
        assertEquals("Within policy", lastHistory(claim).get("comments").getAsString());
        // Waiting for three rows is the check that the approved task left the list of four.
        list(activity, PendingActionFragment.class, 3);

        // the manager signs out; the claimant sees the new status in their own claims
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // A new dashboard is opened only to press its logout button before signing in as the
        // claimant.
        shadowOf(Looper.getMainLooper()).idle();
        home.onClick(home.findViewById(R.id.btn_logout));
        DashboardActivity claimant = Session.dashboard("E1001");
        claimant.onClick(claimant.findViewById(R.id.btnEC));
        waitFor(() -> {
            ListView claims = (ListView) claimant.findViewById(R.id.expenseclaim_listView);
            // The claimant must see exactly one claim, and its status text must read Approved.
            return claims != null && claims.getAdapter() != null && claims.getAdapter().getCount() == 1
                    && "Approved".equals(((TextView) claims.getAdapter().getView(0, null, claims)
                    .findViewById(R.id.textViewStatus)).getText().toString());
        });
    }

    @Test
    public void rejectTravelFromRow() {
        DashboardActivity activity = openPendingActions("E1002");
        View row = row(list(activity, FragmentBafTafMyAction.class, 3), "Travel Authorization");
        row.findViewById(R.id.btnreject).performClick();
        submit("Use video call");

        JsonObject taf = server.store.find("travelRequests", "TafID", "500");
        waitFor(() -> "Rejected".equals(taf.get("Status").getAsString()));
        assertEquals("Use video call", lastHistory(taf).get("comments").getAsString());
        // The travel/event tab falls from three rows to two once the rejection is processed.
        list(activity, FragmentBafTafMyAction.class, 2);
    }

    @Test
    public void eventRowApprovesThroughTheEventHandler() {
        DashboardActivity activity = openPendingActions("E1002");
        View row = row(list(activity, PendingActionFragment.class, 4), "EventWorkFlow");
        // An event row hides the travel action bar and is approved through its own btnBafApprove
        // button.
        assertEquals(View.GONE, row.findViewById(R.id.LinearLayoutForTafActions).getVisibility());
        row.findViewById(R.id.btnBafApprove).performClick();
        submit("Enjoy");

        JsonObject baf = server.store.find("eventRequests", "BafID", "500");
        waitFor(() -> "Approved".equals(baf.get("Status").getAsString()));
        list(activity, PendingActionFragment.class, 3);
    }

    /**
     * E1003 has one pending event. Rejecting it shows a notice with no comment field, and
     * confirming that notice leaves event 502 Pending on the server.
     */
    @Test
    public void ossUserIsSentToTheWebForEvents() {
        DashboardActivity activity = openPendingActions("E1003");
        View row = row(list(activity, PendingActionFragment.class, 1), "EventWorkFlow");
        row.findViewById(R.id.btnBafReject).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(find(notice.getWindow().getDecorView(), EditText.class).isEmpty());
        ((androidx.appcompat.app.AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Pending", server.store.find("eventRequests", "BafID", "502").get("Status").getAsString());
    }

    @Test
    public void eventDetailFromRowApprovesWithTheTypedComment() {
        DashboardActivity activity = openPendingActions("E1002");
        View row = row(list(activity, PendingActionFragment.class, 4), "EventWorkFlow");
        // The ticket id is read from the row so that the detail screen and the store lookup can be
        // matched against it.
        String bafId = ((TextView) row.findViewById(R.id.textViewActionBafId)).getText().toString();
        row.findViewById(R.id.btnBafViewDetail).performClick();

        BafDetailFragment detail = waitForFragment(activity, BafDetailFragment.class);
        ListView items = (ListView) detail.getView().findViewById(R.id.BafDetailListView);
        waitFor(() -> items.getAdapter() != null);
        JsonObject baf = server.store.find("eventRequests", "BafID", bafId);
        // The detail list must show one entry per seeded item of the event.
        assertEquals(baf.getAsJsonArray("Items").size(), items.getAdapter().getCount());
        assertEquals(bafId, ((TextView) detail.getView().findViewById(R.id.textBafTicketID)).getText().toString());

        detail.getView().findViewById(R.id.btnapprove2).performClick();
        submit("Approved, keep receipts");
        waitFor(() -> "Approved".equals(baf.get("Status").getAsString()));
        assertEquals("Approved, keep receipts", lastHistory(baf).get("comments").getAsString());
        // After approval the app returns to ApproveRejectFragment, where the all tab now shows
        // three rows.
        waitForFragment(activity, ApproveRejectFragment.class);
        list(activity, PendingActionFragment.class, 3);
    }

    @Test
    public void travelDetailFromRowApprovesWithTheTypedComment() {
        DashboardActivity activity = openPendingActions("E1002");
        row(list(activity, FragmentBafTafMyAction.class, 3), "Travel Authorization").findViewById(R.id.btnViewDetail).performClick();

        TafDetailFragment detail = waitForFragment(activity, TafDetailFragment.class);
        detail.getView().findViewById(R.id.btnapprove2).performClick();
        submit("Book the early flight");
        JsonObject taf = server.store.find("travelRequests", "TafID", "500");
        waitFor(() -> "Approved".equals(taf.get("Status").getAsString()));
        assertEquals("Book the early flight", lastHistory(taf).get("comments").getAsString());
        waitForFragment(activity, ApproveRejectFragment.class);
        list(activity, FragmentBafTafMyAction.class, 2);
    }

    /**
     * The detail screen shows the seeded purpose, the request and expense dates as dd-MMM-yyyy,
     * and the job group. After the rejection the expense tab is empty, which list checks through
     * the empty view.
     */
    @Test
    public void expenseDetailFromRowRejectsWithTheTypedComment() {
        DashboardActivity activity = openPendingActions("E1002");
        View row = row(list(activity, PendingTafFragment.class, 1), "Expense Claim");
        row.findViewById(R.id.btnViewDetail).performClick();

        ExpenseClaimDetailFragment detail = waitForFragment(activity, ExpenseClaimDetailFragment.class);
        TextView purpose = (TextView) detail.getView().findViewById(R.id.et_expenseclaim_details_purpose);
        waitFor(() -> "Client visit".equals(purpose.getText().toString()));
        // These fields are checked only after the purpose text appears, because that text shows
        // the claim has loaded.
        assertEquals("05-Dec-2026", detail.m_tv_requestdate.getText().toString());
        assertEquals("04-Dec-2026", detail.m_tv_expensedate.getText().toString());
        assertEquals("JG4", detail.m_tv_jobgrp.getText().toString());

        detail.getView().findViewById(R.id.btnreject2).performClick();
        submit("Missing receipt");
        JsonObject claim = server.store.find("expenseClaims", "ExpID", "500");
        waitFor(() -> "Rejected".equals(claim.get("Status").getAsString()));
        assertEquals("Missing receipt", lastHistory(claim).get("comments").getAsString());
        waitForFragment(activity, ApproveRejectFragment.class);
        list(activity, PendingTafFragment.class, 0);
    }

    /**
     * E1002 first sees three travel/event rows. After logout, E1001, who has nothing pending, must
     * see the empty message and a count of "0" in that tab instead of leftover rows.
     */
    @Test
    public void anApproverWithNothingPendingSeesTheEmptyMessageAfterAFullList() {
        list(openPendingActions("E1002"), FragmentBafTafMyAction.class, 3);
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.onClick(home.findViewById(R.id.btn_logout));
        DashboardActivity activity = openPendingActions("E1001");
        list(activity, FragmentBafTafMyAction.class, 0);
        assertEquals("0", count(activity, FragmentBafTafMyAction.class));
    }

    @Test
    public void expenseDetailThatCannotLoadClosesItsDialogAndShowsNoOtherClaim() {
        DashboardActivity activity = openPendingActions("E1002");
        View row = row(list(activity, PendingTafFragment.class, 1), "Expense Claim");
        // Stopping the server before the click makes the detail request fail: the fragment must
        // create its progress dialog, close it, and keep the details view hidden.
        server.stop();
        row.findViewById(R.id.btnViewDetail).performClick();

        ExpenseClaimDetailFragment detail = waitForFragment(activity, ExpenseClaimDetailFragment.class);
        waitFor(() -> detail.m_progressDialog != null && !detail.m_progressDialog.isShowing());
        assertTrue(detail.m_viewDetails.getVisibility() != View.VISIBLE);
    }

    /**
     * Task 503 is marked Approved in the store behind the app's back. Approving it must then show
     * "Operation Unsuccessful", leave the travel request Submitted, and reload the all tab to
     * three rows.
     */
    @Test
    public void taskTakenElsewhereIsRefusedAndTheListReloads() {
        DashboardActivity activity = openPendingActions("E1002");
        View row = row(list(activity, PendingActionFragment.class, 4), "Travel Authorization");
        server.store.find("tasks", "Taskid", "503").addProperty("Status", "Approved");
        row.findViewById(R.id.btnapprove).performClick();
        submit("ok");

        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && find(d.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> "Operation Unsuccessful".equals(t.getText().toString()))));
        assertEquals("Submitted", server.store.find("travelRequests", "TafID", "500").get("Status").getAsString());
        list(activity, PendingActionFragment.class, 3);
    }

    // --- helpers -------------------------------------------------------------------------------

    private DashboardActivity openPendingActions(String empCode) {
        Session.signIn(empCode);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // the home fragment stores the OSS-user flag that the event handlers check
        waitFor(() -> activity.getSharedPreferences(activity.getString(R.string.preference_file_key_emp), 0)
                .getString("isOSSUser", null) != null);
        // Opening the tile replaces the coordinator content; waiting for ApproveRejectFragment to
        // have a view makes its tabs reachable.
        activity.onClick(activity.findViewById(R.id.btnMyActions));
        waitForFragment(activity, ApproveRejectFragment.class);
        return activity;
    }

    /** The list of one tab, once its adapter holds the expected number of rows. */
    private static ListView list(DashboardActivity activity, Class<? extends Fragment> tab, int rows) {
        // A one-element array carries the found view out of the lambda, because the lambda cannot
        // assign a local variable.
        ListView[] found = new ListView[1];
        waitFor(() -> {
            Fragment f = tabFragment(activity, tab);
            if (f == null || f.getView() == null) return false;
            found[0] = (ListView) f.getView().findViewById(R.id.listViewPendingTAf);
            ListAdapter a = found[0].getAdapter();
            // For zero rows the check is that the tab's empty view is visible rather than the
            // adapter count, which may stay unset.
            return rows == 0 ? f.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE
                    : a != null && a.getCount() == rows;
        });
        return found[0];
    }

    private static String count(DashboardActivity activity, Class<? extends Fragment> tab) {
        // Reads the label without waiting, so call it only after list has confirmed that the tab
        // is loaded.
        return ((TextView) tabFragment(activity, tab).getView().findViewById(R.id.textCountOfActionPending)).getText().toString();
    }

    private static Fragment tabFragment(DashboardActivity activity, Class<? extends Fragment> tab) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.coordinator);
        // Returns null until ApproveRejectFragment is in the coordinator and added, so pollers
        // simply retry; the tabs are its child fragments.
        if (!(host instanceof ApproveRejectFragment) || !host.isAdded()) return null;
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f;
        }
        return null;
    }

    private static View row(ListView list, String processName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter with no view to reuse; no row with a
            // matching process name fails the test.
            View row = list.getAdapter().getView(i, null, list);
            if (processName.equals(((TextView) row.findViewById(R.id.textViewProcessName)).getText().toString())) return row;
        }
        throw new AssertionError("no row of " + processName);
    }

    private static String process(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.textViewProcessName)).getText().toString();
    }

    /** Types the comment into the dialog the click opened and presses Submit. */
    private static void submit(String comment) {
        // Idling first lets the dialog opened by the click appear, so that getLatestDialog returns
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The comment goes into the first EditText found in the dialog's view tree.
        find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(comment);
        // The dialog may be an androidx or a platform AlertDialog, and each has its own getButton,
        // so the cast follows the actual class.
        View positive = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        positive.performClick();
        // A second idle runs the work that the submit click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject lastHistory(JsonObject request) {
        JsonArray history = request.getAsJsonArray("History");
        // The most recent entry is the last one in History; an empty History fails with an index
        // error.
        return history.get(history.size() - 1).getAsJsonObject();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitForFragment(DashboardActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.coordinator);
            found[0] = f;
            return type.isInstance(f) && f.getView() != null;
        });
        return (T) found[0];
    }

    /**
     * A depth-first walk that includes the root and collects every view of the given class in tree
     * order.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall-clock time. Each round idles the main looper, checks the
        // condition, then sleeps 50 ms so work on other threads can advance.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
