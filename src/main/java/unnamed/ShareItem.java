package unnamed;

/**
 * One share target shown in SharePanel.
 */
public class ShareItem {
    public Info info;

    public static class Info {
        public int iconRes;
        public String text;
    }
}
