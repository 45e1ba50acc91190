/*
 * Stand-in for Tencent Bugly's CrashReport (a crash-report service, not reachable here): keeps and
 * prints the app id and the user data it is given.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {

    private static String appId;
    private static final Map<String, String> userData = new HashMap<String, String>();

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
        System.out.println("[bugly] init " + id);
    }

    public static void putUserData(Context context, String key, String value) {
        synchronized (userData) {
            userData.put(key, value);
        }
        System.out.println("[bugly] " + appId + " " + key + "=" + value);
    }

    public static String getUserData(Context context, String key) {
        synchronized (userData) {
            return userData.get(key);
        }
    }
}
