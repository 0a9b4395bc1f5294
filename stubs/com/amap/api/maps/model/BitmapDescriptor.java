// Stand-in for the map SDK's icon: keeps what it was made from (a view, a bitmap or a resource id).
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptor {
    public View view;
    public Bitmap bitmap;
    public int resId;
}
