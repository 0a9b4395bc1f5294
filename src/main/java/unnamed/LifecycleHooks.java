/*
 * A base class of empty lifecycle callbacks that subclasses override selectively. The ProGuard
 * annotation keeps implementing classes through shrinking.
 */
package unnamed;

import android.content.Intent;

import androidx.annotation.CallSuper;

import proguard.annotation.KeepImplementations;

@KeepImplementations
public class LifecycleHooks {

    @CallSuper
    public void onCreate() {
    }

    @CallSuper
    public void onPostResume() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @CallSuper
    public void onNewIntent() {
    }

    public void onConfigurationChanged() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDetach() {
    }

    /**
     * The only hook that returns a value; it gives false unless overridden.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onUserLeaveHint() {
    }

    public void onLowMemory() {
    }

    public void onAttach() {
    }

    public void onResumeFragments() {
    }

    public void onReceiveIntent(Intent intent) {
    }
}
