/*
 * Sets the map camera in one call from a target latitude and longitude plus zoom, tilt and
 * bearing. These are read as strings from the parameter map and handed to the shared
 * LBSEngineAPIManager; the result is an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLatLng;

import java.util.Map;

public class ActionChangeCameraPosition implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        String strLat = params.get("targetLat");
        String strLng = params.get("targetLng");
        String strZoom = params.get("zoom");
        String strTilt = params.get("tilt");
        String strBearing = params.get("bearing");

        // No empty check comes first: a null or malformed value throws inside this try, is
        // printed, and the camera is left unchanged.
        try {
            double lat = Double.parseDouble(strLat);
            double lng = Double.parseDouble(strLng);
            float zoom = Float.parseFloat(strZoom);
            float tilt = Float.parseFloat(strTilt);
            float bearing = Float.parseFloat(strBearing);

            LBSLatLng ll = new LBSLatLng(lat, lng);
            LBSEngineAPIManager.getInstance().changeCameraPosition(ll, zoom, tilt, bearing);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
