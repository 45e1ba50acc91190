/*
 * Shows or hides the map dialog through LBSEngineAPIManager.showMapDialog according to the bShow
 * parameter, and returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionShowMapDialog implements LBSActionImplInterface
{
    @Override
    public String action(Activity activity, Map<String, String> actionParams)
    {
        String strbShow = actionParams.get("bShow");

        if (LuaUIUtil.isStringEmpty(strbShow))
        {
            LBSLogUtil.LogI("action showMapDialog params error");
        }
        else {

            // Only exactly "true" or "false" is accepted. Any other value, such as "yes", is
            // logged as a parameter error just like a missing one, and the engine is not called.
            if(strbShow.equals("true"))
            {
                LBSEngineAPIManager.getInstance().showMapDialog(true);
            }else if(strbShow.equals("false"))
            {
                LBSEngineAPIManager.getInstance().showMapDialog(false);
            }else
            {
                LBSLogUtil.LogI("action showMapDialog params error");
            }
        }

        return "";
    }
}
