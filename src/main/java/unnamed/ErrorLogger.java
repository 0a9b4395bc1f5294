package unnamed;

import android.util.Log;

/**
 * Writes caught exceptions to logcat.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
