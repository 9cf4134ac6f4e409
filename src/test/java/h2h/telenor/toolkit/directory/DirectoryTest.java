/*
 * Drives the employee directory from a dashboard signed in as E1001, against the stub server from
 * Backend.fresh(), and waits with Session.until after each step that loads in the background.
 * openDirectory runs before each test. It opens the directory fragment in the coordinator
 * container and waits until its list holds five entries, so the counts that follow (1, 0, then 6)
 * are measured from that start. The tests cover three paths: search filtering with a refresh that
 * skips the file cache, a contact card with its dial intent and hierarchy lists, and a reportee
 * card that fails to load after the server stops.
 */
package h2h.telenor.toolkit.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.entities.EmployeeHierarchy;
import h2h.telenor.toolkit.main.DashboardActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import unnamed.EmpDirectoryFragment;
import unnamed.EmployeeDirectoryFragment;

/** Employee directory: list with its file cache and search, contact card, reporting line, reportees. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {
    /**
     * The stub backend for this test: tests change its store directly to add an employee, and one
     * test stops it to make loads fail.
     */
    private StubServer server;
    private DashboardActivity dashboard;
    private ListView list;

    @Before
    public void openDirectory() {
        server = Backend.fresh();
        dashboard = Session.dashboard("E1001");
        dashboard.onClick(dashboard.findViewById(R.id.btnEmpDirectory));
        // The tile click replaces the fragment asynchronously, so views are looked up only after
        // the coordinator container holds the directory fragment.
        Session.until(() -> current() instanceof EmpDirectoryFragment);
        list = current().getView().findViewById(R.id.empDirListView);
        // The adapter is set only when the load finishes, so both a non-null adapter and the full
        // count of 5 are awaited before any test searches.
        Session.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
    }

    /**
     * Looked up again on every call because each navigation puts a new fragment into the
     * coordinator container; a reference kept from before would go stale.
     */
    private Fragment current() {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.coordinator);
    }

    @Test
    public void searchFiltersAndRefreshDropsTheCache() {
        EditText search = current().getView().findViewById(R.id.text_searchBox);
        // The count is checked right after setText without waiting, so filtering must happen
        // within the text change; "qa engineer" leaves 1 of the 5 rows and "nobody here" leaves 0.
        search.setText("qa engineer");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("nobody here");
        assertEquals(0, list.getAdapter().getCount());

        // The list has been written to emptext.txt in the app's files dir. A sixth employee is
        // then added only on the server, so reaching a count of 6 after refresh shows the list was
        // reloaded from the server and not from that file.
        assertTrue(new File(dashboard.getFilesDir(), "emptext.txt").exists());
        // deepCopy keeps the new entry from sharing its JsonObject with E1005; only EmpCode and
        // EmpID are changed, giving E1006.
        JsonObject newcomer = server.store.employee("E1005").deepCopy();
        newcomer.addProperty("EmpCode", "E1006");
        newcomer.addProperty("EmpID", "1006");
        server.store.list("employees").add(newcomer);
        current().getView().findViewById(R.id.btnRefreshEmployeeDirectory).performClick();
        Session.until(() -> list.getAdapter().getCount() == 6);
    }

    @Test
    public void anEmployeeShowsContactCardLineAboveAndReportees() {
        ((EditText) current().getView().findViewById(R.id.text_searchBox)).setText("engineering manager");
        // The search leaves the matching employee at position 0, and clicking that row with a null
        // view opens the contact card.
        list.performItemClick(null, 0, 0);
        Session.until(() -> current() instanceof EmployeeDirectoryFragment);
        Fragment card = current();
        TextView name = card.getView().findViewById(R.id.val_emp_name);
        // getText returns a CharSequence, so contentEquals compares the expected name without
        // converting the text first.
        Session.until(() -> "Bilal Ahmed".contentEquals(name.getText()));
        TextView phone = card.getView().findViewById(R.id.val_emp_phone);
        phone.performClick();
        // Tapping the phone value must start an ACTION_DIAL intent; Robolectric records it, and
        // getNextStartedActivity takes it off that record for checking.
        Intent dial = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().endsWith("03001110002"));

        ListView above = card.getView().findViewById(R.id.listViewEmpupHierarchy);
        // The up-hierarchy list must reach 2 entries, and its first item is checked by its
        // Emp_name field as an EmployeeHierarchy.
        Session.until(() -> above.getAdapter() != null && above.getAdapter().getCount() == 2);
        assertEquals("Sara Malik", ((EmployeeHierarchy) above.getAdapter().getItem(0)).Emp_name);
        ListView below = card.getView().findViewById(R.id.listViewEmpDownHierarchy);
        Session.until(() -> below.getAdapter() != null && below.getAdapter().getCount() == 2);

        below.performItemClick(null, 0, 0);
        // Clicking a reportee opens a new card in the same container; requiring a different
        // fragment instance keeps the old card from satisfying the wait.
        Session.until(() -> current() != card && current() instanceof EmployeeDirectoryFragment);
        TextView reporteeName = current().getView().findViewById(R.id.val_emp_name);
        Session.until(() -> "Ayesha Khan".contentEquals(reporteeName.getText()));
    }

    @Test
    public void aCardThatFailsToLoadShowsNothingOfThePreviousCard() {
        ((EditText) current().getView().findViewById(R.id.text_searchBox)).setText("engineering manager");
        list.performItemClick(null, 0, 0);
        Session.until(() -> current() instanceof EmployeeDirectoryFragment);
        Fragment card = current();
        TextView name = card.getView().findViewById(R.id.val_emp_name);
        ListView above = card.getView().findViewById(R.id.listViewEmpupHierarchy);
        ListView below = card.getView().findViewById(R.id.listViewEmpDownHierarchy);
        Session.until(() -> "Bilal Ahmed".contentEquals(name.getText()) && above.getAdapter() != null
                && below.getAdapter() != null && below.getAdapter().getCount() == 2);

        // Stopping the server makes every request made for the reportee's card fail.
        server.stop();
        // Baseline count of dialogs shown so far, so the wait below counts only the dialogs raised
        // while the failing card loads.
        int shown = ShadowDialog.getShownDialogs().size();
        below.performItemClick(null, 0, 0);
        // Waits until at least three more dialogs have appeared and none is still showing, which
        // shows that each loading dialog was closed after its request failed.
        Session.until(() -> current() != card && ShadowDialog.getShownDialogs().size() >= shown + 3
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        View reportee = current().getView();
        // The failed card must be blank, with an empty name and no adapter on either hierarchy
        // list, so nothing carried over from the previous card.
        assertEquals("", ((TextView) reportee.findViewById(R.id.val_emp_name)).getText().toString());
        assertNull(((ListView) reportee.findViewById(R.id.listViewEmpupHierarchy)).getAdapter());
        assertNull(((ListView) reportee.findViewById(R.id.listViewEmpDownHierarchy)).getAdapter());
    }
}
