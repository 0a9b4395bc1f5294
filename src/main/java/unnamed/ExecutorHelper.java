/*
 * Lazily creates one scheduled thread pool that is shared for all submit and execute calls. Its
 * size is whatever poolSize holds at first use.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ExecutorHelper {
    public static ExecutorService executor;
    public static int poolSize = 2;

    /**
     * Only takes effect before the first getExecutor call, because later calls reuse the existing
     * pool.
     */
    public static void setPoolSize(int size) {
        poolSize = size;
    }

    public static Future submit(Callable callable) {
        return getExecutor().submit(callable);
    }

    public static ExecutorService getExecutor() {
        synchronized (ExecutorHelper.class) {
            if (executor == null) {
                executor = Executors.newScheduledThreadPool(poolSize);
            }
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }
}
