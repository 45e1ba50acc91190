package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class ZLThirdSDKGooglePlay extends ZLThirdSDKBase {

	private static final String TAG_HEAD = "ZLThirdSDKGooglePlay ";
	private static final int RC_SIGN_IN = 9001;
	private GoogleSignInClient mGoogleSignInClient = null;
	private ZLThirdSDKLoginCallback mLoginCallBack = null;

	@Override
	public int getType() {
		return ZLThirdSDKConstant.PLATFORM_TYPE_GP;
	}

	@Override
	public void init(Activity activity, String appid, String appkey, ZLThirdSDKInitCallBack _callback) {
		super.init(activity, appid, appkey, _callback);
		//appid 为服务器的 client id, 用于取 id token
		GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(appid)
				.build();
		mGoogleSignInClient = GoogleSignIn.getClient(activity, options);
		_callback.onSuccess("init success");
	}

	@Override
	public void login(Activity activity, ZLThirdSDKLoginCallback _callback) {
		mLoginCallBack = _callback;
		activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
	}

	@Override
	public void logout(Activity activity, ZLThirdSDKLogoutCallback _callback) {
		mGoogleSignInClient.signOut();
		_callback.onSuccess("logout success");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		if (requestCode != RC_SIGN_IN || mLoginCallBack == null) {
			return;
		}

		Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
		try {
			GoogleSignInAccount account = task.getResult(ApiException.class);
			ZLThirdLogUtil.logI(TAG_HEAD + "login success");
			mLoginCallBack.onSuccess(account.getId(), account.getIdToken(), null, null);
		} catch (ApiException e) {
			ZLThirdLogUtil.logI(TAG_HEAD + "login failed, status code " + e.getStatusCode());
			if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
				mLoginCallBack.onCancel();
			} else {
				mLoginCallBack.onFailed("status code " + e.getStatusCode());
			}
		}
		mLoginCallBack = null;
	}
}
