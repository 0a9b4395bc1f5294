package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

/**
 * A route's end point: position, icon and bubble text.
 */
public class RouteEndPointInfo {
    public LatLng position;
    public Bitmap icon;
    public String text;

    public RouteEndPointInfo(LatLng position, Bitmap icon, String text) {
        this.position = position;
        this.icon = icon;
        this.text = text;
    }
}
