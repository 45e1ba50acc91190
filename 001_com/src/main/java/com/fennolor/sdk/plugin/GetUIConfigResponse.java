/*
 * Applies the server's UI configuration, which lists third-party platforms to hide. onResponse
 * parses the JSON, closes the loading dialog and shows an error for nonzero retcodes unless
 * FennoLorSDK.checkErrorType claims them. On success it merges the server's thirdplats array with
 * ZLUIConfig's SDK-side hide list and stores the result with setHidePlatformList.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.plugin.UI.ZLUIConfig;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public class GetUIConfigResponse implements HttpResponseListener {
	protected Activity mContext;
	private static final String TAG = "GetUIConfigResponse ";

	
	public GetUIConfigResponse(Activity context) {
		this.mContext = context;
		
	}

	@Override
	public void onResponse(final String result) {
		LogUtil.LogD("GetSignResponse=" + result);
		Map<String, String> retMap = JSONUtil.getStringMap(result);
		
		FennoLorSDK.closeDailog();
		
		String retcode = retMap.get("retcode").toString();
		// An empty retcode leaves the hide list unchanged.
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
				LogUtil.LogD("GetUIConfigResponse error: " + retcode);
			}
			return;
		} else {
			try{
				// thirdplats holds a JSON array string. A parse error is caught and only printed,
				// which leaves the previous hide list in place.
				String thirdplats = retMap.get("thirdplats").toString();
				ArrayList<String> platformList = new ArrayList<>();
				if (thirdplats != null && !thirdplats.isEmpty()) {
					JSONArray platformJson = new JSONArray(thirdplats);
					for (int i = 0; i < platformJson.length(); i++) {
						platformList.add(platformJson.getString(i));
					}
				}
				else {
					// This empty list is replaced a few lines later by the merged list, which then
					// holds only the SDK-side entries.
					ZLUIConfig.getInstance().setHidePlatformList(new ArrayList<String>());
				}

				java.util.List<String> checkList =  ZLUIConfig.getInstance().getSdkCheckHidePlatformList();
				// Example: server ["a"] and SDK list ["a","b"] give ["a","b"]. Server entries come
				// first, and SDK entries already present are not added again.
				for (String checkHide : checkList){
					//如果结果列表中不包含某个第三方应该隐藏的标志
					if (!platformList.contains(checkHide)){
						platformList.add(checkHide);
					}
				}

				ZLUIConfig.getInstance().setHidePlatformList(platformList);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * Only closes the dialog and logs; the hide list is unchanged.
	 */
	@Override 
	public void onError(String errorCode) {
		FennoLorSDK.closeDailog();
		LogUtil.LogD( TAG +  "onError:" + errorCode);

		
	}

}
