package com.fennolor.sharesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

//第三方平台的注册表: 每种平台只创建一次, 之后复用
public class ZLThirdParty {

	private static final String TAG_HEAD = "ZLThirdParty ";
	private static ZLThirdParty instance = null;
	//manifest 中 meta-data 的平台名, 与 ThirdSDKUtils 的平台名一致, 按 1001..1006 排列
	private static final String[] PLATFORM_NAMES = {"qq", "wechat", "weibo", "facebook", "googleplay", "vk"};
	private Map<Integer, ZLThirdSDKBase> mThirdSDKs = new HashMap<Integer, ZLThirdSDKBase>();

	public static synchronized ZLThirdParty getInstance() {
		if (instance == null) {
			instance = new ZLThirdParty();
		}
		return instance;
	}

	public ZLThirdSDKBase getThirdSDK(int platformType) {
		return mThirdSDKs.get(platformType);
	}

	public boolean isInitted(int platformType) {
		ZLThirdSDKBase sdk = getThirdSDK(platformType);
		return sdk != null && sdk.isInitted();
	}

	public void init(Activity activity, int platformType, ZLThirdSDKInitCallBack _callback) {
		ZLThirdSDKBase sdk = getThirdSDK(platformType);
		if (sdk == null) {
			sdk = createThirdSDK(platformType);
			if (sdk == null) {
				ZLThirdLogUtil.logE(TAG_HEAD + "unsupported platform " + platformType);
				_callback.onFailed("unsupported platform " + platformType);
				return;
			}
			mThirdSDKs.put(platformType, sdk);
		}
		String name = PLATFORM_NAMES[platformType - ZLThirdSDKConstant.PLATFORM_TYPE_QQ];
		sdk.init(activity, getMetaData(activity, "zlthird." + name + ".appid"),
				getMetaData(activity, "zlthird." + name + ".appkey"), _callback);
	}

	public void login(Activity activity, int platformType, ZLThirdSDKLoginCallback _callback) {
		if (!isInitted(platformType)) {
			ZLThirdLogUtil.logE(TAG_HEAD + "login: platform uninitted " + platformType);
			_callback.onFailed("platform uninitted");
			return;
		}
		getThirdSDK(platformType).login(activity, _callback);
	}

	public void logout(Activity activity, int platformType, ZLThirdSDKLogoutCallback _callback) {
		if (!isInitted(platformType)) {
			ZLThirdLogUtil.logE(TAG_HEAD + "logout: platform uninitted " + platformType);
			_callback.onFailed("platform uninitted");
			return;
		}
		getThirdSDK(platformType).logout(activity, _callback);
	}

	public void share(final Activity activity, final ZLThirdSDKShareInfo shareInfo, final ZLThirdSDKShareCallback _callback) {
		if (shareInfo == null) {
			ZLThirdLogUtil.logE(TAG_HEAD + "share info is null");
			_callback.onFailed("share info is null");
			return;
		}
		if (!isInitted(shareInfo.getPlatform())) {
			ZLThirdLogUtil.logE(TAG_HEAD + "share: platform uninitted " + shareInfo.getPlatform());
			_callback.onFailed("platform uninitted");
			return;
		}
		//分享界面需要在主线程打开
		activity.runOnUiThread(new Runnable() {
			public void run() {
				shareInfo.share(activity, _callback);
			}
		});
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		for (ZLThirdSDKBase sdk : mThirdSDKs.values()) {
			sdk.onCreate(activity, savedInstanceState);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (ZLThirdSDKBase sdk : mThirdSDKs.values()) {
			sdk.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		for (ZLThirdSDKBase sdk : mThirdSDKs.values()) {
			sdk.onNewIntent(activity, intent);
		}
	}

	public void ApplicationOnCreate(Application application) {
		ZLThirdSDKVK.ApplicationOnCreate(application);
	}

	private ZLThirdSDKBase createThirdSDK(int platformType) {
		switch (platformType) {
		case ZLThirdSDKConstant.PLATFORM_TYPE_QQ:
			return new ZLThirdSDKTencentQQ();
		case ZLThirdSDKConstant.PLATFORM_TYPE_WX:
			return new ZLThirdSDKWeChat();
		case ZLThirdSDKConstant.PLATFORM_TYPE_WB:
			return new ZLThirdSDKWeibo();
		case ZLThirdSDKConstant.PLATFORM_TYPE_FB:
			return new ZLThirdSDKFacebook();
		case ZLThirdSDKConstant.PLATFORM_TYPE_GP:
			return new ZLThirdSDKGooglePlay();
		case ZLThirdSDKConstant.PLATFORM_TYPE_VK:
			return new ZLThirdSDKVK();
		default:
			return null;
		}
	}

	private String getMetaData(Activity activity, String name) {
		try {
			ApplicationInfo appinfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appinfo != null && appinfo.metaData != null) {
				//数字形式的 id 会被存成整数
				Object value = appinfo.metaData.get(name);
				return value != null ? value.toString() : null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
