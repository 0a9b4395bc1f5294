/*
 * Writes each event as one info line to logcat under the Analytics tag, joining the parts with
 * spaces; a null part prints as null.
 */
package unnamed;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service: events go to logcat.
 */
public class Analytics {
    public static final String TAG = "Analytics";

    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, category + " " + action + " " + label);
    }

    public static void event(String category, String action, Map<String, String> params) {
        Log.i(TAG, category + " " + action + " " + params);
    }
}
