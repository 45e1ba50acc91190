/*
 * Handles the reply to the phone-number check in the password reset flow. Only retcode 10009 moves
 * the flow on: after a signature check, it posts the number to /api/get_sms_captcha and hands the
 * reply to GetPhoneCaptchaResponse together with the captcha button. Other nonzero codes not
 * claimed by checkErrorType show an invalid phone number toast. A reply of "0" does nothing beyond
 * closing the loading dialog.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.widget.Button;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;

public class ReSetPasswordCheckPhoneResponse implements HttpResponseListener {

    /**
     * Number checked by this request and sent again in the captcha request.
     */
    protected String phoneNum;
    protected Activity mContext;
    /**
     * Passed on to GetPhoneCaptchaResponse with the captcha request.
     */
    protected Button mGetCaptchaBtn;

    // 构造方法
    public ReSetPasswordCheckPhoneResponse(Activity context, String phoneNum, Button getCaptchaBtn) {
        this.mContext = context;
        this.phoneNum = phoneNum;
        this.mGetCaptchaBtn = getCaptchaBtn;
    }

    @Override
    public void onResponse(String result) {

        LogUtil.LogD("ReSetPasswordCheckPhoneResponse=" + result);

        Map<String, String> retMap = JSONUtil.getStringMap(result);

        FennoLorSDK.closeDailog();

        String retcode = retMap.get("retcode").toString();
        // An empty code ends the method with only the dialog closed.
        if (retcode == null || "".equals(retcode)) return;

        // Code "0" takes no branch here; the flow continues only on 10009.
        if (!retcode.equals("0")) {

            if (!FennoLorSDK.checkErrorType(retcode)) {
                // 10009: the phone number is registered, so a captcha can be requested
                if ((retcode != null) && retcode.equals("10009")) {
                    try {
                        // The captcha request is built inside this callback, so the sig from
                        // getLocalSignature is read when the callback runs.
                        FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                            @Override
                            public void onResponse() {
                                FennoLorSDK.showDailogLoading(mContext, FennoLorSDK.getResourceMsg("info_msg_get_captcha"));

                                // ofTable takes alternating keys and values: app id, phone number,
                                // device id and signature.
                                final Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "cellphone", phoneNum, "device_uuid", FennoLorSDK.getDeviceId(), "sig", FennoLorSDK.getLocalSignature());
                                final GetPhoneCaptchaResponse response = new GetPhoneCaptchaResponse(mContext, mGetCaptchaBtn);
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The post is started from mContext's UI thread.
                                        HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_sms_captcha", paramTable, response);
                                    }
                                });

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures while setting up the captcha request show the parameter_error
                        // dialog.
                        FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
                    }

                } else {
                    // Any other unclaimed error code is reported to the user as an invalid phone
                    // number.
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_phonenum"));
                }
            }
        }
    }

    @Override
    public void onError(String errorCode) {
        // Unlike the login listeners, this error path leaves the logged-in flag unchanged.
        String errorMsg = FennoLorSDK.getResourceString(errorCode);
        FennoLorSDK.showDailogError(mContext, errorMsg, null);
    }

}
