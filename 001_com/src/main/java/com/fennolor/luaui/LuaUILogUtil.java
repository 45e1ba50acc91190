/*
 * Writes Android log lines under one fixed tag only after setDebug(true), prefixing each message
 * with the stack frame of the code that called the logger.
 */
package com.fennolor.luaui;

import android.util.Log;

public class LuaUILogUtil {
	private static final String Tag = "fennolorLuaUI";

	/**
	 * Shared by every log method; while it stays false, all calls do nothing.
	 */
	static private boolean isDebug = false;

	public static void setDebug(boolean bDebug) {
		isDebug = bDebug;
	}

	public static void LogE(String msg) {
		if (isDebug) {
			Log.e(Tag, getCallStackInfo() + "----:" + msg);
		}
	}

	public static void LogD(String msg) {
		if (isDebug) {
			Log.d(Tag, getCallStackInfo() + "----:" + msg);
		}
	}

	public static void LogI(String msg) {
		if (isDebug) {
			Log.i(Tag, getCallStackInfo() + "----:" + msg);
		}
	}

	public static void LogE(String msg, Exception e) {
		if (isDebug) {
			Log.e(Tag, getCallStackInfo() + "----:" + msg, e);
			// Also prints the trace to standard error, besides the Log entry.
			e.printStackTrace();
		}
	}

	// Returns the first stack frame after the frames of this logger class, i.e. the caller.
	private static String getCallStackInfo() {
		StackTraceElement[] ss = Thread.currentThread().getStackTrace();
		boolean mark = false;
		for (StackTraceElement s : ss) {
			String funcName = s.getClassName() + "." + s.getMethodName();
			// Frames before the first logger frame, such as Thread.getStackTrace itself, pass
			// through untouched because mark is still false.
			if (funcName.contains("com.fennolor.luaui.LuaUILogUtil")) {
				mark = true;
				continue;
			} else if (mark) {
				return s.toString();
			}
		}
		// Reached when no frame follows the logger's frames.
		return "";
	}

}
