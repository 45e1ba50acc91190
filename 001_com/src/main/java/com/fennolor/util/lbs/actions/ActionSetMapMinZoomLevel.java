/*
 * Sets the map's minimum zoom level through LBSEngineAPIManager.setMapMinZoomLevel, using the
 * level parameter parsed as a float. Returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionSetMapMinZoomLevel implements LBSActionImplInterface{

    @Override
    public String action(Activity activity, Map<String, String> actionParams) {
        String strLevel = actionParams.get("level");

        if(LuaUIUtil.isStringEmpty(strLevel))
        {
            LBSLogUtil.LogI("action setMapMinZoomLevel params error");
        }
        else {
            // A non-numeric level such as "low" makes Float.parseFloat throw
            // NumberFormatException, which is not caught here and reaches the caller.
            float fLevel = Float.parseFloat(strLevel);

            LBSEngineAPIManager.getInstance().setMapMinZoomLevel(fLevel);
        }

        return "";
    }
}
