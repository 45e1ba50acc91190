/* Stand-in for Google Maps' MarkerOptions: builds a marker of the map surface. */
package com.google.android.gms.maps.model;

import com.fennolor.standin.MapSurface;

public class MarkerOptions {
    public final MapSurface.Item item = new MapSurface.Item();

    public MarkerOptions() {
        item.marker = true;
    }

    public MarkerOptions position(LatLng position) {
        item.points.add(new double[] {position.latitude, position.longitude});
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        item.icon = icon.getBitmap();
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        item.alpha = alpha;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        item.rotate = rotation;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        item.z = zIndex;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }
}
