/*
 * Lets a script layer drive an embedded map shown in a dialog, addressing everything by string
 * names. The singleton owns the map view, the dialog that hosts it and two LuaUIManager instances:
 * one builds GUI views inside the dialog, the other builds views that are only rendered into
 * marker icons. Bidirectional name/id maps for GUI views, marker views and map markers turn caller
 * names into ids, and turn touch and marker-click events back into names for the registered
 * LBSUIOnTouchCallback. The expected order is CreateInstance, then onCreate from the activity's
 * onCreate (which builds the map), then init; after that the add, set and show calls work. Any
 * change to a marker view re-renders its root view and swaps the marker's icon on the UI thread.
 */
package com.fennolor.util.lbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennolor.luaui.LuaUIManager;
import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.luaui.UIChangeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CustomActivityLifeCircleCallback so the host activity can forward its lifecycle to
 * the map view through this one shared object.
 */
@SuppressLint("UseSparseArrays")
public class LBSEngineAPIManager implements CustomActivityLifeCircleCallback {
    /**
     * Set by the first CreateInstance and never reset, not even by destroy, so getInstance stays
     * non-null after teardown.
     */
    private static LBSEngineAPIManager instance = null;
    /**
     * Replaced on every CreateInstance call and nulled by destroy; methods that need a Context or
     * the UI thread log and return while it is null.
     */
    private Activity mActivity = null;
    private LuaUIManager mGUIManager = null;
    private LuaUIManager mMarkerUIManager = null;
    /**
     * Rebuilt by each init around the container that holds the map view.
     */
    private LBSMapDialog mMapDialog = null;
    /**
     * Created lazily by createMap in onCreate; destroy only clears it, and it is released only in
     * onDestroy, so a later init can reuse it.
     */
    private LBSMapView mLBSMapView = null;
    /**
     * Receives GUI touches, marker clicks and map touches, each tagged with a
     * LBSConstant.UIMangerType value and, except for map touches, a name.
     */
    private LBSUIOnTouchCallback mUIOnTouchCallback = null;
    /**
     * GUI view id to name, read by the GUI touch listener; kept in step with mViewName2UiId by
     * bookView and removeView.
     */
    private Map<Integer, String> mUiId2ViewName = new HashMap<Integer, String>();
    /**
     * GUI view name to id, used for name lookups and to reject duplicate names.
     */
    private Map<String, Integer> mViewName2UiId = new HashMap<String, Integer>();
    /**
     * Map marker id returned by mLBSMapView to the caller's marker name; read by the marker click
     * listener.
     */
    private Map<String, String> mMarkerId2Name = new HashMap<String, String>();
    /**
     * Marker name to map marker id, used for duplicate checks, removal and icon updates.
     */
    private Map<String, String> mMarkerName2Id = new HashMap<String, String>();
    /**
     * Marker view name to id in mMarkerUIManager; addAdvanceMapMarker looks up a root marker view
     * under the marker's own name, so the two share names.
     */
    private Map<String, Integer> mMarkerViewName2UiId = new HashMap<String, Integer>();
    /**
     * Reverse of mMarkerViewName2UiId, read by removeView when the marker UI manager reports a
     * removal.
     */
    private Map<Integer, String> mMarkerViewUiId2Name = new HashMap<Integer, String>();

    /**
     * Double-checked creation builds the singleton only once, but the activity is rebound on every
     * call.
     */
    public static LBSEngineAPIManager CreateInstance(Activity activty) {
        if(instance == null) {
            synchronized (LBSEngineAPIManager.class) {
                if (instance == null) {
                    instance = new LBSEngineAPIManager();
                }
            }
        }

        // Assigned outside the lock on every call, so a later call switches the activity that all
        // further work uses.
        instance.mActivity = activty;

        return instance;
    }

    public static LBSEngineAPIManager getInstance() {
        return instance;
    }

    /**
     * Builds the dialog, both UI managers and the listeners, and empties all name maps; it needs
     * CreateInstance and onCreate first and may be called again to rebuild everything.
     */
    public void init() {
        if (mActivity == null) {
            LBSLogUtil.LogE("Instance has not be created!!");
            return;
        }

        if (mLBSMapView == null) {
            LBSLogUtil.LogE("onCreate not be called in activity oncCreate!!");
            return;
        }

        // 将MapView从原父节点上移除
        ViewGroup mapParent = (ViewGroup) mLBSMapView.getView().getParent();
        if(mapParent != null) {
            mapParent.removeAllViews();
        }

        FrameLayout container = new FrameLayout(mActivity);
        container.addView(mLBSMapView.getView());
        // Clears the map because the marker name maps are emptied at the end of init; leftover
        // markers would otherwise have no names.
        mLBSMapView.clear();
        mLBSMapView.registerOnMarkerClickListener(new LBSOnMarkerCallback() {

            @Override
            public boolean onMarkerClick(String markerId, LBSLatLng latLng) {
                boolean bResult = false;
                // Only markers booked through bookMarker are reported and answered with true; any
                // other marker id returns false.
                if(mMarkerId2Name.containsKey(markerId)) {
                    String viewName = mMarkerId2Name.get(markerId);
                    if (mUIOnTouchCallback != null) {
                        // Action -1 marks this as a click rather than a motion event, and the
                        // latitude and longitude fill the x and y slots as floats, so a marker at
                        // 39.9, 116.4 arrives as x 39.9, y 116.4.
                        mUIOnTouchCallback.onTouch(viewName, LBSConstant.UIMangerType.MarkerView, new LBSTouchData(-1, (float)latLng.latitude, (float)latLng.longitude));
                    }
                    bResult = true;
                }

                return bResult;
            }
        });
        mLBSMapView.registerOnMapTouchListener(new LBSOnMapTouchCallback() {

            @Override
            public void onTouch(MotionEvent event) {
                if (mUIOnTouchCallback == null || event == null) {
                    return;
                }

                // Map touches carry an empty name and the raw screen coordinates of the event.
                mUIOnTouchCallback.onTouch("", LBSConstant.UIMangerType.Map, new LBSTouchData(event.getAction(), event.getRawX(), event.getRawY()));
            }
        });

        // Any previous manager is destroyed before it is replaced, so only one GUI manager ever
        // works on a container.
        if (mGUIManager != null) {
            mGUIManager.destroy();
            mGUIManager = null;
        }
        // The GUI manager builds its views in the same container as the map view, so they appear
        // in the dialog with it.
        mGUIManager = new LuaUIManager(mActivity, container);

        mGUIManager.registerUIListener(new UIChangeCallback() {

            @Override
            public void onViewRemove(int Uid) {
                // Keeps both GUI maps in step with views the manager removes.
                removeView(Uid, LBSConstant.UIMangerType.GUI);
            }

            @Override
            public void onViewClear() {
                // When the manager clears all its views, every GUI name becomes free again.
                mViewName2UiId.clear();
                mUiId2ViewName.clear();
            }
        });

        // for makrer UI
        FrameLayout markerLayout = new FrameLayout(mActivity);
        if (mMarkerUIManager != null) {
            mMarkerUIManager.destroy();
            mMarkerUIManager = null;
        }
        mMarkerUIManager = new LuaUIManager(mActivity, markerLayout);
        mMarkerUIManager.registerUIListener(new UIChangeCallback() {

            @Override
            public void onViewRemove(int Uid) {
                removeView(Uid, LBSConstant.UIMangerType.MarkerView);
            }

            @Override
            public void onViewClear() {
                mMarkerViewName2UiId.clear();
                mMarkerViewUiId2Name.clear();
            }
        });

        // for GUI
        mGUIManager.registerTouchEventListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view == null || event == null) {
                    return false;
                }

                // The view's id is looked up in mUiId2ViewName, which holds the ids that bookView
                // stored from the manager's add methods; a touch is consumed only when that id is
                // booked, and unbooked views return false.
                int Uid = view.getId();
                if (!mUiId2ViewName.containsKey(Uid)) {
                    return false;
                }
                String viewName = mUiId2ViewName.get(Uid);
                if (mUIOnTouchCallback != null) {
                    mUIOnTouchCallback.onTouch(viewName, LBSConstant.UIMangerType.GUI, new LBSTouchData(event.getAction(), event.getRawX(), event.getRawY()));
                }

                return true;
            }

        });

        if (mMapDialog != null) {
            mMapDialog.dismiss();
            mMapDialog = null;
        }

        // The dialog is rebuilt over the new container; the old one was dismissed just above.
        mMapDialog = new LBSMapDialog(mActivity);
        mMapDialog.setContentView(container);

        // The old managers and map content are gone, so every name is freed for the script to add
        // again.
        mViewName2UiId.clear();
        mUiId2ViewName.clear();
        mMarkerViewName2UiId.clear();
        mMarkerViewUiId2Name.clear();
        mMarkerId2Name.clear();
        mMarkerName2Id.clear();
    }

    /**
     * Replaces any previous callback; passing null stops all touch reports, since each listener
     * checks for null.
     */
    public void setOnClickCallbackListener(LBSUIOnTouchCallback callback) {
        mUIOnTouchCallback = callback;
    }

    public void setOnLocationChangedCallback(LBSOnLocationChangedCallback callback) {
        if (mLBSMapView != null) {
            mLBSMapView.registerLocationChangedCallback(callback);
        } else {
            LBSLogUtil.LogE("map instance not be initted!!");
        }
    }

    /**
     * Posts to the UI thread so script threads may call it; the dialog field is read only when the
     * runnable runs.
     */
    public void showMapDialog(boolean bShow) {
        if (mMapDialog == null || mActivity == null) {
            LBSLogUtil.LogE("dialog not be uninitted");
            return;
        }

        // Copied to a final local so the anonymous Runnable can capture it.
        final boolean show = bShow;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!show) {
                    mMapDialog.hide();
                } else if (show) {
                    mMapDialog.show();
                }
            }
        });
    }

    // type: "MarkerView","GUI"
    public void addUIView(String viewName, String parentName, String uiType, float posx, float posy, float width, float height) {
        // The add methods share one flow: resolve the manager by uiType, reject a name already
        // booked for that type, resolve the parent name to an id, create the view, then book it. A
        // uiType other than GUI or MarkerView makes getUIManager return null, and the call ends
        // without logging.
        LuaUIManager uiManager = getUIManager(uiType);
        if(uiManager == null) {
            return;
        }

        if (!canAddView(viewName, uiType)) {
            LBSLogUtil.LogE("addUIView:" + viewName + ", view name already exist!!");
            return;
        }

        // 如果parentname为空，那么就表示父节点就是0，也就是根节点
        int parentId = 0;
        if (parentName != null && !parentName.equals("")) {
            parentId = getViewId(parentName, uiType);
            if (parentId < 0) {
                LBSLogUtil.LogE("addUIView:" + parentName + ", parentview name not exist!!");
                return;
            }
        }

        // bookView records only ids above 0, so if the manager returns 0 or less the view exists
        // but cannot be reached by name.
        int viewId = uiManager.addView(parentId, posx, posy, width, height);
        bookView(viewId, viewName, uiType);
    }

    /**
     * The image is loaded before the duplicate check, and a failed load returns without logging.
     */
    public void addUIImage(String viewName, String parentName, String uiType, String imgStr, float posx, float posy, float width, float height) {
        if (mActivity == null) {
            LBSLogUtil.LogE("Instance has not be created!!");
            return;
        }

        LuaUIManager uiManager = getUIManager(uiType);
        if(uiManager == null) {
            return;
        }

        byte[] imgData = LuaUIUtil.loadBitmapBytes(mActivity, imgStr);
        if (imgData == null) {
            return;
        }

        if (!canAddView(viewName, uiType)) {
            LBSLogUtil.LogE("addUIImage:" + viewName + ", view name already exist!!");
            return;
        }

        // 如果parentname为空，那么就表示父节点就是0，也就是根节点
        int parentId = 0;
        if (parentName != null && !parentName.equals("")) {
            parentId = getViewId(parentName, uiType);
            if (parentId < 0) {
                LBSLogUtil.LogE("addUIImage:" + viewName +" error:" + parentName + ", parentview name not exist!!");
                return;
            }
        }

        int viewId = uiManager.addImage(parentId, imgData, posx, posy, width, height);
        bookView(viewId, viewName, uiType);
    }

    /**
     * The normal image is required. Pressed and disabled images are optional and are passed as
     * null when their name is null or empty, or when loading fails.
     */
    public void addUIButton(String viewName,
                            String parentName,
                            String uiType,
                            String imgStr_Normal,
                            String imgStr_Press,
                            String imgStr_Disable,
                            float posx,
                            float posy,
                            float width,
                            float height) {
        if (mActivity == null) {
            LBSLogUtil.LogE("Instance has not be created!!");
            return;
        }

        LuaUIManager uiManager = getUIManager(uiType);
        if(uiManager == null) {
            return;
        }

        byte[] imgData_normal = LuaUIUtil.loadBitmapBytes(mActivity, imgStr_Normal);
        if (imgData_normal == null) {
            return;
        }
        // The pressed image is loaded only when a name is given.
        byte[] imgData_press = null;
        if (imgStr_Press != null && !imgStr_Press.equals("")) {
            imgData_press = LuaUIUtil.loadBitmapBytes(mActivity, imgStr_Press);
        }
        byte[] imgData_disable = null;
        if (imgStr_Disable != null && !imgStr_Disable.equals("")) {
            imgData_disable = LuaUIUtil.loadBitmapBytes(mActivity, imgStr_Disable);
        }

        if (!canAddView(viewName, uiType)) {
            LBSLogUtil.LogE("addUIButton:" + viewName + ", view name already exist!!");
            return;
        }

        // 如果parentname为空，那么就表示父节点就是0，也就是根节点
        int parentId = 0;
        if (parentName != null && !parentName.equals("")) {
            parentId = getViewId(parentName, uiType);
            if (parentId < 0) {
                LBSLogUtil.LogE("addUIButton:" + viewName +" error:" + parentName + ", parentview name not exist!!");
                return;
            }
        }

        int viewId = uiManager.addButton(parentId, imgData_normal, imgData_press, imgData_disable, posx, posy, width, height);
        bookView(viewId, viewName, uiType);
    }

    /**
     * Labels load no image, so unlike the image and button methods this needs no activity check.
     */
    public void addUILabel(String viewName,
                           String parentName,
                           String uiType,
                           float posx,
                           float posy,
                           String text,
                           String font,
                           float size,
                           int colorARGB,
                           float strokeWidth,
                           int strokeARGB) {
        LuaUIManager uiManager = getUIManager(uiType);
        if(uiManager == null) {
            return;
        }

        if (!canAddView(viewName, uiType)) {
            LBSLogUtil.LogE("addUILabel:" + viewName + ", view name already exist!!");
            return;
        }

        // 如果parentname为空，那么就表示父节点就是0，也就是根节点
        int parentId = 0;
        if (parentName != null && !parentName.equals("")) {
            parentId = getViewId(parentName, uiType);
            if (parentId < 0) {
                LBSLogUtil.LogE("addUILabel:" + viewName + " error:" + parentName + ", parentview name not exist!!");
                return;
            }
        }

        int viewId = uiManager.addLabel(parentId, posx, posy, text, font, size, colorARGB, strokeWidth, strokeARGB);
        bookView(viewId, viewName, uiType);
    }

    /**
     * Replaces a booked view's image; for marker views the owning marker's icon is then redrawn.
     */
    public void setUIImage(String viewName, String uiType, String imageStr) {
        if (mActivity == null) {
            LBSLogUtil.LogE("Instance has not be created!!");
            return;
        }

        LuaUIManager uiManager = getUIManager(uiType);
        if(uiManager == null) {
            LBSLogUtil.LogI("uiManager not exist");
            return;
        }

        byte[] imagData = LuaUIUtil.loadBitmapBytes(mActivity, imageStr);
        if(imagData == null) {
            LBSLogUtil.LogI("loadBitmapBytes failed");
            return;
        }

        int viewId = getViewId(viewName, uiType);
        if(viewId == -1) {
            LBSLogUtil.LogI("view " + viewName + " not exist");
            return;
        }

        uiManager.changeImage(viewId, imagData);

        // A marker's icon is a bitmap snapshot of its view tree, so every change to a marker view
        // has to re-render the root and push the new bitmap to the map.
        if (uiType.equals(LBSConstant.UIMangerType.MarkerView)) {
            // 需要更新marker上的backgroundgroud
            updateMarkerBackGround(viewName);
        }
    }

    /**
     * Same lookup and marker refresh as setUIImage, applied to label text.
     */
    public void setLabelText(String viewName, String uiType, String text) {
        LuaUIManager uiManager = getUIManager(uiType);
        if(uiManager == null) {
            LBSLogUtil.LogI("uiManager not exist");
            return;
        }

        int viewId = getViewId(viewName, uiType);
        if(viewId == -1) {
            LBSLogUtil.LogI("view " + viewName + " not exist");
            return;
        }

        uiManager.setLabelText(viewId, text);

        if (uiType.equals(LBSConstant.UIMangerType.MarkerView)) {
            // 需要更新marker上的backgroundgroud
            updateMarkerBackGround(viewName);
        }
    }

    /**
     * Applies the manager's circle treatment to a booked view, then refreshes the marker icon for
     * marker views.
     */
    public void setCircleImage(String viewName, String uiType) {
        LuaUIManager uiManager = getUIManager(uiType);
        if(uiManager == null) {
            return;
        }

        int viewId = getViewId(viewName, uiType);
        if(viewId == -1) {
            LBSLogUtil.LogI("view " + viewName + " not exist");
            return;
        }

        uiManager.setImageCircle(viewId);

        if (uiType.equals(LBSConstant.UIMangerType.MarkerView)) {
            // 需要更新marker上的backgroundgroud
            updateMarkerBackGround(viewName);
        }
    }

    /**
     * A name that is not booked for the given uiType is ignored.
     */
    public void removeUI(String viewName, String uiType) {
        LuaUIManager uiManager = getUIManager(uiType);
        if(uiManager == null) {
            return;
        }

        int viewId = getViewId(viewName, uiType);
        if (viewId == -1) {
            return;
        }

        if (uiType.equals(LBSConstant.UIMangerType.MarkerView)) {
            // A marker view whose name is also a marker name is the root of that marker, so the
            // map marker is removed before its views.
            if (mMarkerName2Id.containsKey(viewName)) {
                removeMapMarker(viewName);
            }
            // The name maps are not touched here; they are pruned only by removeView, which the
            // listeners registered in init call.
            uiManager.removeUI(viewId);
        } else {
            uiManager.removeUI(viewId);
        }
    }

    /**
     * Unknown uiType values are ignored.
     */
    public void removeAllUI(String uiType) {
        LuaUIManager uiManager = getUIManager(uiType);
        if(uiManager != null) {
            uiManager.removeAllUI();
        }
    }

    /**
     * Visibility changes on a marker view also change the rendered icon, so the marker is
     * refreshed.
     */
    public void showUI(String viewName, String uiType, boolean bShow) {
        LuaUIManager uiManager = getUIManager(uiType);
        if (uiManager == null) {
            return;
        }

        int viewId = getViewId(viewName, uiType);
        if (viewId == -1) {
            return;
        }

        uiManager.setVisible(viewId, bShow);

        if (uiType.equals(LBSConstant.UIMangerType.MarkerView)) {
            // 需要更新marker上的backgroundgroud
            updateMarkerBackGround(viewName);
        }
    }

    /**
     * The animate methods use the one-argument getViewId, which reads only the GUI map, so marker
     * views cannot be animated by name.
     */
    public void animateUIRotation(String viewName, float degrees, float timeSecond) {
        if(mGUIManager != null) {
            int viewId = getViewId(viewName);
            if (viewId == -1) {
                return;
            }

            mGUIManager.animateRotation(viewId, degrees, timeSecond);
        }
    }

    public void animateUIOpacity(String viewName, float opacity, float timeSecond) {
        if(mGUIManager != null) {
            int viewId = getViewId(viewName);
            if (viewId == -1) {
                return;
            }

            mGUIManager.animateOpacity(viewId, opacity, timeSecond);
        }
    }

    public void animateUITransform(String viewName, float diffX, float diffY, float timeSecond) {
        if(mGUIManager != null) {
            int viewId = getViewId(viewName);
            if (viewId == -1) {
                return;
            }

            mGUIManager.animateTransform(viewId, diffX, diffY, timeSecond);
        }
    }

    public void animateUIScale(String viewName, float scaleX, float scaleY, float timeSecond) {
        if(mGUIManager != null) {
            int viewId = getViewId(viewName);
            if (viewId == -1) {
                return;
            }

            mGUIManager.animateScale(viewId, scaleX, scaleY, timeSecond);
        }
    }

    /**
     * Shapes and text are forwarded to the map view without a name, so nothing here can address
     * them later.
     */
    public void addMapCircle(LBSLatLng center, float radius, float width, int fillColor, int strokeColor, float zIndex) {
        if (mLBSMapView != null) {
            mLBSMapView.addCircle(center, radius, width, fillColor, strokeColor, zIndex);
        }
    }

    public void addMapNavigateArrow(List<LBSLatLng> points, int color, float width, float zIndex) {
        if (mLBSMapView != null) {
            mLBSMapView.addNavigateArrow(points, color, width, zIndex);
        }
    }

    /**
     * The font name is resolved to a Typeface through LuaUIUtil before the text is added.
     */
    public void addMapText(LBSLatLng position, float rotate, String text, int backColor, int fontColor, int fontSize, String fontName) {
        if (mActivity == null) {
            LBSLogUtil.LogE("Instance has not be created!!");
            return;
        }

        if (mLBSMapView != null) {
            Typeface typeface = LuaUIUtil.getFontTypeByStr(mActivity, fontName);
            mLBSMapView.addText(position, rotate, text, backColor, fontColor, fontSize, typeface);
        }
    }

    /**
     * The marker name must not be booked yet; the id returned by the map view is booked only when
     * it is non-null and non-empty.
     */
    public void addMapMarker(String markerName, LBSMapMarker marker) {

        if (mLBSMapView != null && marker != null) {
            if (!canAddMarker(markerName)) {
                LBSLogUtil.LogE("marker " + markerName + " alread exist!!");
                return;
            }

            String markerId = mLBSMapView.addMarker(marker);
            bookMarker(markerId, markerName);
        }
    }
    
    /**
     * Looks up the map id by name, removes the marker from the map, then drops both directions of
     * the name pair.
     */
    public void removeMapMarker(String markerName) {
        if (mLBSMapView != null) {
            String markerId = mMarkerName2Id.get(markerName);
            mLBSMapView.removeMarker(markerId);
           
            mMarkerId2Name.remove(markerId);
            mMarkerName2Id.remove(markerName);
        }
    }

    /**
     * Adds a marker whose only icon is a bitmap of the booked marker view that has the same name
     * as the marker. Rendering, adding and booking all happen on the UI thread after this returns,
     * so the name is not booked until the runnable runs.
     */
    public void addAdvanceMapMarker(final String markerName, final LBSMapMarker marker) {
        if (mLBSMapView != null && marker != null && mActivity != null) {
            if (!canAddMarker(markerName)) {
                LBSLogUtil.LogE("marker " + markerName + " alread exist!!");
                return;
            }

            final int viewId = getViewId(markerName, LBSConstant.UIMangerType.MarkerView);
            if (viewId == -1) {
                LBSLogUtil.LogE("marker " + markerName + " not exist!!");
                return;
            }

            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Drawing the view tree into a bitmap is done inside the posted runnable, on
                    // the UI thread.
                    Bitmap bitmap = getMarkerBackGround(viewId);
                    ArrayList<Bitmap> icons = new ArrayList<Bitmap>();
                    icons.add(bitmap);
                    marker.setIcons(icons);
                    String markerId = mLBSMapView.addMarker(marker);
                    bookMarker(markerId, markerName);
                }
            });

        }
    }

    /**
     * Only the marker name maps are cleared; marker views stay booked in mMarkerUIManager, so
     * addAdvanceMapMarker can put their markers back.
     */
    public void clearMap() {
        if (mLBSMapView != null) {
            mLBSMapView.clear();
            mMarkerId2Name.clear();
            mMarkerName2Id.clear();
        }
    }

    /**
     * The getters below return a fixed value when no map exists: null, false, 0 or -1.
     */
    public LBSLatLng getLatLng() {
        return mLBSMapView == null ? null : mLBSMapView.getLatLng();
    }

    public boolean relocationToMyPosition() {
        // Returns false when no map view exists; otherwise it returns the map view's own result.
        return mLBSMapView == null ? false : mLBSMapView.relocationToMyPosition();
    }

    public void startLocation(int locationInterval) {
        if (mLBSMapView != null) {
            mLBSMapView.startLocation(locationInterval);
        }
    }

    public void stopLocation() {
        if (mLBSMapView != null) {
            mLBSMapView.stopLocation();
        }
    }

    public void changeCameraPosition(LBSLatLng target, float zoom, float tilt, float bearing) {
        if (mLBSMapView != null) {
            mLBSMapView.changeCameraPosition(target, zoom, tilt, bearing);
        }
    }

    public void moveCamera(final LBSLatLng latlng, float zoom, long durationMs, final CompleteCallback callback) {
        if (mLBSMapView != null) {
            mLBSMapView.moveCamera(latlng, zoom, durationMs, callback);
        }
    }

    public float getDistanceByLatLng(LBSLatLng latlng1, LBSLatLng latlng2) {
        // A distance of 0 is also what comes back when no map exists, so 0 alone does not mean the
        // two points coincide.
        return mLBSMapView == null ? 0.f : mLBSMapView.getDistanceByLatLng(latlng1, latlng2);
    }

    public Point convertLatLng2Screen(LBSLatLng latlng) {
        return mLBSMapView == null ? null : mLBSMapView.convertLatlng2Screen(latlng);
    }

    public LBSLatLng convertScreen2Latlng(Point point) {
        return mLBSMapView == null ? null : mLBSMapView.convertScreen2Latlng(point);
    }

    public boolean isInViewBoundByWindow(Point point) {
        return mLBSMapView == null ? false : mLBSMapView.isInViewBoundByWindow(point);
    }

    public boolean isInViewBoundByScreen(Point point) {
        return mLBSMapView == null ? false : mLBSMapView.isInViewBoundByScreen(point);
    }

    public void setMapMaxZoomLevel(float level) {
        if (mLBSMapView != null) {
            mLBSMapView.setMaxZoomLevel(level);
        }
    }
    
    public void setMapMinZoomLevel(float level) {
        if (mLBSMapView != null) {
            mLBSMapView.setMinZoomLevel(level);
        }
    }
    
    public float getMapCurrentZoomLevel() {
        // Returns -1 when there is no map view.
        return mLBSMapView == null ? -1 : mLBSMapView.getCurrentZoomLevel();
    }

    public void setMapGestureEnabled(int gestureType, boolean bEnable) {
        if (mLBSMapView != null) {
            mLBSMapView.setGesturesEnabled(gestureType, bEnable);
        }
    }

    public void setShowBuildingEnabled(boolean bEnable) {
        if (mLBSMapView != null) {
            mLBSMapView.setShowBuildingEnabled(bEnable);
        }
    }

    // ##其他接口
    public void destroy() {
        // Tears down the dialog and both managers and empties every map. The map view is only
        // cleared, so a later CreateInstance and init can reuse it; onDestroy releases it.
        if (mMapDialog != null) {
            mMapDialog.dismiss();
            mMapDialog = null;
        }

        if (mGUIManager != null) {
            mGUIManager.destroy();
            mGUIManager = null;
        }

        if (mMarkerUIManager != null) {
            mMarkerUIManager.destroy();
            mMarkerUIManager = null;
        }
        if (mLBSMapView != null) {
            mLBSMapView.clear();
        }

        mViewName2UiId.clear();
        mUiId2ViewName.clear();
        mMarkerId2Name.clear();
        mMarkerName2Id.clear();
        mMarkerViewName2UiId.clear();
        mMarkerViewUiId2Name.clear();

        // After this, init and the activity-dependent calls log and return until CreateInstance is
        // called again.
        mActivity = null;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        // CreateInstance must run before the activity's onCreate forwards here.
        if (mActivity == null) {
            LBSLogUtil.LogE("Instance has not be created!!");
            return;
        }

        // The map is built only on the first call; later calls reuse the existing view and just
        // forward onCreate.
        if (mLBSMapView == null) {
            createMap(mActivity);
        }

        mLBSMapView.onCreate(saveInstanceState);
    }

    @Override
    public void onStart() {
        if (mLBSMapView != null) {
            mLBSMapView.onStart();
        }
    }

    @Override
    public void onResume() {
        if (mLBSMapView != null) {
            mLBSMapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        if (mLBSMapView != null) {
            mLBSMapView.onSaveInstanceState(saveInstanceState);
        }
    }

    @Override
    public void onPause() {
        if (mLBSMapView != null) {
            mLBSMapView.onPause();
        }
    }

    @Override
    public void onStop() {
        if (mLBSMapView != null) {
            mLBSMapView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // destroy runs first, while the map view still exists for its clear call; only then is the
        // map view destroyed and dropped.
        destroy();

        if (mLBSMapView != null) {
            mLBSMapView.onDestroy();
            mLBSMapView = null;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to the map view, which is how map-side permission requests
        // get their answer.
        if (mLBSMapView != null) {
            mLBSMapView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Chooses the map implementation from the application meta-data key "lbs.map.type".
     */
    private void createMap(Activity activity) {
        if (activity != null) {
            String map_type = null;
            try {
                ApplicationInfo appinfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appinfo != null && appinfo.metaData != null) {
                    map_type = appinfo.metaData.getString("lbs.map.type");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Only the exact value "GoogleMap" selects the Google factory; a missing key, other
            // values or a failed package lookup all fall back to the Gaode factory.
            if (map_type != null && map_type.equals("GoogleMap")) {
                mLBSMapView = LBSGoogleMapFactory.create(activity);
            } else {
                mLBSMapView = LBSGaodeMapFactory.create(activity);
            }
        }
    }

    private void bookView(int viewId, String viewName, String uiType) {
        // Ids of 0 or below are not booked; an unknown uiType books nothing.
        if (viewId > 0) {
            if (uiType.equals(LBSConstant.UIMangerType.GUI)) {
                mUiId2ViewName.put(viewId, viewName);
                mViewName2UiId.put(viewName, viewId);
            } else if (uiType.equals(LBSConstant.UIMangerType.MarkerView)) {
                mMarkerViewName2UiId.put(viewName, viewId);
                mMarkerViewUiId2Name.put(viewId, viewName);
            }
        }
    }

    private void removeView(int viewId, String uiType) {
        // The name is looked up first because the name-to-id map can only be pruned by its key,
        // the name.
        final String viewName = getViewName(viewId, uiType);
        if (viewName != null) {
            if (uiType.equals(LBSConstant.UIMangerType.GUI)) {
                mUiId2ViewName.remove(viewId);
                mViewName2UiId.remove(viewName);
            } else if (uiType.equals(LBSConstant.UIMangerType.MarkerView)) {
                mMarkerViewName2UiId.remove(viewName);
                mMarkerViewUiId2Name.remove(viewId);
            }
        }
    }

    /**
     * Returns false for an unknown uiType as well as for a duplicate name.
     */
    private boolean canAddView(String viewName, String uiType) {
        boolean canAdd = false;

        if (uiType.equals(LBSConstant.UIMangerType.GUI)) {
            canAdd = !mViewName2UiId.containsKey(viewName);
        } else if (uiType.equals(LBSConstant.UIMangerType.MarkerView)) {
            canAdd = !mMarkerViewName2UiId.containsKey(viewName);
        }

        return canAdd;
    }

    /**
     * Returns -1 for a null name, an unknown uiType or a name that is not booked.
     */
    private int getViewId(String viewName, String uiType) {
        int result = -1;
        if (viewName != null) {
            Integer uiId = -1;
            if (uiType.equals(LBSConstant.UIMangerType.GUI)) {
                uiId = mViewName2UiId.get(viewName);
            } else if (uiType.equals(LBSConstant.UIMangerType.MarkerView)) {
                uiId = mMarkerViewName2UiId.get(viewName);
            }

            if (uiId != null) {
                result = uiId;
            }
        }

        return result;
    }

    /**
     * Returns null for an unknown uiType or an unbooked id.
     */
    private String getViewName(int viewId, String uiType) {
        return uiType.equals(LBSConstant.UIMangerType.GUI) ? mUiId2ViewName.get(viewId) : uiType.equals(LBSConstant.UIMangerType.MarkerView) ? mMarkerViewUiId2Name.get(viewId)
                : null;
    }

    /**
     * Reads only the GUI map; -1 means not booked.
     */
    private int getViewId(String viewName) {
        Integer uiId = mViewName2UiId.get(viewName);
        return uiId == null ? -1 : uiId;
    }

    private void bookMarker(String markerId, String markerName) {
        // Null or empty ids from the map view are not booked, so such a marker cannot be clicked,
        // removed or updated by name.
        if (markerId != null && !markerId.equals("")) {
            mMarkerId2Name.put(markerId, markerName);
            mMarkerName2Id.put(markerName, markerId);
        }
    }

    private boolean canAddMarker(String markerName) {
        // Checks only booked markers; a marker from addAdvanceMapMarker counts only once its
        // runnable has run.
        return !mMarkerName2Id.containsKey(markerName);
    }

    private String getMarkerId(String markerName) {
        return mMarkerName2Id.get(markerName);
    }

    /**
     * Returns null for any value other than the GUI and MarkerView constants; callers rely on that
     * null to reject a bad type.
     */
    private LuaUIManager getUIManager(String uiType) {
        return uiType.equals(LBSConstant.UIMangerType.GUI) ? mGUIManager : uiType.equals(LBSConstant.UIMangerType.MarkerView) ? mMarkerUIManager : null;
    }

    /**
     * Renders the ViewGroup with the given id in the marker UI manager to a bitmap, or returns
     * null if the manager or the group is missing.
     */
    public Bitmap getMarkerBackGround(int Uid) {
        Bitmap bitmap = null;
        if (mMarkerUIManager == null) {
            LBSLogUtil.LogE("marker ui manager is null");
        } else {
            ViewGroup rootView = mMarkerUIManager.getViewGroup(Uid);
            if (rootView == null) {
                LBSLogUtil.LogI("get viewGroup by Uid, result is null");
            } else {
                bitmap = LuaUIUtil.convertView2Bitmap(rootView);
            }
        }

        return bitmap;
    }

    /**
     * Finds the root marker view of the changed view, then the marker booked under that root name,
     * and replaces the marker's background with a new snapshot of the root; all of it runs on the
     * UI thread.
     */
    private void updateMarkerBackGround(final String viewName) {
        LBSLogUtil.LogI("updateMarkerBackGround");
        if (mLBSMapView != null && mActivity != null) {
            final String markerViewName = viewName;
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // For "pin/label" the root is "pin", and its id and marker id are looked up
                    // under "pin"; a root that has no marker is logged and skipped.
                    String rootViewName = getRootViewNameByViewName(markerViewName);
                    if (rootViewName == null) {
                        LBSLogUtil.LogE("can not found marker view by {" + markerViewName + "}");
                        return;
                    }

                    int rootUid = getViewId(rootViewName, LBSConstant.UIMangerType.MarkerView);
                    if (rootUid < 0) {
                        LBSLogUtil.LogE("can not found marker view by {" + markerViewName + "}");
                        return;
                    }

                    String fMarkerId = getMarkerId(rootViewName);
                    if (fMarkerId == null) {
                        LBSLogUtil.LogE("can not found marker id by {" + markerViewName + "}");
                        return;
                    }

                    Bitmap bitmap = getMarkerBackGround(rootUid);
                    if (bitmap != null) {
                        mLBSMapView.updateMarkerBackground(fMarkerId, bitmap);
                    }
                }
            });
        } else {
            LBSLogUtil.LogI("updateMarkerBackGround:" + viewName + "mLBSMapView or mActivity is null ");
        }
    }

    /**
     * Takes the first segment of a slash-separated name, or the second when the name starts with a
     * slash: "pin/label" gives "pin", and "/pin/label" splits into "", "pin", "label" and also
     * gives "pin".
     */
    private String getRootViewNameByViewName(String viewName) {
        String viewRootName = null;
        if (viewName != null) {
            String[] views = viewName.split("/");
            if (views.length >= 1) {
                viewRootName = views[0];
                if (viewRootName.equals("")) {
                    viewRootName = views[1];
                }
            }
        }

        return viewRootName;
    }
}
