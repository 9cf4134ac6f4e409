/*
 * Starts the app the way the launcher would under Robolectric and saves a picture of the screen it
 * settles on. It resets the backend, builds the activity named by the launcher intent, then
 * repeats up to ten steps. Each step may fill the login form from system properties, advances the
 * main looper, and moves to the next activity the current one started. The loop stops early when
 * no activity was started. The final screen's decor view is laid out at 480 by 800, drawn into a
 * bitmap and written as a PNG.
 */
package h2h.telenor.toolkit.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the README's start command (not a test of a job): starts stubs/server, sends
 * the launcher intent, follows each screen the app starts for a few seconds and saves the last one
 * as target/screenshots/screen.png. With -Demail= and -Dpassword= it signs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Backend.fresh();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent only names the component, so the class is loaded by name and driven
        // through create, start and resume before the loop inspects it.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (int step = 0; step < 10; step++) {
            // Sign-in happens only on a screen that has the sign-in button and only when an email
            // property was given; a missing password property becomes an empty string.
            if (screen.findViewById(R.id.email_sign_in_button) != null && System.getProperty("email") != null) {
                ((EditText) screen.findViewById(R.id.email)).setText(System.getProperty("email"));
                ((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("password", ""));
                screen.findViewById(R.id.email_sign_in_button).performClick();
            }
            // Twenty rounds of 100 ms looper time plus a 50 ms real sleep give each screen two
            // seconds of simulated time and about one second of wall time, so background work can
            // post its results back.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            // Only one started activity is followed per step; after ten steps the loop ends even
            // if screens keep starting.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Showing " + screen.getClass().getSimpleName() + "; saved " + out.getAbsolutePath());
    }
}
