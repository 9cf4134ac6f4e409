package h2h.telenor.toolkit.medical;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.SplashActivity;
import stubserver.StubServer;
import unnamed.AppConstants;
import unnamed.AppUtils;

/** Signs an employee in the way the login leaves the stores, and waits for the UI. */
final class MedicalSupport {
    private MedicalSupport() {
    }

    static StubServer signIn(String empCode) {
        StubServer server = Backend.fresh();
        Application app = RuntimeEnvironment.getApplication();
        JsonObject emp = server.store.employee(empCode);
        String token = emp.get("AuthToken").getAsString();
        app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit()
                .putString("EmpCode", empCode)
                .putString("EmpID", emp.get("EmpID").getAsString())
                .putString("EmpName", emp.get("Emp_name").getAsString())
                .putString("Salt", "salt-" + empCode)
                .putString("AuthToken", token)
                .commit();
        app.getSharedPreferences(app.getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE).edit()
                .putString("EmpCode", empCode)
                .putString("EmpName", emp.get("Emp_name").getAsString())
                .putString("CellNumber", emp.get("Phone").getAsString())
                .putString("Region", emp.get("Region").getAsString())
                .commit();
        AppConstants.appContext = app;
        AppUtils.authToken = token;
        AppConstants.authToken = token;
        SplashActivity.splashShown = true;
        return server;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity the given one asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName()))
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }
}
