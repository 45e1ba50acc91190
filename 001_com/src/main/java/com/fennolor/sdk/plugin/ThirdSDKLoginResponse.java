/*
 * Handles the server's reply to a third-party login. It parses the JSON body into a string map,
 * closes the loading dialog and then branches on retcode. A "0" code stores the account fields in
 * FennoLorSDK.mAccountInfo, marks the session as logged in and shows the login dialog. Other codes
 * are either left to FennoLorSDK.checkErrorType or turned into an error dialog, and transport
 * failures go to onError, which clears the logged-in flag.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ThirdSDKLoginResponse implements HttpResponseListener {
	protected Activity mContext;

	public ThirdSDKLoginResponse(Activity context) {
		this.mContext = context;
	}

	@Override
	public void onResponse(String result) {
		LogUtil.LogD("ThirdSDKLoginResponse="+result);
		Map<String,String> retMap = JSONUtil.getStringMap(result);

		// The dialog is closed before any branch, so it is dismissed even when retcode turns out
		// to be missing.
		FennoLorSDK.closeDailog();

		String retcode = retMap.get("retcode");

		// A missing or empty retcode returns without showing anything to the user.
		if (retcode == null || "".equals(retcode)) {
			return;
		}

		if (retcode.equals("0")) {
			try{
				String accountTypeStr = StringUtil.formatString(retMap.get("usertype"));
				Map<String,String> accountmap = new HashMap<String,String>();
				accountmap.put("token", StringUtil.formatString(retMap.get("token")));
				// The server's openid is stored under the key userid.
				accountmap.put("userid", StringUtil.formatString(retMap.get("openid")));
				accountmap.put("usertype", accountTypeStr);
				accountmap.put("username", StringUtil.formatString(retMap.get("username")));
				accountmap.put("showname", StringUtil.formatString(retMap.get("showname")));
				accountmap.put("showtype", StringUtil.formatString(retMap.get("showtype")));

				// Integer.valueOf throws if usertype is not an integer; the catch below reports
				// that as parameter_error.
				FennoLorSDK.mAccountInfo.saveAccountInfo(Integer.valueOf(accountTypeStr),accountmap);
				FennoLorSDK.mAccountInfo.setIsLogined(true);

				// This is a reference comparison: the login activity is finished only when it is a
				// separate screen from the SDK's main context.
				if(mContext != FennoLorSDK.mContext){
					FennoLorSDK.finishActivity(mContext);
				}
				// showtype is parsed after the account has already been saved and flagged as
				// logged in, so a non-numeric value reaches the catch block with the login state
				// already set.
				int showtype = Integer.valueOf(StringUtil.formatString(retMap.get("showtype")));
				String username = StringUtil.formatString(retMap.get("showname"));
				AccountKey accountKey = FennoLorSDK.mAccountInfo.getCurAccount();
				FennoLorSDK.showLoginDailog(showtype,username, accountKey);
			}catch (Exception ex) {
				ex.printStackTrace();
				FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
			}
		}else if(FennoLorSDK.checkErrorType(retcode)){
			return;
		}else{
			// For 10072, a non-empty forbid_message from the server is shown as is; otherwise the
			// text comes from ErrorConstant for the code plus any errormsg.
			if("10072".equals(retcode)){
				String forbid_message = retMap.get("forbid_message");
				if(forbid_message == null || "".equals(forbid_message)){
					String errormsg="";
					if(retMap.containsKey("errormsg"))
						errormsg = retMap.get("errormsg").toString();
					forbid_message = ErrorConstant.GetErrorDesc(retcode, errormsg);
				}
				FennoLorSDK.showDailogError(mContext, forbid_message, null);
			}else{
				String errormsg="";
				if(retMap.containsKey("errormsg"))
					errormsg = retMap.get("errormsg").toString();
				FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode, errormsg),null);
				LogUtil.LogD("ThirdSDKLoginResponse error: " + retcode);
			}
		}
	}


	@Override
	public void onError(String errorCode) {
		LogUtil.LogD("ThirdSDKLoginResponse\u3000errorCode="+errorCode);
		FennoLorSDK.mAccountInfo.setIsLogined(false);
		// The error code itself is used as the resource key for the message text.
		FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString(errorCode), null);
	}
}
