/*
 * Parses a JSON string into a zoom level, an animation flag and a list of mark objects, each
 * re-serialised to a string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkConfig {
    public boolean playAnime;
    public List<String> marks;
    public int zoomLevel;

    public MarkConfig() { }

    /**
     * Returns null when "marks" is missing or empty, so {"marks":[]} gives null. On a
     * JSONException it logs the error and returns the partly filled config. For example,
     * unparsable "abc" yields zoomLevel 0, playAnime false and marks null, while a non-object
     * element stops the loop with only the earlier marks added.
     */
    public static MarkConfig fromJson(final String str) {
        MarkConfig markConfig = new MarkConfig();
        try {
            JSONObject json = new JSONObject(str);
            markConfig.zoomLevel = json.optInt("zoomLevel", 0);
            markConfig.playAnime = json.optBoolean("playAnime", false);
            markConfig.marks = new ArrayList<>();
            JSONArray marks = json.optJSONArray("marks");
            if (marks == null || marks.length() < 1) {
                return null;
            }
            for (int i = 0; i < marks.length(); i++) {
                JSONObject mark = marks.getJSONObject(i);
                if (mark != null) {
                    markConfig.marks.add(mark.toString());
                }
            }
            if (markConfig.hasMarks()) {
                return markConfig;
            }
            return null;
        } catch (JSONException e) {
            ErrorLogger.logError(e);
            return markConfig;
        }
    }

    public final boolean hasMarks() {
        return marks != null && !marks.isEmpty();
    }
}
