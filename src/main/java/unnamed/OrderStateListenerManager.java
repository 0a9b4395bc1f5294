/*
 * Keeps at most one OrderStateListener per order id in a process-wide instance and tracks the most
 * recently added listener. Adding a listener for an id that already has one destroys the old
 * listener first. Removal destroys the listener only under one remote package type. Each add, and
 * each remove that finds a listener, reports an analytics event with the order id and the
 * listener's text.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.global.AMapAppGlobal;

import java.util.HashMap;
import java.util.Map;

/**
 *  订单状态
 */
public
class OrderStateListenerManager {

    public static OrderStateListenerManager instance = null;
    public HashMap<String, OrderStateListener> listenerMap = new HashMap<String, OrderStateListener>();
    public static OrderStateListenerManager getInstance() {
        if (instance == null) {
            instance = new OrderStateListenerManager();
        }
        return instance;
    }

    public OrderStateListener getListener(String orderId) {
        return listenerMap.get(orderId);
    }

    /**
     * 添加 orderId 绑定的监听
     * @param orderId
     * @param listener
     */
    public void addListener(String orderId, OrderStateListener listener) {
        // Empty order ids and null listeners are ignored. For example, adding B for "o1" while A
        // is bound calls A.onDestroy, logs both listeners, then binds B and makes it the last
        // listener.
        if ((!TextUtils.isEmpty(orderId)) && listener != null) {
            Map<String, String> map = new HashMap<String, String>();
            OrderStateListener oldListener = listenerMap.remove(orderId);
            if (oldListener != null) {
                oldListener.onDestroy("addOrderStateListener orderListenerMap not null");
                map.put("ext", "destroy oldListener:" + oldListener);
            }
            map.put("action", "addOrderStateListener");
            map.put("orderId", orderId);
            map.put("newListener", listener + "");
            Analytics.event("sdk", "sdk_order_state_listener", map);
            listenerMap.put(orderId, listener);
            lastListener = listener;
        }
    }

    /**
     * 移除 orderId 绑定的监听
     * @param orderId
     */
    public void removeListener(String orderId) {
        OrderStateListener orderStateListener = listenerMap.remove(orderId);
        if (orderStateListener != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "removeOrderStateListener");
            map.put("orderId", orderId);
            map.put("ext", "listener:" + orderStateListener);
            Analytics.event("sdk", "sdk_order_state_listener", map);
            // The removed listener is destroyed only when RemotePackageConfig reports type 1;
            // otherwise it is just unbound from the map.
            if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
                orderStateListener.onDestroy("removeOrderStateListener");
            }
        }
        // Runs even when nothing was removed. lastListener is cleared only if it is the listener
        // just removed, so removing a different order leaves it in place.
        if (orderStateListener == lastListener) {
            lastListener = null;
        }
    }

    public OrderStateListener getLastListener(){
        return lastListener;
    }

    public OrderStateListener lastListener = null;

}
