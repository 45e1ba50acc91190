/*
 * Replaces the image of the view named by viewName through LBSEngineAPIManager.setUIImage, and
 * returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionSetUIImage implements LBSActionImplInterface
{
	@Override
	public String action(Activity activity, Map<String, String> actionParams)
	{
		String viewName = actionParams.get("viewName");
		String uiType = actionParams.get("uiType");
		String imgStr = actionParams.get("imgStr");

		// Both viewName and imgStr must be non-empty. uiType may be null or empty and is passed
		// through unchanged.
		if (LuaUIUtil.isStringEmpty(viewName) || LuaUIUtil.isStringEmpty(imgStr))
		{
			LBSLogUtil.LogI("action changeUIImage params error");
		}
		else
		{
			LBSEngineAPIManager.getInstance().setUIImage(viewName, uiType,imgStr);
		}

		return "";
	}

}
