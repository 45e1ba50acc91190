/*
 * Starts location updates through LBSEngineAPIManager.startLocation, using the locationInterval
 * parameter parsed as an int. Returns an empty string whether or not this succeeds.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionStartLocation implements LBSActionImplInterface
{
    @Override
    public String action(Activity activity, Map<String, String> actionParams)
    {
        String strInterval = actionParams.get("locationInterval");

        // An empty or missing interval is logged but does not return here. Integer.parseInt then
        // throws NumberFormatException, and the catch below turns that into an empty result
        // without calling startLocation.
        if(LuaUIUtil.isStringEmpty(strInterval))
        {
            LBSLogUtil.LogE("action startLocation, params error");
        }

        try {
            //强制转为整型
            int nInterval = Integer.parseInt(strInterval);

            LBSEngineAPIManager.getInstance().startLocation(nInterval);
        }catch (Exception e)
        {
            return "";
        }

        return "";
    }
}
