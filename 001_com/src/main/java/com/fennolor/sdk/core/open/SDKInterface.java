package com.fennolor.sdk.core.open;

import java.util.HashMap;

public interface SDKInterface {

	public interface CompleteCallBack {
		public void onComplete();
	}

	/** 渠道的结果和自定义事件，交给游戏 */
	public interface CustomActionCallBack {
		public void onAction(String name, HashMap<String, String> params);
	}
}
