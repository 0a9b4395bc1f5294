/*
 * Deletes one file; null, a missing file or a failed delete each give false.
 */
package unnamed;

import java.io.File;

public class FileUtil {
    public static boolean delete(File file) {
        return file != null && file.delete();
    }
}
