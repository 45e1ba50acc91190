package com.fennolor.sdk.util;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @todo 帐号信息保存：帐号列表（最近登录的在前，第一个为当前帐号）、签名和本地信息存在SharedPreferences中，
 *       登录状态只在内存中
 */
public class AccountSaveInfo {
	private static final String KEY_ACCOUNTS = "accounts";
	private static final String KEY_SIGNATURE = "signature";
	private static final String KEY_SIGN_LIFE = "signature_life";
	private static final String KEY_SIGN_TIME = "signature_time";
	private static final String KEY_LOCAL = "local_";

	private SharedPreferences mPreferences;
	private boolean mIsLogined = false;

	public AccountSaveInfo(SharedPreferences preferences) {
		mPreferences = preferences;
	}

	public void reSetSharedPreferences(SharedPreferences preferences) {
		mPreferences = preferences;
	}

	// 帐号列表，每项为 {"type":帐号类型,"info":{帐号信息}}
	private JSONArray getAccounts() {
		try {
			return new JSONArray(mPreferences.getString(KEY_ACCOUNTS, "[]"));
		} catch (Exception e) {
			LogUtil.LogE("getAccounts", e);
			return new JSONArray();
		}
	}

	private int indexOf(JSONArray accounts, AccountKey key) {
		for (int i = 0; key != null && i < accounts.length(); i++) {
			JSONObject account = accounts.optJSONObject(i);
			if (key.equals(new AccountKey(account.optInt("type"), account.optJSONObject("info").optString("userid")))) {
				return i;
			}
		}
		return -1;
	}

	public List<AccountKey> getAccountList() {
		JSONArray accounts = getAccounts();
		List<AccountKey> list = new ArrayList<AccountKey>();
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.optJSONObject(i);
			list.add(new AccountKey(account.optInt("type"), account.optJSONObject("info").optString("userid")));
		}
		return list;
	}

	public AccountKey getCurAccount() {
		List<AccountKey> list = getAccountList();
		return list.isEmpty() ? null : list.get(0);
	}

	// 帐号信息的副本，帐号不存在时返回null
	public Map<String, String> getAccountMap(AccountKey key) {
		JSONArray accounts = getAccounts();
		int index = indexOf(accounts, key);
		if (index < 0) {
			return null;
		}
		JSONObject info = accounts.optJSONObject(index).optJSONObject("info");
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = info.keys();
		while (keys.hasNext()) {
			String name = keys.next();
			map.put(name, info.optString(name));
		}
		return map;
	}

	// 保存帐号并设为当前帐号，与已保存的信息合并
	public void saveAccountInfo(int accountType, Map<String, String> accountMap) {
		AccountKey key = new AccountKey(accountType, accountMap.get("userid"));
		Map<String, String> info = getAccountMap(key);
		if (info == null) {
			info = new HashMap<String, String>();
		}
		info.putAll(accountMap);
		removeAccount(key);
		try {
			JSONArray accounts = getAccounts();
			JSONArray saved = new JSONArray();
			saved.put(new JSONObject().put("type", accountType).put("info", new JSONObject(info)));
			for (int i = 0; i < accounts.length(); i++) {
				saved.put(accounts.get(i));
			}
			mPreferences.edit().putString(KEY_ACCOUNTS, saved.toString()).commit();
		} catch (Exception e) {
			LogUtil.LogE("saveAccountInfo", e);
		}
	}

	public void removeAccount(AccountKey key) {
		JSONArray accounts = getAccounts();
		int index = indexOf(accounts, key);
		if (index >= 0) {
			accounts.remove(index);
			mPreferences.edit().putString(KEY_ACCOUNTS, accounts.toString()).commit();
		}
	}

	private String getInfo(AccountKey key, String name) {
		Map<String, String> map = getAccountMap(key);
		String value = map == null ? null : map.get(name);
		return value == null ? "" : value;
	}

	public String getToken(AccountKey key) {
		return getInfo(key, "token");
	}

	public String getSaveToken(AccountKey key) {
		return getInfo(key, "token");
	}

	public String getShowName(AccountKey key) {
		return getInfo(key, "showname");
	}

	// 用户名，没有时用显示名
	public String getNickname(AccountKey key) {
		String name = getInfo(key, "username");
		return name.equals("") ? getShowName(key) : name;
	}

	public int getShowType(AccountKey key) {
		try {
			return Integer.parseInt(getInfo(key, "showtype"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// 返回给游戏的登录信息 {"accountinfo":{帐号信息}}
	public String getAccountInfoStr(Map<String, String> accountMap) {
		try {
			return new JSONObject().put("accountinfo", new JSONObject(accountMap)).toString();
		} catch (Exception e) {
			LogUtil.LogE("getAccountInfoStr", e);
			return "";
		}
	}

	public boolean isLogined() {
		return mIsLogined;
	}

	public void setIsLogined(boolean isLogined) {
		mIsLogined = isLogined;
	}

	public void SaveSignature(String signature) {
		mPreferences.edit().putString(KEY_SIGNATURE, signature).commit();
	}

	// 签名有效期（秒），从保存时起算
	public void SaveSignLife(String life) {
		mPreferences.edit().putString(KEY_SIGN_LIFE, life)
				.putLong(KEY_SIGN_TIME, System.currentTimeMillis()).commit();
	}

	public String getSaveSignature() {
		return mPreferences.getString(KEY_SIGNATURE, "");
	}

	// 签名过期后返回""
	public String getSaveSignLife() {
		String life = mPreferences.getString(KEY_SIGN_LIFE, "");
		try {
			if (System.currentTimeMillis() - mPreferences.getLong(KEY_SIGN_TIME, 0) > Long.parseLong(life) * 1000) {
				return "";
			}
		} catch (NumberFormatException e) {
			LogUtil.LogE("signature life " + life);
		}
		return life;
	}

	public String getLocalSaveInfo(String key) {
		return mPreferences.getString(KEY_LOCAL + key, "");
	}

	public void saveLocalInfo(String key, String value) {
		mPreferences.edit().putString(KEY_LOCAL + key, value).commit();
	}
}
