/*
 * Wraps the WeChat open API for login and share. init creates and registers the IWXAPI only when
 * the WeChat app is installed and supports the API; otherwise the api stays null, isInitted
 * reports false, and login and share return early. login and share send a request and keep its
 * callback. The answers come back through ZLThirdSDKWXEntryActivityBase, which calls onResp or
 * onShareResp, and each fires its stored callback once and clears it. login also tags its request
 * with a random state, and onResp accepts a reply only if it carries that same state.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.SecureRandom;

public class ZLThirdSDKWeChat extends ZLThirdSDKBase 
{
	private String mAppid = null;
	/**
	 * Fixed prefix of every login state string.
	 */
	private final static String LOGIN_STATE = "fennolor_third_sdk_wx_login";
	private final static String TAG_HEAD = "ZLThirdSDKWeChat ";
	private IWXAPI mWXSDKAPI = null;
	/**
	 * One SecureRandom shared by all instances, which supplies the random part of each login
	 * state.
	 */
	private static final SecureRandom sRandom = new SecureRandom();
	/**
	 * State of the pending login, null when none is waiting; it is cleared as soon as a matching
	 * reply arrives.
	 */
	private String mLoginState = null;

	public IWXAPI getWXSDKAPI() {
		return mWXSDKAPI;
	}

	private final static int SCOPE_BASE = 0;
	private final static int SCOPE_USERINFO = 1;
	private ZLThirdSDKLoginCallback mLoginCallback = null;
	private ZLThirdSDKShareCallback mShareCallback = null;
	/**
	 * Class name of the activity that started the latest login or share, exposed through
	 * getOperateActivityName.
	 */
	private String mOperateActivityName;

	public ZLThirdSDKWeChat() {
		super();
		
	}

	public String getOperateActivityName()
	{
		return mOperateActivityName;
	}
	
	@Override
	public int getType() {
		return ZLThirdSDKConstant.PLATFORM_TYPE_WX;
	}
	
	@Override
	public void init(Activity activity, String appid, String appkey,
			ZLThirdSDKInitCallBack _callback)
	{
		super.init(activity, appid, appkey, _callback);
		mAppid = appid;
		// The false argument turns off the WeChat SDK's signature check.
		mWXSDKAPI = WXAPIFactory.createWXAPI(activity, mAppid, false);
		if (mWXSDKAPI == null) {
			ZLThirdLogUtil.logE(TAG_HEAD + "create wx api failed");
			_callback.onFailed("init failed");
		} else if (mWXSDKAPI.isWXAppInstalled() && mWXSDKAPI.isWXAppSupportAPI()) {
			mWXSDKAPI.registerApp(mAppid);
			_callback.onSuccess("init success");
		} else {
			// The api is dropped when the app is missing or too old, and registerApp is skipped,
			// so isInitted reads false.
			mWXSDKAPI = null;
			_callback.onFailed("init failed");
		}
	}

	@Override
	public boolean isInitted() {
		if (mWXSDKAPI != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isPlatformApiSupported() {
		if (!isInitted()) {
			return false;
		} else {
			return mWXSDKAPI.isWXAppSupportAPI();
		}
	}

	public boolean isPlatformClientInstalled() {
		// 检查是否安装客户端
		if (!isInitted()) {
			return false;
		} else {
			return mWXSDKAPI.isWXAppInstalled();
		}
	}

	public void login(Activity activity, ZLThirdSDKLoginCallback _callback) {
		// Without init, this returns without calling the callback.
		if (mWXSDKAPI == null) {
			ZLThirdLogUtil.logE(TAG_HEAD + "wxapi is null ,maybe uninitted");
			return;
		}

		if (mWXSDKAPI.isWXAppInstalled() && mWXSDKAPI.isWXAppSupportAPI()) {
			// 构造请求
			mOperateActivityName = activity.getClass().getName();
			SendAuth.Req req = new SendAuth.Req();
			req.scope = getScope(SCOPE_USERINFO);
			// 130 random bits in base 32 take at most 26 digits, since 2^130 equals 32^26, so the
			// state is the prefix, an underscore and up to 26 characters.
			mLoginState = LOGIN_STATE + "_" + new BigInteger(130, sRandom).toString(32);
			req.state = mLoginState;
			// The same string goes in state and transaction; the entry activity passes the
			// transaction back, and onResp compares it with mLoginState.
			req.transaction = mLoginState;
			mWXSDKAPI.sendReq(req);

			// A second login before the reply replaces both state and callback, so the first
			// request's reply is then rejected.
			mLoginCallback = _callback;
		}
		else
		{
			// When the app is missing or unsupported, the user sees a toast and the callback is
			// not called.
			String error_str = ZLResourceUtil.getResString(activity, ZLThirdSDKConstant.UI_String_Constant.error_wx_not_install);
			Toast.makeText(activity, error_str, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void logout(Activity activity, ZLThirdSDKLogoutCallback _callback) {
		// 微信没有提供登出接口
		super.logout(activity, _callback);
	}
	
	@Override
	public void share(Activity activity, ZLThirdSDKShareInfo shareInfo, final ZLThirdSDKShareCallback _callback)
	{ 
		super.share(activity, shareInfo, _callback);
		if ( mWXSDKAPI == null )
		{
			ZLThirdLogUtil.logE(TAG_HEAD + "wechat sdk uninitted");
			return;
		}
		// Needs WeChat share info; the cast below depends on getType returning SHARE_TYPE_WX.
		if ( _callback == null
				|| shareInfo == null || shareInfo.getType() != ZLThirdSDKConstant.SHARE_TYPE_WX )
		{
			ZLThirdLogUtil.logE(TAG_HEAD + "share info invalid");
			return;
		}

		mOperateActivityName = activity.getClass().getName();
		// Only one share callback is kept, and a new share replaces it.
		mShareCallback = _callback;
		mWXSDKAPI.sendReq(((ZLThirdSDKWechatShareInfo)shareInfo).getReq());
	}

	@Deprecated
	public void getUserInfo(Activity activity, ZLThirdSDKLoginCallback _callback) {
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		super.onCreate(activity, savedInstanceState);
		if (mAppid == null) {
			ZLThirdLogUtil.logE(TAG_HEAD + "uninitted ,appid is null");
		}
		ZLThirdLogUtil.logI(TAG_HEAD + "onCreate");

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * Any value other than SCOPE_USERINFO yields "snsapi_base"; login always asks for
	 * SCOPE_USERINFO.
	 */
	private String getScope(int scopSetting) {
		String scope = "";
		switch (scopSetting) {
		case SCOPE_BASE:
			scope = "snsapi_base";
			break;
		case SCOPE_USERINFO:
			scope = "snsapi_userinfo";
			break;
		default:
			scope = "snsapi_base";
			break;
		}
		return scope;
	}

	public void onResp(int errCode, String code, String transaction, String errStr)
	{	
		// Replies with no pending login or with a different transaction are dropped; because the
		// state is cleared below, a second reply to the same request is dropped too.
		if (mLoginCallback == null || mLoginState == null || !mLoginState.equals(transaction)) {
			ZLThirdLogUtil.logE(TAG_HEAD + "login response does not match pending request");
			return;
		}
		mLoginState = null;
		if(errCode == BaseResp.ErrCode.ERR_OK) {
			// The authorization code goes in the token slot, the openid is null, the transaction
			// fills the expiretime slot and errStr fills userdata.
			this.mLoginCallback.onSuccess(null, code, transaction, errStr);
		} else if(BaseResp.ErrCode.ERR_USER_CANCEL == errCode) {
			this.mLoginCallback.onCancel();
		} else {
			this.mLoginCallback.onFailed(errStr);
		}
		
		mLoginCallback = null;
	}

	public void onShareResp(int errCode, String errStr)
	{
		// Share replies get no state check: any SendMessageToWX reply settles the one stored
		// callback.
		if (mShareCallback == null) {
			return;
		}
		if(errCode == BaseResp.ErrCode.ERR_OK) {
			mShareCallback.onSuccess("share success");
		} else if(BaseResp.ErrCode.ERR_USER_CANCEL == errCode) {
			mShareCallback.onCancel();
		} else {
			mShareCallback.onFailed(errStr);
		}
		mShareCallback = null;
	}
}
