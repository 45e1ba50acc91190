package com.fennolor.sharesdk;

public interface ZLThirdSDKShareCallback {
	public void onSuccess(String msg);

	public void onFailed(String msg);

	public void onCancel();
}
