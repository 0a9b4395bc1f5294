/*
 * Lets blocking I/O abort on thread interruption or when an optional System.nanoTime deadline
 * passes.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

public class Timeout {

    public boolean hasDeadline;
    public long deadlineNanos;

    public void throwIfTimedOut() throws IOException {
        if (Thread.interrupted()) {
            throw new InterruptedIOException("thread interrupted");
        }
        // Subtracting before comparing stays correct if nanoTime wraps around. A deadline equal to
        // now gives 0 and throws.
        if (this.hasDeadline && this.deadlineNanos - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
