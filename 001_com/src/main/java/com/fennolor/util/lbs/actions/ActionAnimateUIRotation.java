/*
 * Starts a rotation animation on a named view, taking the angle in degrees and the duration in
 * seconds from the parameter map as float strings and forwarding them to the shared
 * LBSEngineAPIManager. An empty value is logged and a parse failure is printed, and in either case
 * no animation starts; the result is an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionAnimateUIRotation implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        String viewName = params.get("viewName");
        String strDegrees = params.get("degrees");
        String strTimeSecond = params.get("timeSecond");
        if(LuaUIUtil.isStringEmpty(viewName)
                || LuaUIUtil.isStringEmpty(strDegrees)
                || LuaUIUtil.isStringEmpty(strTimeSecond)
                ) {
            LBSLogUtil.LogI("action animateUIRotation params error");
        } else {
            try {
                float degrees = Float.parseFloat(strDegrees);
                float timeSecond = Float.parseFloat(strTimeSecond);
                LBSEngineAPIManager.getInstance().animateUIRotation(viewName, degrees, timeSecond);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
