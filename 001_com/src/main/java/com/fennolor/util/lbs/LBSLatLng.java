/*
 * A mutable latitude and longitude pair in degrees, shared by the map wrappers and their
 * callbacks.
 */
package com.fennolor.util.lbs;

public class LBSLatLng {
    public double latitude; // 纬度
    public double longitude; // 经度

    public LBSLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
