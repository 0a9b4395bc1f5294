package unnamed;

/**
 * Dumb storage for the values of an Options, with defaults when none is given
 */
public class OptionsHolder {
    public final boolean enabled;
    public final Bounds bounds;
    public EventHandler handler;
    public Theme theme;

    /**
     * A null options gives enabled false and a null bounds and theme. Nothing here sets handler.
     */
    public OptionsHolder(Options options) {
        enabled = options != null && options.enabled;
        bounds = options != null ? options.bounds : null;
        theme = options != null ? options.theme : null;
    }
}
