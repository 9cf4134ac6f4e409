/*
 * Counts steps while this screen is open. onCreate sets up the views, shows today's date and
 * subscribes the activity to StepDetector. onResume feeds accelerometer events to the detector and
 * onPause stops them. The detector calls onStep, which writes the count into tv_steps.
 */
package h2h.telenor.toolkit.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import h2h.telenor.toolkit.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.StepDetector;
import unnamed.StepListener;

/** Counts the day's steps from the accelerometer through StepDetector while the screen is open. */
public class StepCounterMainActivity extends AppCompatActivity implements StepListener {
    /**
     * The activity registers this detector with the sensor and listens to it, and it lives exactly
     * as long as the activity.
     */
    private final StepDetector stepDetector = new StepDetector();
    private SensorManager sensorManager;
    private TextView stepsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_counter);
        setTitle("Step Counter");
        stepsView = (TextView) findViewById(R.id.tv_steps);
        ((TextView) findViewById(R.id.stepCounterDate)).setText(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()));
        stepsView.setText("0");
        stepDetector.addListener(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a device without an accelerometer nothing is registered and the count stays at "0".
        // Registering in onResume and unregistering in onPause limits counting to the time the
        // screen is in the foreground.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(stepDetector, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(stepDetector);
    }

    @Override
    public void onStep(long count) {
        stepsView.setText(String.valueOf(count));
    }
}
