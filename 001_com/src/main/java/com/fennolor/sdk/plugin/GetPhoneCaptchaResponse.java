/*
 * Handles the reply to a verification-code request sent by GetCaptchaRandKeyResponse. A nonzero
 * retcode shows an error dialog unless FennoLorSDK.checkErrorType claims it. On success it closes
 * the dialog and shows a toast. It then either notifies the callback or starts a resend countdown
 * on the button, depending on which constructor built it.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.widget.Button;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.util.ButtonTimerUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.Map;

public class GetPhoneCaptchaResponse implements HttpResponseListener {
	protected ZLCallbackListener complete_callback;
	protected Activity mContext;
	/**
	 * Each constructor sets exactly one of complete_callback and mGetCaptchaBtn, and onResponse
	 * branches on which one is non-null.
	 */
	protected Button mGetCaptchaBtn;
	
	public GetPhoneCaptchaResponse(Activity context, ZLCallbackListener completeCallback) {
		this.mContext = context;
		this.complete_callback = completeCallback;
	}

	public GetPhoneCaptchaResponse(Activity context, Button getCaptchaBtn) {
		this.mContext = context;
		this.mGetCaptchaBtn = getCaptchaBtn;
	}

	@Override
	public void onResponse(String result) {
		LogUtil.LogD("GetPhoneCaptchaResponse=" + result);
		Map<String, String> retMap = JSONUtil.getStringMap(result);

		String retcode = retMap.get("retcode").toString();

		// An empty retcode ends handling with no dialog or callback.
		if ((retcode == null) || ("".equals(retcode))) {
			return;
		}

		if (!retcode.equals("0")) {
			if (!FennoLorSDK.checkErrorType(retcode)) {
				String errormsg = "";
				if (retMap.containsKey("errormsg")) {
					errormsg = retMap.get("errormsg").toString();
				}
				FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode, errormsg), null);
				LogUtil.LogD("GetPhoneCaptchaResponse error: " + retcode);
			}
			return;
		} else {
			try {
				FennoLorSDK.closeDailog();
				FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("get_verification_code_success"));
				if (complete_callback != null) {
					// On this path retcode is "0", so the callback receives code 0 together with
					// the server's errormsg text.
					complete_callback.onResponse(Integer.parseInt(retcode),retMap.get("errormsg").toString());
				} else {
					// 60 is the countdown length handed to ButtonTimerUtil, together with the two
					// label strings for the button.
					ButtonTimerUtil.startTimer(mGetCaptchaBtn, 60, FennoLorSDK.getResourceString("time_after_resend"), FennoLorSDK.getResourceString("info_msg_get_captcha"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				FennoLorSDK.showDailogError(mContext,
						FennoLorSDK.getResourceString("parameter_error"), null);
			}
		}
	}

	/**
	 * A network failure only shows a dialog; neither the callback nor the button timer is touched.
	 */
	@Override
	public void onError(String errorCode) {
		String errorMsg = FennoLorSDK.getResourceString(errorCode);
		FennoLorSDK.showDailogError(mContext, errorMsg, null);
	}

}
