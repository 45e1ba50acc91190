/*
 * Stand-in for the QQ open SDK (share service, not reachable here): shares to QQ and QZone. Each share is recorded and answers done
 * (a JSON response {"ret":0}) on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fennolor.standin.PlatformService;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer("shareToQzone", params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer("publishToQzone", params, listener);
    }

    private void answer(String what, Bundle params, final IUiListener listener) {
        PlatformService.record("qq", what + " " + appId + " " + params);
        PlatformService.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
