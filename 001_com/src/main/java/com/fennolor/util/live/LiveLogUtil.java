/*
 * Writes error and info messages to the Android log under one tag, but only while the static flag
 * set by setDebug is on; it starts off.
 */
package com.fennolor.util.live;

import android.util.Log;

public class LiveLogUtil {
    private static final String Tag = "fennolorLive";
    private static boolean isDebug = false;

    public static void setDebug(boolean bDebug) {
        isDebug = bDebug;
    }

    public static void LogE(String log) {
        if(isDebug) {
            Log.e(Tag, log);
        }
    }

    public static void LogI(String log) {
        if(isDebug) {
            Log.i(Tag, log);
        }
    }
}
