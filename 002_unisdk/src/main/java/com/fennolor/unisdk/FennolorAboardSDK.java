/*
 * Connects the FennoLorSDK library to the SDKBase lifecycle. initImpl reads the channel config and
 * starts the library. Login, logout, pay, user-info reporting, key and activity-result events and
 * named custom actions are then passed on to FennoLorSDK. Results come back through listeners that
 * turn status codes into SDKBase calls such as initSucceed, loginSucceed, paySucceed or payFailed.
 * State shared between calls lives in initParams, filled by initImpl and read again when a login
 * result arrives, and in the static USER_NAME, set on login and sent with each payment, so
 * initImpl must run before login or pay.
 */
package com.fennolor.unisdk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.open.UserInfo;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.param.Param;
import com.fennolor.sdk.core.util.LogUtil;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.http.ZLPayCallbackListener;
import com.fennolor.sdk.http.ZLSDKStatusCode;
import com.fennolor.sdk.plugin.ThirdSDKUtils;
import com.fennolor.sdk.plugin.FennoLorSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FennolorAboardSDK extends SDKBase {

	private static final String TAG = FennolorAboardSDK.class.getName();
	private static final int CHANNEL_ID = 2003;// 渠道ID
	private static final String CHANNEL_NAME = "Fennolor";// 渠道名前缀
	private static final String VERSION = "0.0.1";
	/**
	 * Holds the userid from the last successful login and stays empty until then, so a payment
	 * made before any login sends an empty user name.
	 */
	private static String USER_NAME = "";

	/**
	 * Null until initImpl runs; onLoginSuccess reads appId from it, so a login result arriving
	 * first would land in that method's catch and report loginFailed.
	 */
	Map<String, Param> initParams = null;
	
	@Override
	public int getChannelId() {
		return CHANNEL_ID;
	}

	@Override
	public String getChannelName() {
		return CHANNEL_NAME;
	}

	@Override
	protected String getVersion() {
		return VERSION;
	}

	@Override
	public String getChannelAppid() {
		// Throws a NullPointerException if the init config has no appId entry, because the map
		// lookup returns null.
		return getInitConfig().get("appId").getStringValue();
	}

	@Override
	public String getPayInfo(String str) {
		return "";
	}
	
	@Override 
	protected ConfigReader getConfigReader(){
		// Supplies FennolorConfigReader, whose readChannel*Params methods build the Param maps for
		// this channel.
		return new FennolorConfigReader(getActivity());
	}

	@Override
	protected void initImpl() {
		LogUtil.i(TAG, "sdk init");
		
		// Every key read below is one that FennolorConfigReader.readChannelInitParams always puts
		// in the map, so none of these lookups returns null for a config that reader parsed.
		initParams = getInitConfig();
		final String APP_ID = initParams.get("appId")
				.getStringValue();
		final String APP_KEY = initParams.get("appKey")
				.getStringValue();
		String sdkserver_address = initParams.get("server_oauth_url")
				.getStringValue();
		String sdkserver_back_address = initParams.get("server_back_url")
				.getStringValue();
		String strHostUrl = initParams.get("server_host_url")
				.getStringValue();
		String strHostBackUrl = initParams.get("server_host_back_url")
				.getStringValue();
		// The two lists keep the same order, the main entry first and its back counterpart second.
		ArrayList<String> urlArr = new ArrayList<String>();
		urlArr.add(sdkserver_address);
		urlArr.add(sdkserver_back_address);

		ArrayList<String> hostArr = new ArrayList<String>();
		hostArr.add(strHostUrl);
		hostArr.add(strHostBackUrl);
		// Handles the first init attempt. A CONNECT_ERROR makes exactly one retry with a nested
		// listener that has no CONNECT_ERROR case, so at most two init calls are made and a failed
		// retry is silently dropped.
		ZLCallbackListener listener = new ZLCallbackListener() {
			@Override
			public void onResponse(int code, String paramStr) {
				switch (code) {
				case ZLSDKStatusCode.CONNECT_SUCCESS: // 初始化成功
					LogUtil.d("fennolor", "init success from once");
					// The isInit check stops initSucceed from firing twice if the library reports
					// CONNECT_SUCCESS more than once.
					if(!isInit())
					{
						initSucceed("sdk init success info");
					}
					break;
				case ZLSDKStatusCode.LOGIN_SUCCESS: // 初始化后,START登录成功
					onLoginSuccess(code, paramStr);
					break;
				case ZLSDKStatusCode.CONNECT_ERROR: // 再次初始化
					ZLCallbackListener listener = new ZLCallbackListener() {
						@Override
						public void onResponse(int code, String paramStr) {
							switch (code) {
							case ZLSDKStatusCode.CONNECT_SUCCESS: // 初始化成功
								LogUtil.d("fennolor", "init success from twice");
								if(!isInit())
								{
									initSucceed("sdk init success info");
								}
								
								break;
							case ZLSDKStatusCode.LOGIN_SUCCESS: // 初始化后,START登录成功
								onLoginSuccess(code, paramStr);
								break;
							default:
								break;
							}
						}
					};
					// The retry reuses the same app id, key and address lists captured from the
					// outer method.
					FennoLorSDK.init(getActivity(), listener, APP_ID, APP_KEY,
							urlArr, hostArr);
					break;
				default:
					break;
				}
			}
		};
		// initImpl never calls initSucceed itself; only the listener does, on CONNECT_SUCCESS.
		FennoLorSDK
				.init(getActivity(), listener, APP_ID, APP_KEY, urlArr, hostArr);

		String strAgreementurl = initParams.get("agreementurl")
				.getStringValue();

		// An empty agreement URL or analytics id only logs an error, and init still goes on, since
		// success is driven by the listener and not by these checks.
		if (strAgreementurl != null && !strAgreementurl.equals("")) {
			FennoLorSDK.setAgreementUrl(strAgreementurl);
		} else {
			Log.e("fennolor", "strAgreementurl param config error");
		}

		String kochavaId = initParams.get("kochavaId").getStringValue();
		if (kochavaId != null && !kochavaId.equals("")) {
			FennoLorSDK.initKochavasdkWithAppId(kochavaId);
		} else {
			Log.e("fennolor", "kochava param config error");
		}
	}

	// /////////////////////////////////登录//////////////////////////////////////

	ZLCallbackListener login_listener = new ZLCallbackListener() {
		
		@Override
		public void onResponse(int code, String paramStr) {
			switch (code) {
			case ZLSDKStatusCode.LOGIN_SUCCESS:// 登录成功
				onLoginSuccess(code, paramStr);
				break;
			case 3:// 登录失败
				loginFailed("Login failed!");
				break;
			case -2:// 登录取消
				loginFailed("Login failed!");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void doLoginImpl() {		
		LogUtil.i("fennolor", "user login");
		// start takes no listener; of the listeners handed to FennoLorSDK here, only the init ones
		// handle LOGIN_SUCCESS and call onLoginSuccess.
		FennoLorSDK.start(getActivity());
	}

	@Override
	protected void doLogoutImpl() {
		LogUtil.i(TAG, "user logout");
		FennoLorSDK.logout();
		// Reports success right after logout is called, without waiting for any result from the
		// library.
		logoutSucceed();
	}

	// /////////////////////////////////////////////////////////////////////////////

	// //////////////////////////////支付///////////////////////////////////

	ZLPayCallbackListener pay_listener = new ZLPayCallbackListener() {
		@Override
		public void onResponse(int code, String billid, String orderid) {
			switch (code) {
			case 8:// 支付成功
				paySucceed("pay success!");
				break;
			case 10:// 支付取消
				payCancelled("pay cancelled!");
				// Only the cancel case logs the order id; billid is ignored in every case.
				LogUtil.d("fennolor", "pay cancel orderid = " + orderid);
				break;
			case 9:// 支付失败
				payFailed("pay failed!");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void doPayImpl(OrderParams _orderParams) {
		LogUtil.i(TAG, "doPayImpl begin");
		try {
            // The order's ext field must be a JSON object holding NotifyUrl; invalid JSON or a
            // missing key raises JSONException and leads to the toast and payFailed below.
            JSONObject jsonObject = new JSONObject(_orderParams.getExt());
            String url = jsonObject.getString("NotifyUrl");
            // Price and server id are sent as decimal strings, so price 600 becomes "600".
            // USER_NAME is the userid saved by onLoginSuccess, and the outcome arrives later
            // through pay_listener.
            FennoLorSDK.pay(getActivity(), _orderParams.getProductId(),
    				_orderParams.getOrderNum(), Integer.toString(_orderParams.getPrice()),
    				"1", 
    				Integer.toString(_orderParams.getServerId()), url, USER_NAME,
    				"", pay_listener);
		} catch (JSONException e) {
			e.printStackTrace();
            Toast.makeText(getActivity(), "网络繁忙，请重新支付", Toast.LENGTH_LONG).show();
			payFailed("pay failed info");
            // Returning here skips the closing log, so "doPayImpl end" appears only when the pay
            // call was made.
            return;
		}

		LogUtil.i("fennolor", "doPayImpl end");
	}

	@Override
	public void submitUserInfo(
			SDKBase.UserInfoType userInfoType,
			UserInfo userInfo,
			SDKInterface.CompleteCallBack completeCallBack) {
		// On LOGIN the role id is sent under the key RoleId; a null or empty role id is only
		// logged and nothing is submitted.
		if (SDKBase.UserInfoType.LOGIN == userInfoType) {
			String roleId = userInfo.getRoleId();
			if (roleId != null && !roleId.equals("")) {
				HashMap<String, String> extendInfo = new HashMap<String, String>();
				extendInfo.put("RoleId", roleId);
				FennoLorSDK.submitExtendInfo(extendInfo);
			} else {
				Log.e("fennolor", "submitExtendInfo RoleId can not found");
			}
		}
		// A level change goes out as the LevelAchieved event to both traceEvent and
		// addLoggerWihtFaceBook, the latter with the level under the key "level"; a null level
		// sends nothing.
		if (SDKBase.UserInfoType.ROLE_LEVEL_CHANGE == userInfoType) {
			if (userInfo != null) {
				// 发送事件到统计云端
				if (userInfo.getLv() != null) {
					FennoLorSDK.traceEvent("LevelAchieved", userInfo.getLv());
					Map<String, String> logparam = new HashMap<String, String>();
					logparam.put("level", userInfo.getLv());
					FennoLorSDK.addLoggerWihtFaceBook("LevelAchieved", logparam);
				}
			}
		}

		// The base class is called for every info type, after the channel-specific reporting
		// above.
		super.submitUserInfo(userInfoType, userInfo, completeCallBack);
	}

	/**
	 * 监听物理按键的效果
	 */
	@Override
	public boolean onKeyDown(int _actionCode, KeyEvent _action,
			SDKInterface.CompleteCallBack _callBack) {
		// The back key returns false without reaching the base handler; every other key goes to
		// super.
		if (_actionCode == KeyEvent.KEYCODE_BACK) {

			return false;
		}
		return super.onKeyDown(_actionCode, _action, _callBack);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data,
			SDKInterface.CompleteCallBack _callback) {

		// The base class sees the result first, then the library gets the same request and result
		// codes.
		super.onActivityResult(requestCode, resultCode, data, _callback);
		FennoLorSDK.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String customAction(String functionName,
			HashMap<String, String> params,
			SDKInterface.CustomActionCallBack customActionCallback) {
		// The four names handled here return an empty string. Any other name goes to
		// UnisdkInterfacePlugin, and only a null answer from it falls back to the base class.
		String handleRes = "";
		if (functionName.equals("showUserCenter")) {
			FennoLorSDK.startUserCenter();
		} else if (functionName.equals("share2Facebook")) {
			shareApp(params);
		} else if (functionName.equals("submitAdsInfo")) {
			submitAdsInfo(params);
		} else if (functionName.equals("SharePicture")) {
			sharePicture(params);
		} else {
			handleRes = UnisdkInterfacePlugin.onCustomAction(this, getInitConfig(),
					getLoginConfig(), getPayConfig(), functionName, params,
					customActionCallback);
			if(handleRes == null)
			{
				handleRes = super.customAction(functionName, params,
						customActionCallback);
			}
		}
		return handleRes;
	}

	/**
	 * Shares to ThirdSDKUtils.PLATFORM_FB with request code 3000 only when imageUrl, title,
	 * description and targetUrl are all non-empty; otherwise it logs an error and shares nothing.
	 */
	private void shareApp(Map<String, String> params) {
		String imageUrl = params.get("imageUrl");
		String title = params.get("title");
		String description = params.get("description");
		String targetUrl = params.get("targetUrl");
		Log.i("fennolor", "share app");
		if (imageUrl != null && !imageUrl.equals("") && title != null
				&& !title.equals("") && description != null
				&& !description.equals("") && targetUrl != null
				&& !targetUrl.equals("")) {
			HashMap<String, String> shareParams = new HashMap<String, String>();
			shareParams.put("imageUrl", imageUrl);
			shareParams.put("title", title);
			shareParams.put("description", description);
			shareParams.put("targetUrl", targetUrl);
			FennoLorSDK.shareGameAppWithType(shareParams, ThirdSDKUtils.PLATFORM_FB, 3000);
		} else {
			Log.e("fennolor", "share params error");
		}

	}
	
	/**
	 * Unlike shareApp, takes the platform from the caller and maps picture_path, describe and
	 * linkUrl onto imageUrl, description and targetUrl, with request code 3002. A missing title
	 * falls back to the app label; if that is null as well, the empty check fails and only an
	 * error is logged.
	 */
	private void sharePicture(Map<String, String> params){
		String platform = params.get("platform");
		String imageUrl = params.get("picture_path");
		String title = params.get("title") ;
		if(title ==null)
		 title = getApplicationName();
		String description = params.get("describe");
		String targetUrl = params.get("linkUrl");
		Log.i("fennolor", "share app");
		if(platform != null && !platform.equals(""))
		{
		if (imageUrl != null && !imageUrl.equals("") && title != null
				&& !title.equals("") && description != null
				&& !description.equals("") && targetUrl != null
				&& !targetUrl.equals("")) {
			HashMap<String, String> shareParams = new HashMap<String, String>();
			shareParams.put("imageUrl", imageUrl);
			shareParams.put("title", title);
			shareParams.put("description", description);
			shareParams.put("targetUrl", targetUrl);
			FennoLorSDK.shareGameAppWithType(shareParams, platform, 3002);
		} else {
			Log.e("fennolor", "share params error");
		}
		}
		else
		{
			Log.e("fennolor", "share params error");
		}
		}
	
	/**
	 * Returns the app label from the package manager, or null when the package is not found or has
	 * no info.
	 */
	private String getApplicationName() {
		   try {
		       PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
		       ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), 0);
		       if (applicationInfo != null) {
		           return (String) packageManager.getApplicationLabel(applicationInfo);
		       }
		   } catch (PackageManager.NameNotFoundException e) {
		       e.printStackTrace();
		   }
		   return null;
		}

	/**
	 * type is required, and without it nothing is sent. For example, type "purchase" with price
	 * "4.99" calls traceEvent(type, price) and logs "purchase" with {price: 4.99}; with no price
	 * both calls get just the type, and the logger receives null params.
	 */
	private void submitAdsInfo(Map<String, String> params) {
		String type = params.get("type");
		String price = params.get("price");
		if (type == null || type.equals(""))
			return;
		
		if(price == null || price.equals(""))
		{
			FennoLorSDK.traceEvent(type);
			FennoLorSDK.addLoggerWihtFaceBook(type, null);
		}
		else
		{
			// 发送事件到统计云端
			FennoLorSDK.traceEvent(type, price);
			// 发送事件到Facebook云端
			Map<String, String> logparam = new HashMap<String, String>();
			logparam.put("price", price);
			FennoLorSDK.addLoggerWihtFaceBook(type, logparam);
		}
		

	}

	/**
	 * paramStr must be JSON whose accountinfo field, read as a string, parses again as JSON
	 * holding token and userid. With token abc, userid 42 and appId 7, the account gets token
	 * abc$sdk$1.0$7 and user id 42$fennolor. Any exception, including a bad payload or a
	 * still-null initParams, becomes loginFailed.
	 */
	private void onLoginSuccess(int code, String paramStr) {			
		try { 
			JSONObject jo = new JSONObject(paramStr);
			JSONObject accountInfo = new JSONObject(jo.getString("accountinfo"));
			String token = accountInfo.getString("token");
			// Saved in the static field so later doPayImpl calls send it as the user name.
			USER_NAME = accountInfo.getString("userid");
			// 游戏使用的token格式: token$sdk$1.0$appId
			getAccount().setToken(token+"$sdk$1.0$" + initParams.get("appId")
					.getStringValue());
			
			getAccount().setUserId(USER_NAME + "$fennolor");

			loginSucceed("");
		} catch (Exception e) {
			loginFailed("Login failed!");
			e.printStackTrace();
		}
	}
	
}
