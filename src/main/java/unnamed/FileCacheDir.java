package unnamed;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;

/**
 * The folder of cached splash ad images, under the app's cache dir.
 */
public class FileCacheDir {
    private static final FileCacheDir instance = new FileCacheDir();

    public static FileCacheDir getInstance() {
        return instance;
    }

    /** Made when missing. */
    public String getPath() {
        File dir = new File(AMapAppGlobal.getApplication().getCacheDir(), "splash_ad");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
