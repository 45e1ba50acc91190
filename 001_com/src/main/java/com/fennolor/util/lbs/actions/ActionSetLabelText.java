/*
 * Sets the text of the view named by viewName through LBSEngineAPIManager.setLabelText and returns
 * an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionSetLabelText implements LBSActionImplInterface
{
	@Override
	public String action(Activity activity, Map<String, String> actionParams)
	{
		String viewName = actionParams.get("viewName");
		String uiType = actionParams.get("uiType");
		String text = actionParams.get("text");

		// Both viewName and text must be non-empty. uiType may be null or empty and is passed
		// through as is.
		if (LuaUIUtil.isStringEmpty(viewName) || LuaUIUtil.isStringEmpty(text))
		{
			LBSLogUtil.LogI("action changeUIImage params error");
		}
		else
		{
			LBSEngineAPIManager.getInstance().setLabelText(viewName, uiType,text);
		}

		return "";
	}

}
