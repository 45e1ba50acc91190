package com.fennolor.sdk.util;

import android.util.Log;

/**
 * this class is used as log util
 *
 *
 */
public class LogUtil {
    private static final String TAG = LogUtil.class.getSimpleName();

    private static final String targets = "zulongsdk";
    private static boolean bDebug = false;
    private static boolean bLog = false;

    public static void LogE(String msg) {
        if(bLog) {
            Log.e(targets, getCallStackInfo() +"----:"+msg);
        }
    }

    public static void LogD(String msg) {
        if(bDebug && bLog) {
            Log.d(targets, getCallStackInfo() +"----:"+msg);
        }
    }

    public static void LogI(String msg) {
        if(bLog) {
            Log.i(targets, getCallStackInfo() +"----:"+msg);
        }
    }

    public static void LogE(String msg, Exception e) {
        if(bLog) {
            Log.e(targets, getCallStackInfo() +"----:"+msg, e);
            e.printStackTrace();
        }
    }

    public static boolean isbLog() {
        return bLog;
    }

    public static void setbLog(boolean bLog) {
        LogUtil.bLog = bLog;
    }

    private static String getCallStackInfo() {
        StackTraceElement[] ss = Thread.currentThread().getStackTrace();
        boolean mark = false;
        for (StackTraceElement s : ss) {
            if ((s.getClassName()+"."+s.getMethodName()).contains("com.fennolor.sdk.util.LogUtil.Log")) {
                mark = true;
            } else if(mark) {
                return s.toString();
            }
        }
        return "";
    }

    public static void setbDebugLog(boolean bDebug) {
        LogUtil.bDebug = bDebug;
    }

}
