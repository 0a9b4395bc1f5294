package unnamed;

import com.valdevia.global.AMapAppGlobal;

/**
 * The app's folders.
 */
public class PathProvider {
    /** The app's files dir. */
    public static String getRootDir() {
        return AMapAppGlobal.getApplication().getFilesDir().getAbsolutePath();
    }
}
