/*
 * Keeps process-wide static references to the application, the resumed activity and the map
 * activity, and registers the app's services with ServiceLocator before calling ServiceRegistrar.
 * A lifecycle callback object registered at startup updates the activity fields, and static
 * getters read them from anywhere. Each getter returns null until its lifecycle event has
 * happened, and again after that activity is paused or destroyed.
 */
package com.valdevia.global;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valdevia.activity.NewMapActivity;

import unnamed.ConfigParser;
import unnamed.PageStack;
import unnamed.PrefsProvider;
import unnamed.RouteOverlayCallback;
import unnamed.RouteOverlayManager;
import unnamed.ServiceLocator;
import unnamed.ServiceRegistrar;
import unnamed.ShareHelper;
import unnamed.ShareHelperProvider;

/**
 * The application: registers the app's services and tracks its activities.
 */
public class AMapAppGlobal extends Application {
    private static Application application;
    private static Activity topActivity;
    private static NewMapActivity newMapActivity;

    public static Application getApplication() {
        return application;
    }

    /**
     * The activity last resumed and not yet paused, or null.
     */
    public static Activity getTopActivity() {
        return topActivity;
    }

    /**
     * The live map activity, or null.
     */
    public static NewMapActivity getNewMapActivity() {
        return newMapActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any registration, so code run during service setup can already reach the
        // application through getApplication.
        application = this;
        registerActivityLifecycleCallbacks(new Tracker());
        ServiceLocator.register(PrefsProvider.class, new PrefsProvider(this));
        // Each lookup runs this lambda, which ignores the activity and builds a new ShareHelper.
        ServiceLocator.register(ShareHelperProvider.class, activity -> new ShareHelper());
        // This parser returns the config text exactly as it was given.
        ServiceLocator.register(ConfigParser.class, text -> text);
        ServiceLocator.register(RouteOverlayCallback.class, new RouteOverlayManager());
        ServiceRegistrar.registerServices();
    }

    private static class Tracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            PageStack.getInstance().push(activity);
            if (activity instanceof NewMapActivity) {
                newMapActivity = (NewMapActivity) activity;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only the recorded activity clears the field, so a pause from some other activity
            // leaves the current top in place.
            if (topActivity == activity) {
                topActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            PageStack.getInstance().pop(activity);
            // Compared by identity: if a later map activity was created, destroying an earlier one
            // keeps the later one recorded.
            if (newMapActivity == activity) {
                newMapActivity = null;
            }
        }
    }
}
