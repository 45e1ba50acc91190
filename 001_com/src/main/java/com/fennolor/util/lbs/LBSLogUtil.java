/*
 * Debug-only logging helper that sends every message to the Android log under one fixed tag,
 * prefixed with the stack frame of the code that called the logger. Nothing is written until
 * setDebug(true) is called. The flag is one static field shared by all callers.
 */
package com.fennolor.util.lbs;

import android.util.Log;

public class LBSLogUtil {
	
	private static final String Tag = "fennolorLBS";
	
	private static boolean isDebug = false;
	
	public static void setDebug(boolean bDebug){
		isDebug = bDebug;
	}

	public static void LogE(String msg){
		if(isDebug){
			Log.e(Tag,getCallStackInfo() + "----:" + msg);
		}
	}
	
	public static void LogD(String msg){
		if(isDebug){
			Log.d(Tag, getCallStackInfo() + "----:" + msg);
		}
	}
	
	public static void LogI(String msg){
		if(isDebug){
			Log.i(Tag,getCallStackInfo() + "----:" + msg);
		}
	}
	
	public static void LogE(String msg,Exception e){
		if(isDebug){
			Log.e(Tag,getCallStackInfo() + "----:" + msg,e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks the current thread's stack from the top and skips frames until one inside this class
	 * is seen. It then returns the first frame after that run, which is the logger's caller. It
	 * returns an empty string if no such frame exists.
	 */
	private static String getCallStackInfo() {
		StackTraceElement[] ss = Thread.currentThread().getStackTrace();

		boolean mark = false;
		for (StackTraceElement s : ss) {
			String stackCall = s.getClassName() + "." + s.getMethodName();
			if (stackCall.contains("com.fennolor.util.lbs.LBSLogUtil")) {
				mark = true;
			} else if (mark) {
				return s.toString();
			}
		}
		return "";
	}

}
