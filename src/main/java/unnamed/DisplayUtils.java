package unnamed;

import android.content.Context;

public class DisplayUtils {
    /**
     * Pixels for the given dp at the display's density, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
