// Stand-in for the script engine's unit conversion: 1 standard unit is 1 dp.
package com.autonavi.minimap.ajx3.util;

import android.content.res.Resources;

public class DimensionUtils {
    public static int standardUnitToPixel(int unit) {
        return Math.round(unit * Resources.getSystem().getDisplayMetrics().density);
    }
}
