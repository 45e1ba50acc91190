package com.fennolor.sharesdk;

public interface ZLThirdSDKLogoutCallback {
	public void onSuccess(String msg);

	public void onFailed(String msg);
}
