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
import java.util.List;

import unnamed.FreeMarkerList;
import unnamed.RouteRequest;

/**
 * The map page: its content is the map view, whose map the script engine draws routes and
 * markers on.
 */
public class NewMapActivity extends Activity {
    public MapView mapView;
    public AMap aMap;
    // The route last asked for, the map it is drawn on and what was drawn for it.
    public RouteRequest routeRequest;
    public AMap routeMap;
    public List<LatLonPoint> passPoints;
    public List<Marker> routeMarkers = new ArrayList<>();
    public Polyline routeLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = new MapView(this);
        setContentView(mapView);
        aMap = mapView.getMap();
    }

    /**
     * Draws the request on the given map (this page's when null) in place of the route drawn
     * before, and fits the camera to its points.
     */
    public void showRoute(RouteRequest request, AMap map, List<LatLonPoint> passPoints) {
        pauseRouteOverlay();
        routeRequest = request;
        routeMap = map != null ? map : aMap;
        this.passPoints = passPoints;
        drawRoute();
    }

    /**
     * Takes the drawn route off the map; the request is kept.
     */
    public void pauseRouteOverlay() {
        for (Marker marker : routeMarkers) {
            marker.remove();
        }
        routeMarkers.clear();
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
    }

    /**
     * Draws the kept request again.
     */
    public void resumeRouteTimer(long time) {
        if (routeRequest != null) {
            pauseRouteOverlay();
            drawRoute();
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

    private void drawRoute() {
        RouteRequest r = routeRequest;
        // The line and the camera take pick-up, pass points and end, in that order.
        List<LatLng> points = new ArrayList<>();
        if (r.pickUpPosition != null) {
            routeMarkers.add(routeMap.addMarker(new MarkerOptions().position(r.pickUpPosition)
                    .icon(BitmapDescriptorFactory.fromBitmap(r.pickUpIcon)).zIndex(10)));
            points.add(r.pickUpPosition);
        }
        if (passPoints != null) {
            for (LatLonPoint p : passPoints) {
                points.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
        }
        if (r.endPosition != null) {
            routeMarkers.add(routeMap.addMarker(new MarkerOptions().position(r.endPosition)
                    .icon(BitmapDescriptorFactory.fromBitmap(r.endIcon)).zIndex(10)));
            points.add(r.endPosition);
        }
        if (r.freeMarkers != null) {
            for (FreeMarkerList.Item item : r.freeMarkers) {
                routeMarkers.add(routeMap.addMarker(new MarkerOptions().position(item.position).zIndex(11)));
            }
        }
        if (r.needLine) {
            routeLine = routeMap.addPolyline(new PolylineOptions().zIndex(2f).addAll(points));
        }
        if (!points.isEmpty()) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng p : points) {
                builder.include(p);
            }
            routeMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                    r.marginLeft, r.marginRight, r.marginTop, r.marginBottom));
        }
    }
}
