package unnamed;

import android.text.TextUtils;
import android.util.Log;

/**
 * Ad log, and the signed-in user as sign-in stores it (nothing stored means no user).
 */
public class AdUtil {
    static final String TAG = "SplashAd";
    static final String USER_STORE = "yy_sp_ad_user";
    static final String KEY_PC_MODE = "pc_mode";
    static final String KEY_USER_ID = "user_id";
    static final String KEY_PC_USER_KEY = "pc_user_key";

    public static boolean isLogEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String msg, Throwable e) {
        Log.d(TAG, msg, e);
    }

    /** True when sign-in stored "1" for PC mode. */
    public static boolean isPcMode() {
        return "1".equals(user().getString(KEY_PC_MODE, ""));
    }

    public static String getUserId() {
        return user().getString(KEY_USER_ID, "");
    }

    public static String getPcUserKey() {
        return user().getString(KEY_PC_USER_KEY, "");
    }

    private static PrefsEditor user() {
        return ServiceLocator.get(PrefsProvider.class).get(USER_STORE);
    }
}
