/*
 * Removes the UI view named by viewName through LBSEngineAPIManager.removeUI and passes uiType
 * along unchecked. Always returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionRemoveUI implements LBSActionImplInterface
{
	@Override
	public String action(Activity activity, Map<String, String> actionParams)
	{
		String viewName = actionParams.get("viewName");
		String uiType = actionParams.get("uiType");

		// A null or empty viewName only writes an info-level log and removes nothing.
		if (LuaUIUtil.isStringEmpty(viewName))
		{
			LBSLogUtil.LogI("action removeUI params error");
		}
		else
		{
			LBSEngineAPIManager.getInstance().removeUI(viewName,uiType);
		}

		return "";
	}

}
