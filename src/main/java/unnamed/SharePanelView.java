package unnamed;

import android.view.View;

/**
 * A share panel as shown: its root view.
 */
public interface SharePanelView {
    View getRootView();
}
