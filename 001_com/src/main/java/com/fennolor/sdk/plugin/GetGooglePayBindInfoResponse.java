/*
 * Handles the server's reply that prepares a Google Play purchase. It decrypts the public key the
 * server returns and starts ZLGooglePay with the product id, that key and the bill id. The loading
 * dialog is closed before the retcode is checked. A nonzero retcode shows an error dialog unless
 * FennoLorSDK.checkErrorType claims it. On success, the bill id is also stored in the current pay
 * info when all order fields are present and the pay type is googlepay.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.RSAUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Map;

public class GetGooglePayBindInfoResponse implements HttpResponseListener {
	protected Activity mContext;
	protected ZLPayInfo mZLPayInfo;
	
	public GetGooglePayBindInfoResponse(Activity context, ZLPayInfo zlPayInfo) {
		this.mContext = context;
		mZLPayInfo = zlPayInfo;		
		
	}

	@Override
	public void onResponse(String result) {
		LogUtil.LogD("GetGooglePayBindInfoResponse=" + result);
		Map<String, String> retMap = JSONUtil.getStringMap(result);
		
		// This runs before any check, so the progress dialog closes on every reply, including one
		// with an empty retcode.
		FennoLorSDK.closeDailog();
		
		String retcode = retMap.get("retcode").toString();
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
				LogUtil.LogE("GetGooglePayBindInfoResponse error: " + retcode);
			}
			return;
		} else {
			try{
				final String encrypted_publickey = StringUtil.formatString(retMap.get("encrypted_publickey"));
				// The key is RSA-decoded with the app key; an empty result aborts the payment with
				// a toast instead of starting it.
				final String publickey = RSAUtil.RSAShortDecode(HttpConstant.getAppKey(), encrypted_publickey);
				
				final String bill_id = StringUtil.formatString(retMap.get("bill_id"));
				final String order_id = StringUtil.formatString(retMap.get("order_id"));
				final String product_id = StringUtil.formatString(retMap.get("product_id"));
				final String amount = StringUtil.formatString(retMap.get("amount"));
				final String currency = StringUtil.formatString(retMap.get("currency"));
				
				if(publickey==null || publickey.equals("")) {
					// Activities are cleared before the error toast, and no purchase is started.
					FennoLorSDK.clearActivitys();
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_pay_server"));
				}else{
					// The purchase is handed to FennoLorSDK.runOnMainThread rather than started
					// directly on this callback's thread.
					FennoLorSDK.runOnMainThread(new Runnable(){
						@Override
						public void run() {
							ZLGooglePay.getInstance().pay(mContext, product_id, publickey, bill_id);
						}
					});
					// bill_id is recorded only when bill_id, order_id, product_id, amount and
					// currency are all non-empty and the current pay_type is googlepay. Otherwise
					// the pay info is left untouched, while the purchase still goes ahead.
					if(FennoLorSDK.get_curPayInfo() != null && bill_id!=null && !bill_id.equals("") &&
							order_id!=null && !order_id.equals("") && product_id!=null &&
							!product_id.equals("") && amount!=null && !amount.equals("") &&
							currency!=null && !currency.equals("") &&
							FennoLorSDK.get_curPayInfo().get("pay_type").equals("googlepay")) {
						FennoLorSDK.get_curPayInfo().put("bill_id", bill_id);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
			}
		}
	}

	@Override 
	public void onError(String errorCode) {
		LogUtil.LogE("GetGooglePayBindInfoResponse " + errorCode);
		FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString(errorCode), null);
	}

}
