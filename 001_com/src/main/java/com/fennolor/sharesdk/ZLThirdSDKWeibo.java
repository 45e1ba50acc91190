package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

public class ZLThirdSDKWeibo extends ZLThirdSDKBase implements IWeiboHandler.Response {

	private static final String TAG_HEAD = "ZLThirdSDKWeibo ";
	private IWeiboShareAPI mWeiboShareAPI = null;
	private ZLThirdSDKShareCallback mShareCallback = null;

	@Override
	public int getType() {
		return ZLThirdSDKConstant.PLATFORM_TYPE_WB;
	}

	@Override
	public void init(Activity activity, String appid, String appkey, ZLThirdSDKInitCallBack _callback) {
		super.init(activity, appid, appkey, _callback);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, appkey);
		if (mWeiboShareAPI.isWeiboAppInstalled()) {
			mWeiboShareAPI.registerApp();
			_callback.onSuccess("init success");
		} else {
			mWeiboShareAPI = null;
			_callback.onFailed("init failed");
		}
	}

	@Override
	public boolean isInitted() {
		return mWeiboShareAPI != null;
	}

	@Override
	public void share(Activity activity, ZLThirdSDKShareInfo shareInfo, ZLThirdSDKShareCallback _callback) {
		super.share(activity, shareInfo, _callback);
		if (mWeiboShareAPI == null) {
			ZLThirdLogUtil.logE(TAG_HEAD + "weibo sdk uninitted");
			return;
		}
		if (_callback == null || shareInfo == null || shareInfo.getType() != ZLThirdSDKConstant.SHARE_TYPE_WB) {
			ZLThirdLogUtil.logE(TAG_HEAD + "share info invalid");
			return;
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = ((ZLThirdSDKWeiboShareInfo) shareInfo).getMultiMessage();
		mShareCallback = _callback;
		mWeiboShareAPI.sendRequest(activity, request);
	}

	//微博客户端通过 onNewIntent 返回分享结果
	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		super.onNewIntent(activity, intent);
		if (mWeiboShareAPI != null) {
			mWeiboShareAPI.handleWeiboResponse(intent, this);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		if (mShareCallback == null) {
			return;
		}
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			mShareCallback.onSuccess("share success");
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			mShareCallback.onCancel();
			break;
		default:
			mShareCallback.onFailed(baseResp.errMsg);
			break;
		}
		mShareCallback = null;
	}
}
