/*
 * Turns route JSON from the script layer into textured polylines, start, end and via markers, and
 * camera moves on an AMap, or hands the endpoints to the top NewMapActivity so it plans and shows
 * the route itself. parseRouteJson branches on versionCode: "1" walks parallel per-segment arrays
 * that share one index, and anything else reads a single pickUpPos/endPos/routePath object. Both
 * branches draw directly when type is 1 and points are present, otherwise they build a
 * RouteRequest for activity.showRoute. Camera fitting after drawing goes through CameraHandler as
 * a delayed message carrying CameraBoundsParams. updateMarkers keeps label markers in the markers
 * SparseArray keyed by id, creating them with addLabelMarker and deleting them with
 * removeMarkerById.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在地图上绘制路线、起终点与途经点 Marker，并管理文字标注 Marker。
 */
public class RouteOverlayManager implements RouteOverlayCallback {
    // 缓存地图上的 Marker，便于后续增删改
    public SparseArray<Marker> markers = new SparseArray<>();

    /**
     * Receives the delayed camera-fit messages posted by parseRouteJson. It is created during
     * field initialization, so it is bound to the looper of the thread that constructs this
     * manager.
     */
    public CameraHandler handler = new CameraHandler(this);

    @Override
    public String getClassName() {
        // Derived from getActivityClass so that the class name and the class object always
        // describe the same activity.
        return getActivityClass().getName();
    }

    @Override
    public Class<?> getActivityClass() {
        return NewMapActivity.class;
    }

    @Override
    public LayerConfig getLayerConfig() {
        return LayerConfigs.getDefault();
    }

    /**
     * 默认允许任意来源
     */
    @Override
    public boolean canHandleUri(Uri uri, Activity activity) {
        return true;
    }

    @Override
    public void loadRouteFromTopActivity(String data, IAjxContext iAjxContext) {
        // Captured before any parsing and passed into every RouteRequest built during this call.
        long oldTime = System.currentTimeMillis();
        Activity topActivity = AMapAppGlobal.getTopActivity();
        // Does nothing unless the top activity is a NewMapActivity. Because no map is passed,
        // parseRouteJson handles a route only when both the pickup and the end positions are
        // valid.
        if (topActivity instanceof NewMapActivity) {
            NewMapActivity activity = (NewMapActivity) topActivity;
            parseRouteJson(activity, oldTime, data, iAjxContext, null, null);
        }
    }

    @Override
    public void loadRoute(String data, IAjxContext iAjxContext, AMap aMap, RouteListener routeListener) {
        long oldTime = System.currentTimeMillis();
        Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity instanceof NewMapActivity) {
            NewMapActivity activity = (NewMapActivity) topActivity;
            // With a map supplied, a valid pickup position alone is enough for parseRouteJson to
            // go on, and the map can receive directly drawn polylines and markers.
            parseRouteJson(activity, oldTime, data, iAjxContext, aMap, routeListener);
        }
    }

    @Override
    public void onResumeTopActivity() {
        long oldTime = System.currentTimeMillis();
        final Activity activity = AMapAppGlobal.getTopActivity();
        if (activity instanceof NewMapActivity) {
            NewMapActivity newMapActivity = (NewMapActivity) activity;
            // The resume timestamp is forwarded so the activity can restart its route timer from
            // this moment.
            newMapActivity.resumeRouteTimer(oldTime);
        }
    }

    @Override
    public void onPauseTopActivity() {
        final Activity activity = AMapAppGlobal.getTopActivity();
        if (activity instanceof NewMapActivity) {
            NewMapActivity newMapActivity = (NewMapActivity) activity;
            // Does nothing when the top activity is not a NewMapActivity, the same rule the other
            // lifecycle hook follows.
            newMapActivity.pauseRouteOverlay();
        }
    }

    /**
     * 解析 routePath 并绘制路线Polyline
     * versionCode 为 "1" 时按 pickUpPosList / endPosList / routePathList / viaPosList 多段解析，
     * 否则按 pickUpPos / endPos / routePath / viaPos / routeWayPos 单段解析。
     */
    public final void parseRouteJson(NewMapActivity activity, long oldTime, String data, IAjxContext iAjxContext, AMap aMap, RouteListener routeListener) {
        // A JSONException anywhere stops the rest of the parse and is only logged. Polylines and
        // markers already added to the map before the failure stay there.
        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonData = new JSONObject(data);
            String versionCode = jsonData.optString("versionCode");
            // Route width in dp, default 30. It is converted to pixels when a polyline is drawn.
            int routeWidth = jsonData.optInt("routeWidth", 30);
            // An empty versionCode, or any value other than "1", falls through to the
            // single-segment parse further down.
            if (!TextUtils.isEmpty(versionCode)) {
                if ("1".equals(versionCode)) {
                    JSONArray pickUpPosList = jsonData.optJSONArray("pickUpPosList");
                    JSONArray endPosList = jsonData.optJSONArray("endPosList");
                    JSONArray routePathList = jsonData.optJSONArray("routePathList");
                    JSONArray viaPosList = jsonData.optJSONArray("viaPosList");
                    int marginLeft = jsonData.optInt("marginLeft");
                    int marginTop = jsonData.optInt("marginTop");
                    int marginRight = jsonData.optInt("marginRight");
                    int marginBottom = jsonData.optInt("marginBottom");
                    int screenMarginLeft = DimensionUtils.standardUnitToPixel(marginLeft);
                    // Top and bottom margins get 100 standard units added before conversion, and
                    // left and right do not. For example, marginTop 20 becomes
                    // standardUnitToPixel(120).
                    int screenMarginTop = DimensionUtils.standardUnitToPixel(marginTop + 100);
                    int screenMarginRight = DimensionUtils.standardUnitToPixel(marginRight);
                    int screenMarginBottom = DimensionUtils.standardUnitToPixel(marginBottom + 100);
                    // Gathers the points of every segment, including segments that are skipped
                    // later. It is used only for the final camera bounds when type is 1.
                    List<LatLng> routePointList = new ArrayList<>();

                    // routePathList is read without a null check, and each entry is cast to
                    // JSONObject and its routePath array is used directly, so every segment must
                    // carry one.
                    for (int i = 0; i < routePathList.length(); i++) {
                        JSONObject item = (JSONObject) routePathList.opt(i);
                        //parse geo data
                        JSONArray routePoints = item.optJSONArray("routePath");
                        for (int j = 0; j < routePoints.length(); j++) {
                            JSONObject latLonJson = (JSONObject) routePoints.get(j);
                            double lon = latLonJson.optDouble("lon");
                            // A missing lat or lon makes optDouble return NaN, and that NaN goes
                            // into the LatLng unchanged.
                            double lat = latLonJson.optDouble("lat");
                            LatLng latLng = new LatLng(lat, lon);
                            routePointList.add(latLng);
                        }
                    }
                    String isNeedLine = jsonData.optString("isNeedLine");
                    int type = jsonData.optInt("type");
                    // With no segments nothing is drawn, no request is made and the camera stays
                    // where it is.
                    if (routePathList.length() <= 0) return;
                    // Segment i is paired with pickUpPosList[i], endPosList[i] and viaPosList[i].
                    // A shorter list gives null for the missing index.
                    for (int i = 0; i < routePathList.length(); i++) {
                        //parse icon & text
                        RoutePointInfo routePointInfo = null;
                        LatLng pickUpPosition = null;
                        Bitmap pickUpIcon = null;
                        String pickUpText = "";
                        // optJSONObject returns null for a missing index or a non-object entry,
                        // which leaves routePointInfo null for this segment.
                        JSONObject pickUpPos = pickUpPosList.optJSONObject(i);
                        if (pickUpPos != null) {
                            final double lon = pickUpPos.optDouble("lon");
                            final double lat = pickUpPos.optDouble("lat");
                            final String icon = pickUpPos.optString("icon");
                            // Only strictly positive coordinates are accepted, and NaN fails the
                            // test. For example, lon 116.4 and lat 39.9 give LatLng(39.9, 116.4),
                            // while lon -73 leaves the position null.
                            if (lon > 0 && lat > 0) {
                                pickUpPosition = new LatLng(lat, lon);
                            }
                            if (!TextUtils.isEmpty(icon)) {
                                // A bitmap is loaded only when an icon name is given, otherwise
                                // the icon stays null.
                                pickUpIcon = BitmapLoader.loadBitmap(iAjxContext, icon);
                            }
                            String bubbleText = pickUpPos.optString("bubbleText");
                            if (!TextUtils.isEmpty(bubbleText)) {
                                pickUpText = pickUpPos.optString("bubbleText");
                            }
                            // The info object is built whenever the JSON object exists, even if
                            // its position was rejected and is null.
                            routePointInfo = new RoutePointInfo(pickUpPosition, pickUpIcon, pickUpText);
                        }
                        RouteEndPointInfo endPosInfo = null;
                        LatLng endPosition = null;
                        Bitmap endPosIcon = null;
                        String endPosText = "";
                        JSONObject endPos = endPosList.optJSONObject(i);
                        if (endPos != null) {
                            final double lon = endPos.optDouble("lon");
                            final double lat = endPos.optDouble("lat");
                            final String icon = endPos.optString("icon");
                            // Same rule as for the pickup: a zero, negative or NaN coordinate
                            // leaves endPosition null.
                            if (lat > 0 && lon > 0) {
                                endPosition = new LatLng(lat, lon);
                            }
                            if (!TextUtils.isEmpty(icon)) {
                                endPosIcon = BitmapLoader.loadBitmap(iAjxContext, icon);
                            }
                            String bubbleText = endPos.optString("bubbleText");
                            if (!TextUtils.isEmpty(bubbleText)) {
                                endPosText = endPos.optString("bubbleText");
                            }
                            endPosInfo = new RouteEndPointInfo(endPosition, endPosIcon, endPosText);
                        }

                        // pathType chooses the polyline texture in drawRouteByStyle. optString
                        // turns a missing key into an empty string, which selects the default
                        // texture.
                        JSONArray routePoints = ((JSONObject) routePathList.opt(i)).optJSONArray("routePath");
                        String pathType = ((JSONObject) routePathList.opt(i)).optString("pathType");
                        // viaPosList is optional. Each of its entries is itself an array of via
                        // points for the matching segment.
                        JSONArray viaArray = viaPosList == null ? null : viaPosList.optJSONArray(i);

                        // A segment goes on when both endpoints are valid, or when a map is
                        // present and the pickup is valid. For example, with aMap null and no
                        // valid end the segment is skipped, but with a map it continues with the
                        // pickup alone.
                        if (!(pickUpPosition != null && endPosition != null) && !(aMap != null && pickUpPosition != null)) {
                            continue;
                        }

                        //判断绘制路线模式
                        if (type == 1 && routePoints != null && routePoints.length() > 0) {
                            //若 routePath 字段解析到路线点，则绘制路线Line 和 起终点 mark/气泡
                            List<LatLng> latLngList = new ArrayList<>();
                            // Points are read in lat/lon order into LatLng. This rebuilds the same
                            // points that were already collected into routePointList for this
                            // segment.
                            for (int j = 0; j < routePoints.length(); j++) {
                                JSONObject latLonJson = (JSONObject) routePoints.get(j);
                                double lon = latLonJson.optDouble("lon");
                                double lat = latLonJson.optDouble("lat");
                                LatLng latLng = new LatLng(lat, lon);
                                latLngList.add(latLng);
                            }
                            //绘制路线
                            drawRouteByStyle(iAjxContext, aMap, routePointInfo, endPosInfo, viaArray, latLngList, pathType, routeWidth);
                        } else {
                            //否则交给 Activity 规划并绘制路线
                            RouteRequest request = new RouteRequest(FeatureSwitch.isEnabled(AMapAppGlobal.getApplication()) && ("1".contentEquals(isNeedLine) && endPosition != null),
                                    oldTime, pickUpPosition, endPosition, pickUpIcon, endPosIcon, screenMarginLeft, screenMarginTop, screenMarginRight, screenMarginBottom, null, null);
                            // The RouteRequest flag is true only when FeatureSwitch is enabled,
                            // isNeedLine is exactly "1" and an end position exists. No via points
                            // or free markers are passed in this branch.
                            activity.showRoute(request, aMap, null);
                        }
                    }
                    // The camera is fitted once, after all segments, to the bounds of every
                    // collected point.
                    if (type == 1) {
                        LatLngBounds bound = buildBounds(routePointList);
                        // Margins are passed in left, right, top, bottom order, matching the
                        // constructor and the order newLatLngBoundsRect expects.
                        CameraBoundsParams params = new CameraBoundsParams(bound, screenMarginLeft, screenMarginRight, screenMarginTop, screenMarginBottom, aMap, routeListener);
                        Message m = handler.obtainMessage();
                        m.what = 1;
                        m.obj = params;
                        // The fit is posted to run 200 ms later on the handler's looper, not
                        // applied inline.
                        handler.sendMessageDelayed(m, 200);
                    }
                    // Returning here keeps a versionCode "1" payload from also going through the
                    // single-segment parse below.
                    return;
                }
            }
            // Parses the same string again, so jsonObject holds the same content as jsonData.
            JSONObject jsonObject = new JSONObject(data);
            JSONObject mPickUpPos = jsonObject.optJSONObject("pickUpPos");
            RoutePointInfo routePointInfo = null;
            LatLng mPickUpPosition = null;
            Bitmap pickUpIcon = null;
            String pickUpText = "";
            if (null != mPickUpPos) {
                double lon = mPickUpPos.optDouble("lon");
                double lat = mPickUpPos.optDouble("lat");
                String icon = mPickUpPos.optString("icon");

                // Same positive-only rule as the multi-segment path, with NaN and zero rejected.
                if (lon > 0 && lat > 0) {
                    mPickUpPosition = new LatLng(lat, lon);
                }
                if (!TextUtils.isEmpty(icon)) {
                    pickUpIcon = BitmapLoader.loadBitmap(iAjxContext, icon);
                }
                String bubbleText = mPickUpPos.optString("bubbleText");
                if (!TextUtils.isEmpty(bubbleText)) {
                    pickUpText = mPickUpPos.optString("bubbleText");
                }
                // Built whenever pickUpPos exists, even when its position is null.
                routePointInfo = new RoutePointInfo(mPickUpPosition, pickUpIcon, pickUpText);
            }
            JSONObject mEndPos = jsonObject.optJSONObject("endPos");
            LatLng mEndPosition = null;
            Bitmap endPosIcon = null;
            String endPosText = "";
            RouteEndPointInfo endPosInfo = null;
            if (null != mEndPos) {
                double lon = mEndPos.optDouble("lon");
                double lat = mEndPos.optDouble("lat");
                String icon = mEndPos.optString("icon");
                // The end position is kept only when both lat and lon are strictly positive.
                if (lat > 0 && lon > 0) {
                    mEndPosition = new LatLng(lat, lon);
                }
                if (!TextUtils.isEmpty(icon)) {
                    endPosIcon = BitmapLoader.loadBitmap(iAjxContext, icon);
                }
                String bubbleText = mEndPos.optString("bubbleText");
                if (!TextUtils.isEmpty(bubbleText)) {
                    endPosText = mEndPos.optString("bubbleText");
                }
                endPosInfo = new RouteEndPointInfo(mEndPosition, endPosIcon, endPosText);
            }
            int marginLeft = jsonObject.optInt("marginLeft");
            int marginTop = jsonObject.optInt("marginTop");
            int marginRight = jsonObject.optInt("marginRight");
            int marginBottom = jsonObject.optInt("marginBottom");
            String isNeedLine = jsonObject.optString("isNeedLine");
            // type 1 means the route is drawn directly from routePath. Any other value hands the
            // route to the activity.
            final int type = jsonObject.optInt("type");

            // Here routePath is a flat array of lat/lon objects, not the nested per-segment
            // objects of version "1".
            final JSONArray routePaths = jsonObject.optJSONArray("routePath");
            JSONArray routeWayPos = jsonObject.optJSONArray("routeWayPos");
            JSONArray mViaPos = jsonObject.optJSONArray("viaPos");

            List<RouteWayPoint> routeWayPoints = new ArrayList<>();
            List<LatLonPoint> passPoints = new ArrayList<>();
            // Every way point is forwarded in routeWayPoints, with lon and lat as strings
            // defaulting to "0" and icon defaulting to an empty string. Only way points with
            // positive coordinates also become pass points.
            if (routeWayPos != null && routeWayPos.length() > 0) {
                for (int i = 0; i < routeWayPos.length(); i++) {
                    // getJSONObject throws JSONException for a non-object element, which ends the
                    // whole parse in the catch below.
                    JSONObject json = routeWayPos.getJSONObject(i);
                    if (json != null) {
                        RouteWayPoint routeWayPoint = new RouteWayPoint(json.optString("lon", "0"), json.optString("lat", "0"),json.optString("icon", ""), iAjxContext.getId());
                        routeWayPoints.add(routeWayPoint);

                        // A non-numeric lon or lat string makes parseDouble throw
                        // NumberFormatException, which the JSONException catch below does not
                        // cover.
                        double lon = Double.parseDouble(routeWayPoint.lon);
                        double lat = Double.parseDouble(routeWayPoint.lat);

                        // LatLonPoint takes latitude first. The default "0" strings fail the
                        // positive check and are left out.
                        if (lon > 0 && lat > 0) {
                            passPoints.add(new LatLonPoint(lat, lon));
                        }
                    }
                }
            }
            List<FreeMarkerList.Item> freeMarkers = new ArrayList<>();
            // When parse returns null, the empty list created above is passed on.
            FreeMarkerList freeMarkerList = FreeMarkerList.parse(jsonObject.optJSONArray("freeMarkers"), iAjxContext.getId());
            if (freeMarkerList != null) {
                freeMarkers = freeMarkerList.items;
            }
            // Same conversion as the multi-segment path, with 100 standard units added to the top
            // and bottom margins.
            final int mMarginLeft = DimensionUtils.standardUnitToPixel(marginLeft);
            final int mMarginTop = DimensionUtils.standardUnitToPixel(marginTop + 100);
            final int mMarginRight = DimensionUtils.standardUnitToPixel(marginRight);
            final int mMarginBottom = DimensionUtils.standardUnitToPixel(marginBottom + 100);
            // Same gate as the per-segment check: both endpoints valid, or a map present and the
            // pickup valid.
            if ((mPickUpPosition != null && mEndPosition != null) || (aMap != null && mPickUpPosition != null)) {
                // Draws one fixed-texture route with its markers, then fits the camera to this
                // route's points only.
                if(type == 1 && routePaths != null && routePaths.length() > 0){
                    List<LatLng> latLngList = new ArrayList<>();
                    for (int i = 0; i < routePaths.length(); i++) {
                        JSONObject latLonJson = (JSONObject) routePaths.get(i);
                        double lat = latLonJson.optDouble("lat");
                        double lon = latLonJson.optDouble("lon");
                        LatLng latLng = new LatLng(lat, lon);
                        latLngList.add(latLng);
                    }
                    addRouteWithMarkers(iAjxContext, aMap, routePointInfo, endPosInfo, mViaPos, latLngList, routeWidth);
                    LatLngBounds bound = buildBounds(latLngList);
                    CameraBoundsParams params = new CameraBoundsParams(bound, mMarginLeft, mMarginRight, mMarginTop, mMarginBottom, aMap, routeListener);
                    Message m = handler.obtainMessage();
                    m.what = 1;
                    m.obj = params;
                    handler.sendMessageDelayed(m, 200);
                } else {
                    RouteRequest request = new RouteRequest(FeatureSwitch.isEnabled(AMapAppGlobal.getApplication()) && ("1".contentEquals(isNeedLine) && mEndPosition != null),
                            oldTime, mPickUpPosition, mEndPosition, pickUpIcon, endPosIcon, mMarginLeft, mMarginTop, mMarginRight, mMarginBottom, routeWayPoints, freeMarkers);
                    // Unlike the multi-segment path, this request carries the way points and free
                    // markers, and passPoints goes to showRoute.
                    activity.showRoute(request, aMap, passPoints);
                }
            }
        } catch (JSONException e) {
            AjxLog.logError(e);
        }
    }

    public final void addRouteWithMarkers(IAjxContext iAjxContext, AMap aMap, RoutePointInfo routePointInfo, RouteEndPointInfo endPosInfo, JSONArray mViaPos, List<LatLng> wayPointsList, int routeWidth) throws JSONException {
        // The polyline sits at zIndex 2, below the endpoint markers at 10 and the via markers at
        // 11. Its width is routeWidth dp converted to pixels, with round line caps.
        aMap.addPolyline(new PolylineOptions().zIndex(2f).width(DisplayUtils.dpToPx(AMapAppGlobal.getApplication(), routeWidth)).lineCapType(PolylineOptions.LineCapType.LineCapRound).setCustomTexture(
                BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_no)).addAll(wayPointsList));

        MarkerOptions endMarker = null;
        MarkerOptions pickUpMarker = null;
        // Two separate bubble views are inflated so the start and end markers never share one
        // view.
        View view = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);
        View view1 = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);
        // 起点marker
        if(!TextUtils.isEmpty(routePointInfo.text)){
            ImageView mImageView = view.findViewById(R.id.marker_icon);
            TextView mTextView = view.findViewById(R.id.bubble_text);
            // A null icon leaves whatever image the bubble layout already defines.
            if(routePointInfo.icon != null) {
                mImageView.setImageBitmap(routePointInfo.icon);
            }
            mTextView.setText(routePointInfo.text);
            pickUpMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(view)).position(routePointInfo.position)
                    .zIndex(10).draggable(true);
        } else {
            // Without text, the icon bitmap itself is the marker image.
            pickUpMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(routePointInfo.icon)).position(routePointInfo.position)
                    .zIndex(10).draggable(true);
        }
        // 终点marker
        if(!TextUtils.isEmpty(endPosInfo.text)){
            ImageView mImageView = view1.findViewById(R.id.marker_icon);
            TextView mTextView = view1.findViewById(R.id.bubble_text);
            if(endPosInfo.icon != null) {
                mImageView.setImageBitmap(endPosInfo.icon);
            }
            mTextView.setText(endPosInfo.text);
            endMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(view1)).position(endPosInfo.position)
                    .zIndex(10).draggable(true);
        } else {
            endMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(endPosInfo.icon)).position(endPosInfo.position)
                    .zIndex(10).draggable(true);
        }
        // The pickup marker is added before the end marker, and both are draggable.
        aMap.addMarker(pickUpMarker);
        aMap.addMarker(endMarker);
        if (mViaPos != null && mViaPos.length() > 0) {
            for (int i = 0; i < mViaPos.length(); i++) {
                JSONObject obj = mViaPos.getJSONObject(i);
                String icon = obj.optString("icon");
                String bubbleText = obj.optString("bubbleText");
                String markerType = obj.optString("markerType", "");
                String bubbleColor = obj.optString("bubbleColor", "");
                double lon = obj.optDouble("lon");
                double lat = obj.optDouble("lat");
                // A via point is skipped when its icon is empty or either coordinate is exactly 0.
                // A missing coordinate gives NaN, which is not 0, so it passes this check.
                if(TextUtils.isEmpty(icon) || lon == 0 || lat == 0){
                    continue;
                }
                MarkerOptions markerOptions = null;
                if(!TextUtils.isEmpty(bubbleText)){
                    View inflate;
                    // markerType "1" selects the centered bubble layout, and any other value,
                    // including empty, selects the standard one.
                    if(TextUtils.isEmpty(markerType) || !TextUtils.equals("1", markerType)) {
                        inflate = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);
                    } else {
                        inflate = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point_center, null);
                    }
                    ImageView mImageView = inflate.findViewById(R.id.marker_icon);
                    TextView mTextView = inflate.findViewById(R.id.bubble_text);
                    mImageView.setImageBitmap(BitmapLoader.loadBitmap(iAjxContext, icon));
                    mTextView.setText(bubbleText);
                    // Color.parseColor throws IllegalArgumentException for unrecognized strings
                    // such as a colour word it does not know, which ends this method.
                    if(bubbleColor != null && !TextUtils.isEmpty(bubbleColor)) {
                        mTextView.setTextColor(Color.parseColor(bubbleColor));
                    }
                    // Via markers use zIndex 11 so they draw above the endpoint markers at 10.
                    markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(inflate)).position(new LatLng(lat, lon))
                            .zIndex(11).draggable(true);
                } else {
                    Bitmap bitmap = BitmapLoader.loadBitmap(iAjxContext, icon);
                    markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(new LatLng(lat, lon))
                            .zIndex(11).draggable(true);
                }
                aMap.addMarker(markerOptions);
            }
        }
    }

    public final void drawRouteByStyle(IAjxContext iAjxContext, AMap aMap, RoutePointInfo routePointInfo, RouteEndPointInfo endPosInfo, JSONArray mViaPos, List<LatLng> wayPointsList, String pathType, int routeWidth) throws JSONException {
        // pathType comes from optString, so it is never null here. "1" and any unmatched value use
        // the green texture, "2" uses sctx_custtexture_no, and "3" uses the grey texture.
        switch (pathType) {
            case "1":
                //绿色路线纹理
                aMap.addPolyline(new PolylineOptions().zIndex(2f).width(DisplayUtils.dpToPx(AMapAppGlobal.getApplication(), routeWidth)).lineCapType(PolylineOptions.LineCapType.LineCapRound).setCustomTexture(
                        BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green)).addAll(wayPointsList));
                break;
            case "2":
                //sctx_custtexture_no 路线纹理
                aMap.addPolyline(new PolylineOptions().zIndex(2f).width(DisplayUtils.dpToPx(AMapAppGlobal.getApplication(), routeWidth)).lineCapType(PolylineOptions.LineCapType.LineCapRound).setCustomTexture(
                        BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_no)).addAll(wayPointsList));
                break;
            case "3":
                //灰色路线纹理
                aMap.addPolyline(new PolylineOptions().zIndex(2f).width(DisplayUtils.dpToPx(AMapAppGlobal.getApplication(), routeWidth)).lineCapType(PolylineOptions.LineCapType.LineCapRound).setCustomTexture(
                        BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_grey)).addAll(wayPointsList));
                break;
            default:
                //默认绿色路线纹理
                aMap.addPolyline(new PolylineOptions().zIndex(2f).width(DisplayUtils.dpToPx(AMapAppGlobal.getApplication(), routeWidth)).lineCapType(PolylineOptions.LineCapType.LineCapRound).setCustomTexture(
                        BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green)).addAll(wayPointsList));
                break;
        }
        // From here on, the markers are built exactly as in addRouteWithMarkers, with the same
        // null-info requirement for both endpoints.
        MarkerOptions endMarker = null;
        MarkerOptions pickUpMarker = null;
        View view = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);
        View view1 = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);
        // 起点marker
        if(!TextUtils.isEmpty(routePointInfo.text)){
            ImageView mImageView = view.findViewById(R.id.marker_icon);
            TextView mTextView = view.findViewById(R.id.bubble_text);
            if(routePointInfo.icon != null) {
                mImageView.setImageBitmap(routePointInfo.icon);
            }
            mTextView.setText(routePointInfo.text);
            pickUpMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(view)).position(routePointInfo.position)
                    .zIndex(10).draggable(true);
        } else {
            pickUpMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(routePointInfo.icon)).position(routePointInfo.position)
                    .zIndex(10).draggable(true);
        }
        // 终点marker
        if(!TextUtils.isEmpty(endPosInfo.text)){
            ImageView mImageView = view1.findViewById(R.id.marker_icon);
            TextView mTextView = view1.findViewById(R.id.bubble_text);
            if(endPosInfo.icon != null) {
                mImageView.setImageBitmap(endPosInfo.icon);
            }
            mTextView.setText(endPosInfo.text);
            endMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(view1)).position(endPosInfo.position)
                    .zIndex(10).draggable(true);
        } else {
            endMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(endPosInfo.icon)).position(endPosInfo.position)
                    .zIndex(10).draggable(true);
        }
        aMap.addMarker(pickUpMarker);
        aMap.addMarker(endMarker);
        // Via points follow the same rules as in addRouteWithMarkers: an icon is required, zero
        // coordinates are skipped, and markerType "1" picks the centered layout.
        if (mViaPos != null && mViaPos.length() > 0) {
            for (int i = 0; i < mViaPos.length(); i++) {
                JSONObject obj = mViaPos.getJSONObject(i);
                String icon = obj.optString("icon");
                String bubbleText = obj.optString("bubbleText");
                String markerType = obj.optString("markerType", "");
                String bubbleColor = obj.optString("bubbleColor", "");
                double lon = obj.optDouble("lon");
                double lat = obj.optDouble("lat");
                if(TextUtils.isEmpty(icon) || lon == 0 || lat == 0){
                    continue;
                }
                MarkerOptions markerOptions = null;
                if(!TextUtils.isEmpty(bubbleText)){
                    View inflate;
                    if(TextUtils.isEmpty(markerType) || !TextUtils.equals("1", markerType)) {
                        inflate = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);
                    } else {
                        inflate = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point_center, null);
                    }
                    ImageView mImageView = inflate.findViewById(R.id.marker_icon);
                    TextView mTextView = inflate.findViewById(R.id.bubble_text);
                    mImageView.setImageBitmap(BitmapLoader.loadBitmap(iAjxContext, icon));
                    mTextView.setText(bubbleText);
                    if(bubbleColor != null && !TextUtils.isEmpty(bubbleColor)) {
                        mTextView.setTextColor(Color.parseColor(bubbleColor));
                    }
                    markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(inflate)).position(new LatLng(lat, lon))
                            .zIndex(11).draggable(true);
                } else {
                    Bitmap bitmap = BitmapLoader.loadBitmap(iAjxContext, icon);
                    markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(new LatLng(lat, lon))
                            .zIndex(11).draggable(true);
                }
                aMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * Treats every message it receives as a camera fit: msg.obj is cast to CameraBoundsParams
     * whatever msg.what holds.
     */
    public static class CameraHandler extends Handler {

        /**
         * The implicit super() call binds the handler to the calling thread's Looper.
         */
        public CameraHandler(@NonNull RouteOverlayManager layer) {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The cast fails with ClassCastException if obj holds anything other than
            // CameraBoundsParams.
            CameraBoundsParams params = (CameraBoundsParams) msg.obj;
            // Animates the camera to the bounds, keeping the given pixel paddings in left, right,
            // top, bottom order. Both callbacks are empty, so finishing or cancelling has no
            // further effect.
            params.map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(params.bounds, params.left, params.right, params.top, params.bottom), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    /**
     * Inner, non-static holder, so each instance also keeps a reference to the enclosing manager
     * while the message is queued.
     */
    public class CameraBoundsParams {
        public LatLngBounds bounds;
        public int left;
        public int right;
        public int top;
        public int bottom;
        public AMap map;

        public CameraBoundsParams(LatLngBounds bounds, int left, int right, int top, int bottom, AMap map, RouteListener listener) {
            this.bounds = bounds;
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
            this.map = map;
        }
    }

    /**
     * 创建marker 形状的边界范围
     * @param wayPointsList 位置点列表
     */
    public LatLngBounds buildBounds(List<LatLng> wayPointsList) {
        // Returns null for a null or empty list, otherwise the smallest box covering every point.
        // For example, points (30,120) and (31,121) give southwest (30,120) and northeast
        // (31,121).
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if(wayPointsList == null || wayPointsList.size() == 0){
            return null;
        }
        for(LatLng point : wayPointsList){
            builder.include(point);
        }
        return builder.build();
    }

    /**
     * Builds a text label with an optional icon when text is present, an icon-only marker when
     * only an icon exists, and returns null when there is neither.
     */
    public final Marker addLabelMarker(IAjxContext iAjxContext, AMap aMap, LabelMarkerInfo labelMarkerInfo) {
        if (!TextUtils.isEmpty(labelMarkerInfo.getText())) {
            TextView textView = new TextView(iAjxContext.getNativeContext());
            // The font size is converted from standard units to pixels and applied in pixel units
            // so it is not scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.standardUnitToPixel(labelMarkerInfo.getTextFontSize()));
            // parseColor throws on an empty or malformed textColor. When called from
            // updateMarkers, the broad catch there logs it.
            textView.setTextColor(Color.parseColor(labelMarkerInfo.getTextColor()));
            textView.setText(labelMarkerInfo.getText());
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            // Fixes the text width to textWidthLimit converted to pixels.
            textView.setWidth(DimensionUtils.standardUnitToPixel(labelMarkerInfo.getTextWidthLimit()));
            int padding = DimensionUtils.standardUnitToPixel(labelMarkerInfo.getTextPadding());
            // The default anchor is bottom centre, so the bottom edge of the label sits on the
            // position.
            float anchorX = 0.5f;
            float anchorY = 1f;
            if (labelMarkerInfo.getIcon() != null) {
                Drawable drawable = new BitmapDrawable(iAjxContext.getNativeContext().getResources(), labelMarkerInfo.getIcon());
                // setCompoundDrawables does not measure the drawable itself, so its bounds are set
                // here to its intrinsic minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // direction 1 puts the icon below the text, 2 to the right, 3 above and 4 to the
                // left, each with anchors moved toward the icon side. 0 or any other value leaves
                // the icon undrawn.
                switch (labelMarkerInfo.getDirection()) {
                    case 1:
                        textView.setCompoundDrawables(null, null, null, drawable);
                        break;
                    case 2:
                        anchorX = 0.9f;
                        anchorY = 0.6f;
                        textView.setCompoundDrawables(null, null, drawable, null);
                        // Width grows by the icon width plus padding so the text keeps its full
                        // limit. For example, a 40 px icon, 8 px padding and a 200 px limit give
                        // 248 px.
                        textView.setWidth(drawable.getMinimumWidth() + padding + DimensionUtils.standardUnitToPixel(labelMarkerInfo.getTextWidthLimit()));
                        break;
                    case 3:
                        anchorX = 0.5f;
                        anchorY = 0.4f;
                        textView.setCompoundDrawables(null, drawable, null, null);
                        break;
                    case 4:
                        anchorX = 0.1f;
                        anchorY = 0.6f;
                        textView.setCompoundDrawables(drawable, null, null, null);
                        textView.setWidth(drawable.getMinimumWidth() + padding + DimensionUtils.standardUnitToPixel(labelMarkerInfo.getTextWidthLimit()));
                        break;
                    case 0:
                    default:
                }
            }
            // Applies to whichever side the icon went on, and has no visible effect when no icon
            // was set.
            textView.setCompoundDrawablePadding(padding);
            // The label is rendered to a bitmap from the TextView, drawn flat, and placed at
            // zIndex 11.
            Marker marker = aMap.addMarker(
                    new MarkerOptions()
                            .position(labelMarkerInfo.getPosition())
                            .icon(BitmapDescriptorFactory.fromView(textView))
                            .anchor(anchorX, anchorY)
                            .setFlat(true)
                            .zIndex(11)
            );
            return marker;
        } else if (labelMarkerInfo.getIcon() != null) {
            Marker marker = aMap.addMarker(
                    new MarkerOptions()
                            .position(labelMarkerInfo.getPosition())
                            .icon(BitmapDescriptorFactory.fromBitmap(labelMarkerInfo.getIcon()))
                            .setFlat(true)
                            .zIndex(11)
            );
            return marker;
        }
        // With neither text nor icon, no marker is made, and updateMarkers then leaves its cache
        // unchanged for this id.
        return null;
    }

    @Override
    public void updateMarkers(String data, IAjxContext iAjxContext, AMap aMap) {
        // An empty payload returns at once. Any exception during parsing or drawing is logged by
        // the catch below.
        if(TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonData = new JSONObject(data);
            int state = jsonData.optInt("state");// 2 删除，其余添加
            // Camera refocusing is on by default.
            int needFocus = jsonData.optInt("needFocus", 1);
            JSONArray dataArray = jsonData.optJSONArray("data");
            int marginLeft = jsonData.optInt("marginLeft");
            int marginTop = jsonData.optInt("marginTop");
            int marginRight = jsonData.optInt("marginRight");
            int marginBottom = jsonData.optInt("marginBottom");
            // Unlike parseRouteJson, these margins get no extra 100 units.
            int screenMarginLeft = DimensionUtils.standardUnitToPixel(marginLeft);
            int screenMarginTop = DimensionUtils.standardUnitToPixel(marginTop);
            int screenMarginRight = DimensionUtils.standardUnitToPixel(marginRight);
            int screenMarginBottom = DimensionUtils.standardUnitToPixel(marginBottom);

            if (dataArray != null && dataArray.length() > 0) {
                int size = dataArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = dataArray.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    final double lon = obj.optDouble("lon");
                    final double lat = obj.optDouble("lat");
                    // Entries with missing, zero or negative coordinates are skipped.
                    if (lon <= 0 || lat <= 0) {
                        continue;
                    }
                    LabelMarkerInfo labelMarkerInfo = new LabelMarkerInfo();

                    // A missing id becomes 0. Entries sharing an id replace one another in the
                    // cache.
                    int id = obj.optInt("id");
                    labelMarkerInfo.setId(id);

                    String icon;
                    icon = obj.optString("icon");
                    labelMarkerInfo.setPosition(new LatLng(lat, lon));
                    if (!TextUtils.isEmpty(icon)) {
                        final String ICON_NO_SCALE = "@2x";
                        if (icon.contains(ICON_NO_SCALE)) {
                            icon = icon.replace(ICON_NO_SCALE, "");
                        }
                        Bitmap iconBitmap = BitmapLoader.loadBitmap(iAjxContext, icon);
                        labelMarkerInfo.setIcon(iconBitmap);
                    }
                    labelMarkerInfo.setText(obj.optString("text"));
                    labelMarkerInfo.setTextFontSize(obj.optInt("textFontSize"));
                    labelMarkerInfo.setDirection(obj.optInt("direction"));
                    labelMarkerInfo.setTextColor(obj.optString("textColor"));
                    labelMarkerInfo.setTextWidthLimit(obj.optInt("textWidthLimit"));
                    labelMarkerInfo.setTextPadding(obj.optInt("textPadding"));
                    // For removal, only the id of the built info is used.
                    if(state == 2){
                        removeMarkerById(labelMarkerInfo.getId());
                    } else {
                        // The new marker is added first, then any old marker with the same id is
                        // removed and the new one is cached. When no marker can be built, the old
                        // one stays.
                        Marker marker = addLabelMarker(iAjxContext, aMap, labelMarkerInfo);
                        if(marker != null) {
                            removeMarkerById(id);
                            markers.put(id, marker);
                        }
                    }
                }
                // Fits the camera to every cached marker, including those from earlier calls. This
                // only happens when the data array was non-empty, and buildBounds returns null
                // when the cache is empty.
                if(needFocus == 1){
                    List<LatLng> mapPoints = new ArrayList<>();
                    for (int i = 0; i < markers.size(); i++) {
                        Marker marker = markers.valueAt(i);
                        LatLng position = marker.getPosition();
                        mapPoints.add(position);
                    }
                    LatLngBounds markerBounds = buildBounds(mapPoints);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(markerBounds, screenMarginLeft, screenMarginRight, screenMarginTop, screenMarginBottom));
                }
            }
        } catch (Exception e) {
            AjxLog.logError(e);
        }
    }

    /**
     * Removes the marker from the map if the id is cached, then drops the entry. An unknown id
     * changes nothing.
     */
    public final void removeMarkerById(int id) {
        for (int i = 0; i < markers.size(); i++) {
            int key = markers.keyAt(i);
            if (key == id) {
                Marker marker = markers.get(key);
                marker.remove();
                break;
            }
        }
        markers.remove(id);
    }

    /**
     * 设置地图及标注是否可见，以及地图刷新率。
     */
    @Override
    public void applyMapVisibility(String data) {
        // Returns without doing anything when no page is current.
        if (PageStack.getInstance().getCurrentPage() == null) {
            return;
        }
        NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
        // The instanceof test also rejects a null activity.
        if (!(activity instanceof NewMapActivity)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // Defaults are map visible, annotations hidden and a refresh rate of 60. An empty data
            // string raises a JSONException that is only logged.
            int visibility = json.optInt("visibility", 1);
            int annotationVisibility = json.optInt("annotationViewVisibility", 0);
            int pr = json.optInt("pr", 60);
            // A visibility of 1 applies the refresh rate pr, and any other value hides the map
            // view.
            if (visibility == 1) {
                activity.setRefreshRate(pr);
            } else {
                activity.hideMapView();
            }
            // Annotations are shown only when the value is exactly 1, so a missing key hides them.
            if (annotationVisibility == 1) {
                activity.showAnnotations();
            } else {
                activity.hideAnnotations();
            }
        } catch (JSONException e) {
            AjxLog.logError(e);
        }
    }
}
