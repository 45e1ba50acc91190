/*
 * Computes the distance between two latitude and longitude pairs from the parameter map by asking
 * the shared LBSEngineAPIManager, and returns the result as text.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLatLng;

import java.util.Map;

public class ActionGetDistanceByLatLng implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        String positionLat1 = params.get("positionLat1");
        String positionLng1 = params.get("positionLng1");
        String positionLat2 = params.get("positionLat2");
        String positionLng2 = params.get("positionLng2");
        // Default answer when any of the four coordinates is empty or fails to parse, so such
        // input reads as a distance of zero.
        String ret = "0.0";
        if(LuaUIUtil.isStringEmpty(positionLat1)
                || LuaUIUtil.isStringEmpty(positionLng1)
                || LuaUIUtil.isStringEmpty(positionLat2)
                || LuaUIUtil.isStringEmpty(positionLng2)
                ) {
        } else {
            try {
                double lat1 = Double.parseDouble(positionLat1);
                double lng1 = Double.parseDouble(positionLng1);
                double lat2 = Double.parseDouble(positionLat2);
                double lng2 = Double.parseDouble(positionLng2);
                // Appending "" turns the engine's numeric result into its decimal text form, which
                // replaces the "0.0" default only when all four parses and the call succeed.
                ret = LBSEngineAPIManager.getInstance().getDistanceByLatLng(new LBSLatLng(lat1, lng1), new LBSLatLng(lat2, lng2)) + "";
            }catch (Exception e) {
                e.printStackTrace();
            }
        }


        return ret;
    }
}
