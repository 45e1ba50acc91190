/*
 * Handles the reply to the registration phone check and, when the number passes, chains straight
 * into an SMS captcha request. The reply is parsed, the loading dialog is closed, and a nonzero
 * retcode is reported exactly as in the other response classes. On "0" it calls
 * FennoLorSDK.checkSignature and does the rest in that callback. The callback shows a loading
 * dialog and builds appid, cellphone, device_uuid and sig. It then posts them to
 * /api/get_sms_captcha with a GetPhoneCaptchaResponse that receives the same button. The phone
 * number and button given to the constructor are therefore carried through two requests.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.widget.Button;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;

/**
 * 注册 手机绑定回调
 * 逻辑类
 *
 */
public class RegistCheckPhoneResponse implements HttpResponseListener {
    protected Activity mContext;

    protected String phoneNum;
    /**
     * The captcha button is not touched here; it is handed on to GetPhoneCaptchaResponse.
     */
    protected Button mGetCaptchaBtn;

    public RegistCheckPhoneResponse(Activity context, String phoneNum, Button button) {
        this.mContext = context;
        this.phoneNum = phoneNum;
        this.mGetCaptchaBtn = button;
    }

    @Override
    public void onResponse(String result) {
        LogUtil.LogD("RegistCheckPhoneResponse=" + result);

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
                    LogUtil.LogD("RegistCheckPhoneResponse error: " + retcode);
                }
            } else {
                // The try covers only the call to checkSignature. Exceptions thrown inside the
                // callback land here only if checkSignature runs the callback before returning.
                try {
                    // The captcha request is built inside the callback, so getLocalSignature is
                    // read only after checkSignature reports back.
                    FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                        @Override
                        public void onResponse() {
                            FennoLorSDK.showDailogLoading(mContext, FennoLorSDK.getResourceMsg("info_msg_get_captcha"));

                            // The table is final because the Runnable below reads it after this
                            // method has returned.
                            final Hashtable<String, String> paramTable = StringUtil.ofTable(
                                    "appid", HttpConstant.getZlAppId(),
                                    "cellphone", phoneNum,
                                    "device_uuid", FennoLorSDK.getDeviceId(),
                                    "sig", FennoLorSDK.getLocalSignature());

                            final GetPhoneCaptchaResponse listener = new GetPhoneCaptchaResponse(mContext, mGetCaptchaBtn);
                            // The post is always started from the Activity's UI thread, whichever
                            // thread checkSignature calls back on.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_sms_captcha", paramTable, listener);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
                }
            }
        }
    }

    @Override
    public void onError(String errorCode) {
        // errorCode doubles as a string resource name for the message shown.
        String errorMsg = FennoLorSDK.getResourceString(errorCode);
        FennoLorSDK.showDailogError(mContext, errorMsg, null);

    }
}
