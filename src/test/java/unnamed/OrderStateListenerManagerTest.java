/*
 * Checks that OrderStateListenerManager keeps one listener per order id plus a last-added
 * listener. The listeners here record their name when destroyed.
 */
package unnamed;

import static org.junit.Assert.*;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderStateListenerManagerTest {
    final List<String> destroyed = new ArrayList<>();

    OrderStateListener listener(String name) {
        // The reason is ignored; only the listener's name is recorded.
        return reason -> destroyed.add(name);
    }

    @Test
    public void addingForAnIdDestroysTheReplacedListener() {
        OrderStateListenerManager m = new OrderStateListenerManager();
        OrderStateListener second = listener("second");
        m.addListener("o1", listener("first"));
        // A second add for the same id destroys the first listener and becomes the last listener.
        m.addListener("o1", second);
        assertEquals(List.of("first"), destroyed);
        assertSame(second, m.getListener("o1"));
        assertSame(second, m.getLastListener());
    }

    @Test
    public void removingDestroysOnlyForRemotePackageTypeOneAndClearsLast() {
        OrderStateListenerManager m = new OrderStateListenerManager();
        m.addListener("o1", listener("l1"));
        m.addListener("o2", listener("l2"));
        // With no remote package type set, removal destroys nothing, and the last listener (o2's)
        // stays.
        m.removeListener("o1");
        assertEquals(List.of(), destroyed);
        assertNull(m.getListener("o1"));
        assertNotNull("the last listener is another id's", m.getLastListener());
        // Remote package type 1 makes removal destroy the listener and clear the last listener.
        AMapAppGlobal.getApplication().getSharedPreferences(RemotePackageConfig.PREFS, 0)
                .edit().putInt(RemotePackageConfig.KEY_TYPE, 1).commit();
        m.removeListener("o2");
        assertEquals(List.of("l2"), destroyed);
        assertNull(m.getLastListener());
    }
}
