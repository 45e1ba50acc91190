package com.fennolor.sharesdk;

public interface ZLThirdSDKTokenExpiredCallback {
	//token 失效时回调, token/userId 可能为 null
	public void onExpired(String token, String userId);
}
