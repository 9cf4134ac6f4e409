package h2h.telenor.toolkit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.main.LoginActivity;
import h2h.telenor.toolkit.main.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs an employee of the seed data in through LoginActivity, as a user would, for screen tests. */
public final class Session {
    private Session() {
    }

    public static void signIn(String empCode) {
        SplashActivity.splashShown = true;
        JsonObject employee = Backend.current().store.employee(empCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(employee.get("Email").getAsString());
        ((EditText) login.findViewById(R.id.password)).setText(employee.get("Password").getAsString());
        login.findViewById(R.id.email_sign_in_button).performClick();
        Context app = RuntimeEnvironment.getApplication();
        until(() -> app.getSharedPreferences(app.getString(R.string.preference_file_key), 0).getInt("LoggedIn", 0) == 1);
        // Login started the dashboard: take that intent off the queue, so a test reads its own.
        shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (at most 10 s); fails the test otherwise. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met in time");
    }

    /** The dashboard as it opens after signing in. */
    public static DashboardActivity dashboard(String empCode) {
        signIn(empCode);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }
}
