/*
 * Passes a boolean taken from the bEnable parameter to LBSEngineAPIManager.setShowBuildingEnabled,
 * and returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionSetShowBuildingEnabled implements LBSActionImplInterface{

    @Override
    public String action(Activity activity, Map<String, String> actionParams) {

        String strbEnable = actionParams.get("bEnable");

        // A missing or empty bEnable only writes an info-level log and changes nothing.
        if(LuaUIUtil.isStringEmpty(strbEnable))
        {
            LBSLogUtil.LogI("action setShowBuildingEnabled params error");
        }
        else
        {
            // Any non-empty value other than exactly "true" disables. For example, "yes" and
            // "TRUE" both lead to setShowBuildingEnabled(false).
            if(strbEnable.equals("true"))
            {
                LBSEngineAPIManager.getInstance().setShowBuildingEnabled(true);
            }
            else
            {
                LBSEngineAPIManager.getInstance().setShowBuildingEnabled(false);
            }
        }

        return "";
    }
}
