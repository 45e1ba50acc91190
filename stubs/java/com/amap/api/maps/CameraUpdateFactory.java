/* Stand-in for AMap's CameraUpdateFactory. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(new double[] {target.latitude, target.longitude, Double.NaN, Double.NaN, Double.NaN});
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(new double[] {target.latitude, target.longitude, zoom, Double.NaN, Double.NaN});
    }

    public static CameraUpdate newCameraPosition(CameraPosition camera) {
        return new CameraUpdate(new double[] {camera.target.latitude, camera.target.longitude, camera.zoom, camera.tilt, camera.bearing});
    }
}
