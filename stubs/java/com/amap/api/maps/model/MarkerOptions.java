/* Stand-in for AMap's MarkerOptions: builds a marker of the map surface (the first icon drawn). */
package com.amap.api.maps.model;

import com.fennolor.standin.MapSurface;

import java.util.ArrayList;

public class MarkerOptions {
    public final MapSurface.Item item = new MapSurface.Item();
    private ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();

    public MarkerOptions() {
        item.marker = true;
    }

    public MarkerOptions position(LatLng position) {
        item.points.add(new double[] {position.latitude, position.longitude});
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        item.icon = icons.isEmpty() ? null : icons.get(0).getBitmap();
        return this;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public MarkerOptions alpha(float alpha) {
        item.alpha = alpha;
        return this;
    }

    public MarkerOptions rotateAngle(float rotate) {
        item.rotate = rotate;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        item.z = zIndex;
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        return this;
    }

    public MarkerOptions setGps(boolean gps) {
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enabled) {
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
