/* Stand-in for AMap's CameraUpdate: the camera to move to {lat, lng, zoom, tilt, bearing}, NaN keeps. */
package com.amap.api.maps;

public class CameraUpdate {
    final double[] to;

    CameraUpdate(double[] to) {
        this.to = to;
    }
}
