// Stand-in for the map SDK's icon factory: keeps the source of each icon.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromView(View view) {
        BitmapDescriptor d = new BitmapDescriptor();
        d.view = view;
        return d;
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        BitmapDescriptor d = new BitmapDescriptor();
        d.bitmap = bitmap;
        return d;
    }

    public static BitmapDescriptor fromResource(int resId) {
        BitmapDescriptor d = new BitmapDescriptor();
        d.resId = resId;
        return d;
    }
}
