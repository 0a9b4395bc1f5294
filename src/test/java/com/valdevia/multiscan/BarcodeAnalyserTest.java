/*
 * Feeds YuvFrame images built by the tests to BarcodeAnalyser and records every reported bitmap
 * and barcode list. The tests cover a frame with two QR codes and one report per arming, where
 * empty frames neither report nor use up the arming. They also cover frames without an image or
 * image info, and ImageProxyUtils.toBitmap reading the planes through their strides.
 */
package com.valdevia.multiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import androidx.camera.core.ImageInfo;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.valdevia.multiscan.analyser.BarcodeAnalyser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageProxyUtils;

@RunWith(RobolectricTestRunner.class)
public class BarcodeAnalyserTest {
    final List<Bitmap> bitmaps = new ArrayList<>();
    final List<List<Barcode>> results = new ArrayList<>();
    final BarcodeAnalyser analyser = new BarcodeAnalyser();

    {
        // Registered in the instance initializer; JUnit makes a new instance for each test, so
        // both lists start empty every time.
        analyser.setResultCallback((bitmap, barcodes) -> {
            bitmaps.add(bitmap);
            results.add(barcodes);
        });
    }

    static YuvFrame twoCodes() throws Exception {
        // A 400 by 200 white frame with "alpha" covering x 20 to 169 and "beta" x 230 to 379, both
        // in rows 25 to 174.
        return new YuvFrame(400, 200).qr("alpha", 20, 25, 150).qr("beta", 230, 25, 150);
    }

    /** Hands the frame in and checks it was closed once. */
    void analyze(YuvFrame frame) {
        analyser.analyze(frame);
        // Every frame must be closed exactly once, whether it is reported, ignored or dropped.
        assertEquals(1, frame.closed);
    }

    @Test
    public void frameWithTwoCodesReportsBitmapAndBothBarcodes() throws Exception {
        analyze(twoCodes());

        assertEquals(1, results.size());
        assertEquals(400, bitmaps.get(0).getWidth());
        assertEquals(200, bitmaps.get(0).getHeight());
        assertEquals(Color.WHITE, bitmaps.get(0).getPixel(5, 5));
        assertEquals(2, results.get(0).size());
        for (Barcode b : results.get(0)) {
            // Maps each value to its square's left edge; an unknown value gets -1 and fails the
            // next assert.
            int left = b.getDisplayValue().equals("alpha") ? 20 : b.getDisplayValue().equals("beta") ? 230 : -1;
            assertTrue(b.getDisplayValue(), left >= 0);
            Rect box = b.getBoundingBox();
            assertTrue(box.toShortString(), new Rect(left, 25, left + 150, 175).contains(box));
            // The square's centre is left + 75 across and 25 + 75 = 100 down; 3 pixels of slack
            // allow for detection.
            assertEquals(left + 75, box.centerX(), 3);
            assertEquals(100, box.centerY(), 3);
        }
    }

    @Test
    public void reportsOnceUntilReArmedAndNeverForEmptyFrames() throws Exception {
        analyze(new YuvFrame(400, 200));
        assertEquals(0, results.size());

        // The analyser starts armed: the first coded frame reports, and the second, now unarmed,
        // does not.
        analyze(twoCodes());
        analyze(twoCodes());
        assertEquals(1, results.size());

        analyser.setScanning(true);
        // After re-arming, an empty frame still reports nothing and leaves the analyser armed for
        // the next coded frame.
        analyze(new YuvFrame(400, 200));
        assertEquals(1, results.size());
        analyze(twoCodes());
        assertEquals(2, results.size());
    }

    @Test
    public void frameWithoutBitmapOrInfoIsDroppedAndClosed() throws Exception {
        YuvFrame frame = twoCodes();
        // A null getImage must drop the frame, and so must the null image info below.
        frame.image = null;
        analyze(frame);
        analyze(new YuvFrame(40, 20) {
            @Override public ImageInfo getImageInfo() { return null; }
        });
        assertEquals(0, results.size());
    }

    @Test
    public void toBitmapFollowsPlanesAndStrides() {
        YuvFrame frame = new YuvFrame(6, 4);
        for (int row = 0; row < 4; row++) {
            for (int x = 0; x < 6; x++) {
                // Luminance row * 60 + x * 7 differs at every pixel, from 0 up to 3 * 60 + 5 * 7 =
                // 215, so any stride mistake shows.
                frame.set(x, row, row * 60 + x * 7);
            }
        }
        Bitmap bitmap = ImageProxyUtils.toBitmap(frame);
        assertEquals(6, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
        for (int row = 0; row < 4; row++) {
            for (int x = 0; x < 6; x++) {
                int lum = row * 60 + x * 7;
                // Chroma 128 carries no colour, so each pixel should be grey at exactly its
                // luminance.
                assertEquals(Color.rgb(lum, lum, lum), bitmap.getPixel(x, row));
            }
        }
    }
}
