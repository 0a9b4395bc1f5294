/*
 * Frame built by the tests that is both an android.media.Image and a CameraX ImageProxy, backed by
 * byte arrays. The Y plane holds width bytes per row plus PAD bytes of padding, and one chroma
 * array at pixel stride 2 serves as both U and V. Tests shape the picture with set and qr, and
 * check closing through the closed counter.
 */
package com.valdevia.multiscan;

import android.graphics.ImageFormat;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** A YUV_420_888 frame made by the tests: padded Y rows, grey chroma at pixel stride 2, zero padding. */
class YuvFrame extends Image implements ImageProxy {
    static final int PAD = 8;
    final int width, height;
    final byte[] y;
    final Plane[] planes;
    /**
     * Returned by getImage; tests set it to null to make a frame without an image.
     */
    Image image = this;
    int closed;

    YuvFrame(int width, int height) {
        this.width = width;
        this.height = height;
        // Row stride is width + PAD, so a 400px row takes 408 bytes.
        y = new byte[(width + PAD) * height];
        // Half as many rows as Y at the same stride, matching 4:2:0 subsampling.
        byte[] chroma = new byte[(width + PAD) * height / 2];
        for (int r = 0; r < height / 2; r++) {
            for (int c = 0; c < width / 2; c++) {
                // Only even offsets get 128 (pixel stride 2 over width / 2 samples); odd bytes and
                // row padding stay 0.
                chroma[r * (width + PAD) + c * 2] = (byte) 128;
            }
        }
        // U and V share one array, so both read 128 at every sample.
        planes = new Plane[]{plane(y, 1), plane(chroma, 2), plane(chroma, 2)};
        for (int r = 0; r < height; r++) {
            // Fills only the visible width; padding stays 0, so a reader that ignores the row
            // stride would see dark bytes.
            Arrays.fill(y, r * (width + PAD), r * (width + PAD) + width, (byte) 255);
        }
    }

    void set(int x, int row, int lum) {
        y[row * (width + PAD) + x] = (byte) lum;
    }

    /** Draws a QR code of the text, size pixels square (quiet zone included), at x, top. */
    YuvFrame qr(String text, int x, int top, int size) throws Exception {
        // zxing returns a size-by-size matrix with the quiet zone inside it.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // m.get takes column then row; dark modules become 0 and light ones 255.
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                set(x + c, top + r, m.get(c, r) ? 0 : 255);
            }
        }
        return this;
    }

    private Plane plane(byte[] data, int pixelStride) {
        return new Plane() {
            public int getRowStride() {
                return width + PAD;
            }

            public int getPixelStride() {
                return pixelStride;
            }

            public ByteBuffer getBuffer() {
                // A new buffer at position 0 on each call, sharing the same array.
                return ByteBuffer.wrap(data);
            }
        };
    }

    @Override public Image getImage() { return image; }
    @Override public ImageInfo getImageInfo() { return () -> 0; }
    @Override public void close() { closed++; }
    @Override public int getFormat() { return ImageFormat.YUV_420_888; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    @Override public long getTimestamp() { return 0; }
    @Override public int getTransform() { return 0; }
    @Override public int getScalingMode() { return 0; }
    @Override public Plane[] getPlanes() { return planes; }
}
