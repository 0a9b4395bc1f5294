/*
 * Extends BaseSession to start a periodic session check when constructed. It also runs playback
 * commands off the caller's thread on ExecutorHelper's shared pool.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SessionMonitor extends BaseSession {
    public static final String TAG = "a";
    public static ScheduledExecutorService scheduler;

    public SessionMonitor(BaseSession.SessionBuilder sessionBuilder) {
        super(sessionBuilder);
        // This only resizes the pool if it runs before ExecutorHelper's pool is first created.
        ExecutorHelper.setPoolSize(poolSize);
        startSessionCheck();
    }

    public void startSessionCheck() {
        // The scheduler is static, so only the first resumed instance starts checks. Later
        // instances add none, and the timer keeps calling the first instance's sessionTask every
        // interval.
        if (scheduler == null && resumed) {
            Log.info(TAG, "Session checking has been resumed.");
            final SessionTask sessionTask = this.sessionTask;

            scheduler = Executors.newSingleThreadScheduledExecutor();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    sessionTask.check();
                }
            };
            scheduler.scheduleAtFixedRate(runnable, interval, interval, timeUnit);
        }
    }

    @Override
    public void runCommand(final PlaybackCommand playbackCommand, final boolean z) {
        ExecutorHelper.execute(new Runnable() {
            @Override
            public void run() {
                SessionMonitor.super.runCommand(playbackCommand, z);
            }
        });
    }
}
