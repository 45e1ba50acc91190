/* Stand-in for AMap's CircleOptions: builds a circle overlay of the map surface. */
package com.amap.api.maps.model;

import com.fennolor.standin.MapSurface;

public class CircleOptions {
    public final MapSurface.Item item = new MapSurface.Item();

    public CircleOptions center(LatLng center) {
        item.points.add(new double[] {center.latitude, center.longitude});
        return this;
    }

    public CircleOptions radius(double radius) {
        item.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        item.fill = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        item.stroke = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        item.width = width;
        return this;
    }

    public CircleOptions zIndex(float zIndex) {
        item.z = zIndex;
        return this;
    }
}
