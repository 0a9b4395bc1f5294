// Stand-in for the map SDK's camera update: the bounds to fit and the paddings around them.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    public LatLngBounds bounds;
    public int left;
    public int right;
    public int top;
    public int bottom;
}
