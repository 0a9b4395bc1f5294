package unnamed;

import android.app.Activity;

/**
 * Gives each share screen its helper; AMapAppGlobal registers one in ServiceLocator.
 */
public interface ShareHelperProvider {
    ShareHelper createShareHelper(Activity activity);
}
