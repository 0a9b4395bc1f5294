/*
 * Converts a camera frame to a bitmap pixel by pixel. It reads luma and chroma from their planes
 * by stride and writes packed opaque ARGB.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

public class ImageProxyUtils {
    /**
     * The frame's YUV_420_888 planes (each with its own row and pixel stride, chroma at half size)
     * as an ARGB bitmap, full-range BT.601. Null when the frame has no image of that format.
     */
    public static Bitmap toBitmap(ImageProxy imageProxy) {
        Image image = imageProxy.getImage();
        if (image == null || image.getFormat() != ImageFormat.YUV_420_888) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Offsets use each plane's own row and pixel strides, which covers padded rows and
                // interleaved chroma with a pixel stride of 2.
                int lum = y.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride()) & 0xFF;
                // Each chroma sample is shared by a 2x2 block of pixels: row 3, column 5 reads
                // chroma row 1, column 2. Subtracting 128 centres the value on zero.
                int cu = (u.get(row / 2 * planes[1].getRowStride() + col / 2 * planes[1].getPixelStride()) & 0xFF) - 128;
                int cv = (v.get(row / 2 * planes[2].getRowStride() + col / 2 * planes[2].getPixelStride()) & 0xFF) - 128;
                // With no chroma (cu = cv = 0) the pixel is grey, so luma 128 gives r = g = b =
                // 128; luma 100 with cv 50 gives r = 100 + 70.1, rounded to 170.
                int r = clamp(lum + 1.402f * cv);
                int g = clamp(lum - 0.344136f * cu - 0.714136f * cv);
                int b = clamp(lum + 1.772f * cu);
                // Alpha 0xFF sits in the top byte, then red, green and blue in the lower bytes.
                argb[row * width + col] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        // Rounds first, then bounds the value to 0..255 so each channel fits its byte.
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
