/* Stand-in for AMap's Projection: LatLng to the map view's pixels and back, with the live camera. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.fennolor.standin.MapSurface;

public class Projection {
    private final MapSurface view;

    Projection(MapSurface view) {
        this.view = view;
    }

    public Point toScreenLocation(LatLng latLng) {
        return view.toScreen(latLng.latitude, latLng.longitude);
    }

    public LatLng fromScreenLocation(Point point) {
        double[] ll = view.fromScreen(point.x, point.y);
        return new LatLng(ll[0], ll[1]);
    }
}
