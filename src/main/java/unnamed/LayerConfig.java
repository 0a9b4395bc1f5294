package unnamed;

/**
 * A map layer's settings; the route layer uses the shared default.
 */
public class LayerConfig {
}
