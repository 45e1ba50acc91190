/*
 * Handles the reply to a guest account upgrade. On retcode "0" it removes the stored type-1 entry
 * for the returned openid. If checkCurContext passes and a network is available, it then checks
 * the signature and posts the returned openid and token, with device details, to
 * /api/loginwithtoken, so LoginWithTokenResponse completes the login. Nonzero codes not claimed by
 * checkErrorType show an error dialog. onError clears the logged-in flag.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;

public class GuestUpdateResponse implements HttpResponseListener {

    protected Activity mContext;

    public GuestUpdateResponse(Activity context) {
        this.mContext = context;
    }

    @Override
    public void onResponse(String result) {
        LogUtil.LogI("GuestUpdateResponse received");

        Map<String, String> retMap = JSONUtil.getStringMap(result);

        FennoLorSDK.closeDailog();

        // Every field below is read from the parsed reply map.
        String retcode = retMap.get("retcode").toString();

        if (!"".equals(retcode) && retcode != null) {
            if (!(retcode.equals("0"))) {

                // A true result means checkErrorType has already handled this code.
                if (!FennoLorSDK.checkErrorType(retcode)) {

                    String errormsg = "";
                    if (retMap.containsKey("errormsg")) {
                        errormsg = retMap.get("errormsg").toString();
                    }

                    // Unlike guest login, a failed upgrade only shows the dialog and does not
                    // reopen the login screen.
                    FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode, errormsg), null);

                    LogUtil.LogE("GuestUpdateResponse error: " + retcode);
                }

            } else {

                try {
                    // The same openid names both the guest entry removed here and the account sent
                    // in the token login.
                    String userid = StringUtil.formatString(retMap.get("openid"));

                    // drop the stored guest account
                    AccountKey guastAccountKey = new AccountKey(1, userid);

                    // The guest entry is removed before the context and network checks, so it is
                    // gone even if no token login follows.
                    FennoLorSDK.mAccountInfo.removeAccount(guastAccountKey);

                    if (FennoLorSDK.checkCurContext()) {

                        // Without a network the method returns after the toast, and no token login
                        // is attempted.
                        if (!DeviceUtil.isNetworkAvailable(mContext)) {
                            LogUtil.LogE(" guestupdate isNetworkAvailable error !");
                            FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                            return;
                        }

                        // The token-login request is built inside this callback, so its
                        // parameters, including the sig from getLocalSignature, are read when the
                        // callback runs.
                        FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                            @Override
                            public void onResponse() {

                                FennoLorSDK.showDailogLoading(mContext, FennoLorSDK
                                        .getResourceMsg("info_msg_loading"));

                                // extend_info is a JSON object of memory, network access and an
                                // empty idfa, sent as a single string field.
                                Hashtable<String, String> extend_infoTable = StringUtil.ofTable(
                                        "memory",
                                        DeviceUtil.getSystemMemory(FennoLorSDK.mContext),
                                        "network_access",
                                        DeviceUtil.getNetworkAccess(FennoLorSDK.mContext),
                                        "idfa", "");

                                String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);

                                String userToken = StringUtil.formatString(retMap.get("token"));

                                // ofTable takes alternating keys and values. extend_info falls
                                // back to "" when toJsonString returned null.
                                final Hashtable<String, String> paramTable = StringUtil.ofTable(
                                        "appid", HttpConstant.getZlAppId(),
                                        "openid", userid,
                                        "token", userToken,
                                        "device_uuid", FennoLorSDK.getDeviceId(),
                                        "device_type", DeviceUtil.getDeviceType(FennoLorSDK.mContext),

                                        "device_model", DeviceUtil.getDeviceModel(),
                                        "device_sys", DeviceUtil.getAndroidSysVersion(),
                                        "device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext),

                                        "extend_info",
                                        (extend_infoStr == null) ? "" : extend_infoStr,
                                        "sig", FennoLorSDK.getLocalSignature());

                                // Bound to FennoLorSDK.mContext, so LoginWithTokenResponse's check
                                // against FennoLorSDK.mContext is false and it finishes no
                                // activity.
                                final LoginWithTokenResponse response = new LoginWithTokenResponse(FennoLorSDK.mContext);
                                // The async post is started from mContext's UI thread.
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/loginwithtoken", paramTable, response);
                                    }
                                });
                            }
                        });

                        if (FennoLorSDK.checkCurContext()) {

                            // This toast is shown right after checkSignature returns, which may be
                            // before the token login has been sent or answered.
                            FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_register_success"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
                }
            }
        }
    }

    @Override
    public void onError(String errorCode) {
        // A transport error clears the logged-in flag before the error dialog is shown.
        FennoLorSDK.mAccountInfo.setIsLogined(false);
        FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString(errorCode), null);
    }

}
