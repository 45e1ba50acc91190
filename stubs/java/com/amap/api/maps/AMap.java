/* Stand-in for AMap's (Gaode) map controller: overlays, camera and my-location on a MapSurface. */
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.TextOptions;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    OnMarkerClickListener markerListener;
    OnMapTouchListener touchListener;
    private LocationSource locationSource;
    private Location myLocation;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null)
            return;
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public void setMyLocationType(int type) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public Projection getProjection() {
        return new Projection(view);
    }

    public void addCircle(CircleOptions options) {
        view.add(options.item, "Circle");
    }

    public void addNavigateArrow(NavigateArrowOptions options) {
        view.add(options.item, "NavigateArrow");
    }

    public void addText(TextOptions options) {
        view.add(options.item, "Text");
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(view, view.add(options.item, "Marker"), options.getIcons());
    }

    public void clear() {
        view.clearItems();
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250, callback);
    }

    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        view.animateTo(update.to, durationMs, callback == null ? null : new Runnable() {
            public void run() {
                callback.onFinish();
            }
        }, callback == null ? null : new Runnable() {
            public void run() {
                callback.onCancel();
            }
        });
    }

    public void moveCamera(CameraUpdate update) {
        view.moveTo(update.to);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(view.lat, view.lng), view.zoom, view.tilt, view.bearing);
    }

    public void setMaxZoomLevel(float level) {
        view.setZoomRange(view.minZoom, level);
    }

    public void setMinZoomLevel(float level) {
        view.setZoomRange(level, view.maxZoom);
    }

    public void showBuildings(boolean enabled) {
        view.buildings = enabled;
    }
}
