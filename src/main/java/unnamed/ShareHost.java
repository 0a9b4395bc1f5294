package unnamed;

import android.app.Activity;

/**
 * The screen a ShareHelper works for; told when an activity is attached and when it finishes.
 */
public interface ShareHost {
    void handleAttach(Activity activity);

    void handleDetach(Activity activity);
}
