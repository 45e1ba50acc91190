package com.fennolor.sdk.util;

import com.fennolor.sdk.bilog.UploadLogLib.Hex;

import java.security.MessageDigest;

/**
 * @todo MD5，返回小写十六进制；charset为空时用默认编码
 */
public class MD5Util {

	public static String MD5Encode(String text, String charset) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = (charset == null || charset.equals("")) ? text.getBytes() : text.getBytes(charset);
			return new String(Hex.encodeHex(md.digest(bytes)));
		} catch (Exception e) {
			LogUtil.LogE("MD5Encode", e);
			return "";
		}
	}
}
