package com.fennolor.sdk.http;

/**
 * http请求返回接口，errorCode为错误提示的字符串资源名
 */
public interface HttpResponseListener {

	public void onResponse(String result);

	public void onError(String errorCode);
}
