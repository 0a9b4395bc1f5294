// Stand-in for the script engine's native log: logcat.
package com.autonavi.minimap.ajx3.util;

import android.util.Log;

public class LogHelper {
    public static void jniLogForce(String msg) {
        Log.i("LogHelper", msg);
    }
}
