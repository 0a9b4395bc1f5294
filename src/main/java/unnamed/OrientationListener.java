/*
 * Turns a map marker to the device heading taken from orientation sensor events. start registers
 * this object with the sensor manager at UI rate, each event's first value goes through turn, and
 * destroy unregisters it. The marker can be set at any time through setMarker.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

/**
 * Heading from the orientation sensor (values[0], degrees clockwise from north).
 */
public class OrientationListener implements SensorListener, SensorEventListener {
    public SensorManager sensorManager;
    public Sensor sensor;
    public Marker marker;

    public OrientationListener(Context context, SensorManager sensorManager, Sensor sensor) {
        this.sensorManager = sensorManager;
        this.sensor = sensor;
    }

    @Override
    public void start() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void destroy() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        turn(event.values[0]);
    }

    /**
     * Turns the marker to the heading, degrees clockwise from north; the map turns angles
     * counter-clockwise.
     */
    public void turn(float heading) {
        // Events that arrive before setMarker are dropped, not queued.
        if (marker != null) {
            // Subtracting from 360 reverses the direction: heading 90 gives 270, and heading 0
            // gives 360 % 360 = 0, so north stays at 0.
            marker.setRotateAngle((360 - heading) % 360);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
