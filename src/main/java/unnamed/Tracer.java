package unnamed;

/**
 * Trace hook; does nothing.
 */
public class Tracer {
    /**
     * The body is empty, so a call costs only evaluating its arguments.
     */
    public static void trace(String traceMarkerPrefix, String m) {
    }
}
