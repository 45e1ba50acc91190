/*
 * Contract for each Lua-callable action: it takes the host activity and string parameters, and
 * returns a string result.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import java.util.Map;

public interface LBSActionImplInterface
{
	public String action(Activity activity, Map<String, String> actionParams);
}
