/*
 * Starts an opacity animation on a named view. It checks that the view name, target opacity and
 * duration in seconds are all present, parses the two numbers as floats and hands them to the
 * shared LBSEngineAPIManager. Empty input is logged and bad numbers are printed, and both are
 * otherwise ignored; the return value is an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionAnimateUIOpacity implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        String viewName = params.get("viewName");
        String strOpacity = params.get("opacity");
        String strTimeSecond = params.get("timeSecond");
        if(LuaUIUtil.isStringEmpty(viewName)
                || LuaUIUtil.isStringEmpty(strOpacity)
                || LuaUIUtil.isStringEmpty(strTimeSecond)
                ) {
            LBSLogUtil.LogI("action animateUIOpacity params error");
        } else {
            try {
                float opacity = Float.parseFloat(strOpacity);
                float timeSecond = Float.parseFloat(strTimeSecond);

                LBSEngineAPIManager.getInstance().animateUIOpacity(viewName, opacity, timeSecond);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
