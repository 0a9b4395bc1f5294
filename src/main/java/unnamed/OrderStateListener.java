/*
 * Single callback, onDestroy, which receives the reason as text.
 */
package unnamed;

public interface OrderStateListener {
    void onDestroy(String reason);
}
