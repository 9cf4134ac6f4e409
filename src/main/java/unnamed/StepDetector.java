/*
 * Counts steps from accelerometer events. Each event's three axes are scaled and averaged into one
 * value, and a turn in that value's direction marks a peak or valley. The swing between the latest
 * peak and valley counts as half a step when it exceeds mLimit, is close in size to the previous
 * swing and the last matched extreme was not of the opposite kind; listeners receive stepCount/2.
 * Other sensor types leave all state unchanged.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

public class StepDetector implements SensorEventListener {

    /**
     * Minimum peak-to-valley swing, in the scaled units set up in the constructor.
     */
    private float mLimit = 10;
    private float mLastValues[] = new float[3 * 2];
    private float mScale[] = new float[2];
    private float mYOffset;

    private long stepCount = 0;

    private float mLastDirections[] = new float[3 * 2];
    private float mLastExtremes[][] = { new float[3 * 2], new float[3 * 2] };
    private float mLastDiff[] = new float[3 * 2];
    /**
     * -1 when the last swing did not count, else the kind of the last counted extreme: 0 for a
     * valley, 1 for a peak.
     */
    private int mLastMatch = -1;

    public StepDetector() {
        float h = 480;
        mYOffset = h * 0.5f;
        // With h 480 this is about -12.24, so a reading of 9.81 on every axis averages to 240 -
        // 120 = 120.
        mScale[1] = -(h * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
        mScale[0] = -(h * 0.5f * (1.0f / (SensorManager.MAGNETIC_FIELD_EARTH_MAX)));
    }

    ArrayList<StepListener> mStepListeners = new ArrayList<StepListener>();

    public void addListener(StepListener sl) {
        mStepListeners.add(sl);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        synchronized (this) {
            if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
            } else {
                int j = (sensor.getType() == Sensor.TYPE_ACCELEROMETER) ? 1 : 0;
                if (j == 1) {

                    float vSum = 0;
                    for (int i = 0; i < 3; i++) {
                        final float v = mYOffset + event.values[i] * mScale[j];
                        vSum += v;
                    }
                    float v = vSum / 3;
                    float direction = (v > mLastValues[j] ? 1 : (v < mLastValues[j] ? -1 : 0));
                    if (direction == -mLastDirections[j]) {
                        // Direction changed
                        int extType = (direction > 0 ? 0 : 1); // minumum or maximum?
                        mLastExtremes[extType][j] = mLastValues[j];
                        float diff = Math.abs(mLastExtremes[extType][j] - mLastExtremes[1 - extType][j]);

                        if (diff > mLimit) {

                            // Example: previous swing 30 and new swing 25 give 25 > 20 and 30 >
                            // 8.3, so it counts if the last match was not the opposite kind.
                            boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[j] * 2 / 3);
                            boolean isPreviousLargeEnough = mLastDiff[j] > (diff / 3);
                            boolean isNotContra = (mLastMatch != 1 - extType);

                            if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough && isNotContra) {

                                for (StepListener stepListener : mStepListeners) {
                                    // Listeners get the count before the increment, halved, since
                                    // two counted extremes make one step.
                                    stepListener.onStep(stepCount/2);
                                }
                                mLastMatch = extType;
                                stepCount++;

                                String s = "::"+(stepCount/2);
                            }
                            else {
                                mLastMatch = -1;
                            }
                        }
                        mLastDiff[j] = diff;
                    }
                    mLastDirections[j] = direction;
                    mLastValues[j] = v;
                }
            }
        }
    }

}
