package com.fennolor.sdk.constant;

import java.util.Hashtable;

/**
 * @Describe 服务器错误码对应的提示
 */
public class ErrorConstant {

	private static final Hashtable<String, String> errorDesc = new Hashtable<String, String>();

	static {
		errorDesc.put("10004", "登录已失效，请重新登录");
		errorDesc.put("10071", "登录已过期，请重新登录");
		errorDesc.put("10101", "帐号登录信息不匹配，请重新登录");
		errorDesc.put("10038", "签名已失效，请稍后重试");
		errorDesc.put("10146", "操作过于频繁，请稍后再试");
		errorDesc.put("10072", "帐号已被封禁");
		errorDesc.put("10009", "手机号已注册");
		errorDesc.put("10068", "有新版本可以更新");
		errorDesc.put("10122", "支付签名校验错误");
		errorDesc.put("10123", "支付平台服务器无回应");
		errorDesc.put("10124", "订单信息缺失");
		errorDesc.put("10125", "支付流程错误");
		errorDesc.put("10126", "订单信息已存在");
		errorDesc.put("10139", "包名不匹配");
		errorDesc.put("10140", "支付信息解析错误");
		errorDesc.put("10141", "该订单商品已消耗");
	}

	// 有对应提示的错误码返回提示，否则返回服务器信息
	public static String GetErrorDesc(String code, String errormsg) {
		String desc = errorDesc.get(code == null ? "" : code);
		if (desc != null) {
			return desc;
		}
		if (errormsg != null && !errormsg.equals("")) {
			return errormsg;
		}
		return "错误(" + code + ")";
	}
}
