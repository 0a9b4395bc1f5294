/*
 * Builds the extra markers of a route from a JSON array. It keeps each entry that is an object
 * with both lon and lat.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra markers sent with a route: one item per entry that has a position.
 */
public class FreeMarkerList {
    public long id;
    public List<Item> items = new ArrayList<>();

    public static class Item {
        public LatLng position;

        public Item(LatLng position) {
            this.position = position;
        }
    }

    public static FreeMarkerList parse(JSONArray array, long id) {
        if (array == null) {
            // A null array gives a null list, not an empty one.
            return null;
        }
        FreeMarkerList list = new FreeMarkerList();
        list.id = id;
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null && obj.has("lon") && obj.has("lat")) {
                // LatLng takes latitude first, so {"lon":120,"lat":30} becomes LatLng(30, 120); a
                // value that is not a number reads as NaN.
                list.items.add(new Item(new LatLng(obj.optDouble("lat"), obj.optDouble("lon"))));
            }
        }
        return list;
    }
}
