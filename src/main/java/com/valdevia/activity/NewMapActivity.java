package com.valdevia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BitmapLoader;
import unnamed.FreeMarkerList;
import unnamed.RouteRequest;
import unnamed.RouteWayPoint;

/**
 * The map page: its content is the map view, whose map the script engine draws routes and
 * markers on.
 */
public class NewMapActivity extends Activity {
    public MapView mapView;
    public AMap aMap;
    // The route last asked for, every route of its load (same time) with its pass points, the map
    // they are drawn on and what was drawn for them.
    public RouteRequest routeRequest;
    public Map<RouteRequest, List<LatLonPoint>> routes = new LinkedHashMap<>();
    public AMap routeMap;
    public List<Marker> routeMarkers = new ArrayList<>();
    public List<Polyline> routeLines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = new MapView(this);
        setContentView(mapView);
        aMap = mapView.getMap();
    }

    /**
     * Draws the request on the given map (this page's when null) beside the routes of the same
     * load (same time) and in place of those of an earlier load, and fits the camera to the
     * points of them all.
     */
    public void showRoute(RouteRequest request, AMap map, List<LatLonPoint> passPoints) {
        if (routeRequest == null || routeRequest.time != request.time) {
            pauseRouteOverlay();
            routes.clear();
        }
        routeRequest = request;
        routeMap = map != null ? map : aMap;
        routes.put(request, passPoints);
        drawRoute(request, passPoints);
        fitCamera();
    }

    /**
     * Takes the drawn routes off the map; the requests are kept.
     */
    public void pauseRouteOverlay() {
        for (Marker marker : routeMarkers) {
            marker.remove();
        }
        routeMarkers.clear();
        for (Polyline line : routeLines) {
            line.remove();
        }
        routeLines.clear();
    }

    /**
     * Draws the kept requests again.
     */
    public void resumeRouteTimer(long time) {
        if (routeRequest != null) {
            pauseRouteOverlay();
            for (Map.Entry<RouteRequest, List<LatLonPoint>> route : routes.entrySet()) {
                drawRoute(route.getKey(), route.getValue());
            }
            fitCamera();
        }
    }

    public void setRefreshRate(int rate) {
        mapView.setVisibility(View.VISIBLE);
        aMap.setRenderFps(rate);
    }

    public void hideMapView() {
        mapView.setVisibility(View.GONE);
    }

    public void showAnnotations() {
        for (Marker marker : aMap.markers) {
            marker.setVisible(true);
        }
    }

    public void hideAnnotations() {
        for (Marker marker : aMap.markers) {
            marker.setVisible(false);
        }
    }

    /**
     * Fits the camera to the points of every kept route, with the last request's margins.
     */
    private void fitCamera() {
        List<LatLng> allPoints = new ArrayList<>();
        for (Map.Entry<RouteRequest, List<LatLonPoint>> route : routes.entrySet()) {
            allPoints.addAll(routePoints(route.getKey(), route.getValue()));
        }
        if (!allPoints.isEmpty()) {
            RouteRequest r = routeRequest;
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng p : allPoints) {
                builder.include(p);
            }
            routeMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                    r.marginLeft, r.marginRight, r.marginTop, r.marginBottom));
        }
    }

    /**
     * The points that the line and the camera take: pick-up, pass points and end, in that order.
     */
    private static List<LatLng> routePoints(RouteRequest r, List<LatLonPoint> passPoints) {
        List<LatLng> points = new ArrayList<>();
        if (r.pickUpPosition != null) {
            points.add(r.pickUpPosition);
        }
        if (passPoints != null) {
            for (LatLonPoint p : passPoints) {
                points.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
        }
        if (r.endPosition != null) {
            points.add(r.endPosition);
        }
        return points;
    }

    /**
     * Draws one route's markers and, when asked, its line.
     */
    private void drawRoute(RouteRequest r, List<LatLonPoint> passPoints) {
        if (r.pickUpPosition != null) {
            routeMarkers.add(routeMap.addMarker(new MarkerOptions().position(r.pickUpPosition)
                    .icon(BitmapDescriptorFactory.fromBitmap(r.pickUpIcon)).zIndex(10)));
        }
        if (r.endPosition != null) {
            routeMarkers.add(routeMap.addMarker(new MarkerOptions().position(r.endPosition)
                    .icon(BitmapDescriptorFactory.fromBitmap(r.endIcon)).zIndex(10)));
        }
        if (r.freeMarkers != null) {
            for (FreeMarkerList.Item item : r.freeMarkers) {
                routeMarkers.add(routeMap.addMarker(new MarkerOptions().position(item.position).zIndex(11)));
            }
        }
        if (r.wayPoints != null) {
            for (RouteWayPoint wayPoint : r.wayPoints) {
                double lon = Double.parseDouble(wayPoint.lon);
                double lat = Double.parseDouble(wayPoint.lat);
                if (lon > 0 && lat > 0) {
                    routeMarkers.add(routeMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapLoader.loadBitmap(null, wayPoint.icon))).zIndex(11)));
                }
            }
        }
        if (r.needLine) {
            routeLines.add(routeMap.addPolyline(new PolylineOptions().zIndex(2f).addAll(routePoints(r, passPoints))));
        }
    }
}
