/*
 * Builds an Intent from a given Context when asked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public interface IntentFactory {
    Intent createIntent(Context context);
}
