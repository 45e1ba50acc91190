/*
 * Dispatches custom actions by name: onCustomAction looks the name up in a lazily built cache and,
 * on a miss, asks createActionImplement for a new handler, caches it and runs it. A handler is
 * used only when its getActionName equals the requested name; otherwise, or for an unknown name, a
 * message is logged and null is returned. The cache is a static HashMap shared by all calls.
 */
package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class UnisdkInterfacePlugin {
	/**
	 * Holds one handler per action name; each handler instance is reused for every later call with
	 * that name.
	 */
	private static Map<String, ActionImplement> m_ActionMap = null;
	public static String onCustomAction(SDKBase sdk,
                                        Map<String, Param> initParam, Map<String, Param> loginParam,
                                        Map<String, Param> payParam, String action, HashMap<String,String> messages,
                                        SDKInterface.CustomActionCallBack callback) {
		System.out.println("action called:" + action);
		ActionImplement actionImplement = null;
		// The map is created on the first call rather than when the class loads.
		if (m_ActionMap == null) {
			m_ActionMap = new HashMap<String, ActionImplement>();
		}
		if (m_ActionMap.containsKey(action)) {
			actionImplement = m_ActionMap.get(action);
			// Entries are put into the map only after this same name check, so a cached handler
			// matches its key.
			if (actionImplement.getActionName().equals(action)) {
				return actionImplement.onAction(sdk, initParam, loginParam,
						payParam, action, messages, callback);
			} else {
				System.out
				.println("actionImplement name not equal with function name:"
						+ action);
			}

		} else {

			// An unknown name gives null here and nothing is cached, so each later call with that
			// name goes through createActionImplement and logs again.
			actionImplement = createActionImplement(action);
			if (actionImplement != null && actionImplement.getActionName().equals(action)) {
				m_ActionMap.put(action, actionImplement);
				return actionImplement.onAction(sdk, initParam, loginParam,
						payParam, action, messages, callback);
			} else {
				// The same message is logged for an unknown action and for a handler whose name
				// differs from the request.
				System.out
						.println("actionImplement name not equal with function name:"
								+ action);
			}
		}

		// null tells the caller no handler ran; handlers themselves may also return null, for
		// example getInitParamByName for a name missing from the init map.
		return null;
	}

	/**
	 * Builds a new handler for a known action name through a chain of exact, case-sensitive equals
	 * tests, or logs and returns null. A null action throws NullPointerException at the first
	 * test. A new action needs a branch here and a class whose getActionName returns the same
	 * string.
	 */
	public static ActionImplement createActionImplement(String action) {
		ActionImplement actionImplement = null;
		if (action.equals("getAppId")) {
			actionImplement = new ActionGetAppId();
		} else if (action.equals("getChannelId")) {
			actionImplement = new ActionGetChannelId();
		} else if (action.equals("getChannelType")) {
			actionImplement = new ActionGetChannelType();
		} else if (action.equals("getLoginExt")) {
			actionImplement = new ActionGetLoginExt();
		} else if (action.equals("getPayInfo")) {
			actionImplement = new ActionGetPayInfo();
		} else if (action.equals("onKeyDown")) {
			actionImplement = new ActionOnKeyDown();
		}else if (action.equals("getInitParamByName")) {
			actionImplement = new ActionGetInitParamByName();
		}else if (action.equals("showNote")) {
			actionImplement = new ActionShowNote();
		}else if (action.equals("isSupportUserCenter")) {
		 	actionImplement = new ActionIsSupportUserCenter();
		
		}else if (action.equals("userCenter")) {
			actionImplement = new ActionUserCenter();
		}
		else if (action.equals("submitUserInfo")) {
			actionImplement = new ActionSubmitUserInfo();
		}
		else if (action.equals("submitUserInfoExt")) {
			actionImplement = new ActionSubmitUserInfoExt();
		}else if (action.equals("reInit")) {
			actionImplement = new ActionReInit();
		}else if(action.equals("getSubChannelID"))
        {
            actionImplement = new ActionGetSubChannelID();
        }
        else {
			System.out.println("action:" + action + " not implement");
		}
		return actionImplement;
	}
}
