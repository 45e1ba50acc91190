package com.fennolor.util.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.standin.DeviceLocation;
import com.fennolor.luaui.LuaUIManager;
import com.fennolor.standin.MapSurface;
import com.fennolor.util.lbs.actions.LBSLuaInterface;
import com.unity3d.player.GameScripts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The game's calls: LBSLuaInterface.init(activity), its lifecycle, then action(name, params). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LBSLuaInterfaceTest {

    static {
        System.loadLibrary("AzureMobile");
    }

    private Activity activity;

    @After
    public void tearDown() {
        LBSLuaInterface.onDestroy();
        GameScripts.clear();
    }

    private Activity start(String mapType) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("lbs.map.type", mapType);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LBSLuaInterface.init(activity);
        LBSLuaInterface.onCreate(null);
        LBSLuaInterface.onStart();
        LBSLuaInterface.onResume();
        action("init");
        action("showMapDialog", "bShow", "true");
        idle(0);
        return activity;
    }

    private static String action(String name, String... keyValues) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2)
            params.put(keyValues[i], keyValues[i + 1]);
        return LBSLuaInterface.action(name, params);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The events the game received of that name holding all the parts. */
    private static List<String> events(String event, String... parts) {
        List<String> found = new ArrayList<String>();
        for (String line : GameScripts.received()) {
            boolean all = line.startsWith("lbs " + event + " ");
            for (String part : parts)
                all &= line.contains(part);
            if (all)
                found.add(line);
        }
        return found;
    }

    private static String png(int color, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("img", ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static MapSurface map() {
        return find(dialog().getWindow().getDecorView(), MapSurface.class);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    private static int[] xy(String result) {
        String[] p = result.split("@");
        return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1])};
    }

    private static int pixel(View view, int x, int y) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    @Test
    public void initShowsTheMapDialogAndReopensAfterDestroy() {
        start("Gaode");
        assertEquals(1, events("onInit").size());
        assertTrue(dialog().isShowing());
        action("destroy");
        idle(0);
        assertFalse(dialog().isShowing());

        action("setUILog", "bLog", "false");
        action("setLBSLog", "bLog", "true");
        action("init");
        action("showMapDialog", "bShow", "true");
        idle(0);
        assertEquals(2, events("onInit").size());
        assertTrue(dialog().isShowing());
        assertFalse(ShadowLog.getLogsForTag("fennolorLBS").isEmpty());
        action("showMapDialog", "bShow", "false");
        idle(0);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void uiLayerBuildsChangesAndReportsTaps() throws Exception {
        start("Gaode");
        String red = png(Color.RED, 20), blue = png(Color.BLUE, 20);
        action("addUIView", "viewName", "panel", "uiType", "GUI", "posx", "10", "posy", "10", "width", "200", "height", "200");
        action("addUIImage", "viewName", "icon", "parentName", "panel", "uiType", "GUI", "imgStr", red,
                "posx", "0", "posy", "0", "width", "40", "height", "40");
        action("addUIButton", "viewName", "ok", "parentName", "panel", "uiType", "GUI", "imgStr_Normal", red,
                "imgStr_Press", blue, "imgStr_Disable", blue, "posx", "50", "posy", "0", "width", "40", "height", "40");
        action("addUILabel", "viewName", "title", "parentName", "panel", "uiType", "GUI", "posx", "0", "posy", "60",
                "text", "Hello", "font", "sans-serif", "size", "14", "colorARGB", "4278190335", "strokeWidth", "1.5", "strokeARGB", "-1");
        idle(0);
        View root = dialog().getWindow().getDecorView();
        ImageView icon = find(root, ImageView.class);
        TextView label = find(root, TextView.class);
        assertEquals("Hello", label.getText().toString());
        assertEquals(Color.BLUE, label.getCurrentTextColor());

        action("setUIImage", "viewName", "icon", "uiType", "GUI", "imgStr", blue);
        action("setLabelText", "viewName", "title", "uiType", "GUI", "text", "Bye");
        action("setCircleImage", "viewName", "icon", "uiType", "GUI");
        action("animateUIRotation", "viewName", "panel", "degrees", "90", "timeSecond", "0");
        action("animateUIOpacity", "viewName", "panel", "opacity", "0.5", "timeSecond", "0");
        action("animateUIScale", "viewName", "panel", "scaleX", "2", "scaleY", "2", "timeSecond", "0");
        action("animateUITransform", "viewName", "panel", "diffX", "5", "diffY", "5", "timeSecond", "0.2");
        idle(500);
        View panel = (View) icon.getParent().getParent();
        assertEquals(90f, panel.getRotation(), 0.01);
        assertEquals(0.5f, panel.getAlpha(), 0.01);
        assertEquals(2f, panel.getScaleX(), 0.01);
        assertEquals("Bye", label.getText().toString());
        assertEquals(Color.BLUE, pixel(icon, icon.getWidth() / 2, icon.getHeight() / 2));
        assertEquals(0, Color.alpha(pixel(icon, 0, 0)));

        tap(icon, 5, 5);
        assertEquals(1, events("onClickView", "viewName=icon", "viewType=GUI", "actionType=action_down").size());
        assertEquals(1, events("onClickView", "viewName=icon", "actionType=action_up").size());

        action("showUI", "viewName", "panel", "bShow", "false", "uiType", "GUI");
        idle(0);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        action("removeUI", "viewName", "panel", "uiType", "GUI");
        idle(0);
        assertEquals(null, panel.getParent());
        action("addUIView", "viewName", "panel", "uiType", "GUI", "posx", "0", "posy", "0", "width", "0", "height", "0");
        action("removeAllUI", "uiType", "GUI");
        idle(0);
        assertEquals(null, find(root, ImageView.class));
    }

    private void mapJob(String mapType) throws Exception {
        start(mapType);
        MapSurface map = map();
        action("changeCameraPosition", "targetLat", "30", "targetLng", "120", "zoom", "12", "tilt", "0", "bearing", "0");
        idle(0);
        assertEquals("12.0", action("getMapCurrentZoomLevel"));

        action("addMapMarker", "viewName", "shop", "positionLat", "30", "positionLng", "120.01",
                "iconNum", "1", "imgStr1", png(Color.GREEN, 30));
        action("addUIView", "viewName", "pin", "uiType", "MarkerView", "posx", "0", "posy", "0", "width", "24", "height", "24");
        action("addUIImage", "viewName", "pin/face", "parentName", "pin", "uiType", "MarkerView", "imgStr", png(Color.BLUE, 24),
                "posx", "0", "posy", "0", "width", "24", "height", "24");
        action("addMapMarker", "viewName", "pin", "positionLat", "30", "positionLng", "119.99");
        action("addMapCircle", "centerLat", "30.01", "centerLng", "120", "radius", "300", "width", "2",
                "fillColor", String.valueOf(Color.MAGENTA), "zIndex", "1");
        idle(0);
        int[] shop = xy(action("convertLatLng2Screen", "positionLat", "30", "positionLng", "120.01"));
        int[] pin = xy(action("convertLatLng2Screen", "positionLat", "30", "positionLng", "119.99"));
        assertEquals(Color.GREEN, pixel(map, shop[0], shop[1] - 15));
        assertEquals(Color.BLUE, pixel(map, pin[0], pin[1] - 12));
        if (mapType.equals("Gaode")) {
            int[] c = xy(action("convertLatLng2Screen", "positionLat", "30.01", "positionLng", "120"));
            assertEquals(Color.MAGENTA, pixel(map, c[0], c[1]));
            action("addMapMavigateArrow", "pointNum", "2", "pointx1", "30", "pointy1", "119.99",
                    "pointx2", "30", "pointy2", "120.01", "color", String.valueOf(Color.CYAN), "width", "6");
            action("addMapText", "positionLat", "29.99", "positionLng", "120", "rotate", "0", "text", "Dock",
                    "backColor", String.valueOf(Color.YELLOW), "fontColor", "-16777216", "fontSize", "20", "fontName", "serif");
            action("addMapText", "positionLat", "29.98", "positionLng", "120", "rotate", "0", "text", ".",
                    "backColor", "4281558681", "fontColor", "-16777216", "fontSize", "20", "fontName", "serif");
            idle(0);
            assertEquals(Color.CYAN, pixel(map, map.getWidth() / 2, shop[1]));
            int[] t = xy(action("convertLatLng2Screen", "positionLat", "29.98", "positionLng", "120"));
            assertEquals(0xFF336699, pixel(map, t[0], t[1] - 15));
        }

        // the MarkerView follows its view; taps on markers name them
        action("setUIImage", "viewName", "pin/face", "uiType", "MarkerView", "imgStr", png(Color.RED, 24));
        idle(0);
        assertEquals(Color.RED, pixel(map, pin[0], pin[1] - 12));
        tap(map, shop[0], shop[1] - 15);
        tap(map, pin[0], pin[1] - 12);
        assertEquals(1, events("onClickView", "viewName=shop", "viewType=MarkerView", "actionType=action_unknown").size());
        assertEquals(1, events("onClickView", "viewName=pin", "viewType=MarkerView", "action_rawX=30.0").size());
        action("removeMarker", "viewName", "shop");
        idle(0);
        GameScripts.clear();
        tap(map, shop[0], shop[1] - 15);
        assertEquals(0, events("onClickView", "viewType=MarkerView").size());
        assertEquals(1, events("onClickView", "viewName=,", "viewType=Map", "actionType=action_down").size());
        action("clearMap");
        idle(0);
        assertEquals(pixel(map, 0, 0), pixel(map, pin[0], pin[1] - 12));

        // camera: animated moves, a newer one cancels the older; zoom limits
        action("moveCamera", "targetLat", "31", "targetLng", "121", "zoom", "14", "durationMs", "1000");
        action("moveCamera", "targetLat", "32", "targetLng", "122", "zoom", "0", "durationMs", "500");
        idle(0);
        assertEquals("12.0", action("getMapCurrentZoomLevel"));
        idle(600);
        assertEquals(1, events("onMoveCamera", "result=cancel").size());
        assertEquals(1, events("onMoveCamera", "result=finish").size());
        assertEquals(map.getWidth() / 2 + "@" + map.getHeight() / 2, action("convertLatLng2Screen", "positionLat", "32", "positionLng", "122"));
        action("setMapMaxZoomLevel", "level", "15");
        action("setMapMinZoomLevel", "level", "5");
        action("changeCameraPosition", "targetLat", "32", "targetLng", "122", "zoom", "18", "tilt", "0", "bearing", "0");
        idle(0);
        assertEquals("15.0", action("getMapCurrentZoomLevel"));
        action("changeCameraPosition", "targetLat", "32", "targetLng", "122", "zoom", "2", "tilt", "0", "bearing", "0");
        idle(0);
        assertEquals("5.0", action("getMapCurrentZoomLevel"));

        action("setMapGestureEnabled", "gestureType", "scroll", "bEnable", "false");
        action("setShowBuildingEnabled", "bEnable", "false");
        idle(0);
        assertFalse(map.buildings);
    }

    @Test
    public void mapOnGaode() throws Exception {
        mapJob("Gaode");
        assertFalse(((com.amap.api.maps.MapView) map()).getMap().getUiSettings().scroll);
    }

    @Test
    public void mapOnGoogle() throws Exception {
        mapJob("GoogleMap");
        assertTrue(map() instanceof com.google.android.gms.maps.MapView);
    }

    private void coordinatesJob(String mapType) {
        Activity activity = start(mapType);
        action("changeCameraPosition", "targetLat", "48.85", "targetLng", "2.35", "zoom", "13", "tilt", "0", "bearing", "0");
        idle(0);
        MapSurface map = map();
        String center = map.getWidth() / 2 + "@" + map.getHeight() / 2;
        String[] ll = action("convertScreen2LatLng", "pointx", center.split("@")[0], "pointy", center.split("@")[1]).split("@");
        assertEquals(48.85, Double.parseDouble(ll[0]), 1e-4);
        assertEquals(2.35, Double.parseDouble(ll[1]), 1e-4);
        assertEquals("100@100", action("convertLatLng2Screen", "positionLat", action("convertScreen2LatLng", "pointx", "100", "pointy", "100").split("@")[0],
                "positionLng", action("convertScreen2LatLng", "pointx", "100", "pointy", "100").split("@")[1]));

        int[] at = new int[2];
        map.getLocationOnScreen(at);
        assertEquals("true", action("beInViewBoundByScreen", "pointx", "" + (at[0] + 1), "pointy", "" + (at[1] + 1)));
        assertEquals("false", action("beInViewBoundByScreen", "pointx", "" + (at[0] + map.getWidth() + 1), "pointy", "" + at[1]));
        map.getLocationInWindow(at);
        assertEquals("true", action("beInViewBoundByWindow", "pointx", "" + at[0], "pointy", "" + at[1]));
        assertEquals("false", action("beInViewBoundByWindow", "pointx", "-1", "pointy", "" + at[1]));

        android.graphics.Point size = new android.graphics.Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        assertEquals(size.x + "@" + size.y, action("getScreenSize"));
        // Paris to London, about 343.5 km on the great circle
        float d = Float.parseFloat(action("getDistanceByLatLng", "positionLat1", "48.8566", "positionLng1", "2.3522",
                "positionLat2", "51.5074", "positionLng2", "-0.1278"));
        assertEquals(343500, d, 1500);
        assertEquals("0.0", action("getDistanceByLatLng", "positionLat1", "x"));
    }

    @Test
    public void coordinatesOnGaode() {
        coordinatesJob("Gaode");
    }

    @Test
    public void coordinatesOnGoogle() {
        coordinatesJob("GoogleMap");
    }

    private void locationJob() {
        action("startLocation", "locationInterval", "1000");
        idle(0);
        assertEquals(1, events("onLocationChanged", "latitute=39.9", "longitude=116.4").size());
        assertEquals("39.9@116.4", action("getLatLng"));
        DeviceLocation.set(-33.87, 151.21);
        idle(2000);
        assertFalse(events("onLocationChanged", "latitute=-33.87", "longitude=151.21").isEmpty());
        action("relocationToMyPosition");
        idle(0);
        assertEquals("10.0", action("getMapCurrentZoomLevel"));
        action("stopLocation");
        int count = events("onLocationChanged").size();
        idle(10000);
        assertEquals(count, events("onLocationChanged").size());
    }

    @Test
    public void locationOnGaode() {
        DeviceLocation.set(39.9, 116.4);
        start("Gaode");
        locationJob();
    }

    @Test
    public void locationOnGoogleAfterThePermission() {
        DeviceLocation.set(39.9, 116.4);
        Activity activity = start("GoogleMap");
        action("startLocation", "locationInterval", "1000");
        idle(3000);
        assertEquals(0, events("onLocationChanged").size());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LBSLuaInterface.onRequestPermissionsResult(20, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle(0);
        assertEquals(1, events("onLocationChanged", "latitute=39.9").size());
        GameScripts.clear();
        locationJob();
    }

    private static void reopen(Activity activity) {
        LBSLuaInterface.onDestroy();
        LBSLuaInterface.init(activity);
        LBSLuaInterface.onCreate(null);
        action("init");
    }

    @Test
    public void locationOnGoogleFollowsStopPauseAndDestroy() {
        LBSGoogleMapView onApp = new LBSGoogleMapView(RuntimeEnvironment.getApplication());
        onApp.startLocation(1000);
        idle(0);
        DeviceLocation.set(39.9, 116.4);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = start("GoogleMap");
        // started and stopped while the new map's client connects
        reopen(activity);
        action("startLocation", "locationInterval", "1000");
        action("stopLocation");
        idle(3000);
        assertEquals(0, events("onLocationChanged").size());
        reopen(activity);
        action("startLocation", "locationInterval", "1000");
        idle(0);
        LBSLuaInterface.onPause();
        int count = events("onLocationChanged").size();
        idle(3000);
        assertEquals(count, events("onLocationChanged").size());
        LBSLuaInterface.onResume();
        action("startLocation", "locationInterval", "5000");
        LBSLuaInterface.onPause();
        LBSLuaInterface.onResume();
        count = events("onLocationChanged").size();
        idle(4000);
        assertEquals(count + 1, events("onLocationChanged").size());
        LBSLuaInterface.onDestroy();
        idle(10000);
        assertEquals(count + 1, events("onLocationChanged").size());
    }

    @Test
    public void flashTipAndStartActivity() {
        Activity activity = start("Gaode");
        action("flashTip", "message", "Arrived", "bShowLongTime", "true");
        idle(0);
        assertEquals("Arrived", ShadowToast.getTextOfLatestToast());

        assertEquals("true", action("startActivity", "intent", "android.settings.LOCATION_SOURCE_SETTINGS"));
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("true", action("startActivity", "intent", Intent.ACTION_VIEW, "packageName", "com.seldenia.ZLPlayerActivity",
                "className", "com.fennolor.WebViewActivity", "uri", "https://example.com/", "url", "https://example.com/", "title", "News"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fennolor.WebViewActivity", web.getComponent().getClassName());
        assertEquals("https://example.com/", web.getDataString());
        assertEquals("News", web.getStringExtra("title"));
        assertEquals("false", action("startActivity", "packageName", "com.seldenia.ZLPlayerActivity"));
    }

    @Test
    public void uiButtonShowsItsStatesAndTakesANewOrRoundImage() throws Exception {
        start("Gaode");
        String red = png(Color.RED, 20), blue = png(Color.BLUE, 20), green = png(Color.GREEN, 20);
        action("addUIView", "viewName", "panel", "uiType", "GUI", "posx", "0", "posy", "0", "width", "200", "height", "200");
        for (String name : new String[] {"ok", "no"})
            action("addUIButton", "viewName", name, "parentName", "panel", "uiType", "GUI", "imgStr_Normal", red, "imgStr_Press", blue,
                    "imgStr_Disable", green, "posx", "0", "posy", "0", "width", "40", "height", "40");
        idle(0);
        ImageView ok = find(dialog().getWindow().getDecorView(), ImageView.class);
        ImageView no = (ImageView) ((ViewGroup) ((ViewGroup) ok.getParent().getParent()).getChildAt(1)).getChildAt(0);
        ok.setPressed(true);
        assertEquals(Color.BLUE, pixel(ok, 20, 20));
        ok.setPressed(false);
        ok.setEnabled(false);
        assertEquals(Color.GREEN, pixel(ok, 20, 20));

        action("setCircleImage", "viewName", "ok", "uiType", "GUI");
        action("setUIImage", "viewName", "no", "uiType", "GUI", "imgStr", blue);
        idle(0);
        assertEquals(0, Color.alpha(pixel(ok, 0, 0)));
        assertEquals(Color.BLUE, pixel(no, 20, 20));
    }

    @Test
    public void uiTransformMovesTheViewAndAViewUnderAMissingParentGetsItsOwnId() throws Exception {
        Activity activity = start("Gaode");
        String red = png(Color.RED, 20);
        action("addUIView", "viewName", "panel", "uiType", "GUI", "posx", "10", "posy", "10", "width", "200", "height", "100");
        action("addUIImage", "viewName", "icon", "parentName", "panel", "uiType", "GUI", "imgStr", red,
                "posx", "0", "posy", "0", "width", "20", "height", "20");
        action("animateUITransform", "viewName", "panel", "diffX", "30", "diffY", "40", "timeSecond", "0");
        View panel = (View) find(dialog().getWindow().getDecorView(), ImageView.class).getParent().getParent();
        panel.requestLayout();
        idle(100);
        assertEquals(200, panel.getWidth());
        assertEquals(40f, panel.getX(), 0.01);
        assertEquals(50f, panel.getY(), 0.01);

        FrameLayout root = new FrameLayout(activity);
        LuaUIManager ui = new LuaUIManager(activity, root);
        byte[] img = Files.readAllBytes(new File(red).toPath());
        int first = ui.addImage(0, img, 0, 0, 20, 20);
        assertFalse(first == ui.addImage(99, img, 0, 0, 20, 20));
        assertEquals(root, ui.getViewGroup(first).getParent());
    }
}
