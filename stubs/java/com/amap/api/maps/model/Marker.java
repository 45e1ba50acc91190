/* Stand-in for AMap's Marker: a marker of the map surface with a stable id. */
package com.amap.api.maps.model;

import com.fennolor.standin.MapSurface;

import java.util.ArrayList;

public class Marker {
    private final MapSurface view;
    private final MapSurface.Item item;
    private ArrayList<BitmapDescriptor> icons;

    public Marker(MapSurface view, MapSurface.Item item, ArrayList<BitmapDescriptor> icons) {
        this.view = view;
        this.item = item;
        this.icons = icons;
        item.owner = this;
    }

    public String getId() {
        return item.id;
    }

    public LatLng getPosition() {
        double[] ll = item.points.get(0);
        return new LatLng(ll[0], ll[1]);
    }

    public void setPosition(LatLng position) {
        item.points.set(0, new double[] {position.latitude, position.longitude});
        view.postInvalidate();
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public void setIcon(BitmapDescriptor icon) {
        icons = new ArrayList<BitmapDescriptor>();
        icons.add(icon);
        item.icon = icon.getBitmap();
        view.postInvalidate();
    }

    public void destroy() {
        view.remove(item);
    }
}
