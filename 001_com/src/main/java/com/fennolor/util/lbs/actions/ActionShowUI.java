/*
 * Shows or hides the UI view named by viewName through LBSEngineAPIManager.showUI and passes
 * uiType through unchecked. Returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionShowUI implements LBSActionImplInterface
{
	@Override
	public String action(Activity activity, Map<String, String> actionParams)
	{
		String viewName = actionParams.get("viewName");
		String strbShow = actionParams.get("bShow");
		String uiType = actionParams.get("uiType");

		if (LuaUIUtil.isStringEmpty(viewName) || LuaUIUtil.isStringEmpty(strbShow))
		{
			LBSLogUtil.LogI("action showUI params error");
		}
		else
		{
			// bShow must be exactly "true" or "false". Any other non-empty value, such as "1", is
			// ignored and writes no log.
			if(strbShow.equals("true"))
			{
				LBSEngineAPIManager.getInstance().showUI(viewName,uiType,true);
			}
			else if(strbShow.equals("false"))
			{
				LBSEngineAPIManager.getInstance().showUI(viewName,uiType,false);
			}
		}

		return "";
	}

}
