package unnamed;

import android.util.Log;

/**
 * Log of the script-engine side of the app, written to logcat.
 */
public class AjxLog {
    private static final String TAG = "AjxLog";

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
