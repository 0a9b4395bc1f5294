// Stand-in for the map SDK's marker: keeps its options, rotation and visibility; remove() takes it off its map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    public final AMap map;
    public final MarkerOptions options;
    public float rotateAngle;
    public boolean visible = true;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.markers.remove(this);
    }
}
