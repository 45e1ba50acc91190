/*
 * Declares a single no-argument onResponse callback, so it carries no response data.
 */
package com.fennolor.sdk.http;

/**
 * 得到http请求返回信息接口
 *
 */
public interface ZLGetHttpInfoCallbackListener {


	public void onResponse();
}
