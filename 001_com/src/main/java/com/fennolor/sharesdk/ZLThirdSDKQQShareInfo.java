/*
 * Packs QQ share fields into a params Bundle for the Tencent SDK's shareToQQ and launches the
 * share on the UI thread. The Builder stores each text field under a SHARE_INFO_* key in one
 * Bundle and records a content type and a QZone flag. create() or one of the createXxxShare
 * helpers hands these to a new info object. share() maps the content type to a numeric req_type,
 * puts the fields that type needs into a fresh params Bundle and sets the cflag bits. doShareToQQ
 * then forwards the SDK listener's results to the caller's callback.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ZLThirdSDKQQShareInfo extends ZLThirdSDKShareInfo
{
	private final static String TAG_HEAD = "ZLThirdSDKQQShareInfo:";
	
	/**
	 * These keys are used only inside mContentBundle; share() writes different key names, such as
	 * title, targetUrl and summary, into the params it sends.
	 */
	public final static String SHARE_INFO_TARGET_URL = "share_content_target_url";
	public final static String SHARE_INFO_VIDEO_URL = "share_content_video_url";
	public final static String SHARE_INFO_AUIDIO_URL = "share_content_audio_url";
	public final static String SHARE_INFO_IMAGE_TYPE = "share_content_image_type";
	public final static String SHARE_INFO_TYPE = "share_content_type";
	public final static String SHARE_INFO_IMAGE_URL = "share_content_image_url";
	public final static String SHARE_INFO_SUMMARY = "share_content_summary";
	public final static String SHARE_INFO_TITLE = "share_content_title";
	public final static String SHARE_INFO_APP_NAME = "share_content_app_name";

	private int mConetntType = ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT;
	private boolean mbShowQzone = false;
	/**
	 * Set by the Builder; share() reads it without a null check, so it must be set before share()
	 * is called.
	 */
	private Bundle mContentBundle = null;

	@Override
	public int getType() 
	{
		return ZLThirdSDKConstant.SHARE_TYPE_QQ;
	}

	@Override
	public int getPlatform() 
	{
		return ZLThirdSDKConstant.PLATFORM_TYPE_QQ;
	}
	
	public void setContentType(int type) 
	{
		this.mConetntType = type;
	}
	
	public void setShowQzone(boolean bflag) 
	{
		this.mbShowQzone = bflag;
	}
	
	public void setContentBundle(Bundle bundle) 
	{
		mContentBundle = bundle;
	}

	@Override
	public void share(final Activity activity, final ZLThirdSDKShareCallback _callback) 
	{
		ZLThirdSDKBase sdkBase = ZLThirdParty.getInstance().getThirdSDK(ZLThirdSDKConstant.PLATFORM_TYPE_QQ);
		// When the QQ SDK object is missing or of another type, share returns without calling the
		// callback.
		if (sdkBase == null || sdkBase.getType() != ZLThirdSDKConstant.PLATFORM_TYPE_QQ)
			return;
		
		Bundle params = new Bundle();
		int shareType = getShareType();
		// Type 5 comes from SHARE_CONTENT_TYPE_IMAGE. For it, title, targetUrl and summary are
		// left out entirely, and the image goes under imageLocalUrl instead of imageUrl.
		if (shareType != 5) 
		{
			String title = mContentBundle.getString(SHARE_INFO_TITLE);
			String targetUrl = mContentBundle.getString(SHARE_INFO_TARGET_URL);
			String summary = mContentBundle.getString(SHARE_INFO_SUMMARY);
			// A missing field is only logged at info level; its null value is still put into
			// params and the share goes ahead.
			if (title == null || targetUrl == null || summary == null) 
			{
				ZLThirdLogUtil.logI(TAG_HEAD + "share param error: title=" + title + " targetUrl=" + targetUrl + " summary=" + summary);
			}
			
			params.putString("title", title);
			params.putString("targetUrl", targetUrl);
			params.putString("summary", summary);
		}
		String imageUrl = mContentBundle.getString(SHARE_INFO_IMAGE_URL);
		if (imageUrl == null) 
		{
			ZLThirdLogUtil.logI(TAG_HEAD + "share param error: imageUrl=" + imageUrl);
		}	
		if (shareType == 5) 
		{
			params.putString("imageLocalUrl", imageUrl);
		} 
		else 
		{
			params.putString("imageUrl", imageUrl);
		}
		
		String appName = mContentBundle.getString(SHARE_INFO_APP_NAME);
		if (appName == null) 
		{
			ZLThirdLogUtil.logI(TAG_HEAD + "share param error: appName=" + appName);
		}	
		params.putString("appName", appName);
		
		params.putInt("req_type", shareType);
		
		// cflag starts at 0 and each branch sets one bit and clears the other. It ends as exactly
		// 1 when showQzone is true and 2 when it is false.
		int extarFlag = 0x00;
		if (this.mbShowQzone) 
		{
			extarFlag |= 1;     //自动打开QQ空间
			extarFlag &= ~2;    //不隐藏QQ空间入口
		} 
		else 
		{
			extarFlag |= 2;     //隐藏QQ空间入口
			extarFlag &= ~1;    //不自动打开QQ空间
		}
		params.putInt("cflag", extarFlag);
		// Only type 2, from SHARE_CONTENT_TYPE_MUSICE, adds the audio URL.
		if (shareType == 2) 
		{
			String auidoUrl = mContentBundle.getString(SHARE_INFO_AUIDIO_URL);
			if (auidoUrl == null) 
			{
				ZLThirdLogUtil.logI(TAG_HEAD + "share param error: auidoUrl=" + auidoUrl);
			}	
	        params.putString("audio_url", auidoUrl);//设置分享音乐URL    
		}
		ZLThirdLogUtil.logI("do share begin");
		doShareToQQ(activity, sdkBase,  _callback, params);
	}
	
	private void doShareToQQ(final Activity activity, final ZLThirdSDKBase sdkBase, final ZLThirdSDKShareCallback _callback, final Bundle params)
	{
		// A null activity or callback ends silently here, after params have been built, and the
		// callback is not called.
		if (activity == null || _callback == null)
			return;

        ZLThirdLogUtil.logI(TAG_HEAD + params.toString());
        
        // The SDK call runs on the UI thread; runOnUiThread runs it at once when already there and
        // posts it otherwise. The cast relies on the PLATFORM_TYPE_QQ check in share.
        activity.runOnUiThread(new Runnable() 
        {
			public void run() 
			{
		        ((ZLThirdSDKTencentQQ) sdkBase).getTencentInstance().shareToQQ (activity, params, new IUiListener() 
		        {

					@Override
					public void onCancel() 
					{
						_callback.onCancel();
					}

					@Override
					public void onComplete(Object respone) 
					{
						// The response is cast to JSONObject before its text is passed to
						// onSuccess.
						_callback.onSuccess(((JSONObject)respone).toString());
					}

					@Override
					public void onError(UiError uiError) 
					{
						_callback.onFailed(uiError.errorDetail);
					}
		        	
		        });
			}
        });
	}

	private int getShareType() 
	{
		// Unmatched types, including TEXT and VIDEO, fall back to 1, the same as DEFAULT.
		int shareType = 1;
		switch (mConetntType)
		{
		case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT:
			shareType = 1;
			break;
		case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_APP:
			shareType = 6;
			break;
		case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_MUSICE:
			shareType = 2;
			break;
		case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE:
			shareType = 5;
			break;
		default:
			break;
		}
		return shareType;
	}
	
	public static class Builder 
	{
		/**
		 * One Bundle lives for the whole Builder and is handed by reference to each created info.
		 * Setters called after create() therefore also change infos already made, and keys from
		 * earlier calls stay set.
		 */
		private Bundle contentbundle = new Bundle();
		private int contentType = ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT;
		private boolean showQzone = false;
		
		public Builder() 
		{
		}
		
		public Builder setContentType(final int type) 
		{
			contentType = type;
			return this;
		}
		
		public Builder setShowQzone(final boolean flag) 
		{
			showQzone = flag;
			return this;
		}
		
		public Builder setTitle(final String title) 
		{
			contentbundle.putString(SHARE_INFO_TITLE, title);
			return this;
		}
		
		public Builder setSummary(final String summary) 
		{
			contentbundle.putString(SHARE_INFO_SUMMARY, summary);
			return this;
		}
		
		public Builder setTarget_Url(final String target_url) 
		{
			contentbundle.putString(SHARE_INFO_TARGET_URL, target_url);
			return this;
		}
		
		public Builder setImage_Url(final String image_url) 
		{
			contentbundle.putString(SHARE_INFO_IMAGE_URL, image_url);
			return this;
		}
		
		public Builder setAppName(final String appName) 
		{
			contentbundle.putString(SHARE_INFO_APP_NAME, appName);
			return this;
		}
		
		public Builder setAudio_Url(final String audio_url) 
		{
			contentbundle.putString(SHARE_INFO_AUIDIO_URL, audio_url);
			return this;
		}
		
		public Builder setVideo_Url(final String video_url) 
		{
			contentbundle.putString(SHARE_INFO_VIDEO_URL, video_url);
			return this;
		}
		
		public ZLThirdSDKQQShareInfo create() 
		{ 
            ZLThirdSDKQQShareInfo info = new ZLThirdSDKQQShareInfo();
            info.setContentType(contentType);
            info.setShowQzone(showQzone);
            info.setContentBundle(contentbundle);
            return info;
		}
		
		/**
		 * The createXxxShare helpers set fields on this same Builder and then call create(), so
		 * values from an earlier helper call remain in the Bundle. For example, createImageShare
		 * after createDefaultShare keeps the old title and summary, though share() does not read
		 * them for the image type.
		 */
		public ZLThirdSDKQQShareInfo createDefaultShare(boolean bShowQzone,  String title, String summary, String targetUrl, String imageUrl, String appName) 
		{ 
			ZLThirdSDKQQShareInfo info = null;
			
			setShowQzone(bShowQzone);
			setTitle(title);
			setSummary(summary);
			setTarget_Url(targetUrl);
			setImage_Url(imageUrl);
			setAppName(appName);
			setContentType(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT);
            info = create();
            return info;
		}
		
		public ZLThirdSDKQQShareInfo createMusicShare(boolean bShowQzone, String title, String summary, String targetUrl, String audioUrl, String imageUrl, String appName) 
		{ 
			ZLThirdSDKQQShareInfo info = null;
			
			setShowQzone(bShowQzone);
			setTitle(title);
			setSummary(summary);
			setTarget_Url(targetUrl);
			setAudio_Url(audioUrl);
			setImage_Url(imageUrl);
			setAppName(appName);
			setContentType(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_MUSICE);
            info = create();
            return info;
		}
		
		/**
		 * imagePath is stored under the image URL key; share() sends it as imageLocalUrl because
		 * this type maps to 5.
		 */
		public ZLThirdSDKQQShareInfo createImageShare(boolean bShowQzone, String imagePath) 
		{ 
			ZLThirdSDKQQShareInfo info = null;
			
			setShowQzone(bShowQzone);
			setImage_Url(imagePath);
			setContentType(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE);
            info = create();
            return info;
		}
		
		/**
		 * App shares set no target URL, but share() still reads it for type 6 and logs it as
		 * missing.
		 */
		public ZLThirdSDKQQShareInfo createAppShare(boolean bShowQzone, String title, String summary, String imageUrl, String appName) 
		{ 
			ZLThirdSDKQQShareInfo info = null;
			
			setShowQzone(bShowQzone);
			setTitle(title);
			setSummary(summary);
			setImage_Url(imageUrl);
			setAppName(appName);
			setContentType(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_APP);
            info = create();
            return info;
		}
	}
}
