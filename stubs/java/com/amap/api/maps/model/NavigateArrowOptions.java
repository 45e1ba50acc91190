/* Stand-in for AMap's NavigateArrowOptions: builds a line overlay of the map surface. */
package com.amap.api.maps.model;

import com.fennolor.standin.MapSurface;

public class NavigateArrowOptions {
    public final MapSurface.Item item = new MapSurface.Item();

    public NavigateArrowOptions topColor(int color) {
        item.stroke = color;
        return this;
    }

    public NavigateArrowOptions width(float width) {
        item.width = width;
        return this;
    }

    public NavigateArrowOptions zIndex(float zIndex) {
        item.z = zIndex;
        return this;
    }

    public NavigateArrowOptions add(LatLng point) {
        item.points.add(new double[] {point.latitude, point.longitude});
        return this;
    }
}
