// Stand-in for the script engine's script log: logcat.
package com.autonavi.jni.ajx3.log;

import android.util.Log;

public class LogManager {
    public static void jsPrintLog(int level, String msg, String tag) {
        Log.i(tag, msg);
    }
}
