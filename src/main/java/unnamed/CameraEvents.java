/*
 * Holds a camera listener interface that declares no methods.
 */
package unnamed;

public class CameraEvents {
    public interface CameraListener {
    }
}
