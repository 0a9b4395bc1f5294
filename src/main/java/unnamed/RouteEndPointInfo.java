package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

/**
 * A route's end point: position, icon and bubble text.
 */
public class RouteEndPointInfo extends RoutePointInfo {

    public RouteEndPointInfo(LatLng position, Bitmap icon, String text) {
        super(position, icon, text);
    }
}
