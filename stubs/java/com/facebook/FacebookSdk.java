/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): initialisation; the init callback arrives on the main thread.
 */
package com.facebook;

import android.content.Context;

import com.fennolor.standin.PlatformService;

public final class FacebookSdk {

    public interface InitializeCallback {
        void onInitialized();
    }

    private static String applicationId;
    private static volatile boolean initialized;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context, final InitializeCallback callback) {
        initialized = true;
        PlatformService.record("facebook", "sdkInitialize " + applicationId);
        PlatformService.post(new Runnable() {
            @Override
            public void run() {
                callback.onInitialized();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
