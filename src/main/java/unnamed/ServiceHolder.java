/*
 * Copies DispatcherFactory.dispatcher once, when the class initialises, and returns that reference
 * from getInstance.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ServiceHolder {
    @NonNull
    public static Dispatcher instance = DispatcherFactory.dispatcher;

    @NonNull
    public static Dispatcher getInstance() {
        return instance;
    }

}
