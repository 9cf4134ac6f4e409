/*
 * Drives the app's start-up screens under Robolectric against a freshly reset backend: the splash
 * launch, sign-in through the login form, the dashboard's first loads, logout and the
 * external-link tiles. Each test reads its outcome from the session preferences file, the intents
 * the activities start, the dialogs shown or the records the server stored. setUp resets the
 * backend before every test and keeps the server handle so tests can inspect its store. Results
 * that depend on a server reply are checked through Session.until rather than asserted straight
 * after a click.
 */
package h2h.telenor.toolkit.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.main.LoginActivity;
import h2h.telenor.toolkit.main.SplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import unnamed.AppUtils;
import unnamed.UpdateDialogFragment;

/** The start: splash, login, the dashboard home, logout and the external-link tiles. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Server handle returned by Backend.fresh and replaced before each test; tests read its store
     * to see what the app sent.
     */
    private StubServer server;
    /**
     * Application context shared by the tests, used to open the same preferences files the app
     * writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each one starts from a newly reset backend and its own server
     * handle.
     */
    @Before
    public void setUp() {
        server = Backend.fresh();
    }

    /**
     * Opens the preferences file named by preference_file_key, which holds the login flag and the
     * employee fields checked below.
     */
    private SharedPreferences session() {
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    @Test
    public void splashMarksTheLoginOutOnFirstLaunchThenOpensLogin() {
        // Seeds LoggedIn as 1 first, so reading 0 after start-up shows the splash reset it; a
        // missing key would read as -1.
        session().edit().putInt("LoggedIn", 1).commit();
        // Built with the launcher intent for the app's own package, as a real launch would deliver
        // it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        assertEquals(0, session().getInt("LoggedIn", -1));
        // Advances the main looper's clock by one second, so work the splash posted with a delay
        // runs and starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself after handing over to login.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginStoresTheSessionAndOpensTheDashboard() {
        LoginActivity login = signInForm("ayesha.khan@staff.example", "pass1234");
        // Sign-in completes only after the server replies, so the stored flag is awaited rather
        // than asserted right after the click.
        Session.until(() -> session().getInt("LoggedIn", 0) == 1);
        assertEquals("E1001", session().getString("EmpCode", null));
        assertEquals("1001", session().getString("EmpID", null));
        assertEquals("Ayesha Khan", session().getString("EmpName", null));
        // Only the length is fixed: the salt is stored as a 64-character string.
        assertEquals(64, session().getString("Salt", "").length());
        // The auth token lands in a static field on AppUtils, and the expected value is the one
        // issued for E1001.
        assertEquals("token-e1001", AppUtils.authToken);
        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnEmptyField() {
        // The e-mail is the one that signs in above; a wrong password puts its message on the
        // password field once the reply arrives, and no next activity is started.
        LoginActivity login = signInForm("ayesha.khan@staff.example", "wrong");
        EditText password = login.findViewById(R.id.password);
        Session.until(() -> password.getError() != null);
        assertEquals("Invalid e-mail or password", password.getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty e-mail gets its error as soon as the button is clicked, with no wait, and
        // nothing is written to the session.
        LoginActivity empty = signInForm("", "pass1234");
        assertNotNull(((EditText) empty.findViewById(R.id.email)).getError());
        assertFalse(session().contains("EmpCode"));
    }

    /**
     * Builds a fresh LoginActivity, types both fields and presses the sign-in button; each caller
     * waits for whatever result it expects.
     */
    private LoginActivity signInForm(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return login;
    }

    @Test
    public void dashboardFetchesTheEmployeeAndPostsTheDevice() {
        DashboardActivity dashboard = Session.dashboard("E1001");
        // The drawer header already shows the employee name when the dashboard is returned.
        assertEquals("Ayesha Khan", ((TextView) dashboard.findViewById(R.id.txtNavUserName)).getText().toString());
        // A second preferences file, named by preference_file_key_emp, holds the fetched employee
        // profile.
        SharedPreferences emp = app.getSharedPreferences(app.getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        // Both the OSS flag and EmpCode are awaited, since the profile is stored only after its
        // reply arrives.
        Session.until(() -> "false".equals(emp.getString("isOSSUser", null)) && emp.contains("EmpCode"));
        assertEquals("Software Engineer", emp.getString("Designation", null));
        // Registering the device posts a record to the server's devices list, and the first record
        // must carry this employee's code.
        Session.until(() -> server.store.list("devices").size() > 0);
        assertEquals("E1001", server.store.list("devices").get(0).getAsJsonObject().get("EmpCode").getAsString());
        // With the releases as seeded, no fragment is found under the tag that the newer-release
        // test waits for.
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void aNewerReleaseShowsTheUpdateDialog() {
        // Raising the first stored release's code to 2 makes the dashboard's release check show
        // UpdateDialogFragment under that same tag.
        JsonObject release = server.store.list("appReleases").get(0).getAsJsonObject();
        release.addProperty("code", "2");
        DashboardActivity dashboard = Session.dashboard("E1001");
        Session.until(() -> dashboard.getSupportFragmentManager().findFragmentByTag("") instanceof UpdateDialogFragment);
    }

    @Test
    public void logoutFromTheDrawerAndTheTileClearsTheSession() {
        DashboardActivity dashboard = Session.dashboard("E1001");
        // The logout entry is taken from the navigation drawer's own menu and passed straight to
        // the selection callback.
        MenuItem logout = ((com.google.android.material.navigation.NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout);
        dashboard.onNavigationItemSelected(logout);
        assertTrue(dashboard.isFinishing());
        // Logout removes EmpCode from the session file and finishes the dashboard.
        assertFalse(session().contains("EmpCode"));

        // A second dashboard, signed in as E1002, checks the logout tile button the same way.
        DashboardActivity again = Session.dashboard("E1002");
        again.onClick(again.findViewById(R.id.btn_logout));
        assertTrue(again.isFinishing());
        assertFalse(session().contains("EmpCode"));
    }

    @Test
    public void externalLinkTilesFireTheirIntents() {
        DashboardActivity dashboard = Session.dashboard("E1001");
        // The ethics hotline tile starts an ACTION_VIEW intent straight away.
        dashboard.onClick(dashboard.findViewById(R.id.btnFacilityEthicsHotline));
        assertEquals(Intent.ACTION_VIEW, shadowOf(dashboard).getNextStartedActivity().getAction());

        // The portal tile asks for confirmation first; pressing the positive button and idling the
        // looper lets the https link open.
        dashboard.onClick(dashboard.findViewById(R.id.btnFacilityWowPortal));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Uri portal = shadowOf(dashboard).getNextStartedActivity().getData();
        assertEquals("https", portal.getScheme());

        // This tile's intent data must contain the expected app package string.
        dashboard.onClick(dashboard.findViewById(R.id.btnFacilityFbatWork));
        assertTrue(shadowOf(dashboard).getNextStartedActivity().getData().toString().contains("com.facebook.work"));
    }
}
