// Stand-in for the map SDK's camera update factory.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    // The paddings come in the order left, right, top, bottom.
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        CameraUpdate update = new CameraUpdate();
        update.bounds = bounds;
        update.left = left;
        update.right = right;
        update.top = top;
        update.bottom = bottom;
        return update;
    }
}
