/*
 * Single callback, check, with no arguments and no result.
 */
package unnamed;

public interface SessionTask {
    void check();
}
