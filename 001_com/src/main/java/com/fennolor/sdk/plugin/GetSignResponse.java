/*
 * Handles the reply to the signature request made by FennoLorSDK.getSignaInfo. Success stores sig
 * and life in FennoLorSDK.mAccountInfo, runs the optional ZLGetHttpInfoCallbackListener and
 * reports CONNECT_SUCCESS, with the current server index, to FennoLorSDK.mListener. A network
 * error switches to the next server URL and retries through getSignaInfo until
 * HttpConstant.changeNextUrl returns false. At that point it reports CONNECT_ERROR.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.ZLSDKStatusCode;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.Map;

public class GetSignResponse implements HttpResponseListener {
	protected ZLGetHttpInfoCallbackListener zlGetHttpInfoCallbackListener;
	protected Activity mContext;
	
	public GetSignResponse(Activity context, ZLGetHttpInfoCallbackListener zlgetHttpInfoCallbackListener) {
		this.mContext = context;
		this.zlGetHttpInfoCallbackListener = zlgetHttpInfoCallbackListener;
		
	}

	@Override
	public void onResponse(final String result) {
		LogUtil.LogD("GetSignResponse=" + result);
		Map<String, String> retMap = JSONUtil.getStringMap(result);
		
		FennoLorSDK.closeDailog();
		
		String retcode = retMap.get("retcode").toString();
		if ((retcode == null) || ("".equals(retcode))) {
			// SERVER_CALLBACK_ERROR is sent only while sdk_inited_flag is false; after init, an
			// empty retcode is ignored.
			if(!FennoLorSDK.sdk_inited_flag){
				if(FennoLorSDK.mListener != null){
					FennoLorSDK.mListener.onResponse(ZLSDKStatusCode.SERVER_CALLBACK_ERROR, "getSignaInf call back error!");
				}			
				
			}
			return;
		}

		if (!retcode.equals("0")) {
			if (!FennoLorSDK.checkErrorType(retcode)) {
				String errormsg = "";
				if(retMap.containsKey("errormsg")){
					errormsg = retMap.get("errormsg").toString();
				}
				FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode, errormsg), null);
				LogUtil.LogD("GetSignResponse error: " + retcode);
			}
			return;
		} else {
			try{
				// The signature and its life are saved before either listener runs, so both see
				// the new values.
				FennoLorSDK.mAccountInfo.SaveSignature(retMap.get("sig"));
				FennoLorSDK.mAccountInfo.SaveSignLife(retMap.get("life"));
				
				if(zlGetHttpInfoCallbackListener != null){
					zlGetHttpInfoCallbackListener.onResponse();
				}
				
				if(FennoLorSDK.mListener != null){
					// The message is the index of the server that answered, as a string.
					FennoLorSDK.mListener.onResponse(ZLSDKStatusCode.CONNECT_SUCCESS, String.valueOf(HttpConstant.getZlSvrIndex()));
				}
			}catch(Exception e){
				e.printStackTrace();
				FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
			}
		}
	}

	@Override 
	public void onError(String errorCode) {
		FennoLorSDK.closeDailog();
		// A true result means another URL was selected. The retry reuses the same listener, so the
		// chain continues until changeNextUrl returns false.
		if(!HttpConstant.changeNextUrl()){	
			if(FennoLorSDK.mListener != null){
				FennoLorSDK.mListener.onResponse(ZLSDKStatusCode.CONNECT_ERROR, String.valueOf(HttpConstant.getZlSvrIndex()));
			}	
			LogUtil.LogD("GetSignResponse getsign onError！");
		}else{
			FennoLorSDK.getSignaInfo(zlGetHttpInfoCallbackListener);
		}
		
	}

}
