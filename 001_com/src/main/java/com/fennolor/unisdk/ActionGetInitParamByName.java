/*
 * Looks up one init parameter whose name arrives in messages under "key" and returns its string
 * value, or null when the init map has no entry of that name.
 */
package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionGetInitParamByName implements ActionImplement {

	@Override
	public String onAction(SDKBase sdk, Map<String, Param> initParam, Map<String, Param> loginParam,
                           Map<String, Param> payParam, String action, HashMap<String,String> messages, SDKInterface.CustomActionCallBack callback) {
        // messages must not be null or this get throws; a message map without "key" gives a null
        // name, which is looked up like any other.
        String key = messages.get("key");
		String value=null;
		if(initParam.containsKey(key)){
			value=initParam.get(key).getStringValue();
		}
		else{   
				// Only logs the miss; value stays null, so the caller receives null for an unknown
				// name.
				System.out.println("action[" + action + "] param[" + key + "] did not handle ,please check init common config");
		}
		return value;
	}

	@Override
	public String getActionName() {

	  return "getInitParamByName";
	 
	}

}
