/*
 * A plain mutable record of item fields with no behaviour.
 */
package unnamed;

public class ItemInfo {
    public String name;
    public String code;
    public String type;
    public String description;
    public String url;
    public String title;
    public String path;
    public int level;
    public int count;
    public int width;
    public int height;
    public long timestamp;
    public boolean enabled;
    public String summary;
    public String text;
    public String label;
    /**
     * Unlike the other fields, which default to 0, false or null, currency starts as "AED" and
     * index as -1.
     */
    public String currency = "AED";
    public int index = -1;


    public ItemInfo() {
    }
}
