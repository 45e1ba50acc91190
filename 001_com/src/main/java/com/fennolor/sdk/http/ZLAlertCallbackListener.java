package com.fennolor.sdk.http;

/**
 * 提示框按钮回调接口
 */
public interface ZLAlertCallbackListener {

	public void onSure();

	public void onCancel();
}
