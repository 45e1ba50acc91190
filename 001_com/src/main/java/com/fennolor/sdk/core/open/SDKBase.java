package com.fennolor.sdk.core.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.param.Param;
import com.fennolor.sdk.core.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道SDK的基类：初始化、登录、登出、支付的流程和结果，结果以事件交给游戏
 */
public abstract class SDKBase {

	private static final String TAG = "SDKBase";

	public enum UserInfoType {
		LOGIN, CREATE_ROLE, ROLE_LEVEL_CHANGE
	}

	/** 登录的账号 */
	public static class Account {
		private String token;
		private String userId;
		private String extInfo;

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getExtInfo() {
			return extInfo;
		}
	}

	private static Activity sActivity;
	private SDKInterface.CustomActionCallBack resultCallBack;
	private ConfigReader reader;
	private boolean inited = false;
	private Account account = null;

	public static Activity getActivity() {
		return sActivity;
	}

	public static void setActivity(Activity activity) {
		sActivity = activity;
	}

	public void setResultCallBack(SDKInterface.CustomActionCallBack callBack) {
		resultCallBack = callBack;
	}

	public abstract int getChannelId();

	public abstract String getChannelName();

	protected abstract String getVersion();

	public abstract String getChannelAppid();

	public abstract String getPayInfo(String key);

	protected abstract ConfigReader getConfigReader();

	protected abstract void initImpl();

	protected abstract void doLoginImpl();

	protected abstract void doLogoutImpl();

	protected abstract void doPayImpl(OrderParams orderParams);

	public String getAppid() {
		return getChannelAppid();
	}

	public int getChannelChildid() {
		return reader.getSubChannelId();
	}

	public Account getAccount() {
		return account;
	}

	protected Map<String, Param> getInitConfig() {
		return reader.getInitParams();
	}

	protected Map<String, Param> getLoginConfig() {
		return reader.getLoginParams();
	}

	protected Map<String, Param> getPayConfig() {
		return reader.getPayParams();
	}

	protected boolean isInit() {
		return inited;
	}

	/** 读配置，在UI线程初始化渠道；reInit再次调用 */
	public void init() {
		inited = false;
		try {
			reader = getConfigReader();
			reader.read(ConfigReader.readConfig(sActivity));
		} catch (Exception e) {
			e.printStackTrace();
			initFailed(ConfigReader.CONFIG_FILE + " error: " + e.getMessage());
			return;
		}
		sActivity.runOnUiThread(new Runnable() {
			public void run() {
				initImpl();
			}
		});
	}

	public void login() {
		account = new Account();
		sActivity.runOnUiThread(new Runnable() {
			public void run() {
				doLoginImpl();
			}
		});
	}

	public void logout() {
		sActivity.runOnUiThread(new Runnable() {
			public void run() {
				doLogoutImpl();
			}
		});
	}

	public void pay(final OrderParams orderParams) {
		sActivity.runOnUiThread(new Runnable() {
			public void run() {
				doPayImpl(orderParams);
			}
		});
	}

	protected void initSucceed(String msg) {
		inited = true;
		notifyGame("onInitSuccess", msg);
	}

	protected void initFailed(String msg) {
		notifyGame("onInitFailed", msg);
	}

	protected void loginSucceed(String msg) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msg", msg);
		params.put("token", account.getToken());
		params.put("userId", account.getUserId());
		notifyGame("onLoginSuccess", params);
	}

	protected void loginFailed(String msg) {
		notifyGame("onLoginFailed", msg);
	}

	protected void logoutSucceed() {
		account = null;
		notifyGame("onLogoutSuccess", "");
	}

	protected void paySucceed(String msg) {
		notifyGame("onPaySuccess", msg);
	}

	protected void payCancelled(String msg) {
		notifyGame("onPayCancel", msg);
	}

	protected void payFailed(String msg) {
		notifyGame("onPayFailed", msg);
	}

	private void notifyGame(String event, String msg) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msg", msg);
		notifyGame(event, params);
	}

	private void notifyGame(String event, HashMap<String, String> params) {
		LogUtil.i(TAG, event + " " + params);
		if (resultCallBack != null)
			resultCallBack.onAction(event, params);
	}

	public void submitUserInfo(UserInfoType type, UserInfo userInfo, SDKInterface.CompleteCallBack callBack) {
		if (callBack != null)
			callBack.onComplete();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event, SDKInterface.CompleteCallBack callBack) {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, SDKInterface.CompleteCallBack callBack) {
	}

	public String customAction(String name, HashMap<String, String> params, SDKInterface.CustomActionCallBack callBack) {
		LogUtil.i(TAG, "action " + name + " not supported by " + getChannelName());
		return "";
	}

	// Activity的生命周期，渠道需要时覆盖
	public void onCreate(Bundle savedInstanceState) {}
	public void onStart() {}
	public void onRestart() {}
	public void onResume() {}
	public void onPause() {}
	public void onStop() {}
	public void onDestroy() {}
	public void onNewIntent(Intent intent) {}
}
