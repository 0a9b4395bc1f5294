/*
 * Picks an orientation source when it is built. It uses the orientation sensor if present,
 * otherwise the accelerometer and magnetometer together, otherwise none, and in that case it logs
 * an analytics event. start, setMarker and destroy are passed on to the chosen SensorListener.
 * Each of them does nothing when no listener was created.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

/**
 * This class abstracts dealing with the different sensor systems we might be using
 */
public class SensorHolder {

    public SensorListener listener;
    public SensorManager sensorManager;

    public SensorHolder(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION is deprecated in Android, hence the suppression, but it is still tried
        // first.
        @SuppressWarnings("deprecation") Sensor orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (orientation != null) {
            listener = new OrientationListener(context, sensorManager, orientation);
        } else {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // The fallback listener takes both sensors, so it is created only when the device has
            // both of them.
            if (accelerometer != null && magnetometer != null) {
                listener = new AccelMagnetListener(context, sensorManager, accelerometer, magnetometer);
            }
        }
        if (listener == null) {
            Analytics.trackEvent("native", "SensorNull", "");
        }
    }

    public void destroy() {
        if (listener != null) {
            listener.destroy();
        }
    }

    public void setMarker(Marker marker) {
        if (listener != null) {
            listener.setMarker(marker);
        }
    }

    public void start() {
        if (listener != null) {
            listener.start();
        }
    }
}
