// Stand-in for the camera library's frame info: the rotation that makes the frame upright.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
