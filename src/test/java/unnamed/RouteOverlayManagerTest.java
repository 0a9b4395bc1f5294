/*
 * Tests RouteOverlayCallback against a NewMapActivity built by Robolectric and its AMap, whose
 * markers, polylines and cameraUpdates lists the assertions read. Route JSON is written with
 * single quotes, and j() converts them. Points carry lat/lon with an optional icon and bubble
 * text. The icons are PNGs of distinct sizes, so a marker's bitmap width shows which icon it got.
 * Delayed camera fits run only when the main looper is idled forward. Covers loadRoute types 1 and
 * 0, multi-segment data with versionCode "1", loading from the top activity, pause and resume,
 * labels via updateMarkers, and map visibility.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.beltetor.driver.R;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.AMapAppGlobal;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RouteOverlayManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    RouteOverlayCallback cb;
    ActivityController<NewMapActivity> controller;
    NewMapActivity act;
    AMap map;
    IAjxContext ctx;
    String pick, end, via;

    @Before
    public void setUp() throws Exception {
        cb = ServiceLocator.get(RouteOverlayCallback.class);
        // setup() drives the activity to resumed, making it the top activity that the callback
        // acts on.
        controller = Robolectric.buildActivity(NewMapActivity.class).setup();
        act = controller.get();
        map = act.aMap;
        ctx = new IAjxContext() {
            public Context getNativeContext() { return act; }
            public long getId() { return 7; }
        };
        // Pick-up, end and via icons are 5, 6 and 7 pixels wide.
        pick = icon("pick.png", 5);
        end = icon("end.png", 6);
        via = icon("via.png", 7);
    }

    String icon(String name, int size) throws Exception {
        File f = tmp.newFile(name);
        // Writes a blank size-by-size PNG to the temporary folder.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    // JSON written with ' for ".
    static String j(String s) { return s.replace('\'', '"'); }

    String pt(double lat, double lon, String icon, String text) {
        // The icon and bubbleText keys are left out when null.
        return j("{'lat':" + lat + ",'lon':" + lon + (icon == null ? "" : ",'icon':'" + icon + "'")
                + (text == null ? "" : ",'bubbleText':'" + text + "'") + "}");
    }

    /**
     * Advances the main looper clock, running tasks posted with a delay up to that time.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static int texture(Polyline p) { return p.options.customTexture.resId; }

    static CameraUpdate lastCamera(AMap m) { return m.cameraUpdates.get(m.cameraUpdates.size() - 1); }

    String single(int type, String needLine, String more) {
        // Margins are 10/20/30/40 for left, top, right and bottom. `more` is inserted before the
        // closing brace, so it must start with a comma.
        return j("{'type':" + type + ",'isNeedLine':'" + needLine + "','marginLeft':10,'marginTop':20,'marginRight':30,'marginBottom':40,"
                + "'pickUpPos':" + pt(39.1, 116.1, pick, null) + ",'endPos':" + pt(39.5, 116.5, end, null) + more + "}");
    }

    @Test
    public void loadRouteType1DrawsLineAndMarkersThenFitsCameraAfter200ms() {
        String data = j("{'type':1,'marginLeft':10,'marginTop':20,'marginRight':30,'marginBottom':40,'pickUpPos':"
                + pt(39.1, 116.1, pick, "Here") + ",'endPos':" + pt(39.5, 116.5, end, null)
                + ",'routePath':[" + pt(39.1, 116.1, null, null) + "," + pt(39.3, 116.2, null, null) + "," + pt(39.5, 116.5, null, null) + "]}");
        cb.loadRoute(data, ctx, map, null);

        assertEquals(1, map.polylines.size());
        Polyline line = map.polylines.get(0);
        // A type 1 route is drawn at once with the "no" texture, width 30 and the three path
        // points.
        assertEquals(R.drawable.sctx_custtexture_no, texture(line));
        assertEquals(30f, line.options.width, 0f);
        assertEquals(3, line.options.points.size());
        assertEquals(39.3, line.options.points.get(1).latitude, 1e-9);
        assertEquals(116.2, line.options.points.get(1).longitude, 1e-9);
        assertEquals(2, map.markers.size());
        // The pick-up has bubble text, so it becomes a view marker. The end has none, so it uses a
        // bitmap of the 6-pixel icon.
        View bubble = map.markers.get(0).options.icon.view;
        assertEquals("Here", ((TextView) bubble.findViewById(R.id.bubble_text)).getText().toString());
        assertNotNull(((ImageView) bubble.findViewById(R.id.marker_icon)).getDrawable());
        assertEquals(6, map.markers.get(1).options.icon.bitmap.getWidth());
        assertEquals(39.5, map.markers.get(1).getPosition().latitude, 1e-9);

        // The camera fit is posted 200 ms later: nothing at 199 ms, one update at 200 ms.
        idle(199);
        assertTrue(map.cameraUpdates.isEmpty());
        idle(1);
        assertEquals(1, map.cameraUpdates.size());
        CameraUpdate cam = map.cameraUpdates.get(0);
        assertEquals(39.1, cam.bounds.southwest.latitude, 1e-9);
        assertEquals(116.5, cam.bounds.northeast.longitude, 1e-9);
        assertEquals(10, cam.left);
        assertEquals(30, cam.right);
        // Top and bottom get 100 added to their margins (20 becomes 120, 40 becomes 140). Left and
        // right stay as given.
        assertEquals(120, cam.top);
        assertEquals(140, cam.bottom);
    }

    @Test
    public void viaMarkersNeedAnIconAndNonZeroCoordinates() {
        // Five via points: icon only; icon with text, markerType "1" and a red bubble; no icon;
        // lon 0; lat 0. Only the first two are drawn, so there are 2 + 2 = 4 markers.
        String vias = ",'routePath':[" + pt(39.1, 116.1, null, null) + "],'viaPos':[" + pt(39.2, 116.2, via, null) + ","
                + j("{'lat':39.3,'lon':116.3,'icon':'" + via + "','bubbleText':'Stop','markerType':'1','bubbleColor':'#ff0000'}") + ","
                + pt(39.2, 116.2, null, null) + "," + pt(39.2, 0, via, null) + "," + pt(0, 116.2, via, null) + "]";
        cb.loadRoute(single(1, "", vias), ctx, map, null);

        assertEquals(4, map.markers.size());
        assertEquals(7, map.markers.get(2).options.icon.bitmap.getWidth());
        View bubble = map.markers.get(3).options.icon.view;
        TextView text = bubble.findViewById(R.id.bubble_text);
        assertEquals("Stop", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertTrue(bubble instanceof FrameLayout);
        assertEquals(39.3, map.markers.get(3).getPosition().latitude, 1e-9);
    }

    @Test
    public void loadRouteOtherTypeHandsTheRequestToNewMapActivity() {
        AMap given = new AMap();
        String more = ",'routeWayPos':[{'lon':'116.3','lat':'39.3'},{'lon':'116.4'}],'freeMarkers':[{'lon':116.2,'lat':39.2},{'text':'x'}]";
        // Type 0 hands the request, with both way points, to the activity. Drawing goes to the
        // given map, not the activity's.
        cb.loadRoute(single(0, "1", j(more)), ctx, given, null);

        assertEquals(2, act.routeRequest.wayPoints.size());
        assertEquals(4, given.markers.size());
        assertEquals(5, given.markers.get(0).options.icon.bitmap.getWidth());
        assertEquals(1, given.polylines.size());
        // The line runs pick-up, the first way point (39.3), end. The second way point has no lat.
        assertEquals(3, given.polylines.get(0).options.points.size());
        assertEquals(39.3, given.polylines.get(0).options.points.get(1).latitude, 1e-9);
        CameraUpdate cam = lastCamera(given);
        assertEquals(120, cam.top);
        assertEquals(140, cam.bottom);
        assertTrue(map.markers.isEmpty());
    }

    @Test
    public void routeLineOnlyWhenAskedSwitchedOnAndWithAnEnd() throws Exception {
        // isNeedLine "0" gives markers only.
        cb.loadRoute(single(0, "0", ""), ctx, map, null);
        assertEquals(2, map.markers.size());
        assertTrue(map.polylines.isEmpty());

        // The sleeps give each load a later request time, so it replaces the previous route.
        Thread.sleep(2);
        // With no end position, only the pick-up marker is drawn and there is no line.
        cb.loadRoute(j("{'isNeedLine':'1','pickUpPos':" + pt(39.1, 116.1, pick, null) + "}"), ctx, map, null);
        assertEquals(1, map.markers.size());
        assertTrue(map.polylines.isEmpty());

        // With the feature switch off, no line is drawn even when asked for.
        act.getSharedPreferences(FeatureSwitch.PREFS, Context.MODE_PRIVATE).edit().putBoolean(FeatureSwitch.KEY, false).commit();
        Thread.sleep(2);
        cb.loadRoute(single(0, "1", ""), ctx, map, null);
        assertEquals(2, map.markers.size());
        assertTrue(map.polylines.isEmpty());
    }

    String segment(String pathType, double lat, double lon) {
        // Two points per segment: (lat, lon) and (lat+0.1, lon+0.1).
        return j("{'pathType':'" + pathType + "','routePath':[" + pt(lat, lon, null, null) + "," + pt(lat + 0.1, lon + 0.1, null, null) + "]}");
    }

    @Test
    public void versionOneDrawsEachSegmentWithItsTextureAndFitsOnce() {
        // Path types map to textures: 1 and 9 give green, 2 gives none, 3 gives grey. The fifth
        // segment is skipped, so 4 lines are expected.
        String[] types = {"1", "2", "3", "9", "1"};
        List<String> picks = new ArrayList<>(), ends = new ArrayList<>(), paths = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            double lat = 30 + i;
            // The last segment's pick-up has no position: skipped, but its points count for the camera.
            picks.add(pt(i == 4 ? 0 : lat, 110 + i, pick, null));
            ends.add(pt(lat + 0.1, 110.1 + i, end, null));
            paths.add(segment(types[i], lat, 110 + i));
        }
        String data = j("{'versionCode':'1','type':1,'marginTop':20,'pickUpPosList':" + picks + ",'endPosList':" + ends
                + ",'routePathList':" + paths + "}");
        cb.loadRoute(data, ctx, map, null);

        int[] want = {R.drawable.sctx_custtexture_green, R.drawable.sctx_custtexture_no, R.drawable.sctx_custtexture_grey, R.drawable.sctx_custtexture_green};
        assertEquals(want.length, map.polylines.size());
        for (int i = 0; i < want.length; i++) {
            assertEquals(want[i], texture(map.polylines.get(i)));
        }
        // 8 markers: a pick-up and an end for each of the 4 drawn segments.
        assertEquals(8, map.markers.size());
        idle(200);
        assertEquals(1, map.cameraUpdates.size());
        // 34.1 is the skipped segment's end (34 + 0.1), so its points still widen the bounds. Top
        // is 20 + 100.
        assertEquals(34.1, map.cameraUpdates.get(0).bounds.northeast.latitude, 1e-9);
        assertEquals(120, map.cameraUpdates.get(0).top);
    }

    @Test
    public void loadRouteFromTopActivityDrawsOnlySegmentsWithBothEnds() {
        // The second segment's end is an empty object, so only the first segment is drawn. The
        // activity's request gets that segment's ends.
        String data = j("{'versionCode':'1','type':0,'pickUpPosList':[" + pt(39.1, 116.1, pick, null) + "," + pt(38.1, 115.1, pick, null)
                + "],'endPosList':[" + pt(39.5, 116.5, end, null) + ",{}],'routePathList':[{'routePath':[]},{'routePath':[]}],'viaPosList':[]}");
        cb.loadRouteFromTopActivity(data, ctx);

        assertEquals(2, map.markers.size());
        assertEquals(39.1, act.routeRequest.pickUpPosition.latitude, 1e-9);
        assertEquals(39.5, act.routeRequest.endPosition.latitude, 1e-9);
    }

    @Test
    public void type0LoadShowsEverySegmentAndWayPointMarkers() throws Exception {
        cb.loadRoute(j("{'versionCode':'1','type':0,'isNeedLine':'1','pickUpPosList':[" + pt(10.1, 100.1, pick, null) + "," + pt(10.2, 100.2, pick, null)
                + "],'endPosList':[" + pt(10.2, 100.2, end, null) + "," + pt(10.3, 100.3, end, null) + "],'routePathList':[{'routePath':[]},{'routePath':[]}],'viaPosList':[]}"), ctx, map, null);
        assertEquals(4, map.markers.size());
        assertEquals(2, map.polylines.size());
        // Type 0 fits the camera at once, without idling, over both segments (10.1 to 10.3).
        assertEquals(10.1, lastCamera(map).bounds.southwest.latitude, 1e-9);
        assertEquals(10.3, lastCamera(map).bounds.northeast.latitude, 1e-9);
        // Pause removes the markers, and resume redraws all four.
        cb.onPauseTopActivity();
        assertTrue(map.markers.isEmpty());
        cb.onResumeTopActivity();
        assertEquals(4, map.markers.size());

        // A later load (another request time) replaces the routes.
        Thread.sleep(2);
        // Replaces the route with pick-up, end and one via marker. The way point with lon "0" is
        // skipped. The via marker gets zIndex 11.
        cb.loadRoute(single(0, "1", ",'routeWayPos':[{'lon':'116.41','lat':'39.915','icon':'" + via + "'},{'lon':'0','lat':'39.917'}]"), ctx, map, null);
        assertEquals(3, map.markers.size());
        assertEquals(7, map.markers.get(2).options.icon.bitmap.getWidth());
        assertEquals(11f, map.markers.get(2).options.zIndex, 0f);
    }

    @Test
    public void pauseTakesTheRouteOffAndResumeDrawsItAgain() {
        cb.loadRoute(single(0, "1", ""), ctx, map, null);
        assertEquals(2, map.markers.size());

        cb.onPauseTopActivity();
        assertTrue(map.markers.isEmpty());
        assertTrue(map.polylines.isEmpty());

        cb.onResumeTopActivity();
        assertEquals(2, map.markers.size());
        assertEquals(1, map.polylines.size());
    }

    @Test
    public void nothingHappensWhenNewMapActivityIsNotOnTop() {
        cb.loadRoute(single(0, "1", ""), ctx, map, null);
        // After pause no activity is on top, so the calls below change nothing.
        controller.pause();
        assertNull(AMapAppGlobal.getTopActivity());

        cb.onPauseTopActivity();
        assertEquals(2, map.markers.size());
        cb.loadRoute(single(1, "", ",'routePath':[" + pt(39.1, 116.1, null, null) + "]"), ctx, map, null);
        cb.loadRouteFromTopActivity(single(0, "1", ""), ctx);
        idle(200);
        // The counts still match the first load: 2 markers, 1 line and 1 camera update.
        assertEquals(2, map.markers.size());
        assertEquals(1, map.polylines.size());
        assertEquals(1, map.cameraUpdates.size());
    }

    String label(int id, double lat, double lon, String extra) {
        return j("{'id':" + id + ",'lat':" + lat + ",'lon':" + lon + extra + "}");
    }

    @Test
    public void updateMarkersAddsLabelsAndFitsTheCamera() throws Exception {
        // The label icon is 8 pixels wide.
        String lbl = icon("lbl.png", 8);
        String data = j("{'marginTop':20,'data':[" + label(1, 39.1, 116.1, ",'text':'A','textColor':'#00ff00','direction':2,'icon':'" + lbl + "'")
                + "," + label(2, 39.4, 116.4, ",'icon':'" + lbl + "'") + "]}");
        cb.updateMarkers(data, ctx, map);

        assertEquals(2, map.markers.size());
        Marker text = map.markers.get(0);
        assertEquals("A", ((TextView) text.options.icon.view).getText().toString());
        assertEquals(Color.GREEN, ((TextView) text.options.icon.view).getCurrentTextColor());
        // Direction 2 anchors the label at (0.9, 0.6).
        assertEquals(0.9f, text.options.anchorU, 0f);
        assertEquals(0.6f, text.options.anchorV, 0f);
        assertEquals(8, map.markers.get(1).options.icon.bitmap.getWidth());
        CameraUpdate cam = lastCamera(map);
        assertEquals(39.1, cam.bounds.southwest.latitude, 1e-9);
        assertEquals(39.4, cam.bounds.northeast.latitude, 1e-9);
        // The label fit uses the margin as given, with no 100 added as on route loads.
        assertEquals(20, cam.top);
    }

    @Test
    public void labelAnchorsFollowDirectionAndTheIconPathDropsAt2x() throws Exception {
        icon("lbl.png", 8);
        // Only lbl.png exists. The "@2x" path still yields an icon, because the suffix is dropped
        // when loading.
        String path = new File(tmp.getRoot(), "lbl@2x.png").getPath();
        // Anchors by direction 0 to 4: (0.5,1), (0.5,1), (0.9,0.6), (0.5,0.4), (0.1,0.6).
        float[][] want = {{0.5f, 1f}, {0.5f, 1f}, {0.9f, 0.6f}, {0.5f, 0.4f}, {0.1f, 0.6f}};
        StringBuilder data = new StringBuilder(j("{'needFocus':0,'data':["));
        for (int d = 0; d < want.length; d++) {
            data.append(d == 0 ? "" : ",").append(label(d + 1, 39 + d, 116, ",'text':'T','textColor':'#000000','direction':" + d + ",'icon':'" + path + "'"));
        }
        cb.updateMarkers(data + "]}", ctx, map);

        assertEquals(want.length, map.markers.size());
        for (int d = 0; d < want.length; d++) {
            assertEquals(want[d][0], map.markers.get(d).options.anchorU, 0f);
            assertEquals(want[d][1], map.markers.get(d).options.anchorV, 0f);
        }
        // For direction 1 the icon is the bottom compound drawable (index 3), not the top one.
        assertNull(((TextView) map.markers.get(1).options.icon.view).getCompoundDrawables()[1]);
        assertNotNull(((TextView) map.markers.get(1).options.icon.view).getCompoundDrawables()[3]);
        // needFocus 0 suppresses the camera fit.
        assertTrue(map.cameraUpdates.isEmpty());
    }

    @Test
    public void stateTwoRemovesByIdAndFocusCoversEveryCachedMarker() {
        cb.updateMarkers(j("{'needFocus':0,'data':[" + label(1, 30, 110, ",'text':'A','textColor':'#000000'") + ","
                + label(2, 31, 111, ",'text':'B','textColor':'#000000'") + "]}"), ctx, map);
        Marker b = map.markers.get(1);
        // State 2 removes the marker with id 1 and keeps id 2.
        cb.updateMarkers(j("{'state':2,'needFocus':0,'data':[" + label(1, 30, 110, "") + "]}"), ctx, map);
        assertEquals(1, map.markers.size());
        assertEquals(b, map.markers.get(0));
        // Sending id 2 again updates it in place rather than adding a marker.
        cb.updateMarkers(j("{'needFocus':0,'data':[" + label(2, 31, 111, ",'text':'B2','textColor':'#000000'") + "]}"), ctx, map);
        assertEquals(1, map.markers.size());

        // Without needFocus the fit covers every cached marker, ids 2 and 3, giving latitudes 31
        // to 35.
        cb.updateMarkers(j("{'data':[" + label(3, 35, 115, ",'text':'C','textColor':'#000000'") + "]}"), ctx, map);
        CameraUpdate cam = lastCamera(map);
        assertEquals(31, cam.bounds.southwest.latitude, 1e-9);
        assertEquals(35, cam.bounds.northeast.latitude, 1e-9);
    }

    @Test
    public void unparsableTextColorIsLoggedNotThrown() {
        ShadowLog.clear();
        // An unparsable color adds no marker and logs under "AjxLog" instead of throwing.
        cb.updateMarkers(j("{'data':[" + label(1, 30, 110, ",'text':'A','textColor':'green-ish'") + "]}"), ctx, map);
        assertTrue(map.markers.isEmpty());
        assertFalse(ShadowLog.getLogsForTag("AjxLog").isEmpty());
    }

    @Test
    public void applyMapVisibilityShowsOrHidesMapAndAnnotations() {
        map.addMarker(new com.amap.api.maps.model.MarkerOptions());
        // Visibility 1 shows the map, sets a render rate of 30 and shows the markers. Visibility 0
        // hides both.
        cb.applyMapVisibility(j("{'visibility':1,'pr':30,'annotationViewVisibility':1}"));
        assertEquals(View.VISIBLE, act.mapView.getVisibility());
        assertEquals(30, map.renderFps);
        assertTrue(map.markers.get(0).visible);

        cb.applyMapVisibility(j("{'visibility':0}"));
        assertEquals(View.GONE, act.mapView.getVisibility());
        assertFalse(map.markers.get(0).visible);
        cb.applyMapVisibility(j("{'visibility':1}"));
        assertEquals(View.VISIBLE, act.mapView.getVisibility());
        cb.applyMapVisibility(j("{'visibility':0}"));

        // Pops every page. With no current page, visibility 1 no longer shows the map or the
        // markers.
        while (PageStack.getInstance().getCurrentPage() != null) {
            PageStack.getInstance().pop(PageStack.getInstance().getCurrentPage());
        }
        cb.applyMapVisibility(j("{'visibility':1,'annotationViewVisibility':1}"));
        assertEquals(View.GONE, act.mapView.getVisibility());
        assertFalse(map.markers.get(0).visible);
    }
}
