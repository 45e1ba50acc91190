/*
 * Submits the player's role data to the SDK: it reads type, level, role and zone fields from the
 * message map, builds a UserInfo and passes it to sdk.submitUserInfo. The work is posted to the UI
 * thread of the SDK's activity, so onAction returns "" at once, before the submit runs, and
 * problems are only logged. getUserInfoType turns the text type into the SDK enum.
 */
package com.fennolor.unisdk;

import android.util.Log;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.open.UserInfo;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionSubmitUserInfo implements ActionImplement {

	@Override
	public String onAction(final SDKBase sdk,
			Map<String, Param> initParam,
			Map<String, Param> loginParam,
			Map<String, Param> payParam,
			String action,
			final HashMap<String, String> params,
			SDKInterface.CustomActionCallBack callback) {
		// 主线程调用
		
		SDKBase.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// CP填写(type=login/createRole/levelUp)

				String strType = params.get("type");
				// An unknown type string gives null here and the whole submit is skipped with an
				// error log; an empty or missing type counts as login.
				SDKBase.UserInfoType type = getUserInfoType(strType);
				if (null == type) {
					Log.e("ActionSubmitUserInfo", "the [" + strType
							+ "] type is not supported");
					return;
				}

				UserInfo info = new UserInfo();
				// level, roleId and roleName are copied as given, so each is null when its key is
				// absent.
				info.setLv(params.get("level"));
				info.setRoleId(params.get("roleId"));
				info.setRoleName(params.get("roleName"));
				try {
					// parseInt throws NumberFormatException on null or on text such as "s1", so
					// the setter is skipped for those inputs.
					info.setZoneId(Integer.parseInt(params.get("zoneId")));
				} catch (NumberFormatException e) {
					// 未填或非数字的区服号保持为0
				}
				info.setZoneName(params.get("zoneName"));

				// The completion callback does nothing, so the caller gets no signal once the
				// submit finishes.
				sdk.submitUserInfo(type, info, new SDKInterface.CompleteCallBack() {
					public void onComplete() {
					}
				});
			}
		});
		return "";
	}

	@Override
	public String getActionName() {
		return "submitUserInfo";
	}

	/**
	 * Maps "login", "createRole" and "levelUp" to LOGIN, CREATE_ROLE and ROLE_LEVEL_CHANGE; null
	 * or "" falls back to LOGIN, and any other text, including another case such as "Login", gives
	 * null.
	 */
	private SDKBase.UserInfoType getUserInfoType(String strType) {
		SDKBase.UserInfoType type;

		if (null == strType || strType.equals("")) {
			System.out.print("submitUserInfo:Type is empty, default with LOGIN");
			type = SDKBase.UserInfoType.LOGIN;
		} else if (strType.equals("login")) {
			type = SDKBase.UserInfoType.LOGIN;
		} else if (strType.equals("createRole")) {
			type = SDKBase.UserInfoType.CREATE_ROLE;
		} else if (strType.equals("levelUp")) {
			type = SDKBase.UserInfoType.ROLE_LEVEL_CHANGE;
		} else {
			type = null;
		}
		return type;
	}

}
