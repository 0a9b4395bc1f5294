// Stand-in for the barcode library's scanner: reads the image's luminance (its first plane) and
// hands the decoding to ZXing's multiple-barcode reader, every format. Each box spans the code's
// result points, in the frame's own (unrotated) pixels. The task completes before process returns.
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the first plane pixel by pixel, using its row and pixel strides, into a tightly packed
 * array for ZXing. The formats in the options are ignored, unlike the library, which reports only
 * the formats asked for.
 */
public class BarcodeScanner {
    public final BarcodeScannerOptions options;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    public Task<List<Barcode>> process(InputImage image) {
        Task<List<Barcode>> task = new Task<>();
        List<Barcode> barcodes = new ArrayList<>();
        try {
            Image media = image.getMediaImage();
            int width = media.getWidth();
            int height = media.getHeight();
            Image.Plane y = media.getPlanes()[0];
            ByteBuffer buffer = y.getBuffer();
            byte[] luma = new byte[width * height];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    luma[row * width + col] = buffer.get(row * y.getRowStride() + col * y.getPixelStride());
                }
            }
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(luma, width, height, 0, 0, width, height, false)));
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap)) {
                barcodes.add(new Barcode(result.getText(), box(result.getResultPoints())));
            }
        } catch (NotFoundException e) {
            // no code in the frame: an empty list
        } catch (RuntimeException e) {
            task.setException(e);
            return task;
        }
        task.setResult(barcodes);
        return task;
    }

    private static Rect box(ResultPoint[] points) {
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            if (p == null) {
                continue;
            }
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        if (left > right) {
            return null;
        }
        return new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }
}
