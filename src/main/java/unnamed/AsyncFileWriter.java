/*
 * Hands each string-to-file write to one background thread so callers return at once, with writes
 * running one after another in submission order. Each task creates the file if needed, overwrites
 * it, and logs failures instead of throwing.
 */
package unnamed;

import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncFileWriter {
  public static final Executor executor;
  static {
    final String foldPath = PathProvider.getRootDir() + "/ajxhttpcache";
    // One thread and an unbounded queue, so tasks are never rejected; they wait and run one at a
    // time in order.
    executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
  }

  /**
   * Write file.
   *
   * @param filePath      the path
   * @param fileContent the file content
   */
  public static void writeFile(final String filePath, final String fileContent) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        FileOutputStream fileOutputStream = null;
        try {
          //create new cache file
          File cacheFile = new File(filePath);
          if (!cacheFile.exists()) {
            // A false result is only logged; the stream open below still runs.
            if (!cacheFile.createNewFile()) {
              AjxLog.error("AjxInspector", "create new file fail");
            }
          }
          // Without the append flag, any existing content is truncated.
          fileOutputStream = new FileOutputStream(cacheFile);

          //write cache content
          fileOutputStream.write(fileContent.getBytes());
        } catch (Exception e) {
          // Any exception is swallowed here, so the worker thread keeps serving later writes.
          AjxLog.logError(e);
        } finally {
          IOUtil.closeQuietly(fileOutputStream);
        }
      }
    });
  }

}
