/*
 * Holds one shared Dispatcher, made when the class loads; the field can be replaced.
 */
package unnamed;

import androidx.annotation.NonNull;

public class DispatcherFactory {
    @NonNull
    public static Dispatcher dispatcher = new Dispatcher();
}
