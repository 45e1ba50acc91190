/*
 * Converts a screen point from the parameter map into a latitude and longitude through the shared
 * LBSEngineAPIManager, returned as "lat@lng".
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;
import android.graphics.Point;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLatLng;

import java.util.Map;

public class ActionConvertScreen2LatLng implements LBSActionImplInterface {
    @Override
    public String action(Activity activity, Map<String, String> params) {
        String strPointx = params.get("pointx");
        String strPointy = params.get("pointy");
        // Kept as "-1@-1" on empty input, a parse failure or a null result from the engine.
        String ret = "-1@-1";
        if(LuaUIUtil.isStringEmpty(strPointx)
                || LuaUIUtil.isStringEmpty(strPointy)
                ) {
        } else {
            try{
                // Fractional coordinates are truncated toward zero before the Point is built, so
                // "100.9" becomes 100.
                int px = (int)Double.parseDouble(strPointx);
                int py = (int)Double.parseDouble(strPointy);

                LBSLatLng ll = LBSEngineAPIManager.getInstance().convertScreen2Latlng(new Point(px, py));
                if(ll!=null){
                    ret = ll.latitude+"@"+ll.longitude;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }


        return ret;
    }
}
