/*
 * A callback passed to the signature check for third-party account login. It is package-private,
 * so it is created only inside this package. It is given the platform name, the auth code and the
 * token. Once onResponse runs, it adds the same device and extend_info fields used by password
 * registration plus the local signature, and posts them to /api/thirdaccountlogin.
 * ThirdSDKLoginResponse handles the reply.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;

public class ThirdSDKGetSignCallbackListener implements ZLGetHttpInfoCallbackListener {

    private String code;
    private String token;
    private Activity activity;
    private String platform;

    /**
     * code and token are sent unchanged as third_authcode and third_token, with platform as
     * third_plat.
     */
    ThirdSDKGetSignCallbackListener(Activity activity, String code, String token, String platform) {
        this.code = code;
        this.token = token;
        this.activity = activity;
        this.platform = platform;


    }

    @Override
    public void onResponse() {

        // extend_info is serialized to one JSON string; a null result is sent as an empty value
        // below.
        Hashtable<String, String> extend_infoTable = StringUtil.ofTable(
                "memory", DeviceUtil.getSystemMemory(FennoLorSDK.mContext),
                "network_access", DeviceUtil.getNetworkAccess(FennoLorSDK.mContext),
                "idfa", "");
        String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);

        // getLocalSignature is read here, after the signature check has called back, so the
        // request carries the current signature.
        final Hashtable<String, String> paramTable = StringUtil.ofTable(
                "appid", (HttpConstant.getZlAppId()),
                "third_plat", (platform),
                "third_authcode", (code),
                "third_token", (token),
                "device_uuid", FennoLorSDK.getDeviceId(),
                "device_type", DeviceUtil.getDeviceType(this.activity),
                "device_model", DeviceUtil.getDeviceModel(),
                "device_sys", DeviceUtil.getAndroidSysVersion(),
                "device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext),
                "extend_info", extend_infoStr == null ? "" : extend_infoStr,
                "sig", FennoLorSDK.getLocalSignature());
        final ThirdSDKLoginResponse listener = new ThirdSDKLoginResponse(this.activity);

        // The request is always started from the Activity's UI thread, whichever thread delivers
        // this callback.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/thirdaccountlogin", paramTable, listener);
            }
        });

    }
}
