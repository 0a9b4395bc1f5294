/*
 * Gives access to the app's action provider, parsed config and Application object.
 */
package unnamed;

import android.app.Application;

public interface AppProvider {
    ActionProvider getActionProvider();

    AppConfig getConfig();

    Application getApplication();
}
