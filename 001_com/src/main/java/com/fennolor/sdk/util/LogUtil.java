/*
 * Sends Android logcat output under one fixed tag, controlled by two static switches. LogE and
 * LogI print only while bLog is on, and LogD also needs bDebug. Each message is prefixed with the
 * stack frame of the code that called the logging method, which getCallStackInfo finds.
 */
package com.fennolor.sdk.util;

import android.util.Log;

/**
 * this class is used as log util
 *
 *
 */
public class LogUtil {
    private static final String TAG = LogUtil.class.getSimpleName();

    private static final String LOG_TAG = "zulongsdk";
    private static boolean bDebug = false;
    private static boolean bLog = false;

    public static void LogE(String msg) {
        if(bLog) {
            Log.e(LOG_TAG, getCallStackInfo() +"----:"+msg);
        }
    }

    public static void LogD(String msg) {
        if(bDebug && bLog) {
            Log.d(LOG_TAG, getCallStackInfo() +"----:"+msg);
        }
    }

    public static void LogI(String msg) {
        if(bLog) {
            Log.i(LOG_TAG, getCallStackInfo() +"----:"+msg);
        }
    }

    public static void LogE(String msg, Exception e) {
        if(bLog) {
            Log.e(LOG_TAG, getCallStackInfo() +"----:"+msg, e);
            // The trace also goes to standard error, besides the logcat entry written above, which
            // already carries the exception.
            e.printStackTrace();
        }
    }

    public static boolean isbLog() {
        return bLog;
    }

    public static void setbLog(boolean bLog) {
        LogUtil.bLog = bLog;
    }

    /**
     * Walks the current thread's stack until it reaches frames whose class-plus-method name
     * contains the LogUtil.Log prefix, such as LogE or LogD. It returns the first frame after
     * them, which is the code that called the logging method. This method's own frame does not
     * match the prefix, so it is passed over. If no such frame is found, the prefix is left blank.
     */
    private static String getCallStackInfo() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        boolean mark = false;
        for (StackTraceElement frame : stack) {
            if ((frame.getClassName()+"."+frame.getMethodName()).contains("com.fennolor.sdk.util.LogUtil.Log")) {
                mark = true;
            } else if(mark) {
                return frame.toString();
            }
        }
        return "";
    }

    public static void setbDebugLog(boolean bDebug) {
        LogUtil.bDebug = bDebug;
    }

}
