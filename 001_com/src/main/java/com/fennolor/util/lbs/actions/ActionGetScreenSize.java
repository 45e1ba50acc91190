/*
 * Returns the activity's screen size from LuaUIUtil as "width@height", such as "1080@1920", or
 * "-1@-1" when no size is available.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;
import android.graphics.Point;

import com.fennolor.luaui.LuaUIUtil;

import java.util.Map;

public class ActionGetScreenSize implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        Point size = LuaUIUtil.getScreenSize(activity);
        if(size == null)
            return "-1@-1";

        return ""+size.x+"@"+size.y;
    }
}
