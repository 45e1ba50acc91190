/*
 * Enables or disables one kind of map gesture. getGestureTypeFromStr maps the gestureType string
 * to an LBSConstant.MapGestureType code, and bEnable picks the boolean passed to
 * LBSEngineAPIManager.setMapGestureEnabled. Returns an empty string in every case.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSConstant;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionSetMapGestureEnabled implements LBSActionImplInterface
{

    @Override
    public String action(Activity activity, Map<String, String> actionParams) {
        String strGestureType = actionParams.get("gestureType");
        String strbEnable = actionParams.get("bEnable");

        if(LuaUIUtil.isStringEmpty(strGestureType) || LuaUIUtil.isStringEmpty(strbEnable))
        {
            LBSLogUtil.LogI("action setMapGestureEnabled params error");
        }
        else {
            int nGestureType = getGestureTypeFromStr(strGestureType);

            // A value of -1 marks an unrecognised gesture name such as "pinch"; the engine call is
            // then skipped without any log.
            if(nGestureType != -1)
            {
                // Any bEnable value other than exactly "true" or "false" leaves the gesture
                // unchanged and writes no log.
                if(strbEnable.equals("true"))
                {
                    LBSEngineAPIManager.getInstance().setMapGestureEnabled(nGestureType,true);
                }else if(strbEnable.equals("false"))
                {
                    LBSEngineAPIManager.getInstance().setMapGestureEnabled(nGestureType,false);
                }
            }
        }

        return "";
    }

    /**
     * Maps "scroll", "zoom", "tilt" and "rotate" to their constants using a case-sensitive
     * comparison. For example, "zoom" gives ZoomGesture, while any other string, including "Zoom",
     * gives -1. The caller has already ruled out null before calling this.
     */
    private int getGestureTypeFromStr(String strGestureType)
    {
        if(strGestureType.equals("scroll"))
        {
            return LBSConstant.MapGestureType.ScrollGesture;
        }else if(strGestureType.equals("zoom"))
        {
            return LBSConstant.MapGestureType.ZoomGesture;
        }else if(strGestureType.equals("tilt"))
        {
            return LBSConstant.MapGestureType.TiltGesture;
        }else if(strGestureType.equals("rotate"))
        {
            return LBSConstant.MapGestureType.RotateGeture;
        }

        return -1;
    }
}
