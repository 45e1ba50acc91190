/* Stand-in for Google Maps' CameraUpdate: the camera to move to {lat, lng, zoom, tilt, bearing}, NaN keeps. */
package com.google.android.gms.maps;

public class CameraUpdate {
    final double[] to;

    CameraUpdate(double[] to) {
        this.to = to;
    }
}
