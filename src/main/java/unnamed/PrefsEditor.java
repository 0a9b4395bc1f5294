/*
 * Wraps one SharedPreferences store; each write uses apply, which updates the in-memory values at
 * once and saves to disk in the background.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Reads and writes one preference store.
 */
public class PrefsEditor {
    public final SharedPreferences prefs;

    public PrefsEditor(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
