package com.fennolor.sdk.http;

/**
 * SDK返回给游戏的状态码和信息接口
 */
public interface ZLCallbackListener {

	public void onResponse(int code, String msg);
}
