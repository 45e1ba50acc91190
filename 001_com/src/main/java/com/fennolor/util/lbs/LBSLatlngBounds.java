/*
 * A mutable coordinate rectangle given by its northeast and southwest corner points, each of which
 * may be null.
 */
package com.fennolor.util.lbs;

public class LBSLatlngBounds {
    public LBSLatLng northeast;
    public LBSLatLng southwest;

    public LBSLatlngBounds(LBSLatLng northeast, LBSLatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }
}
