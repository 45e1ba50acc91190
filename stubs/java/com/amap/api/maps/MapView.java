/* Stand-in for AMap's (Gaode) MapView: the plain map surface of MapSurface, with its AMap. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import com.fennolor.standin.MapSurface;

public class MapView extends MapSurface {
    private final AMap map;

    public MapView(Context context) {
        super(context);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onTouch(MotionEvent event) {
        if (map.touchListener != null)
            map.touchListener.onTouch(event);
    }

    @Override
    protected boolean onMarkerTap(Item marker) {
        return map.markerListener != null && map.markerListener.onMarkerClick((com.amap.api.maps.model.Marker) marker.owner);
    }
}
