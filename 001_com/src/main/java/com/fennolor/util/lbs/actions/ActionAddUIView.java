/*
 * Parses a view's position and size from the parameter map and asks the shared LBSEngineAPIManager
 * to add that view. It logs and skips the call when a required value is empty, prints and swallows
 * parse errors, and returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionAddUIView implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        String viewName = params.get("viewName");
        String parentName = params.get("parentName");
        String uiType = params.get("uiType");
        String strPosX = params.get("posx");
        String strPoxY = params.get("posy");
        String strWidth = params.get("width");
        String strHeight = params.get("height");
        // Only viewName and the four numbers are required; parentName and uiType are passed on
        // unchecked, possibly as null.
        if(LuaUIUtil.isStringEmpty(viewName)
                || LuaUIUtil.isStringEmpty(strPosX)
                || LuaUIUtil.isStringEmpty(strPoxY)
                || LuaUIUtil.isStringEmpty(strWidth)
                || LuaUIUtil.isStringEmpty(strHeight)
                ) {
            LBSLogUtil.LogI("action addUIView params error");
        } else {
            try {
                // Float.parseFloat accepts forms like "10", "10.5" or "1e2"; anything else throws
                // here and no view is added.
                float posx = Float.parseFloat(strPosX);
                float posy = Float.parseFloat(strPoxY);
                float width = Float.parseFloat(strWidth);
                float height = Float.parseFloat(strHeight);
                LBSEngineAPIManager.getInstance().addUIView(viewName, parentName, uiType, posx, posy, width, height);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
