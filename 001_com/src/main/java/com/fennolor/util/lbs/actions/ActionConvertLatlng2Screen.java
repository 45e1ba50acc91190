/*
 * Converts a latitude and longitude from the parameter map into a screen point through the shared
 * LBSEngineAPIManager and returns it as "x@y".
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;
import android.graphics.Point;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLatLng;

import java.util.Map;

public class ActionConvertLatlng2Screen implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        String strLat = params.get("positionLat");
        String strLng = params.get("positionLng");
        // Returned unchanged as "-1@-1" when a value is empty, parsing throws or the engine gives
        // back a null point.
        String ret = "-1@-1";
        if(LuaUIUtil.isStringEmpty(strLat)
                || LuaUIUtil.isStringEmpty(strLng)
                ) {
        } else {
            try {
                double lat = Double.parseDouble(strLat);
                double lng = Double.parseDouble(strLng);

                LBSLatLng ll = new LBSLatLng(lat, lng);
                Point ret_point = LBSEngineAPIManager.getInstance().convertLatLng2Screen(ll);
                if(ret_point!=null){
                    // For example, a point at 240, 600 yields "240@600".
                    ret = ret_point.x+"@"+ret_point.y;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
}
