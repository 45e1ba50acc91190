/*
 * Builds QZone share requests and sends them through the Tencent SDK object registered for the QQ
 * platform. The Builder gathers summary, title, target URL, an image URL list and a video path in
 * one Bundle along with a content type, and create() hands them to a new info object. share() maps
 * the content type to a numeric req_type and puts only the fields that type uses into a params
 * Bundle. It then calls shareToQzone for type 1 and publishToQzone for every other type. Both run
 * on the UI thread, with the SDK listener forwarding to the caller's callback.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class ZLThirdSDKQZoneShareInfo extends ZLThirdSDKShareInfo
{
	private final static String TAG_HEAD = "ZLThirdSDKQZoneShareInfo ";
	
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
	/**
	 * Must be set before share(), which reads it without a null check.
	 */
	private Bundle mContentBundle = null;

	@Override
	public int getType() 
	{
		return ZLThirdSDKConstant.SHARE_TYPE_QZONE;
	}

	@Override
	public int getPlatform() 
	{
		// Reports the QQ platform, matching share(), which looks up the QQ SDK object rather than
		// a separate QZone one.
		return ZLThirdSDKConstant.PLATFORM_TYPE_QQ;
	}
	
	public void setContentType(int type) 
	{
		this.mConetntType = type;
	}
	
	public void setContentBundle(Bundle bundle) 
	{
		mContentBundle = bundle;
	}

	@Override
	public void share(Activity activity, final ZLThirdSDKShareCallback _callback) 
	{
		Bundle params = new Bundle();
		int shareType = getShareType();
		// req_type is put for every type, and summary is the one field sent for all types; title
		// and targetUrl go only with type 1.
		params.putInt("req_type", shareType);			//分享类型
		if (shareType == 1)
		{
			String title = mContentBundle.getString(SHARE_INFO_TITLE);
			if(title == null)
			{
				ZLThirdLogUtil.logI(TAG_HEAD + "title="+title);
			}
			params.putString("title", title);
		}
		String summary = mContentBundle.getString(SHARE_INFO_SUMMARY);
		if(summary == null)
		{
			ZLThirdLogUtil.logI(TAG_HEAD + "summary="+summary);
		}
		params.putString("summary", summary);
		if (shareType == 1)
		{
			String targetUrl = mContentBundle.getString(SHARE_INFO_TARGET_URL);
			if(targetUrl == null)
			{
				ZLThirdLogUtil.logI(TAG_HEAD + "targetUrl="+targetUrl);
			}
			params.putString("targetUrl", targetUrl);
		}
		
		// Image URLs are read as a list, matching the Builder's ArrayList setter. Types 1 and 3
		// send them, so a default share and a talk-out share both carry images.
		if(shareType == 3 || shareType == 1)
		{
			ArrayList<String> imageUrls = mContentBundle.getStringArrayList(SHARE_INFO_IMAGE_URL);	
			if(imageUrls == null)
			{
				ZLThirdLogUtil.logI(TAG_HEAD + "imageUrls="+imageUrls);
			}
			params.putStringArrayList("imageUrl", imageUrls);
		}

		// Type 4, from SHARE_CONTENT_TYPE_VIDEO, sends the video path and no images.
		if(shareType == 4)
		{
			String videoPath = mContentBundle.getString(SHARE_INFO_VIDEO_URL);
			if(videoPath == null)
			{
				ZLThirdLogUtil.logI(TAG_HEAD + "videoPath="+videoPath);
			}
			params.putString("videoPath", videoPath);
		}
		// The SDK lookup comes after params are built; if it fails, share returns without calling
		// the callback.
		ZLThirdSDKBase sdkBase = ZLThirdParty.getInstance().getThirdSDK(ZLThirdSDKConstant.PLATFORM_TYPE_QQ);
		if (sdkBase == null || sdkBase.getType() != ZLThirdSDKConstant.PLATFORM_TYPE_QQ)
			return;
		// Type 1 goes to shareToQzone, and types 3, 4, 5 and 6 all go to publishToQzone. IMAGE and
		// APP types therefore reach it with only req_type and summary set.
		if (shareType == 1) 
		{
			doShareToQzone(activity, sdkBase,  _callback, params);
		} 
		else 
		{
			doPublishToQzone(activity, sdkBase, _callback, params);
		}
	}
	
	private void doShareToQzone(final Activity activity, final ZLThirdSDKBase sdkBase, final ZLThirdSDKShareCallback _callback, final Bundle params)
	{
		if (activity == null || _callback == null)
			return;
		
        ZLThirdLogUtil.logI(TAG_HEAD + params.toString());
        
        activity.runOnUiThread(new Runnable() 
        {
			public void run() 
			{
		        ((ZLThirdSDKTencentQQ) sdkBase).getTencentInstance().shareToQzone(activity, params, new IUiListener() 
		        {
					@Override
					public void onCancel() 
					{
						_callback.onCancel();
					}

					@Override
					public void onComplete(Object respone) 
					{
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
	
	private void doPublishToQzone(final Activity activity, final ZLThirdSDKBase sdkBase, final ZLThirdSDKShareCallback _callback, final Bundle params)
	{
		// A null activity or callback ends silently here, after share has already chosen this
		// path.
		if (activity == null || _callback == null)
			return;
		
        activity.runOnUiThread(new Runnable() 
        {
			public void run() 
			{
		        ((ZLThirdSDKTencentQQ) sdkBase).getTencentInstance().publishToQzone(activity, params, new IUiListener() 
		        {
					@Override
					public void onCancel() 
					{
						_callback.onCancel();
					}

					@Override
					public void onComplete(Object respone) 
					{
						// Unlike doShareToQzone, this passes the response through toString()
						// without casting it to JSONObject.
						_callback.onSuccess(respone.toString());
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
		// Unmatched types, such as MUSICE, fall back to 1 and are sent as a default share through
		// shareToQzone.
		int shareType = 1;
		switch (mConetntType)
		{
		case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT:
			shareType = 1;
			break;
		case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_APP:
			shareType = 6;
			break;
		case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE:
			shareType = 5;
			break;
		case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VIDEO:
			shareType = 4;
			break;
		case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_TEXT:
			shareType = 3;
			break;
		default:
			break;
		}
		
		return shareType;
	}
	
	public static class Builder 
	{
		/**
		 * Shared by reference with every info this Builder creates. Later setter calls change
		 * those infos too, and keys set by earlier helper calls persist.
		 */
		private Bundle contentbundle = new Bundle();
		private int contentType = ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT;
		
		public Builder() 
		{
		}
		
		public Builder setContentType(final int type) 
		{
			contentType = type;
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
		
		public Builder setImage_Url(final ArrayList<String> image_urls) 
		{
			contentbundle.putStringArrayList(SHARE_INFO_IMAGE_URL, image_urls);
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
		
		public ZLThirdSDKQZoneShareInfo create() 
		{ 
            ZLThirdSDKQZoneShareInfo info = new ZLThirdSDKQZoneShareInfo();
            info.setContentType(contentType);
            info.setContentBundle(contentbundle);
            return info;
		}
		
		/**
		 * Fills every field share() reads for type 1, so a default share with all arguments
		 * non-null logs nothing.
		 */
		public ZLThirdSDKQZoneShareInfo createDefaultShare(String title, String summary, String targetUrl, ArrayList<String> imageUrls) 
		{ 
			ZLThirdSDKQZoneShareInfo info = null;
			setTitle(title);
			setSummary(summary);
			setTarget_Url(targetUrl);
			setImage_Url(imageUrls);
			setContentType(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT);
            info = create();
            return info;
		}
		
		/**
		 * Talk-out maps to TEXT and so to type 3: summary plus the image list, sent through
		 * publishToQzone.
		 */
		public ZLThirdSDKQZoneShareInfo createTalkOut(String summary, ArrayList<String> imageUrls) 
		{ 
			ZLThirdSDKQZoneShareInfo info = null;
			setSummary(summary);
			setImage_Url(imageUrls);
			setContentType(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_TEXT);
            info = create();
            return info;
		}
		
		/**
		 * Sets only summary and video path, and the resulting type 4 request goes through
		 * publishToQzone.
		 */
		public ZLThirdSDKQZoneShareInfo createVideoShare(String summary, String videoPath) 
		{ 
			ZLThirdSDKQZoneShareInfo info = null;
			
			setSummary(summary);
			setVideo_Url(videoPath);
			setContentType(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VIDEO);
            info = create();
            return info;
		}
	}
}
