/*
 * Bundles everything one route drawing needs into public fields filled by the constructor: pick-up
 * and end positions with their icons, way points, free markers, whether to draw a line, a time
 * value and four margins.
 */
package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * A route for NewMapActivity to draw. Margins are in pixels.
 */
public class RouteRequest {
    public boolean needLine;
    public long time;
    public LatLng pickUpPosition;
    public LatLng endPosition;
    public Bitmap pickUpIcon;
    public Bitmap endIcon;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public List<RouteWayPoint> wayPoints;
    public List<FreeMarkerList.Item> freeMarkers;

    /**
     * Arguments land on fields in declaration order; the two lists are kept by reference, so later
     * changes by the caller show through.
     */
    public RouteRequest(boolean needLine, long time, LatLng pickUpPosition, LatLng endPosition, Bitmap pickUpIcon, Bitmap endIcon,
                        int marginLeft, int marginTop, int marginRight, int marginBottom, List<RouteWayPoint> wayPoints, List<FreeMarkerList.Item> freeMarkers) {
        this.needLine = needLine;
        this.time = time;
        this.pickUpPosition = pickUpPosition;
        this.endPosition = endPosition;
        this.pickUpIcon = pickUpIcon;
        this.endIcon = endIcon;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.wayPoints = wayPoints;
        this.freeMarkers = freeMarkers;
    }
}
