package unnamed;

import android.content.res.Configuration;
import android.view.View;

/**
 * Something that provides a view and handles back presses and configuration changes
 */
public interface ViewHost {

    View getView();

    void setActive(boolean active);

    boolean onBackPressed();

    void onConfigurationChanged(Configuration newConfig);
}
