/*
 * Sets the map's maximum zoom level through LBSEngineAPIManager.setMapMaxZoomLevel, using the
 * level parameter parsed as a float. Returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionSetMapMaxZoomLevel implements LBSActionImplInterface{

    @Override
    public String action(Activity activity, Map<String, String> actionParams) {
        String strLevel = actionParams.get("level");

        if(LuaUIUtil.isStringEmpty(strLevel))
        {
            LBSLogUtil.LogI("action setMapMaxZoomLevel params error");
        }
        else {
            // A non-numeric level such as "high" makes Float.parseFloat throw
            // NumberFormatException, which is not caught here and reaches the caller.
            float fLevel = Float.parseFloat(strLevel);

            LBSEngineAPIManager.getInstance().setMapMaxZoomLevel(fLevel);
        }

        return "";
    }
}
