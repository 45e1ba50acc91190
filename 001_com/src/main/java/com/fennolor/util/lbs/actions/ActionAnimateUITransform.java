/*
 * Starts a move animation on a named view by offsets diffX and diffY over timeSecond seconds, all
 * parsed as floats and forwarded to the shared LBSEngineAPIManager's animateUITransform.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionAnimateUITransform implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        String viewName = params.get("viewName");
        String strDiffX = params.get("diffX");
        String strDiffY = params.get("diffY");
        String strTimeSecond = params.get("timeSecond");
        if(LuaUIUtil.isStringEmpty(viewName)
                || LuaUIUtil.isStringEmpty(strDiffX)
                || LuaUIUtil.isStringEmpty(strDiffY)
                || LuaUIUtil.isStringEmpty(strTimeSecond)
                ) {
            LBSLogUtil.LogI("action animateUITransform params error");
        } else {
            try {
                // A value such as "abc" throws here before the engine is called, so a half-parsed
                // request never reaches animateUITransform; the exception is printed and an empty
                // string returned.
                float diffX = Float.parseFloat(strDiffX);
                float diffY = Float.parseFloat(strDiffY);
                float timeSecond = Float.parseFloat(strTimeSecond);
                LBSEngineAPIManager.getInstance().animateUITransform(viewName, diffX, diffY, timeSecond);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
