/*
 * Wraps a parsed JSON object. create turns invalid text into an unchecked
 * IllegalArgumentException, so "{}" yields an empty config while "[1]" throws.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's config: the parsed JSON object.
 */
public class AppConfig {
    public final JSONObject json;

    public AppConfig(JSONObject json) {
        this.json = json;
    }

    public static AppConfig create(String text) {
        try {
            return new AppConfig(new JSONObject(text));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
