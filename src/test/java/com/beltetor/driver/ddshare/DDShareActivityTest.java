/*
 * Checks that a share activity's helper holds the activity from create until finish, and that it
 * drops the activity then while the activity reports it is finishing.
 */
package com.beltetor.driver.ddshare;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DDShareActivityTest {
    @Test
    public void helperHoldsActivityUntilFinish() {
        // Only create runs, so start and resume never happen.
        DDShareActivity a = Robolectric.buildActivity(DDShareActivity.class).create().get();
        assertSame(a, a.shareHelper.activity);
        a.finish();
        assertNull(a.shareHelper.activity);
        assertTrue(a.isFinishing());
    }
}
