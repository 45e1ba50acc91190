package com.fennolor.sdk.http;

/**
 * 流程结束回调接口
 */
public interface ZLCompleteCallback {

	public void onComplete(boolean success);
}
