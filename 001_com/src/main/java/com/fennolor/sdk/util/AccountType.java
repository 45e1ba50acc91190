package com.fennolor.sdk.util;

/**
 * @todo 帐号类型：游客判断和各类型的图标名
 */
public class AccountType {

	// 用户类型 1 为游客
	public static boolean isGuestUser(int usertype) {
		return usertype == 1;
	}

	// 显示类型 4 游客，6 facebook，7 googleplay，8 vk，其它为帐号登录
	public static String getShowTypeIcon(int showtype) {
		switch (showtype) {
		case 4:
			return "sdk_icon_guest";
		case 6:
			return "sdk_icon_facebook";
		case 7:
			return "sdk_icon_googleplay";
		case 8:
			return "sdk_icon_vk";
		default:
			return "sdk_icon_fennolor";
		}
	}

	public static String getShowTypeIconSelect(int showtype) {
		return getShowTypeIcon(showtype) + "_select";
	}

	public static String getUserTypeIcon(int usertype) {
		return isGuestUser(usertype) ? "sdk_icon_guest" : "sdk_icon_fennolor";
	}

	public static String getUserTypeIconSelect(int usertype) {
		return getUserTypeIcon(usertype) + "_select";
	}
}
