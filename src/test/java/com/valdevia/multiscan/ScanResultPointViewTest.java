/*
 * Tests ScanResultPointView at xhdpi, where 1dp is 2px. setResults shows the bitmap and one
 * clickable marker per barcode, centred on the box centre scaled from the bitmap to the given
 * size, and reports found or none. The scan config's zero sizes and empty colours fall back to
 * fixed values.
 */
package com.valdevia.multiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Size;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.autonavi.minimap.common.R;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.valdevia.multiscan.view.ScanResultPointView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ScanConfig;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ScanResultPointViewTest {
    final Context context = RuntimeEnvironment.getApplication();
    final ScanResultPointView view = new ScanResultPointView(context);
    final List<String> events = new ArrayList<>();
    final Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
    /**
     * A centres on (30,20) and B on (120,70) in bitmap pixels.
     */
    final List<Barcode> two = Arrays.asList(new Barcode("A", new Rect(10, 10, 50, 30)),
            new Barcode("B", new Rect(100, 50, 140, 90)));

    {
        view.setOnResultPointClickListener(new ScanResultPointView.ScanResultPointListener() {
            public void onResultsFound() { events.add("found"); }
            public void onNoResults() { events.add("none"); }
            public void onPointClick(String text) { events.add("click " + text); }
        });
        view.setScanConfig(new ScanConfig.Builder().setPointSize(30).setCornerRadius(5).setStrokeWidth(1)
                .setFillColor("#112233").setStrokeColor("#445566").build());
    }

    View marker(int i) {
        // Each container child is one marker, and rl_root is the view that is placed and sized.
        return view.pointContainer.getChildAt(i).findViewById(R.id.rl_root);
    }

    @Test
    public void twoBarcodesGiveTwoMarkersOnScaledCentresWithArrows() {
        // Size 400 by 300 against the 200 by 100 bitmap gives x scale 400 / 200 = 2 and y scale
        // 300 / 100 = 3.
        view.setResults(two, bitmap, new Size(400, 300));

        assertSame(bitmap, ((BitmapDrawable) view.resultImage.getDrawable()).getBitmap());
        assertEquals(Arrays.asList("found"), events);
        assertEquals(2, view.pointContainer.getChildCount());
        // scale 2 x 3, point 30dp = 60px at xhdpi
        assertEquals(60 - 30, marker(0).getX(), 0);
        // A's centre y of 20 times 3 is 60; half of the 60px marker is taken off so the marker
        // sits centred.
        assertEquals(60 - 30, marker(0).getY(), 0);
        // B's centre (120,70) maps to (240,210).
        assertEquals(240 - 30, marker(1).getX(), 0);
        assertEquals(210 - 30, marker(1).getY(), 0);
        for (int i = 0; i < 2; i++) {
            assertEquals(60, marker(i).getLayoutParams().width);
            View arrow = marker(i).findViewById(R.id.iv_point_arrow);
            // With two results every marker shows its arrow; the single-result case below hides
            // it.
            assertEquals(View.VISIBLE, arrow.getVisibility());
            assertEquals(30, arrow.getLayoutParams().width);
        }
    }

    @Test
    public void tapsReportOwnValueAndOneBarcodeHasNoArrow() {
        // A size equal to the bitmap keeps the scale at 1.
        view.setResults(two, bitmap, new Size(200, 100));
        // Clicking B first shows that each marker reports its own value, whatever the order.
        marker(1).findViewById(R.id.iv_point_bg).performClick();
        marker(0).findViewById(R.id.iv_point_bg).performClick();
        // found is reported once per setResults, not once per marker.
        assertEquals(Arrays.asList("found", "click B", "click A"), events);

        view.setResults(two.subList(0, 1), bitmap, new Size(200, 100));
        assertEquals(1, view.pointContainer.getChildCount());
        assertEquals(View.GONE, marker(0).findViewById(R.id.iv_point_arrow).getVisibility());
    }

    @Test
    public void nullOrEmptyListShowsBitmapAndReportsNoResults() {
        view.setResults(two, bitmap, new Size(200, 100));
        Bitmap other = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // A null list and null size still swap the image and clear the old markers.
        view.setResults(null, other, null);
        assertSame(other, ((BitmapDrawable) view.resultImage.getDrawable()).getBitmap());
        assertEquals(0, view.pointContainer.getChildCount());
        view.setResults(Collections.emptyList(), bitmap, null);
        assertEquals(0, view.pointContainer.getChildCount());
        // Each empty or null call reports none, even when repeated.
        assertEquals(Arrays.asList("found", "none", "none"), events);
    }

    @Test
    public void zeroSizesAndEmptyColoursUseFallbacks() {
        // Only an empty fill colour is given, so every size is 0 and the stroke colour is null;
        // each field must take its fallback.
        view.setScanConfig(new ScanConfig.Builder().setFillColor("").build());
        assertEquals(80, view.pointSize);
        assertEquals(80, view.cornerRadius);
        assertEquals(4, view.strokeWidth);
        assertEquals(Color.parseColor("#176AF0"), view.fillColor);
        assertEquals(Color.WHITE, view.strokeColor);

        // A view never given a config falls back the same way.
        ScanResultPointView unset = new ScanResultPointView(context);
        unset.setResults(two, bitmap, new Size(200, 100));
        // The marker width equals the pointSize fallback of 80.
        assertEquals(80, unset.pointContainer.getChildAt(0).findViewById(R.id.rl_root).getLayoutParams().width);
    }
}
