// Stand-in for the map SDK's line: keeps its options; remove() takes it off its map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Polyline {
    public final AMap map;
    public final PolylineOptions options;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.polylines.remove(this);
    }
}
