package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.bilog.UploadLogLib.SystemUtil;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;

//检测游戏更新：把本地版本号发给服务器，由CheckUpdateResponse处理结果
public class ZLSDKUpdateMgr {

    public static void checkGameUpdate(final Activity activity, final ZLCallbackListener listener) {
        if (!DeviceUtil.isNetworkAvailable(activity)) {
            listener.onResponse(0, "");
            return;
        }
        int versionCode = SystemUtil.getAppVersionCode(activity);
        final Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId()
                , "version", String.valueOf(versionCode)
                , "device_uuid", FennoLorSDK.getDeviceId()
                , "sig", FennoLorSDK.getLocalSignature());
        final CheckUpdateResponse response = new CheckUpdateResponse(activity, versionCode, listener);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/check_update", paramTable, response);
            }
        });
    }
}
