/* Stand-in for Google Maps' Projection: LatLng to the map view's pixels and back, with the live camera. */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.fennolor.standin.MapSurface;
import com.google.android.gms.maps.model.LatLng;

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
