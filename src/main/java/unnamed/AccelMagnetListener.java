/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and passes it to
 * the inherited turn method; start adds the magnetometer registration to what the superclass
 * registers.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Heading from the rotation matrix of the last accelerometer and magnetometer readings.
 */
public class AccelMagnetListener extends OrientationListener {
    public Sensor magnetometer;
    private float[] gravity;
    private float[] geomagnetic;

    public AccelMagnetListener(Context context, SensorManager sensorManager, Sensor accelerometer, Sensor magnetometer) {
        super(context, sensorManager, accelerometer);
        this.magnetometer = magnetometer;
    }

    @Override
    public void start() {
        super.start();
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the framework may reuse the event's values array for later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] r = new float[9];
        // No heading is sent until both readings have arrived and getRotationMatrix succeeds.
        if (gravity == null || geomagnetic == null || !SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(r, orientation);
        // Azimuth arrives in radians from minus pi to pi; adding 360 and taking the remainder maps
        // it into 0..360, so -90 becomes 270 and 45 stays 45.
        turn(((float) Math.toDegrees(orientation[0]) + 360) % 360);
    }
}
