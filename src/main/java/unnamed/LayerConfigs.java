/*
 * Hands out one shared LayerConfig, created once when the class loads.
 */
package unnamed;

public class LayerConfigs {
    private static final LayerConfig DEFAULT = new LayerConfig();

    public static LayerConfig getDefault() {
        return DEFAULT;
    }
}
