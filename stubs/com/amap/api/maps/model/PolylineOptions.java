// Stand-in for the map SDK's line options: keeps each value set and the points.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Each setter only records its value; addAll appends every point, in order, after any added
 * earlier.
 */
public class PolylineOptions {
    public enum LineCapType { LineCapRound }

    public final List<LatLng> points = new ArrayList<>();
    public float zIndex;
    public float width;
    public LineCapType lineCapType;
    public BitmapDescriptor customTexture;

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions lineCapType(LineCapType type) {
        lineCapType = type;
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        customTexture = texture;
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) {
            this.points.add(p);
        }
        return this;
    }
}
