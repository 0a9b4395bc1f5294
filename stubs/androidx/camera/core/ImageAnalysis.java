// Stand-in for the camera library's frame analysis: only the analyzer interface frames are handed to.
package androidx.camera.core;

public class ImageAnalysis {
    public interface Analyzer {
        void analyze(ImageProxy imageProxy);
    }
}
