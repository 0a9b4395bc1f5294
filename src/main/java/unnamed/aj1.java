package unnamed;

/**
 * Start, stop and destroy callbacks.
 */
public interface aj1 {
    void onStart();

    void onStop();

    void onDestroy();
}
