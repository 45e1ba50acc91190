package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

//各平台的基类: 回调由子类负责调用
public abstract class ZLThirdSDKBase {

	protected ZLThirdSDKTokenExpiredCallback mTokenExpiredCallback = null;
	private boolean mInitted = false;

	public int getType() {
		return ZLThirdSDKConstant.PLATFORM_TYPE_BASE;
	}

	public void init(Activity activity, String appid, String appkey, ZLThirdSDKInitCallBack _callback) {
		mInitted = true;
	}

	public boolean isInitted() {
		return mInitted;
	}

	public void login(Activity activity, ZLThirdSDKLoginCallback _callback) {
	}

	public void logout(Activity activity, ZLThirdSDKLogoutCallback _callback) {
	}

	public void share(Activity activity, ZLThirdSDKShareInfo shareInfo, ZLThirdSDKShareCallback _callback) {
	}

	public void getUserInfo(Activity activity, ZLThirdSDKLoginCallback _callback) {
	}

	public Object customAction(Activity activity, String type, Map<Object, Object> params,
			ZLThirdSDKCustomActionCallback _callback) {
		return null;
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}
}
