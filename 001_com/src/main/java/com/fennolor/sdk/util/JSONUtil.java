package com.fennolor.sdk.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @todo JSON与Map转换；getStringMap中不存在的key取到""
 */
public class JSONUtil {

	public static Map<String, String> getStringMap(String json) {
		Map<String, String> map = new HashMap<String, String>() {
			private static final long serialVersionUID = 1L;

			@Override
			public String get(Object key) {
				String value = super.get(key);
				return value == null ? "" : value;
			}
		};
		try {
			JSONObject jo = new JSONObject(json);
			Iterator<String> keys = jo.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = jo.get(key);
				map.put(key, value == JSONObject.NULL ? "" : value.toString());
			}
		} catch (Exception e) {
			LogUtil.LogE("getStringMap json=" + json, e);
		}
		return map;
	}

	public static String toJsonString(Map<String, String> map) {
		try {
			return new JSONObject(map).toString();
		} catch (Exception e) {
			LogUtil.LogE("toJsonString", e);
			return null;
		}
	}
}
