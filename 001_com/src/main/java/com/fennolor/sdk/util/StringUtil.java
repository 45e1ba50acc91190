/*
 * Static string helpers used by the SDK's input forms and HTTP requests. They include validation
 * checks, key listeners that limit which characters a text field accepts, builders that turn
 * alternating key/value arguments into maps, an MD5 hex digest and a query-string encoder. The
 * methods share no state. Several checks start with isEmpty, and the map builders pass every key
 * and value through formatString so that nulls become empty strings.
 */
package com.fennolor.sdk.util;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;

import com.fennolor.sdk.bilog.UploadLogLib.Hex;
import com.fennolor.sdk.plugin.FennoLorSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @todo  提供String工具类
 *
 *
 */
public class StringUtil {
	private static final String TAG = StringUtil.class.getSimpleName();;

	//过滤特殊字符后台不接受的
	public static void compileExChar(String str) {
		// The class lists both ASCII and full-width punctuation. One match anywhere in the input
		// shows a toast. The method returns nothing, so callers learn of a match only through that
		// toast.
		String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern pattern = Pattern.compile(limitEx);
		Matcher m = pattern.matcher(str);
		if (m.find()) {
			FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_input_character_invalid"));
		}
	}

	/**
	 * NumberKeyListener lets through only the characters returned by getAcceptedChars: here
	 * letters, digits, dot and at sign. Returning TYPE_CLASS_TEXT keeps the normal text keyboard
	 * instead of a numeric pad.
	 */
	public static KeyListener createEmailKeyFilter() {
		return new NumberKeyListener() {

			@Override
			protected char[] getAcceptedChars() {
				String filter = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM.@";
				return filter.toCharArray();
			}

			@Override
			public int getInputType() {
				return android.text.InputType.TYPE_CLASS_TEXT;
			}
		};
	}
	/**
	 * Accepts only digits, but still reports text input so the full keyboard is shown.
	 */
	public static KeyListener createCaptchaKeyFilter() {
		return new NumberKeyListener() {

			@Override
			protected char[] getAcceptedChars() {
				String filter = "1234567890";
				return filter.toCharArray();
			}

			@Override
			public int getInputType() {
				return android.text.InputType.TYPE_CLASS_TEXT;
			}
		};
	}


	public static KeyListener createPasswordKeyFilter() {
		return new NumberKeyListener() {

			@Override
			protected char[] getAcceptedChars() {
				String filter = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM`-=[]\\;,./~!@#$%^*()_+}{:?&;><'\"";
				return filter.toCharArray();
			}

			@Override
			public int getInputType() {
				return android.text.InputType.TYPE_CLASS_TEXT;
			}
		};
	}

	/**
	 * The same set as the email filter, plus underscore.
	 */
	public static KeyListener createAccountKeyFilter() {
		return new NumberKeyListener() {

			@Override
			protected char[] getAcceptedChars() {
				String filter = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM.@_";
				return filter.toCharArray();
			}

			@Override
			public int getInputType() {
				return android.text.InputType.TYPE_CLASS_TEXT;
			}
		};
	}

	public static String formatString(String str, String def) {
		String result = null;
		if (str == null) {
			result = def;
		} else {
			result = str;
		}
		return result;
	}
	

	public static String formatString(String str) {
		return formatString(str, "");
	}

	public static boolean isNumberic(String str) {
		boolean ret = false;
		// The isEmpty check comes first because the pattern [0-9]* would match an empty string.
		// For example, "   " gives false, "0123" gives true, and " 12" or "12a" give false because
		// matches() needs the whole string to be digits.
		if (!isEmpty(str)) {
			Pattern pattern = Pattern.compile("[0-9]*");
			ret = pattern.matcher(str).matches();
		}

		return ret;
	}
	
	/**
	 * Any string made only of digits counts as a phone number; no length is checked.
	 */
	public static boolean isPhoneNumber(String str) {
		boolean ret = false;
		if (isNumberic(str)) {
			ret = true;
		}
		return ret;
	}
	
	public static boolean isEmailAddr(String str) {
		boolean ret = false;
		// Only the presence of an at sign is tested. A null argument throws NullPointerException.
		if (str.contains("@")) {
			ret = true;
		}
		return ret;
	}

	/**
	 * get hashMap by key-value pair, usage Map<String,String> =
	 * StringUtil.ofMap("key1","value1","key2","value2");
	 */
	public static Map<String, String> ofMap(String... params) {
		Map<String, String> map = new HashMap<String, String>();
		if (params == null || params.length == 0) {
			LogUtil.LogE(TAG + "RSAEncode ofMap params is null or  size = 0!");
			return map;
		}
		// The number of pairs is length / 2, so an odd trailing key is dropped. For example,
		// ("a","1","b") yields {a=1}. For a repeated key, the later value replaces the earlier
		// one.
		int size = params.length / 2;
		for (int i = 0; i < size; i++) {
			String key = formatString(params[2 * i]);
			String value = formatString(params[2 * i + 1]);
			map.put(key, value);
		}
		return map;
	}

	/**
	 * get hashTable by key-value pair, usage Map<String,String> =
	 * StringUtil.ofTable("key1","value1","key2","value2");
	 */
	public static Hashtable<String, String> ofTable(String... params) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		if (params == null || params.length == 0) {
			LogUtil.LogE(TAG + "ofTable params is null or  size = 0!");
			return table;
		}
		int size = params.length / 2;
		for (int i = 0; i < size; i++) {
			// formatString matters here because Hashtable rejects null keys and values with
			// NullPointerException.
			String key = formatString(params[2 * i]);
			String value = formatString(params[2 * i + 1]);
			table.put(key, value);
		}
		return table;
	}
	
	/**
	 * transfer InputStream to String
	 * 
	 * @param inputStream
	 * @return String transfered
	 */
	public static String inputStreamToString(InputStream inputStream) {
		if (inputStream == null) {
			LogUtil.LogE(TAG + "inputStreamToString inputStream is null !");
			return null;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			// readLine strips line terminators, so the lines are joined without newlines: "a\nb"
			// becomes "ab". The reader decodes with the platform's default charset. The stream is
			// closed in finally on both the success and the IOException path.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.LogE(TAG + "convertStreamToString", e);
			}
		}
		return sb.toString();
	}

	/**
	 * 判断字符串是否为空或长度为0，字符串是一个空格时也是为空
	 */
	public static boolean isEmpty(String s) {
		if (s == null)
			return true;

		// trim removes leading and trailing whitespace, so a string of spaces counts as empty.
		return s.trim().equals("");
	}

	// 验证真实姓名合法性
	public static boolean checkLegal(String name) {
		if (isEmpty(name)) {
			return false;
		} else {
			// The pattern is anchored at both ends, so find() must match the whole name. It needs
			// two or more ideographs in the range U+4E00 to U+9FA5, so a single character fails.
			String chinese = "^[\\u4E00-\\u9FA5]{2,}$";// 验证只能输入汉字

			Pattern p = Pattern.compile(chinese);
			Matcher m = p.matcher(name);
			return m.find();
		}
	}
	/**
	 * 判断ip地址是否合法
	 * @param ip 输入的IP地址串
	 * @return 正确返回true
	 */
	public static boolean isIP(String ip) {
		String rexp = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
		Pattern pat = Pattern.compile(rexp);
		Matcher mat = pat.matcher(ip);
		return mat.matches();
	}
	/**
	 * 验证字符串的长度是否合法
	 *
	 * @param value  输入的字符串
	 * @param min 可接受的最短长度，包括这个值
	 * @param max 可接受的最长长度，包括这个值
	 * @return 合法的字符串返回true
	 */
	public static boolean checkLength(String value, int min, int max) {
		if (isEmpty(value)) {
			return false;
		}
		int length = value.length();
		// The length counts the UTF-16 chars of the untrimmed value, but whitespace-only input has
		// already been rejected, whatever min is.
		return length >= min && length <= max;
	}

	/**
	 * generate md5 by String s
	 */
	public static String md5(String s) {
		try {
			// A null argument is hashed as if it were an empty string. Any failure, including a
			// missing algorithm, is rethrown unchecked.
			if (s == null) {
				s = "";
			}
			MessageDigest md;
			md = MessageDigest.getInstance("MD5");
			md.update(s.getBytes("UTF-8"));
			return new String(Hex.encodeHex( md.digest() ));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

    // convert hashtable to get method params
	public static String formatParams(Hashtable<String, String> httpParams) throws UnsupportedEncodingException{
		String params = null;
		if (httpParams.isEmpty()) {
			params = "";
		} else {
			StringBuffer stringBuffer = new StringBuffer("");
			// Keys are appended unencoded and only values are URL-encoded, so a space becomes '+'.
			// A null value produces "key=". The order follows Hashtable iteration, not insertion
			// order.
			for (Map.Entry<String, String> param : httpParams.entrySet()) {
				stringBuffer.append(param.getKey()).append("=");
				String value = param.getValue();
				if (value != null) {
					stringBuffer.append(URLEncoder.encode(value, "UTF-8")).append("&");
				} else {
					stringBuffer.append("").append("&");
				}
			}
			// Every pair ended with '&', so the last one is removed. For example, {a="x y"} gives
			// "a=x+y".
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			params = stringBuffer.toString();
		}
		return params;
	}
}
