/*
 * Passes a back-key press to the SDK and reports as "true" or "false" whether the SDK says the
 * game may quit; when the SDK later signals completion, the app is shut down through
 * AppUtil.exitGameProcess.
 */
package com.fennolor.unisdk;

import android.view.KeyEvent;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionOnKeyDown implements ActionImplement {

	@Override
	public String onAction(SDKBase sdk, Map<String, Param> initParam, Map<String, Param> loginParam,
                           Map<String, Param> payParam, String action, HashMap<String,String> messages, SDKInterface.CustomActionCallBack callback) {
		// Only the key code KEYCODE_BACK is given and the KeyEvent argument is null; the
		// completion callback exits using the activity held by SDKBase, not any activity passed
		// in.
		boolean bCanQuit=sdk.onKeyDown(KeyEvent.KEYCODE_BACK, null, new SDKInterface.CompleteCallBack() {
			@Override
			public void onComplete() {
				AppUtil.exitGameProcess(SDKBase.getActivity());
			}
		});
		return bCanQuit?"true":"false";
	}

	@Override
	public String getActionName() {
		return "onKeyDown";
	}

}
