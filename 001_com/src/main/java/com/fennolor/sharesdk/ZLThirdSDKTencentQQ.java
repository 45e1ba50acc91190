package com.fennolor.sharesdk;

import android.app.Activity;

import com.tencent.tauth.Tencent;

public class ZLThirdSDKTencentQQ extends ZLThirdSDKBase {

	private static final String TAG_HEAD = "ZLThirdSDKTencentQQ ";
	private Tencent mTencent = null;

	public Tencent getTencentInstance() {
		return mTencent;
	}

	@Override
	public int getType() {
		return ZLThirdSDKConstant.PLATFORM_TYPE_QQ;
	}

	@Override
	public void init(Activity activity, String appid, String appkey, ZLThirdSDKInitCallBack _callback) {
		super.init(activity, appid, appkey, _callback);
		mTencent = Tencent.createInstance(appid, activity.getApplicationContext());
		if (mTencent == null) {
			ZLThirdLogUtil.logE(TAG_HEAD + "create tencent failed");
			_callback.onFailed("init failed");
		} else {
			_callback.onSuccess("init success");
		}
	}

	@Override
	public boolean isInitted() {
		return mTencent != null;
	}
}
