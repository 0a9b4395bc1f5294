/*
 * Opens every listed screen activity under Robolectric and checks that it inflates its own
 * distinct layout as the single child of the content view. Screen names become class names and
 * layout field names through string rules, so a renamed class or layout fails here.
 */
package com.beltetor.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * Every static screen opens with its own layout, blm_com_beltetor_driver_<pkg>_activity_<name>.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {
    private static final String[] SCREENS = {
        "db29.Db29", "db29.Eb30", "db29.Fb31", "e4.E4", "e4.F5", "e4.G6", "f5.F5", "f5.G6", "f5.H7",
        "g6.G6", "g6.H7", "g6.I8", "h7.H7", "h7.I8", "h7.J9", "i8.I8", "i8.J9", "i8.K10",
        "j9.J9", "j9.K10", "j9.L11", "k10.K10", "k10.L11", "k10.M12", "l11.L11", "l11.M12",
        "l11.N13", "m12.M12", "m12.N13", "m12.O14",
    };

    @Test
    public void everyScreenOpensWithItsOwnLayout() throws Exception {
        Set<Integer> layouts = new HashSet<>();
        for (String screen : SCREENS) {
            // For "e4.F5" this loads com.beltetor.driver.e4.F5Activity; asSubclass throws if the
            // class is not an Activity.
            Class<? extends Activity> type = Class.forName("com.beltetor.driver." + screen + "Activity")
                    .asSubclass(Activity.class);
            // setup runs the lifecycle through resume, so the layout is already set.
            Activity activity = Robolectric.buildActivity(type).setup().get();
            String[] parts = screen.split("\\.");
            // For "e4.F5" this gives blm_com_beltetor_driver_e4_activity_f5; only the class part
            // is lowercased.
            String name = "blm_com_beltetor_driver_" + parts[0] + "_activity_" + parts[1].toLowerCase();
            // Reads the generated R.layout field by name; a missing layout throws and fails the
            // test.
            int id = R.layout.class.getField(name).getInt(null);
            assertNotEquals(0, id);
            // add returns false for a repeated id, so two screens sharing a layout fail with the
            // screen named.
            assertTrue(screen, layouts.add(id));
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(1, content.getChildCount());
            assertTrue(content.getChildAt(0) instanceof FrameLayout);
            // The shadow reports which layout resource the root view was inflated from.
            assertEquals(screen, id, shadowOf(content.getChildAt(0)).getSourceLayoutResId());
        }
        // Thirty entries, so thirty distinct ids.
        assertEquals(30, layouts.size());
    }
}
