package unnamed;

/**
 * A way point as the script sends it: coordinates as text, icon path, and the page id.
 */
public class RouteWayPoint {
    public String lon;
    public String lat;
    public String icon;
    public long id;

    public RouteWayPoint(String lon, String lat, String icon, long id) {
        this.lon = lon;
        this.lat = lat;
        this.icon = icon;
        this.id = id;
    }
}
