/*
 * Static factory returning a new LBSGaodeMapView typed as LBSMapView, so callers depend only on
 * that type.
 */
package com.fennolor.util.lbs;

import android.content.Context;

/**
 * 用于创建地图
 */
public class LBSGaodeMapFactory {
    public static LBSMapView create(Context context) {
        return new LBSGaodeMapView(context);
    }
}
