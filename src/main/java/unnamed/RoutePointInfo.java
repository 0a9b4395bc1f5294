package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

/**
 * A route point (the pick-up here): position, icon and bubble text.
 */
public class RoutePointInfo {
    public LatLng position;
    public Bitmap icon;
    public String text;

    public RoutePointInfo(LatLng position, Bitmap icon, String text) {
        this.position = position;
        this.icon = icon;
        this.text = text;
    }
}
