/*
 * Returns the engine's current position from the shared LBSEngineAPIManager as
 * "latitude@longitude". When the engine reports no position, it returns the LBSConstant invalid
 * latitude and longitude, joined the same way.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.util.lbs.LBSConstant;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLatLng;

import java.util.Map;

public class ActionGetLatLng implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        LBSLatLng latlng = LBSEngineAPIManager.getInstance().getLatLng();
        if(latlng == null) {
            return LBSConstant.INVALID_LATITUDE+"@"+LBSConstant.INVALID_LONGITUDE;
        }
        return latlng.latitude+"@"+latlng.longitude;
    }
}
