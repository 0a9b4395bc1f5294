/*
 * Checks, through Robolectric's sensor shadow, how SensorHolder turns a map marker to the device
 * heading. Each test registers fake sensors, builds a holder, gives it a marker and starts it. It
 * then pushes sensor events and reads the marker's rotateAngle. After destroy the marker must stop
 * turning and the listener must be gone. With only an accelerometer, the marker stays still and a
 * "SensorNull" analytics event is logged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorHolderTest {
    Context app;
    ShadowSensorManager sensors;
    Marker marker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        marker = new AMap().addMarker(new MarkerOptions());
    }

    /**
     * Tests call this before building the holder, so the sensors exist from its construction on.
     */
    Sensor add(int type) {
        Sensor s = ShadowSensor.newInstance(type);
        sensors.addSensor(s);
        return s;
    }

    void send(Sensor s, float... values) {
        // Delivers one event with the given raw axis values to the listeners registered on s.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(values).build(), s);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void orientationSensorTurnsTheMarkerUntilDestroyed() {
        // The accelerometer and magnetometer exist but get no events, so any turn here comes from
        // the orientation readings alone.
        Sensor orientation = add(Sensor.TYPE_ORIENTATION);
        add(Sensor.TYPE_ACCELEROMETER);
        add(Sensor.TYPE_MAGNETIC_FIELD);
        SensorHolder holder = new SensorHolder(app);
        holder.setMarker(marker);
        holder.start();

        // An azimuth of 90 is expected to show as a rotateAngle of 270, while 0 stays 0.
        send(orientation, 90f, 0f, 0f);
        assertEquals(270f, marker.rotateAngle, 0.01f);
        send(orientation, 0f, 0f, 0f);
        assertEquals(0f, marker.rotateAngle, 0.01f);

        // After destroy, a reading of 45 must leave the angle at its last value, 0.
        holder.destroy();
        send(orientation, 45f, 0f, 0f);
        assertEquals(0f, marker.rotateAngle, 0.01f);
    }

    @Test
    public void accelerometerAndMagnetometerTurnTheMarkerThroughTheRotationMatrix() {
        Sensor accel = add(Sensor.TYPE_ACCELEROMETER);
        Sensor magnet = add(Sensor.TYPE_MAGNETIC_FIELD);
        SensorHolder holder = new SensorHolder(app);
        holder.setMarker(marker);
        holder.start();

        // Gravity along +z means the device lies flat, screen up, so the heading depends only on
        // the field's x and y.
        send(accel, 0f, 0f, 9.81f);
        // Magnetic north to the device's left: it points east.
        send(magnet, -20f, 0f, -40f);
        // The tolerance is wider because the angle is derived through the rotation matrix.
        assertEquals(270f, marker.rotateAngle, 0.5f);
        send(magnet, 0f, 20f, -40f);
        assertEquals(0f, marker.rotateAngle, 0.5f);

        holder.destroy();
        assertFalse(sensors.hasListener((android.hardware.SensorEventListener) holder.listener));
    }

    @Test
    public void withNeitherNothingTurnsAndTheEventIsSent() {
        add(Sensor.TYPE_ACCELEROMETER);
        ShadowLog.clear();
        SensorHolder holder = new SensorHolder(app);
        holder.setMarker(marker);
        holder.start();
        holder.destroy();

        // No listener is created or registered, yet the first analytics log line still reports the
        // missing sensor.
        assertNull(holder.listener);
        assertTrue(sensors.getListeners().isEmpty());
        assertEquals(0f, marker.rotateAngle, 0f);
        assertTrue(ShadowLog.getLogsForTag(Analytics.TAG).get(0).msg.contains("SensorNull"));
    }
}
