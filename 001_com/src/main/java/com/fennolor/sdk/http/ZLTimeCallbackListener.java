package com.fennolor.sdk.http;

/**
 * 计时器回调接口
 */
public interface ZLTimeCallbackListener {

	public void onStartTimer();

	public void onPerTimeChange();

	public void onStopTimer();
}
