package com.fennolor.sharesdk;

public interface ZLThirdSDKInitCallBack {
	public void onSuccess(String msg);

	public void onFailed(String msg);
}
