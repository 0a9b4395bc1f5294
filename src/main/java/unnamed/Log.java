package unnamed;

/**
 * Info lines to logcat.
 */
public class Log {
    public static void info(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
