/*
 * Tests ViewfinderView's scan line. Drawing lays out the frame from the stored top and bottom
 * offsets, draws a full-width line bitmap at the frame top, and starts an animator that moves
 * scanLineY from the frame top to the frame bottom. New offsets take effect only on the next draw,
 * and the running animator keeps its old range until stopped.
 */
package com.valdevia.multiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.RuntimeEnvironment;

import com.valdevia.multiscan.view.ViewfinderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewfinderViewTest {
    final ViewfinderView view = new ViewfinderView(RuntimeEnvironment.getApplication(), null);
    Bitmap drawn;
    float drawnTop;
    /**
     * Records the last bitmap drawn and its top instead of drawing.
     */
    final Canvas canvas = new Canvas() {
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            drawn = bitmap;
            drawnTop = top;
        }
    };

    /** The animator's value at the given fraction of one sweep, read back through scanLineY. */
    int lineAt(ValueAnimator animator, float fraction) {
        // No repeats, so the fraction lands within a single sweep.
        animator.setRepeatCount(0);
        animator.setCurrentFraction(fraction);
        return view.scanLineY;
    }

    @Test
    public void drawShowsFullWidthLineAndSweepsFrame() {
        // Top offset 100 and bottom offset 200 on a view 1600px tall give a frame from 100 to 1600
        // - 200 = 1400.
        view.setFrameBounds(100, 200);
        view.layout(0, 0, 300, 1600);
        view.draw(canvas);

        assertEquals(300, drawn.getWidth());
        assertEquals(6, drawn.getHeight());
        assertEquals(100, drawnTop, 0);
        assertTrue(view.scanAnimator.isRunning());
        assertEquals(1400, lineAt(view.scanAnimator, 1f));
        assertEquals(100, lineAt(view.scanAnimator, 0f));
    }

    @Test
    public void stopEndsAnimationAndNewBoundsApplyFromNextDraw() {
        view.layout(0, 0, 300, 1600);
        view.draw(canvas);
        ValueAnimator first = view.scanAnimator;
        // A fixed line position, to check that stopAnimation leaves it alone.
        view.scanLineY = 500;

        view.setFrameBounds(50, 300);
        // Still the full view from the first draw, which had no offsets.
        assertEquals(new Rect(0, 0, 300, 1600), view.frameRect);
        view.draw(canvas);
        // Top 50 and bottom 1600 - 300 = 1300.
        assertEquals(new Rect(0, 50, 300, 1300), view.frameRect);
        // The running animator is reused, not rebuilt, so the new frame reaches it only after a
        // stop.
        assertSame(first, view.scanAnimator);

        view.stopAnimation();
        assertNull(view.scanAnimator);
        assertFalse(first.isStarted());
        assertEquals(500, view.scanLineY);

        // Drawing again builds a fresh animator over the new frame.
        view.draw(canvas);
        assertTrue(view.scanAnimator.isRunning());
        assertEquals(1300, lineAt(view.scanAnimator, 1f));
        assertEquals(50, lineAt(view.scanAnimator, 0f));
    }
}
