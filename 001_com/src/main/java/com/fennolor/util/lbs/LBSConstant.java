/*
 * Shared map constants: a 360.0 sentinel for unset latitude and longitude, which lies outside
 * every real coordinate range (±90 and ±180), plus integer codes for gesture types and string
 * names for UI manager types.
 */
package com.fennolor.util.lbs;

public class LBSConstant {

    /*无效纬度值*/
    public static double INVALID_LATITUDE = 360.0;
    /*无效经度值*/
    public static double INVALID_LONGITUDE = 360.0;

    /**
     * MapView手势控制对象
     */
    public static class MapGestureType {
        public static final int ScrollGesture = 1;
        public static final int ZoomGesture = 2;
        public static final int TiltGesture = 3;
        public static final int RotateGeture = 4;
    }

    /**
     * UI管理器类型
     */
    public static class UIMangerType {
        public static final String MarkerView = "MarkerView";
        public static final String GUI = "GUI";
        public static final String Map = "Map";
    }

}
