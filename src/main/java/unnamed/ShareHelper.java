/*
 * Links a share screen to its ShareHost: attach stores the host and tells it about the activity,
 * finish tells that host to detach, and attachActivity and detachActivity track the current
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Keeps the share screen's host and the activity attached to it.
 */
public class ShareHelper {
    public ShareHost host;
    public Activity activity;

    public void attach(Bundle savedInstanceState, Activity activity, ShareHost host) {
        this.host = host;
        host.handleAttach(activity);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void detachActivity(Activity activity) {
        // Clears only when given the same instance, so a late detach from an older activity leaves
        // a newer one in place.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void finish(Activity activity) {
        // Needs attach to have run first, since it calls the stored host.
        host.handleDetach(activity);
    }
}
