/*
 * Shared helpers for the medical tests. They reset the backend and sign an employee in, pump the
 * Robolectric main looper until a condition holds, click views and then run what the click posted,
 * and turn the intent an activity started into the next activity under test.
 */
package h2h.telenor.toolkit.medical;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.Session;
import stubserver.StubServer;

/** Signs an employee in, waits for the UI and follows the screens the app starts. */
final class MedicalSupport {
    private MedicalSupport() {
    }

    /** A fresh backend and the employee signed in through the login screen. */
    static StubServer signIn(String empCode) {
        StubServer server = Backend.fresh();
        Session.signIn(empCode);
        return server;
    }

    /**
     * Runs the tasks due on the main looper, so callbacks posted by clicks or by network responses
     * take effect.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to ten seconds of wall-clock time. Each round idles the main looper and checks
     * the condition, fails once past the deadline, and otherwise sleeps 30 ms so background
     * threads can deliver.
     */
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
        // getNextStartedActivity takes the intent off the shadow's queue. Passing that same intent
        // to buildActivity gives the new activity its extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName()))
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idling after the click lets work the listener posted run before the caller asserts.
     */
    static void click(View v) {
        v.performClick();
        idle();
    }
}
