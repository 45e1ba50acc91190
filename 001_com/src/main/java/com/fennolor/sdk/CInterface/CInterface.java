package com.fennolor.sdk.CInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.util.LogUtil;

import java.util.HashMap;

/**
 * 游戏调用unisdk的接口：渠道类由UniSDK.config的sdkClass指定，
 * 渠道的结果和事件通过native的onSDKAction交给游戏
 */
public class CInterface implements SDKInterface.CustomActionCallBack {

	public static Activity mActivity;
	public static CInterface currentCInterface;
	private static SDKBase sdk;

	public CInterface(Activity activity) {
		mActivity = activity;
		currentCInterface = this;
		SDKBase.setActivity(activity);
	}

	public static void SetDebug(boolean debug) {
		LogUtil.setDebug(debug);
	}

	public static void init(int flag, String ext) {
		try {
			String sdkClass = ConfigReader.readConfig(mActivity).getString("sdkClass");
			sdk = (SDKBase) Class.forName(sdkClass).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		sdk.setResultCallBack(currentCInterface);
		sdk.init();
	}

	public String action(String name, HashMap<String, String> params) {
		String ret = "";
		if (FunctionInterface.hasHandler(name, params)) {
			ret = FunctionInterface.action(name, params);
		} else if (name.equals("login")) {
			sdk.login();
		} else if (name.equals("logout")) {
			sdk.logout();
		} else if (name.equals("pay")) {
			sdk.pay(new OrderParams(params.get("productId"), params.get("orderNum"),
					Integer.parseInt(params.get("price")), Integer.parseInt(params.get("serverId")), params.get("ext")));
		} else {
			ret = sdk.customAction(name, params, this);
		}
		return ret == null ? "" : ret;
	}

	@Override
	public void onAction(String name, HashMap<String, String> params) {
		onSDKAction(name, params);
	}

	private static native void onSDKAction(String name, HashMap<String, String> params);

	public static void onCreate(Bundle savedInstanceState) {
		sdk.onCreate(savedInstanceState);
	}

	public static void onStart() {
		sdk.onStart();
	}

	public static void onRestart() {
		sdk.onRestart();
	}

	public static void onResume() {
		sdk.onResume();
	}

	public static void onPause() {
		sdk.onPause();
	}

	public static void onStop() {
		sdk.onStop();
	}

	public static void onDestroy() {
		sdk.onDestroy();
	}

	public static void onNewIntent(Intent intent) {
		sdk.onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdk.onActivityResult(requestCode, resultCode, data, null);
	}
}
