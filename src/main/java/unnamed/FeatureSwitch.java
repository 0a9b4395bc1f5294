package unnamed;

import android.content.Context;

/**
 * App setting that lets NewMapActivity draw the route line; on unless turned off.
 */
public class FeatureSwitch {
    public static final String PREFS = "feature_switch";
    public static final String KEY = "route_line";

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, true);
    }
}
