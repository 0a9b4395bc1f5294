/*
 * Drives SharePanel inside a real Robolectric activity and records what reaches its listener. Each
 * test builds items, wraps them in a panel and attaches its root view. It then clicks rows, icons
 * or the cancel view, or dispatches raw touches. Each test checks the cancel count and the shared
 * items. Null items, items without info, blank titles and a null listener are covered too.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valdevia.share.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {
    /**
     * Counts onCancel calls; shared keeps the items passed to onShare, in call order.
     */
    int cancels;
    List<ShareItem> shared = new ArrayList<>();
    SharePanel.SharePanelListener listener = new SharePanel.SharePanelListener() {
        public void onCancel() { cancels++; }
        public void onShare(ShareItem item) { shared.add(item); }
    };

    static ShareItem item(String text) {
        ShareItem i = new ShareItem();
        i.info = new ShareItem.Info();
        i.info.iconRes = android.R.drawable.ic_menu_share;
        i.info.text = text;
        return i;
    }

    /**
     * The panel takes the listener at construction, so a test that changes the field must do so
     * before calling this.
     */
    SharePanel panel(String title, ShareItem... items) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SharePanel p = new SharePanel(a, Arrays.asList(items), title, listener);
        a.setContentView(p.getRootView());
        // Runs the work posted to the main looper, such as layout, so that children and visible
        // rects are ready before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    static String text(SharePanel p, int i) {
        return ((TextView) p.shareList.getChildAt(i).findViewById(R.id.text)).getText().toString();
    }

    /**
     * Returns whether the root consumed the event.
     */
    static boolean touch(SharePanel p, int action, int x, int y) {
        // Screen coordinates, moved into the root's own like the window does.
        int[] at = new int[2];
        p.getRootView().getLocationOnScreen(at);
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        // With the root at (0, 50) on screen, a press at screen (10, 60) reaches the root at (10,
        // 10).
        e.offsetLocation(-at[0], -at[1]);
        return p.getRootView().dispatchTouchEvent(e);
    }

    @Test
    public void itemsAreShown() {
        SharePanel p = panel("Share", item("A"), item("B"));
        assertEquals(2, p.shareList.getChildCount());
        assertEquals("A", text(p, 0));
        assertEquals("B", text(p, 1));
        View icon = p.shareList.getChildAt(1).findViewById(R.id.icon);
        // The icon's drawable must be created from the item's iconRes.
        assertEquals(android.R.drawable.ic_menu_share,
                shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOnItemOrItsIconSharesIt() {
        ShareItem a = item("A"), b = item("B");
        SharePanel p = panel("Share", a, b);
        p.shareList.getChildAt(1).performClick();
        p.shareList.getChildAt(0).findViewById(R.id.icon).performClick();
        // Items arrive in click order, b first, whether the row or its icon was clicked.
        assertEquals(Arrays.asList(b, a), shared);
        assertEquals(0, cancels);
    }

    @Test
    public void cancelViewAndOutsideDownCancel() {
        SharePanel p = panel("Share", item("A"));
        p.cancelView.performClick();
        assertEquals(1, cancels);
        Rect r = new Rect();
        // A top above 1 leaves a pixel row above the content to press on.
        assertTrue(p.contentView.getGlobalVisibleRect(r) && r.top > 1);
        // A press one pixel above the content lies outside it, so it cancels and is consumed.
        assertTrue(touch(p, MotionEvent.ACTION_DOWN, r.centerX(), r.top - 1));
        assertEquals(2, cancels);
        // Inside the content, or any action but a press, does not cancel; the touch is still consumed.
        assertTrue(touch(p, MotionEvent.ACTION_DOWN, r.left + 1, r.top + 1));
        assertTrue(touch(p, MotionEvent.ACTION_UP, r.centerX(), r.top - 1));
        assertEquals(2, cancels);
        assertTrue(shared.isEmpty());
    }

    @Test
    public void emptyTitleIsHidden() {
        assertEquals(View.GONE, panel("").getRootView().findViewById(R.id.panel_title).getVisibility());
        // A null title is hidden just like an empty one.
        assertEquals(View.GONE, panel(null).getRootView().findViewById(R.id.panel_title).getVisibility());
        TextView t = panel("Send to").getRootView().findViewById(R.id.panel_title);
        assertEquals(View.VISIBLE, t.getVisibility());
        assertEquals("Send to", t.getText().toString());
    }

    @Test
    public void itemWithoutInfoIsSharedAndNullItemIsNot() {
        ShareItem bare = new ShareItem();
        // The null item still gets a row, but clicking it shares nothing; the item without info
        // shows empty text and is still shared.
        SharePanel p = panel("Share", null, bare);
        assertEquals(2, p.shareList.getChildCount());
        assertEquals("", text(p, 1));
        p.shareList.getChildAt(0).performClick();
        p.shareList.getChildAt(1).performClick();
        assertEquals(Arrays.asList(bare), shared);
    }

    @Test
    public void noListenerIsQuiet() {
        // Set before panel() builds the panel; the cancel click, item click and touch must all
        // pass without throwing.
        listener = null;
        SharePanel p = panel("Share", item("A"));
        p.cancelView.performClick();
        p.shareList.getChildAt(0).performClick();
        touch(p, MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(0, cancels);
    }
}
