/*
 * Switches LuaUILogUtil debug logging on or off from the bLog flag supplied by the Lua layer, and
 * leaves LBSLogUtil's setting untouched. Returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.luaui.LuaUILogUtil;
import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionSetUILog implements LBSActionImplInterface
{
	@Override
	public String action(Activity activity, Map<String, String> actionParams)
	{
		//接收lua层传来的标记
		String bLog = actionParams.get("bLog");

		// Only the exact strings "true" and "false" act. Any other non-empty value is ignored and
		// writes no log.
		if (LuaUIUtil.isStringEmpty(bLog))
		{
			LBSLogUtil.LogI("action setUILog params error");
		}
		else if(bLog.equals("true"))
		{
			//开启日志
			LuaUILogUtil.setDebug(true);
		}
		else if(bLog.equals("false"))
		{
			//关闭日志
			LuaUILogUtil.setDebug(false);
		}

		return "";
	}

}
