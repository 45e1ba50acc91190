/*
 * Shared part of the sign-in and share service stand-ins (Facebook, VK, Google, WeChat, QQ, Weibo;
 * the real services are not reachable here): the answer a sign-in gives, the signed-in user's id and
 * token derived from the device, and the record of what reached a service (shares, app events),
 * printed as "[<service>] <what>" and kept for tests and the start.
 */
package com.fennolor.standin;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlatformService {

    /** Answers a sign-in stand-in can give (each stand-in has a static setAnswer). */
    public static final int SIGNED_IN = 0;
    public static final int CANCELLED = 1;
    public static final int FAILED = 2;

    private static final List<String> records = new ArrayList<String>();

    public static void record(String service, String what) {
        synchronized (records) {
            records.add(service + " " + what);
        }
        System.out.println("[" + service + "] " + what);
    }

    /** What reached the services so far, "<service> <what>" each. */
    public static List<String> records() {
        synchronized (records) {
            return new ArrayList<String>(records);
        }
    }

    /** The signed-in user's id on a service: derived from the device. */
    public static String userId(Context context, String service) {
        return Long.toString(Math.abs(derive(context, "id", service).getMostSignificantBits()));
    }

    /** The signed-in user's token (or auth code) on a service: derived from the device. */
    public static String token(Context context, String service) {
        return derive(context, "token", service).toString().replace("-", "");
    }

    private static UUID derive(Context context, String what, String service) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((what + "/" + service + "/" + (device != null ? device : Build.FINGERPRINT)).getBytes());
    }

    /** Runs on the main thread, after the current work, as the services answer. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
