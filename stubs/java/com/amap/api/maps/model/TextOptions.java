/* Stand-in for AMap's TextOptions: builds a text overlay of the map surface. */
package com.amap.api.maps.model;

import android.graphics.Typeface;

import com.fennolor.standin.MapSurface;

public class TextOptions {
    public final MapSurface.Item item = new MapSurface.Item();

    public TextOptions position(LatLng position) {
        item.points.add(new double[] {position.latitude, position.longitude});
        return this;
    }

    public TextOptions rotate(float rotate) {
        item.rotate = rotate;
        return this;
    }

    public TextOptions text(String text) {
        item.text = text;
        return this;
    }

    public TextOptions backgroundColor(int color) {
        item.fill = color;
        return this;
    }

    public TextOptions fontColor(int color) {
        item.textColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        item.textSize = size;
        return this;
    }

    public TextOptions typeface(Typeface typeface) {
        item.typeface = typeface;
        return this;
    }
}
