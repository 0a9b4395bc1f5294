package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.amap.api.maps.AMap;
import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The map page's route and marker calls from the script engine; the app registers a
 * RouteOverlayManager in ServiceLocator.
 */
public interface RouteOverlayCallback {
    String getClassName();

    Class<?> getActivityClass();

    LayerConfig getLayerConfig();

    boolean canHandleUri(Uri uri, Activity activity);

    void loadRouteFromTopActivity(String data, IAjxContext iAjxContext);

    void loadRoute(String data, IAjxContext iAjxContext, AMap aMap, RouteListener routeListener);

    void onResumeTopActivity();

    void onPauseTopActivity();

    void updateMarkers(String data, IAjxContext iAjxContext, AMap aMap);

    void applyMapVisibility(String data);
}
