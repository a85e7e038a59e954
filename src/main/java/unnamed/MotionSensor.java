/*
 * Samples the accelerometer once per request and turns the change between successive samples into
 * a motion score from 0 to 100. init, reached through the single shared instance, gets the sensor
 * service and a one-slot buffer. startMotionCapture registers the listener, and onSensorChanged
 * stores one squared magnitude and then unregisters. calculateMotion compares that value with the
 * previous one and publishes the score to SdkUtils.motionValue. init must run before the other
 * calls, since they use the buffer and sensor manager that it creates.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.nio.FloatBuffer;

public class MotionSensor implements SensorEventListener {


    private static boolean initialized = false;

    private static MotionSensor instance = new MotionSensor();
    /**
     * Previous squared magnitude, kept across calls; because it starts at 100, the first score
     * compares the first sample against 100 rather than against a real reading.
     */
    private static float lastMagnitude = 100;

    public static MotionSensor getInstance() {
        return instance;
    }

    private MotionSensor() {
        if (SdkUtils.debugEnabled) Log.d("MWSDK::WearIndicator","Constructor");
    }

    private Sensor accelerometer;
    private SensorManager sensorManager = null;
    private FloatBuffer magnitudeBuffer;


    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        float xVal = event.values[0];
        float yVal = event.values[1];
        float zVal = event.values[2];

        // Squared length of the acceleration vector with no square root taken, so gravity alone
        // gives about 9.81² ≈ 96. The tilt below is only logged.
        float magnitude = ( xVal * xVal ) + ( yVal * yVal ) + ( zVal * zVal );
        // radians to degrees
        float tilt = (int) Math.round(Math.asin(zVal / Math.sqrt(magnitude)) * 57.295780181884766);

        if (magnitudeBuffer.position() >= magnitudeBuffer.capacity()) {
            if (SdkUtils.debugEnabled)  Log.e("MWSDK::WearIndicator", "onSensorChanged orientation : overflow size=" + magnitudeBuffer.position());
        } else {
            // The buffer holds one value. calculateMotion rewinds it so the next sample goes to
            // index 0; a sample that comes before that is dropped.
            magnitudeBuffer.put(magnitude);
        }

        if (SdkUtils.debugEnabled) Log.i("MWSDK::WearIndicator","onSensorChanged orientation : mag=" + magnitude + " tilt=" + tilt + " size=" + magnitudeBuffer.position());
        // Unregistering after the first event means each startMotionCapture call stores at most
        // one sample.
        sensorManager.unregisterListener(this);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) { }


    /**
     * Runs its body once per process because of the static flag; getDefaultSensor may return null,
     * and then startMotionCapture returns false.
     */
    protected void init(Context context ) {
        if (!initialized) {
            if (SdkUtils.debugEnabled) Log.i("MWSDK::WearIndicator", "init");
            if (sensorManager != null) {
                if (SdkUtils.debugEnabled) Log.i("MWSDK::WearIndicator", "init - already inited");
                initialized = false;
            }
            magnitudeBuffer = FloatBuffer.allocate(1);
            magnitudeBuffer.position(0);
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            initialized = true;
        }
    }

    public boolean startMotionCapture() {
        if ( SdkUtils.debugEnabled ) Log.i("MWSDK::WearIndicator", "startMotionCapture");

        boolean result = false;
        if (accelerometer != null) {
            result |= sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        return result;
    }

    public boolean calculateMotion() {
        if ( SdkUtils.debugEnabled ) Log.i("MWSDK::WearIndicator", "calculateMotion");
        int motion = 0;
        // get(0) is an absolute read that ignores the buffer position, so if no new sample arrived
        // since the last call the old value is read again and the score is 0.
        float magnitude = magnitudeBuffer.get(0);
        float magAmplitude = magnitude - lastMagnitude;
        // The square root of the square is the absolute difference, capped at 100; for example,
        // 96.2 after 100 gives 3.8, which rounds to 4.
        motion = (int) Math.round(Math.min((float) Math.sqrt(magAmplitude * magAmplitude), 100.0));
        SdkUtils.motionValue = motion;
        if ( SdkUtils.debugEnabled ) Log.i("MWSDK::WearIndicator", "motion=" + motion + " variance=" + motion );
        lastMagnitude = magnitude;
        // Rewinding lets the next onSensorChanged write index 0 again instead of hitting the
        // full-buffer branch.
        magnitudeBuffer.position(0);
        return true;
    }



}
