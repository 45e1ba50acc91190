/*
 * Starts a scale animation on a named view: separate X and Y factors and a duration in seconds are
 * read as strings, parsed as floats and passed to the shared LBSEngineAPIManager's animateUIScale.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionAnimateUIScale implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        String viewName = params.get("viewName");
        String strscaleX = params.get("scaleX");
        String strscaleY = params.get("scaleY");
        String strTimeSecond = params.get("timeSecond");
        // All four values must be non-empty; one missing value logs an error and skips the
        // animation, and the method still returns an empty string.
        if(LuaUIUtil.isStringEmpty(viewName)
                || LuaUIUtil.isStringEmpty(strscaleX)
                || LuaUIUtil.isStringEmpty(strscaleY)
                || LuaUIUtil.isStringEmpty(strTimeSecond)
                ) {
            LBSLogUtil.LogI("action animateUIScale params error");
        } else {
            try {
                float scaleX = Float.parseFloat(strscaleX);
                float scaleY = Float.parseFloat(strscaleY);
                float timeSecond = Float.parseFloat(strTimeSecond);
                LBSEngineAPIManager.getInstance().animateUIScale(viewName, scaleX, scaleY, timeSecond);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
