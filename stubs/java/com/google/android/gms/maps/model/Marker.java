/* Stand-in for Google Maps' Marker: a marker of the map surface with a stable id. */
package com.google.android.gms.maps.model;

import com.fennolor.standin.MapSurface;

public class Marker {
    private final MapSurface view;
    private final MapSurface.Item item;

    public Marker(MapSurface view, MapSurface.Item item) {
        this.view = view;
        this.item = item;
        item.owner = this;
    }

    public String getId() {
        return item.id;
    }

    public LatLng getPosition() {
        double[] ll = item.points.get(0);
        return new LatLng(ll[0], ll[1]);
    }

    public void setIcon(BitmapDescriptor icon) {
        item.icon = icon.getBitmap();
        view.postInvalidate();
    }

    public void remove() {
        view.remove(item);
    }
}
