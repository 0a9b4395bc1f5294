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
     * Returns null when "marks" is absent or empty. On a JSON error the partly filled config is
     * returned instead, so marks may be null.
     */
    public static MarkConfig fromJson(final String str) {
        MarkConfig markConfig = new MarkConfig();
        try {
            JSONObject jSONObject = new JSONObject(str);
            markConfig.zoomLevel = jSONObject.optInt("zoomLevel", 0);
            markConfig.playAnime = jSONObject.optBoolean("playAnime", false);
            markConfig.marks = new ArrayList<>();
            JSONArray optJSONArray = jSONObject.optJSONArray("marks");
            if (optJSONArray == null || optJSONArray.length() < 1) {
                return null;
            }
            for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                JSONObject jSONObject2 = optJSONArray.getJSONObject(i2);
                if (jSONObject2 != null) {
                    // Each mark is kept as its JSON text and is not parsed further.
                    markConfig.marks.add(jSONObject2.toString());
                }
            }
            if (markConfig.hasMarks()) {
                return markConfig;
            }
            return null;
        } catch (JSONException e2) {
            ErrorLogger.logError(e2);
            return markConfig;
        }
    }

    /**
     * True only for a non-null, non-empty list.
     */
    public final boolean hasMarks() {
        List<String> list = this.marks;
        return (list == null || list.isEmpty()) ? false : true;
    }
}
