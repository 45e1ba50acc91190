/*
 * Stand-in for Tencent's LiteAV SDK (not in this tree): the SDK's log; writes to Android's log.
 */
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
