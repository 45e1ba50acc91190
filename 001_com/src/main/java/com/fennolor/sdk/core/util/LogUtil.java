package com.fennolor.sdk.core.util;

import android.util.Log;

/**
 * unisdk的日志，CInterface.SetDebug打开
 */
public class LogUtil {

	private static boolean debug = false;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void i(String tag, String msg) {
		if (debug)
			Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (debug)
			Log.d(tag, msg);
	}
}
