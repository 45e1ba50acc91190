/*
 * Handles the server's reply to a purchase receipt check and reports the outcome through the
 * optional ZLCompleteCallback given at construction. onResponse parses the JSON into a string map
 * and asks ZLGooglePay whether the retcode counts as success. Any other retcode reports failure
 * and, unless FennoLorSDK.checkErrorType claims the code, shows an error dialog. onError reports
 * failure and shows a dialog built from the resource string named by the error code; both paths
 * report through onRequestEnd.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.ZLCompleteCallback;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.Map;

public class CheckGoogleReceiptResponse implements HttpResponseListener{
	private ZLCompleteCallback mBillingPayCallback;
	/**
	 * Both dialog paths cast this to Activity, so callers must pass an Activity here.
	 */
	private Context mContext;
	
	public CheckGoogleReceiptResponse(Context context,
									  ZLCompleteCallback billingPayCallback){
		this.mBillingPayCallback = billingPayCallback;
		this.mContext = context;
	}
	
	@Override
	public void onResponse(String result) {
		Log.e("CheckGoogleReceiptResponse","on get google receipt info:" + result);
		LogUtil.LogD("CheckGoogleReceiptResponse=" + result);
		Map<String, String> retMap = JSONUtil.getStringMap(result);

		String retcode = retMap.get("retcode").toString();
		// An empty retcode ends handling without any call to the callback.
		if( (retcode != null) && (!"".equals(retcode))){
			if(ZLGooglePay.getInstance().checkGooglePayErrorCode(retcode)){
				onRequestEnd(true);
			}else{
				// Failure is reported to the callback before any error dialog is shown.
				onRequestEnd(false);
				if( !FennoLorSDK.checkErrorType(retcode) ){
					String errormsg = "";
					if ( retMap.containsKey("errormsg") ){
						errormsg = retMap.get("errormsg").toString();
					}
					FennoLorSDK.showDailogError( (Activity)mContext, ErrorConstant.GetErrorDesc(retcode, errormsg), null);
					LogUtil.LogE("CheckGoogleReceiptResponse error: " + retcode);
				}
			}
		}
	}
	
	@Override 
	public void onError(String errorCode) {
		Log.e("onError","check receipt errorCode:" + errorCode);
		onRequestEnd(false);

		String errorMsg = FennoLorSDK.getResourceString(errorCode);
		FennoLorSDK.showDailogError( (Activity)mContext, errorMsg, null);
	}
	
	/**
	 * A null callback is allowed; the result is then dropped.
	 */
	private void onRequestEnd(boolean isSuccess) {
		if(mBillingPayCallback != null) {
			mBillingPayCallback.onComplete(isSuccess);
		}
	}

}
