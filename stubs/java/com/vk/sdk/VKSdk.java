/*
 * Stand-in for the VK SDK (sign-in and share service, not reachable here): initialisation, sign-in and sign-out. Sign-in starts VK's sign-in screen
 * (VKServiceActivity) for a result, which the app hands back through onActivityResult, as with the
 * real SDK; it fails until initialize() has run.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fennolor.standin.PlatformService;
import com.vk.sdk.api.VKError;

public class VKSdk {

    public static final int LOGIN_REQUEST_CODE = 10485;

    private static volatile boolean initialized;
    private static VKAccessToken accessToken;

    public static void initialize(Context context) {
        initialized = true;
        PlatformService.record("vk", "initialize " + context.getPackageName());
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void login(Activity activity, String... scope) {
        activity.startActivityForResult(new Intent(activity, VKServiceActivity.class), LOGIN_REQUEST_CODE);
    }

    public static void logout() {
        accessToken = null;
    }

    public static boolean isLoggedIn() {
        return accessToken != null;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onError(new VKError("canceled"));
        } else if (data.getStringExtra("error") != null) {
            callback.onError(new VKError(data.getStringExtra("error")));
        } else {
            accessToken = new VKAccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
            callback.onResult(accessToken);
        }
        return true;
    }
}
