/*
 * Builds an explicit Intent for SplashActivity from the given context, adding no extras, action or
 * flags.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.valdevia.activity.SplashActivity;

public class SplashIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }
}
