/*
 * Shows the user center page in a WebView. onCreate loads the layout, turns off caching, enables
 * JavaScript, exposes a "usercenter" bridge and POSTs the app id, user id, signature, device id,
 * token, locale and device type from the intent and SDK to the server. The web clients show a
 * loading dialog for each page with a 15 second timeout, turn page alert and confirm calls into
 * native dialogs, and reject SSL errors with an error dialog that finishes the activity. Through
 * the bridge the page can push updated account fields into the stored account or close all SDK
 * activities.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * @ClassName: ZLUserCenterWebActivity
 * @Description: 个人中心页面
 */
public class ZLUserCenterWebActivity extends Activity {

	private WebView mWebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int layout_id = FennoLorSDK.getResourceId("sdk_usercenter_webview"
				+ FennoLorSDK.getLayoutPostfix(), "layout");

		if (layout_id <= 0) {// 获取布局文件失败直接关闭Activity
			finish();
			return;
		}

		super.setContentView(layout_id);

		FennoLorSDK.addActivity(this);

		FennoLorSDK.setActivityScreenOrientation(this);

		Intent intent = getIntent();
		mWebview = (WebView) this.findViewById(FennoLorSDK
				.getResourceId("webview_sdk_usercenter"));
		// With no cache and the cache cleared, each visit fetches the page from the server again.
		mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebview.clearCache(true);
		mWebview.setWebViewClient(new MyWebViewClient());
		mWebview.setWebChromeClient(new MyWebChromeClient());
		mWebview.getSettings().setJavaScriptEnabled(true);

		// Pages reach this object as window.usercenter, and on current Android versions only its
		// @JavascriptInterface methods are callable.
		mWebview.addJavascriptInterface(new ObjectForJS(), "usercenter");

		Bundle bundle = intent.getExtras();

		if (bundle == null) {
			LogUtil.LogE("usercenter intent param error");
			finish();
			return;
		}
		String lang = DeviceUtil.getCurLanguage();
		Hashtable<String, String> dataTable = StringUtil.ofTable("appid",
				HttpConstant.getZlAppId(), "openid",
				bundle.getString("userid"), "sig",
				FennoLorSDK.getLocalSignature(), "device_uuid",
				FennoLorSDK.getDeviceId(), "token",
				bundle.getString("token"), "locale", lang,"device_type",
				DeviceUtil.getDeviceType(this));
		try {
			String urlFunAdd = bundle.getString("urlFunAdd");
			// A missing or empty path, or one not starting with "/", falls back to the default:
			// "pay" becomes "/usercenter/getusercenterjsp", while "/x" is posted to the server URL
			// + "/x".
			if (urlFunAdd == null || urlFunAdd.isEmpty()) {
				urlFunAdd = "/usercenter/getusercenterjsp";
			} else if (!urlFunAdd.startsWith("/")) {
				LogUtil.LogE("usercenter intent param urlFunAdd invalid");
				urlFunAdd = "/usercenter/getusercenterjsp";
			}
			// getBytes() encodes the form body in the platform default charset.
			mWebview.postUrl(HttpConstant.getZlSvrUrl() + urlFunAdd,
					StringUtil.formatParams(dataTable).getBytes());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 只输出参数名，避免token和签名写入日志
		LogUtil.LogI("ZLUserCenterWebActivity param=" + dataTable.keySet().toString());
		LogUtil.LogE("ZLUserCenterWebActivity start!");
	}

	private void dismissProgressDialog() {
		FennoLorSDK.closeDailog();
	}

	private void showProgressDialog() {
		FennoLorSDK.showDailogLoading(this,
				FennoLorSDK.getResourceMsg("info_msg_paying"));
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {

			AlertDialog.Builder b = new AlertDialog.Builder(
					ZLUserCenterWebActivity.this);

			b.setMessage(message).setPositiveButton(
					FennoLorSDK.getResourceString("plugin_tip_sure"), null);

			b.create().show();

			// The alert is confirmed at once, so the page's script carries on without waiting for
			// the tap.
			result.confirm();

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(
					ZLUserCenterWebActivity.this);

			// OK, Cancel and dismissing the dialog each resolve the JsResult once, so the page's
			// confirm call always gets an answer.
			b.setMessage(message)
					.setPositiveButton(
							FennoLorSDK.getResourceString("plugin_tip_sure"),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton(
							FennoLorSDK.getResourceString("plugin_tip_cancel"),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							result.cancel();
						}
					});

			b.create().show();

			return true;
		}

	}

	private class MyWebViewClient extends WebViewClient {
		private Handler mHander;
		private Runnable mTimer;
		private boolean loadingflag = true;// 标记是否再请求中

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtil.LogD("ZLUserCenterWebActivity onPageFinished" + url);
			// After an SSL error the flag is already false, so a later finish does not call
			// closeDailog.
			if(loadingflag){
				dismissProgressDialog();
			}
			loadingflag = false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtil.LogD("ZLUserCenterWebActivity onPageStarted" + url);

			showProgressDialog();
			loadingflag = true;
			// Each page start posts its own 15000 ms timer; when it fires, it closes the dialog
			// only if a load is still marked in progress.
			mHander = new Handler();
			// 超时后关闭加载框
			mTimer = new Runnable() {

				@Override
				public void run() {
					if (loadingflag) {
						if (mHander != null) {
							mHander.removeCallbacks(mTimer);
							mHander = null;
						}
						if (mTimer != null) {
							mTimer = null;
						}
						FennoLorSDK.closeDailog();
					}
				}
			};
			mHander.postDelayed(mTimer, 15000);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {// 处理https请求
			// Cancelling the handler refuses the certificate so the page does not load; OK on the
			// error dialog finishes this activity.
			loadingflag = false;
			handler.cancel();
			FennoLorSDK.showDailogError(ZLUserCenterWebActivity.this,
					FennoLorSDK.getResourceString("error_ssl_certificate"),
					new ZLCallbackListener() {

						@Override
						public void onResponse(int code, String result) {
							FennoLorSDK
									.finishActivity(ZLUserCenterWebActivity.this);
						}
					});

			mWebview.stopLoading();
		}

		/**
		 * For URLs containing "order/ret.do" it decodes the URL, splits the query on "&" and
		 * parses the first "code=" value, stops loading and returns true; other URLs return false.
		 * For example, "...order/ret.do?code=0&x=1" yields the query "code=0&x=1" and the value
		 * "0". Parse errors are caught and printed, and loading still stops.
		 */
		public boolean urlIntercept(WebView view, String url) {
			boolean isIntercept = false;
			if (url.contains("order/ret.do")) {

				try {
					String urlDecode = URLDecoder.decode(url);
					String resultString = urlDecode.substring(urlDecode.indexOf("?") + 1);
					String[] resultValues = resultString.split("\\&");
					if (resultValues != null && resultValues.length > 0) {
						for (String resultValue : resultValues) {
							if (resultValue.contains("code=")) {
								Integer.parseInt(resultValue
										.substring(resultValue.indexOf("=") + 1));
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				view.stopLoading();
				isIntercept = true;
			}
			return isIntercept;
		}
	}

	/**
	 * Android calls these methods on a WebView background thread, not on the UI thread.
	 */
	private class ObjectForJS {
		@JavascriptInterface
		public void updateTokenToClient(String openid, String showname,
				String showtype, String usertype, String token,
				String cellphone, String email, String last_logintime) {
			// Each check below logs and returns without changing anything if the account state is
			// missing.
			if (FennoLorSDK.mAccountInfo == null) {
				LogUtil.LogE("ZLUserCenterWebActivity    updateTokenToClient : account info is null");
				return;
			}

			AccountKey key = FennoLorSDK.mAccountInfo.getCurAccount();

			if (key == null) {
				LogUtil.LogE("ZLUserCenterWebActivity    updateTokenToClient : cur account key is null");
				return;
			}

			Map<String, String> accountMap = FennoLorSDK.mAccountInfo
					.getAccountMap(key);
			if (accountMap == null || accountMap.isEmpty()) {
				LogUtil.LogE("ZLUserCenterWebActivity    updateTokenToClient : account info is empty");
				return;
			}
			String localUserId = accountMap
					.get("userid");
			// Updates apply only when the page's openid matches the stored userid.
			if (!localUserId.equals(openid)) {
				LogUtil.LogE("ZLUserCenterWebActivity    updateTokenToClient : update opendi not match local info");
				return;
			}

			accountMap.put("userid", openid);
			accountMap.put("token", token);
			accountMap.put("usertype", usertype);
			accountMap.put("showname", showname);
			accountMap.put("showtype", showtype);
			accountMap.put("cellphone", cellphone);
			accountMap.put("email", email);

			// The old entry is removed first, then the map is saved again under usertype, which
			// must be a decimal integer string for Integer.valueOf to succeed.
			FennoLorSDK.mAccountInfo.removeAccount(key);
			FennoLorSDK.mAccountInfo.saveAccountInfo(Integer.valueOf(usertype),
					accountMap);
		}

		@JavascriptInterface
		public void closeUsercenter() {
			// Clears every activity registered with FennoLorSDK, not just this one.
			FennoLorSDK.clearActivitys();
		}
	}
}
