/*
 * The session copies its settings from a builder once, at construction, so later changes to the
 * builder do not reach it.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * A session whose settings come from its builder.
 */
public class BaseSession {
    public int poolSize;
    public boolean resumed;
    public SessionTask sessionTask;
    public long interval;
    public TimeUnit timeUnit;

    public BaseSession(SessionBuilder builder) {
        poolSize = builder.poolSize;
        resumed = builder.resumed;
        sessionTask = builder.sessionTask;
        interval = builder.interval;
        timeUnit = builder.timeUnit;
    }

    /**
     * Runs the command on the calling thread and passes the flag through unchanged.
     */
    public void runCommand(PlaybackCommand command, boolean z) {
        command.run(z);
    }

    public static class SessionBuilder {
        /**
         * Defaults: a pool of 2 and an interval of one second.
         */
        public int poolSize = 2;
        public boolean resumed;
        public SessionTask sessionTask;
        public long interval = 1;
        public TimeUnit timeUnit = TimeUnit.SECONDS;
    }

    public interface PlaybackCommand {
        void run(boolean z);
    }
}
