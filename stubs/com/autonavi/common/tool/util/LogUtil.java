// Stand-in for the maker's crash tool log: writes to logcat.
package com.autonavi.common.tool.util;

import android.util.Log;

public class LogUtil {
    public static void logE(String msg) {
        Log.e("CrashTool", msg);
    }
}
