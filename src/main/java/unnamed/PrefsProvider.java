package unnamed;

import android.content.Context;

/**
 * The app's preference stores by name; AMapAppGlobal registers one in ServiceLocator.
 */
public class PrefsProvider {
    public final Context context;

    public PrefsProvider(Context context) {
        this.context = context;
    }

    public PrefsEditor get(String name) {
        return new PrefsEditor(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
