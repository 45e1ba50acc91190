package com.fennolor.sharesdk;

import android.app.Activity;

public abstract class ZLThirdSDKShareInfo {

	//分享类型 SHARE_TYPE_*
	public abstract int getType();

	//所属平台 PLATFORM_TYPE_*
	public abstract int getPlatform();

	public abstract void share(Activity activity, ZLThirdSDKShareCallback _callback);
}
