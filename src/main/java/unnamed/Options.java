/*
 * Plain holder: enabled defaults to false, and bounds and theme to null.
 */
package unnamed;

public class Options {
    public boolean enabled;
    public Bounds bounds;
    public Theme theme;
}
