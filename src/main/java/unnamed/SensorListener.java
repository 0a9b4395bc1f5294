package unnamed;

import com.amap.api.maps.model.Marker;

/**
 * Turns a marker to the device's heading while started.
 */
public interface SensorListener {
    void start();

    void destroy();

    void setMarker(Marker marker);
}
