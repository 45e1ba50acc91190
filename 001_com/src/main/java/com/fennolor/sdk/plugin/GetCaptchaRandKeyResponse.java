/*
 * Runs the first step of requesting a phone verification code. The server's reply supplies a
 * random key, which is turned into an RSA-encoded rand_sign. That value is sent with the phone,
 * operation, user and device data to the code endpoint. onResponse shows an error dialog for
 * nonzero retcodes unless FennoLorSDK.checkErrorType claims them. On success it posts the
 * follow-up request from the UI thread, with a GetPhoneCaptchaResponse as its listener. The two
 * constructors decide how that follow-up reports back: through a ZLCallbackListener, or on a
 * button.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.widget.Button;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.RSAUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;

public class GetCaptchaRandKeyResponse implements HttpResponseListener {
	protected ZLCallbackListener complete_callback;
	protected Activity mContext;
	protected String verifycode_get_url;
	protected String cellPhone;
	protected String account_type;
	protected String getCaptchaType;
	protected String username;
	protected Button mGetCaptchaButton;
	
	/**
	 * Callback form: the caller picks the account-type parameter name, the endpoint path and the
	 * operation name, and the follow-up result goes to completeCallback.
	 */
	public GetCaptchaRandKeyResponse(Activity context, String name, String phone, String type, String url,
			String operationType,  ZLCallbackListener completeCallback) {
		this.mContext = context;
		this.verifycode_get_url = url;
		this.cellPhone = phone;
		this.account_type = type;
		this.getCaptchaType = operationType;
		this.username = name;
		this.complete_callback = completeCallback;
	}

	/**
	 * Button form: the endpoint is fixed to /api/get_sms_captcha and the account key to cellphone.
	 * complete_callback stays null, so onResponse takes the button branch.
	 */
	public GetCaptchaRandKeyResponse(Activity context, String name, String phone, Button getCaptchaBtn, String operationType) {
		this.mContext = context;
		this.verifycode_get_url = "/api/get_sms_captcha";
		this.cellPhone = phone;
		this.account_type = "cellphone";
		this.getCaptchaType = operationType;
		this.username = name;
		this.mGetCaptchaButton = getCaptchaBtn;
	}

	@Override
	public void onResponse(final String result) {
		LogUtil.LogD("GetCaptchaRandKeyResponse=" + result);
		Map<String, String> retMap = JSONUtil.getStringMap(result);

		String retcode = retMap.get("retcode").toString();
		// An empty retcode ends handling silently, with no dialog and no request.
		if ((retcode == null) || ("".equals(retcode))) {

			return;
		}

		if (!retcode.equals("0")) {
			if (!FennoLorSDK.checkErrorType(retcode)) {
				String errormsg = "";
				if(retMap.containsKey("errormsg")){
					errormsg = retMap.get("errormsg").toString();
				}
				FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode, errormsg), null);
				LogUtil.LogD("GetCaptchaRandKeyResponse error: " + retcode);
			}
			return;
		} else {
			try{
				String randKey = retMap.get("rand").toString();
				if ((randKey == null) || ("".equals(randKey))) {
					FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"),  null);
					return;
				}
					
				// The rand key goes through RSAUtil.getPasswordWithTime and is then RSA-encoded
				// with the app key; the result is sent as rand_sign.
				String rsaRandKey = RSAUtil.RSAEncode(HttpConstant.getAppKey(),RSAUtil.getPasswordWithTime( randKey));
				// account_type is used as a parameter name, so the phone number is sent under
				// whatever key the constructor received, such as cellphone.
				final Hashtable<String,String> paramTable= StringUtil.ofTable(
					"appid",HttpConstant.getZlAppId(),
					account_type,cellPhone,
					"rand_sign", rsaRandKey, 
					"operation_name",getCaptchaType,
					"username",username,
					"device_uuid",FennoLorSDK.getDeviceId(),
					"sig", 
					FennoLorSDK.getLocalSignature()
				);						
				
				
				// complete_callback decides which GetPhoneCaptchaResponse constructor is used;
				// both branches post the same request to the same URL.
				if(complete_callback != null){
					final GetPhoneCaptchaResponse res = new GetPhoneCaptchaResponse(mContext, complete_callback);
					// The table and listener are final so this Runnable can capture them when it
					// sends the request on the UI thread.
					mContext.runOnUiThread(new Runnable(){
						public void run() {
							HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + verifycode_get_url, paramTable, res);
						}
					});
				}else{
					final GetPhoneCaptchaResponse res = new GetPhoneCaptchaResponse(mContext, mGetCaptchaButton);
					mContext.runOnUiThread(new Runnable(){
						public void run() {
							HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + verifycode_get_url, paramTable, res);
						}
					});
				}
			}catch(Exception e){
				e.printStackTrace();
				FennoLorSDK
						.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"),  null);
				return;
			}
		}
	}

	/**
	 * A network failure shows a dialog from the resource string named by the error code; no
	 * callback is made.
	 */
	@Override 
	public void onError(String errorCode) {
		String errorMsg = FennoLorSDK.getResourceString(errorCode);
		FennoLorSDK.showDailogError(mContext, errorMsg,  null);
	}

}
