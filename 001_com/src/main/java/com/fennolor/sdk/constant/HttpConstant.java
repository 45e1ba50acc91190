package com.fennolor.sdk.constant;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * @Describe 服务器地址、Host和应用参数；changeNextUrl切换到备用地址
 */
public class HttpConstant {

	private static String zlAppId = "";
	private static String appKey = "";
	private static ArrayList<String> urlArr = new ArrayList<String>();
	private static ArrayList<String> hostArr = new ArrayList<String>();
	private static int svrIndex = 0;
	private static String agreementUrl = "";

	public static void init(Hashtable<String, String> cpInfo, ArrayList<String> urls, ArrayList<String> hosts) {
		zlAppId = cpInfo.get("zl_appId");
		appKey = cpInfo.get("app_key");
		urlArr = urls;
		hostArr = hosts;
		svrIndex = 0;
	}

	public static String getZlAppId() {
		return zlAppId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getZlSvrUrl() {
		if (urlArr == null || svrIndex >= urlArr.size() || urlArr.get(svrIndex) == null) {
			return "";
		}
		return urlArr.get(svrIndex);
	}

	// Host为空时使用地址中的host
	public static String getZlSvrHost() {
		String host = (hostArr == null || svrIndex >= hostArr.size()) ? null : hostArr.get(svrIndex);
		if (host == null || host.equals("")) {
			host = Uri.parse(getZlSvrUrl()).getEncodedAuthority();
		}
		return host == null ? "" : host;
	}

	public static int getZlSvrIndex() {
		return svrIndex;
	}

	// 切换到下一个地址，已是最后一个时返回false
	public static boolean changeNextUrl() {
		if (urlArr == null || svrIndex + 1 >= urlArr.size()) {
			return false;
		}
		svrIndex++;
		return true;
	}

	public static void setAgreementUrl(String url) {
		agreementUrl = url;
	}

	public static String getAgreementUrl() {
		return agreementUrl;
	}
}
