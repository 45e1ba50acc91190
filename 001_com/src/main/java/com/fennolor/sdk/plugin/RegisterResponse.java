/*
 * Handles the reply to quick registration and, on success, logs the new account in at once. A
 * nonzero retcode is reported through an error dialog unless checkErrorType claims it. On "0", and
 * only while checkCurContext passes and the network is available, it calls
 * FennoLorSDK.checkSignature. The callback shows a loading dialog and gathers device details. It
 * RSA-encrypts the password and posts everything to /api/loginwithpasswd, leaving the login reply
 * to LoginWithPwdResponse. It then tells FennoLorSDK.mListener that registration succeeded. A
 * success toast is shown as soon as checkSignature returns, separate from the callback.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.http.ZLSDKStatusCode;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.MD5Util;
import com.fennolor.sdk.util.RSAUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;

/**
 * 快速注册回调类
 * 逻辑类
 */
public class RegisterResponse implements HttpResponseListener {

    protected int registertype;
    protected String password;
    protected String username;

    protected Activity mContext;

    /**
     * username and password are the credentials just registered; they are reused to log in without
     * asking the user again.
     */
    public RegisterResponse(Activity context, String username, String password) {
        this.password = password;
        this.username = username;
        this.mContext = context;
    }

    @Override
    public void onResponse(String result) {
        LogUtil.LogD("RegisterResponse=" + result);

        Map<String, String> retMap = JSONUtil.getStringMap(result);

        FennoLorSDK.closeDailog();

        String retcode = retMap.get("retcode").toString();

        if (retcode != null && !"".equals(retcode)) {
            if (!retcode.equals("0")) {
                if (!FennoLorSDK.checkErrorType(retcode)) {
                    String errormsg = "";
                    if (retMap.containsKey("errormsg")) {
                        errormsg = retMap.get("errormsg").toString();
                    }
                    FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode, errormsg), null);
                    LogUtil.LogD("RegisterResponse error: " + retcode);
                }
            } else {
                try {
                    if (FennoLorSDK.checkCurContext()) {
                        // The network is checked before the signature step. With no network only a
                        // toast appears, and since the loading dialog is already closed nothing
                        // else follows.
                        if (!DeviceUtil.isNetworkAvailable(mContext)) {
                            LogUtil.LogE(" register isNetworkAvailable error !");
                            FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                        } else {
                            FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {

                                @Override
                                public void onResponse() {
                                    FennoLorSDK.showDailogLoading(mContext, FennoLorSDK.getResourceMsg("info_msg_loading"));

                                    // extend_info is a nested JSON object (memory, network_access
                                    // and an empty idfa) sent as a single string parameter.
                                    Hashtable<String, String> extend_infoTable = StringUtil.ofTable(
                                            "memory", DeviceUtil.getSystemMemory(FennoLorSDK.mContext),
                                            "network_access", DeviceUtil.getNetworkAccess(FennoLorSDK.mContext),
                                            "idfa", "");
                                    String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);
                                    // The password is transformed in three steps:
                                    // MD5Encode(password, "") first, then getPasswordWithTime,
                                    // then RSAEncode with the app key. The server therefore never
                                    // receives the plain or bare MD5 value.
                                    String rsaPassword = RSAUtil.RSAEncode(HttpConstant.getAppKey(), RSAUtil.getPasswordWithTime(MD5Util.MD5Encode(password, "")));
                                    // A null from toJsonString is sent as an empty extend_info
                                    // rather than left out.
                                    final Hashtable<String, String> paramTable = StringUtil.ofTable(
                                            "appid", HttpConstant.getZlAppId(),
                                            "username", username,
                                            "passwd", rsaPassword,
                                            "device_uuid", FennoLorSDK.getDeviceId(),
                                            "device_type", DeviceUtil.getDeviceType(mContext),
                                            "device_model", DeviceUtil.getDeviceModel(),
                                            "device_sys", DeviceUtil.getAndroidSysVersion(),
                                            "device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext),
                                            "extend_info", extend_infoStr == null ? "" : extend_infoStr,
                                            "sig", FennoLorSDK.getLocalSignature());

                                    // The login reply is handled by LoginWithPwdResponse, not by
                                    // this class, so what happens after login is decided there.
                                    final LoginWithPwdResponse listener = new LoginWithPwdResponse(mContext);
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/loginwithpasswd", paramTable, listener);
                                        }
                                    });

                                    // The listener is called right after the post is started, so
                                    // REGISTER_SUCCESS is reported whatever the login reply later
                                    // says. getAccountInfoStr receives the full parameter table,
                                    // including the encrypted passwd.
                                    if (FennoLorSDK.mListener != null) {
                                        FennoLorSDK.mListener.onResponse(ZLSDKStatusCode.REGISTER_SUCCESS, FennoLorSDK.mAccountInfo.getAccountInfoStr(paramTable));
                                    }
                                }
                            });
                            // This toast runs right after checkSignature returns, which can be
                            // before its callback has run. checkCurContext is checked again first.
                            if (FennoLorSDK.checkCurContext()) {
                                FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_register_success"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions here become a generic parameter_error dialog; as above,
                    // exceptions inside the callback reach this only if it runs before
                    // checkSignature returns.
                    e.printStackTrace();
                    FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
                }
            }
        }
    }

    @Override
    public void onError(String errorCode) {
        // The error code is looked up as a string resource name.
        String errorMsg = FennoLorSDK.getResourceString(errorCode);

        FennoLorSDK.showDailogError(mContext, errorMsg, null);
    }
}
