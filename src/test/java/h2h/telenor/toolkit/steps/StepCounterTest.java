/*
 * Checks that the step counter screen, opened from the dashboard tile, turns accelerometer
 * readings into a step count. A fake accelerometer is registered with Robolectric's sensor manager
 * shadow, the activity is built from the intent the tile started, and events are pushed straight
 * to the registered listeners. Nearly flat readings must leave the count at 0, while large swings
 * must raise it.
 */
package h2h.telenor.toolkit.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.stepcounter.StepCounterMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

/** The step counter tile: accelerometer swings raise the count shown; still readings do not. */
@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {
    @Test
    public void swingsAreCountedAsStepsAndStillReadingsAreNot() {
        Backend.fresh();
        DashboardActivity dashboard = Session.dashboard("E1001");
        // The steps tile must start StepCounterMainActivity, and its intent is reused below to
        // build that activity.
        dashboard.onClick(dashboard.findViewById(R.id.btnSteps));
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(StepCounterMainActivity.class.getName(), intent.getComponent().getClassName());
        SensorManager manager = (SensorManager) dashboard.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        // The accelerometer is added to the shadow manager before the activity is set up; events
        // sent later go to every listener registered with that manager.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);
        StepCounterMainActivity counter = Robolectric.buildActivity(StepCounterMainActivity.class, intent).setup().get();
        TextView steps = counter.findViewById(R.id.tv_steps);
        // Twenty readings alternating 9.80 and 9.82 on the y axis differ by only 0.02, which must
        // not be counted as a step.
        for (int i = 0; i < 20; i++) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0f, i % 2 == 0 ? 9.80f : 9.82f, 0f}).build());
        }
        assertEquals("0", steps.getText().toString());

        // Forty readings alternating 20 and 0 on y give twenty large swings, of which at least
        // five must be counted.
        for (int i = 0; i < 40; i++) {
            float y = i % 2 == 0 ? 20f : 0f;
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0f, y, 0f}).build());
        }
        assertTrue(Long.parseLong(steps.getText().toString()) >= 5);
    }
}
