/*
 * Adapts the Facebook Android SDK to the ZLThirdSDKBase plugin contract, covering login, logout,
 * sharing, app invites and token-change notice. init sets the app id, and once the SDK reports it
 * is initialized, it creates the CallbackManager and AccessTokenTracker that the other methods
 * rely on. Login and share register their result handlers on that one CallbackManager. Results
 * reach those handlers only when the host forwards onActivityResult. Token tracking runs between
 * onResume and onPause and reports changes through mTokenExpiredCallback.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Map;

public class ZLThirdSDKFacebook extends ZLThirdSDKBase {

	private static final String TAG_HEAD = "ZLThirdSDKFacebook ";
	/**
	 * Created in the SDK's init callback. Login and share both register on it, and
	 * onActivityResult feeds it.
	 */
	private CallbackManager mCallbackMannage = null;	
	private AccessTokenTracker mAccessTokenTracker = null;

	private static String PERMISSION_DEFAULT = "public_profile";
	private static String PERMISSION_USER_FRIENDS = "user_friends";
	private static String PERMISSION_PUBLISH_ACTIONS = "publish_actions";

	public static final FacebookPermission USER_FRIENDS = new FacebookPermission(PERMISSION_USER_FRIENDS,true);
	public static final FacebookPermission PUBLISH_ACTIONS = new FacebookPermission(PERMISSION_PUBLISH_ACTIONS, true);

	@Override
	public int getType() {
		return ZLThirdSDKConstant.PLATFORM_TYPE_FB;
	}
	
	@Override
	public void init(Activity activity, String appid, String appkey,
			final ZLThirdSDKInitCallBack _callback) {
		super.init(activity, appid, appkey, _callback);

		FacebookSdk.setApplicationId(appid);
		// Both fields are set only inside onInitialized, so isInitted stays false and the caller's
		// onSuccess is not sent until the SDK invokes this callback.
		FacebookSdk.sdkInitialize(activity.getApplicationContext(), new FacebookSdk.InitializeCallback() {
			@Override
			public void onInitialized() {
				mCallbackMannage = CallbackManager.Factory.create();
				mAccessTokenTracker = new AccessTokenTracker() {
					@Override
					protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
						onLoginStateChange(oldAccessToken, currentAccessToken);
					}
				};

				_callback.onSuccess("init success");
			}
		});

		// App activation runs right after sdkInitialize returns, without waiting for the init
		// callback.
		AppEventsLogger.activateApp(activity.getApplication(), appid);
	}

	@Override
	public void login(Activity activity, final ZLThirdSDKLoginCallback _callback) {
		super.login(activity, _callback);
		
		if (getLoginManager() == null) {
			ZLThirdLogUtil.logE("ZLThirdSDKFacebook uninitted");
			return;
		}

		FacebookPermission permission = USER_FRIENDS;

		// The outcome arrives later, through mCallbackMannage, when onActivityResult forwards the
		// result of the login screen.
		getLoginManager().registerCallback(mCallbackMannage, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				ZLThirdLogUtil.logI("ZLThirdSDKFacebook login success");

				AccessToken accessToken = loginResult.getAccessToken();
				if (accessToken == null || loginResult == null) {
					_callback.onFailed("return result error");
				} else {
					// Passes the user id, the token string and the token's toString form. The
					// fourth value is always empty.
					_callback.onSuccess(accessToken.getUserId(),
							accessToken.getToken(),
							accessToken.toString(),
							"");
				}
			}

			@Override
			public void onCancel() {
				ZLThirdLogUtil.logI("ZLThirdSDKFacebook login cancel");

				_callback.onCancel();
			}

			@Override
			public void onError(FacebookException error) {
				ZLThirdLogUtil.logI("ZLThirdSDKFacebook login failed");

				if (error == null) {
					_callback.onFailed("error code is null");
				} else {
					_callback.onFailed(error.getMessage());
				}
			}
		});

		ArrayList<String> permissionList = new ArrayList<String>();
		// Only public_profile is requested, as a read permission.
		permissionList.add(PERMISSION_DEFAULT);

		getLoginManager().logInWithReadPermissions(activity,
				permissionList);
	}
	
	@Override
	public void logout(Activity activity,
			final ZLThirdSDKLogoutCallback _callback) {
		super.logout(activity, _callback);
		Log.e(TAG_HEAD,"facebook will logout!");

		if (getLoginManager() == null) {
			ZLThirdLogUtil.logE("ZLThirdSDKFacebook uninitted");

			_callback.onFailed("logout fail!");
			return;
		}

		// Logout is reported as successful straight after logOut returns; nothing waits for a
		// server reply.
		getLoginManager().logOut();

		_callback.onSuccess("logout success!");
	}
	
	@Override
	public void share(Activity activity, final ZLThirdSDKShareInfo shareInfo, final ZLThirdSDKShareCallback _callback) {
		super.share(activity, shareInfo, _callback);

		// Null arguments and a non-Facebook share type both return after logging only, without
		// calling the callback.
		if (activity == null || shareInfo == null || _callback == null) {
			ZLThirdLogUtil.logE("ZLThirdSDKFacebook share param error");
			return;
		}
		//判断分享类型
		if (shareInfo.getType() != ZLThirdSDKConstant.SHARE_TYPE_FB) {
			ZLThirdLogUtil.logE("ZLThirdSDKFacebook unsupported shareinfo type");
			return;
		}	

		// The cast relies on every info object typed SHARE_TYPE_FB being a
		// ZLThirdSDKFacebookShareInfo. Any other class throws ClassCastException.
		ZLThirdSDKFacebookShareInfo facebookShareInfo = (ZLThirdSDKFacebookShareInfo) shareInfo;

		boolean canshow = canShowShareDialog(facebookShareInfo.getContent());
		if ( canshow ) {
			ShareDialog shareDialog = new ShareDialog(activity);

			shareDialog.registerCallback(mCallbackMannage,
					new FacebookCallback<Sharer.Result>() {
						@Override
						public void onSuccess(Sharer.Result result) {
							_callback.onSuccess(result != null ? result.toString() : "share success");
						}

						@Override
						public void onCancel() {
							_callback.onCancel();
						}

						@Override
						public void onError(FacebookException error) {
							_callback.onFailed(error != null ? error.getMessage() :"share failed");
						}
					});

			shareDialog.show(facebookShareInfo.getContent());

		} else {
			ZLThirdLogUtil.logE("ZLThirdSDKFacebook unsupported facebook share type");
		}
	}

	@Override
	public boolean isInitted() {
		// Both fields are assigned together in the init callback, so this turns true only after
		// the SDK has finished initializing.
		return (mAccessTokenTracker != null && mCallbackMannage != null);
	}

	@Override
	public void getUserInfo(Activity activity, ZLThirdSDKLoginCallback _callback) {
		super.getUserInfo(activity, _callback);
	}

	/**
	 * Pairs a permission name with a flag marking it as a read permission.
	 */
	static class FacebookPermission {
		public String name;
		public boolean isread;

		public FacebookPermission(String _name, boolean _isread){
			name = _name;
			isread = _isread;
		}

	}

	@Override
	public Object customAction(Activity activity, String type, Map<Object, Object> params,
                               ZLThirdSDKCustomActionCallback _callback) {

		//邀请好友
		if (type.equals("invite")) {
			// Only the "invite" type is handled, and it needs both appLink and imageUrl present as
			// Strings. Other types, missing entries, or a device where the invite dialog cannot
			// show do nothing. The result is always null.
			String appLinkUrl = (String)params.get("appLink");
			String previewImageUrl = (String)params.get("imageUrl");

			if (appLinkUrl != null && previewImageUrl != null) {
				boolean canshow = AppInviteDialog.canShow();
				if (canshow) {
					AppInviteContent content = new AppInviteContent.Builder()
							.setApplinkUrl(appLinkUrl)
							.setPreviewImageUrl(previewImageUrl)
							.build();
					AppInviteDialog.show(activity, content);
				}
			}
		}


		return null;
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		// Starting on resume and stopping on pause means token changes are reported only while the
		// activity is in the foreground.
		if (mAccessTokenTracker != null) {
			mAccessTokenTracker.startTracking();
		}
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		if (mAccessTokenTracker != null) {
			mAccessTokenTracker.stopTracking();
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		if (mCallbackMannage != null) {
			// Login and share results reach their FacebookCallback only through this forwarding.
			mCallbackMannage.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * A present new token is reported with its user id. A cleared token is reported as null
	 * together with the old user id. When neither is known, both values are null.
	 */
	private void onLoginStateChange( AccessToken oldAccessToken, AccessToken currentAccessToken) {
		if (mTokenExpiredCallback != null) {
			if (currentAccessToken != null) {
				mTokenExpiredCallback.onExpired(currentAccessToken.getToken(), currentAccessToken.getUserId());
			} else if (oldAccessToken != null){
				mTokenExpiredCallback.onExpired(null, oldAccessToken.getUserId());
			} else {
				mTokenExpiredCallback.onExpired(null, null);
			}
		}
	}

	private LoginManager getLoginManager() {
		return LoginManager.getInstance();
	}

	/**
	 * Null content, or any content class other than link, photo or video, gives false. share then
	 * logs the content as unsupported.
	 */
	private boolean canShowShareDialog(ShareContent shareContent) {
		boolean ret = false;

		if (shareContent == null) {
			return ret;
		}

		if (shareContent instanceof ShareLinkContent) {
			ret = ShareDialog.canShow(ShareLinkContent.class);
		} else if (shareContent instanceof SharePhotoContent) {
			ret = ShareDialog.canShow(SharePhotoContent.class);
		} else if (shareContent instanceof ShareVideoContent) {
			ret = ShareDialog.canShow(ShareVideoContent.class);
		}

		return ret;
	}
}
