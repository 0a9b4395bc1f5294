/*
 * Hands its sharing work to a ShareHelper obtained from ServiceLocator. onCreate creates and
 * attaches the helper, the ShareHost attach and detach callbacks forward to it, and finish
 * notifies it before the activity closes.
 */
package com.beltetor.driver.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import unnamed.ServiceLocator;
import unnamed.ShareHelper;
import unnamed.ShareHelperProvider;
import unnamed.ShareHost;

public class DDShareActivity extends Activity implements ShareHost {

    public ShareHelper shareHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHelper = ServiceLocator.get(ShareHelperProvider.class).createShareHelper(this);
        // Passes this activity twice, once as the Activity and once as the ShareHost callback
        // target, along with any saved state.
        shareHelper.attach(savedInstanceState, this, this);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Returning false means no panel menu is ever shown.
        return false;
    }

    @Override
    public void handleAttach(Activity activity) {
        shareHelper.attachActivity(activity);
    }

    @Override
    public void handleDetach(Activity activity) {
        shareHelper.detachActivity(activity);
    }

    @Override
    public void finish() {
        shareHelper.finish(this);
        super.finish();
    }
}
