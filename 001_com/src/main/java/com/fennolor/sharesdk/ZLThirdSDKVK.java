/*
 * Adapts the VK SDK to the shared platform base for login, logout, share and activity results.
 * ApplicationOnCreate must run first so VKSdk is initialized with the Application, and init then
 * starts the token tracker. login only opens the VK auth screen and keeps the callback; the answer
 * arrives later in onActivityResult, which settles that stored callback once and clears it. share
 * logs in first when there is no session and shows the share info's dialog after login succeeds.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

public class ZLThirdSDKVK extends ZLThirdSDKBase
{

	private static final String TAG_HEAD = "ZLThirdSDKVK ";
	  /**
	   * Passed unchanged to VKSdk.login, so every login asks for these five permissions together.
	   */
	  private static final String[] sMyScope = new String[] {			//设置不同scope
			  VKScope.FRIENDS,
			  VKScope.WALL,
	          VKScope.PHOTOS,
	          VKScope.MESSAGES,
	          VKScope.DOCS,
	     };
    /**
     * Pending login callback: login sets it and the onActivityResult callback uses it once and
     * then nulls it; a second login before a result replaces it.
     */
    private ZLThirdSDKLoginCallback mLoginCallBack;
    public ZLThirdSDKVK()
	{
		super();
	}
    
	@Override
	public int getType() 
	{
		return ZLThirdSDKConstant.PLATFORM_TYPE_VK;
	}

	@Override
	public void init(Activity activity, String appid, String appkey,
			ZLThirdSDKInitCallBack _callback) {
		super.init(activity, appid, appkey, _callback);
		// Tracking starts here so the tracker below hears token changes after init; init then
		// always reports success.
		vkAccessTokenTracker.startTracking();
		_callback.onSuccess("init success");
	}

	@Override
	public void logout(Activity activity,
			ZLThirdSDKLogoutCallback _callback) {
		VKSdk.logout();	
		_callback.onSuccess("logout success");
	}

	@Override
	public void login(Activity activity,
			ZLThirdSDKLoginCallback _callback) {
		// The callback is only stored here; the login outcome is delivered through
		// onActivityResult.
		VKSdk.login(activity, sMyScope);
		mLoginCallBack = _callback;
	}
	public static void ApplicationOnCreate(Application application)
	{
		// Initializes VKSdk with the Application context; call it from Application.onCreate,
		// before init, login or share.
		VKSdk.initialize(application);
	}


	 /**
	  * Sends every token change to the inherited mTokenExpiredCallback: a new token passes its
	  * access token and user id, and a removed token (newToken null) passes two nulls.
	  */
	 VKAccessTokenTracker vkAccessTokenTracker = new VKAccessTokenTracker() {
		 @Override
		 public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) {
			 if (newToken != null) {
				 ZLThirdLogUtil.logI(TAG_HEAD + "accessToken invalid new token");
				 if(mTokenExpiredCallback != null)
					 mTokenExpiredCallback.onExpired(newToken.accessToken,newToken.userId);

			 } else {
				 ZLThirdLogUtil.logI(TAG_HEAD + "accessToken invalid new token=" + newToken);
				 if(mTokenExpiredCallback != null)
					 mTokenExpiredCallback.onExpired(null,null);
			 }
		 }
	 };

	@Override
	public void share(Activity activity, ZLThirdSDKShareInfo shareInfo,
			final ZLThirdSDKShareCallback _callback)
	{
		super.share(activity, shareInfo, _callback);
		
		// Checked after super.share, so the base runs even with null arguments.
		if( activity == null || shareInfo == null || _callback == null )
		{
			ZLThirdLogUtil.logE(TAG_HEAD + "share param error");
			return;
		}
		
		// Only VK share info gets through; the casts below depend on ZLThirdSDKVKShareInfo.getType
		// returning SHARE_TYPE_VK.
		if( shareInfo.getType() == ZLThirdSDKConstant.SHARE_TYPE_VK )
		{
		    if( !VKSdk.isLoggedIn() )
		    {
		    	// With no session, a one-off login callback shows the dialog on success and passes
		    	// failure or cancel to the share callback; the share's own outcome comes from the
		    	// dialog listener set in ZLThirdSDKVKShareInfo.share.
		    	login( activity,new ZLThirdSDKLoginCallback() {
					
					@Override
					public void onSuccess(String openid, String token, String expiretime, String userdata) 
					{
						// A null builder means nothing is shown, and the share callback is not
						// called.
						VKShareDialogBuilder builder = ((ZLThirdSDKVKShareInfo)shareInfo).getVkShareBuilder();
						if( builder != null )
						{
							builder.show(activity.getFragmentManager(), "VK_SHARE_DIALOG");
						}
					}

					@Override
					public void onFailed(String errorMessage) {
						ZLThirdLogUtil.logE(TAG_HEAD + "share login fail!");
						_callback.onFailed(errorMessage);
					}

					@Override
					public void onCancel() {
						ZLThirdLogUtil.logE(TAG_HEAD + "share login cancel!");
						_callback.onCancel();
					}
				});
		    }
		    else
		    {
				VKShareDialogBuilder builder = ((ZLThirdSDKVKShareInfo)shareInfo).getVkShareBuilder();
				if( builder != null )
					builder.show(activity.getFragmentManager(), "VK_SHARE_DIALOG");
		    }	
		}
		else
		{
			ZLThirdLogUtil.logE(TAG_HEAD + "unsupported shareinfo type");
		}
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		
		 // VKSdk calls onResult with the new token or onError; both settle the pending login
		 // callback once and clear it.
		 if( !VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
		        @Override
		        public void onResult(VKAccessToken res) {
		        	  ZLThirdLogUtil.logI(TAG_HEAD + "token pass result callback");
		        	 	if( res != null )
		        	 		ZLThirdLogUtil.logI(TAG_HEAD + "userid" + res.userId);
		        	 	if( mLoginCallBack != null )
		        	 	{
			              if( res != null )
			            	  mLoginCallBack.onSuccess(res.userId, res.accessToken, null, null);
			  			  else
			  				  mLoginCallBack.onFailed("return result is null");
		              
			              mLoginCallBack = null;
		        	 	}
		        }
		        @Override
		        public void onError(VKError error) {
		        	  ZLThirdLogUtil.logI(TAG_HEAD + "token error result callback");
		        	  if( error != null  )
			        	  ZLThirdLogUtil.logI(TAG_HEAD + "error:" + error.errorMessage);
		        	  if( mLoginCallBack != null )
		              {
			              if( error != null )
			            	  mLoginCallBack.onFailed(error.toString());
			  				else
			  				  mLoginCallBack.onFailed("error msg is null");
		              
			              mLoginCallBack = null;
		              }
		        }
		     }) )
		 {
			 
		 }
	}

}
