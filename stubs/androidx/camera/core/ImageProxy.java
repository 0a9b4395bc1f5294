// Stand-in for the camera library's frame: the image, its info, and close to hand the buffer back.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy {
    Image getImage();

    ImageInfo getImageInfo();

    void close();
}
