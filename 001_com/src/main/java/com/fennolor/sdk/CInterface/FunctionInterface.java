/*
 * Routes named actions, each with a string-keyed parameter map, to handlers. Only the bugly type
 * is recognized, and action returns an empty string for any other type.
 */
package com.fennolor.sdk.CInterface;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

public class FunctionInterface {

	public static boolean hasHandler(String actionType, HashMap<String, String> params) {
		boolean ret = false;
		if (actionType.equals("bugly")) {
			ret = true;
		}
		return ret;
	}

	public static String action(String actionType, HashMap<String, String> params) {
		String ret = "";
		if (actionType.equals("bugly")) {
			ret = buglyAction(actionType, params);
		}
		return ret;
	}

	public static String buglyAction(String actionType, HashMap<String, String> params) {
		if (actionType.equals("bugly")) {
			String action = params.get("action");
			// params must hold an action entry, since its value is compared directly; setUserData
			// does nothing while CInterface.mActivity is null.
			if (action.equals("setUserData")) {
				String key = params.get("userkey");
				String value = params.get("uservalue");
				if (CInterface.mActivity != null) {
					CrashReport.putUserData(CInterface.mActivity, key, value);
				}
			}
		}
		return "";
	}
}
