/*
 * Robolectric tests of startup. The first resolves the manifest's launcher intent and builds that
 * activity. It expects that activity to finish after starting another screen, then builds that
 * screen and checks it is the map activity, with a MapView as content, and is the app's top and
 * map activity. The second checks the services the application registers when it is created.
 */
package com.valdevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.valdevia.global.AMapAppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConfigParser;
import unnamed.PrefsProvider;
import unnamed.RouteOverlayCallback;
import unnamed.RouteOverlayManager;
import unnamed.ServiceLocator;
import unnamed.ShareHelperProvider;

/**
 * Starts the app as Android does: resolves the manifest's launcher intent, launches it and follows
 * what it opens. Also the README's start command, which prints the activity it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLandsOnMap() throws Exception {
        AMapAppGlobal app = (AMapAppGlobal) RuntimeEnvironment.getApplication();
        // The same MAIN and LAUNCHER intent the home screen sends, limited to this package, so
        // resolution reads the manifest.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        assertNotNull(info);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(splash.isFinishing());

        // Returns the intent the splash passed to startActivity; if it started nothing this is
        // null and the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity landed = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Landed on " + landed.getClass().getName());
        assertEquals(NewMapActivity.class, landed.getClass());
        ViewGroup content = landed.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof MapView);
        // Both global lookups must return the landed screen, not the finished splash.
        assertSame(landed, AMapAppGlobal.getTopActivity());
        assertSame(landed, AMapAppGlobal.getNewMapActivity());
    }

    @Test
    public void appRegistersItsServices() {
        // No activity is needed: Robolectric creates the application before each test, so its
        // registrations are already present.
        assertNotNull(AMapAppGlobal.getApplication());
        assertNotNull(ServiceLocator.get(PrefsProvider.class));
        // The registered parser must return this JSON text unchanged.
        assertEquals("{\"a\":1}", ServiceLocator.get(ConfigParser.class).parse("{\"a\":1}"));
        assertTrue(ServiceLocator.get(RouteOverlayCallback.class) instanceof RouteOverlayManager);
        ShareHelperProvider shares = ServiceLocator.get(ShareHelperProvider.class);
        // Even a null activity must yield a helper.
        assertNotNull(shares.createShareHelper(null));
    }
}
