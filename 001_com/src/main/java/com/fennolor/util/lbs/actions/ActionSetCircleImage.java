/*
 * Applies setCircleImage in LBSEngineAPIManager to the view named by viewName and passes uiType
 * along unchecked. Always returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionSetCircleImage implements LBSActionImplInterface
{
	@Override
	public String action(Activity activity, Map<String, String> actionParams)
	{
		String viewName = actionParams.get("viewName");
		String uiType = actionParams.get("uiType");

		// A null or empty viewName only writes an info-level log and the engine is not called.
		if (LuaUIUtil.isStringEmpty(viewName))
		{
			LBSLogUtil.LogI("action setCircleImage params error");
		}
		else
		{
			LBSEngineAPIManager.getInstance().setCircleImage(viewName,uiType);
		}

		return "";
	}

}
