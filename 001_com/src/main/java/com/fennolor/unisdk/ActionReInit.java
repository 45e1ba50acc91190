package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

/**
 * 重新初始化渠道
 */
public class ActionReInit implements ActionImplement {

	@Override
	public String onAction(SDKBase sdk, Map<String, Param> initParam, Map<String, Param> loginParam,
                           Map<String, Param> payParam, String action, HashMap<String,String> messages, SDKInterface.CustomActionCallBack callback) {
		sdk.init();
		return "";
	}

	@Override
	public String getActionName() {
		return "reInit";
	}

}
