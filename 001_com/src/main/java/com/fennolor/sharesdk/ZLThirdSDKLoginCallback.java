package com.fennolor.sharesdk;

public interface ZLThirdSDKLoginCallback {
	public void onSuccess(String openid, String token, String extra, String userdata);

	public void onFailed(String errorMessage);

	public void onCancel();
}
