/* Stand-in for Google Maps' GoogleMap: markers, camera and listeners on a MapSurface. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    OnMarkerClickListener markerListener;
    OnMapClickListener clickListener;
    OnCameraIdleListener idleListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public Projection getProjection() {
        return new Projection(view);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(view, view.add(options.item, "m"));
    }

    public void clear() {
        view.clearItems();
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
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

    public void setMaxZoomPreference(float level) {
        view.setZoomRange(view.minZoom, level);
    }

    public void setMinZoomPreference(float level) {
        view.setZoomRange(level, view.maxZoom);
    }

    public void setBuildingsEnabled(boolean enabled) {
        view.buildings = enabled;
    }
}
