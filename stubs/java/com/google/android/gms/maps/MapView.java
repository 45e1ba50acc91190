/* Stand-in for Google Maps' MapView: the plain map surface of MapSurface; getMapAsync hands its GoogleMap over on the main thread. */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fennolor.standin.MapSurface;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends MapSurface {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected boolean onMarkerTap(Item marker) {
        return map.markerListener != null && map.markerListener.onMarkerClick((com.google.android.gms.maps.model.Marker) marker.owner);
    }

    @Override
    protected void onMapTap(double latitude, double longitude) {
        if (map.clickListener != null)
            map.clickListener.onMapClick(new LatLng(latitude, longitude));
    }

    @Override
    protected void onCameraChanged() {
        if (map.idleListener != null)
            map.idleListener.onCameraIdle();
    }
}
