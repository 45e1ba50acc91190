/*
 * Builds a Facebook share request and hands it to the Facebook platform object for sending. The
 * nested Builder collects link, title, description, image and video fields. Its create() picks one
 * content kind by contentType and wraps the resulting ShareContent in a new info object. It
 * returns null instead when that kind's required fields are missing or the type is not handled.
 * share() looks up the SDK object registered under the Facebook platform through ZLThirdParty,
 * checks its type, and passes this info object and the callback on; when any check fails it only
 * logs.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;

import java.io.IOException;
import java.util.ArrayList;

public class ZLThirdSDKFacebookShareInfo extends ZLThirdSDKShareInfo
{
	private final static String TAG_HEAD = "ZLThirdSDKFacebookShareInfo ";
	/**
	 * Holds the built Facebook content; it stays null until setContent is called, and create()
	 * calls it only with a non-null value.
	 */
	private ShareContent mContent = null;

	@Override
	public int getType() 
	{
		return ZLThirdSDKConstant.SHARE_TYPE_FB;
	}

	@Override
	public int getPlatform() 
	{
		return ZLThirdSDKConstant.PLATFORM_TYPE_FB;
	}
	
	public ShareContent getContent() 
	{
		return mContent;
	}

	public void setContent(ShareContent _content) 
	{
		this.mContent = _content;
	}

	@Override
	public void share(Activity activity, ZLThirdSDKShareCallback _callback) 
	{
		// A bad argument or an unavailable platform only logs and returns, so on these paths the
		// callback is never invoked.
		if (activity == null || _callback == null)
		{
			ZLThirdLogUtil.logE(TAG_HEAD + "share param error");
			return;
		}
        ZLThirdSDKBase sdkBase = ZLThirdParty.getInstance().getThirdSDK(ZLThirdSDKConstant.PLATFORM_TYPE_FB);
        // The object found under the Facebook key must also report the Facebook type; otherwise
        // nothing is shared.
        if (sdkBase == null || sdkBase.getType() != ZLThirdSDKConstant.PLATFORM_TYPE_FB)
        {
        	ZLThirdLogUtil.logE(TAG_HEAD + "share platform unsupported or uninitted");
        	return;
        }
        sdkBase.share(activity, this, _callback);
	}
	
	public static class Builder 
	{
		private String targeturl = null;
		private String title = null;
		private String description = null;
		private String imageuri = null;
		private String videolocaluri = null;
		private ArrayList<String> imageurilist = null;
		private Activity mActivity = null;
		/**
		 * Defaults to link sharing, so calling create() without setContentType needs targeturl,
		 * title, description and imageuri all set.
		 */
		private int contentType = ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT;
		
		public Builder setActivityContent(final Activity activity) 
		{
			mActivity = activity;
			return this;
		}
		
		public Builder setContentType(final int type) 
		{
			contentType = type;
			return this;
		}
		
		public Builder setTargeturl(final String url) 
		{
			targeturl = url;
			return this;
		}
		
		public Builder setTitle(final String title) 
		{
			this.title = title;
			return this;
		}
		
		public Builder setDescription(final String description) 
		{
			this.description = description;
			return this;
		}
		
		public Builder setImageuri(final String imageurl) 
		{
			imageuri = imageurl;
			return this;
		}
		
		public Builder setImageuriList(ArrayList<String> imageurilist) 
		{
			this.imageurilist = imageurilist;
			return this;
		}
		
		public Builder setVideoLocalUri(final String videouri) 
		{
			videolocaluri = videouri;
			return this;
		}
		
		public ZLThirdSDKFacebookShareInfo create() 
		{
			ShareContent content = null;
			// TEXT and DEFAULT both yield ShareLinkContent; any other value, such as an app or
			// music type, hits default and leaves content null.
			switch (contentType) 
			{
			case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT:
				content = createLinkContent();
				break;
			case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_TEXT:
				content = createTextContent();
				break;
			case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE:
				content = createImageContent();
				break;
			case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VIDEO:
				content = createVideoContent();
				break;
			default:
				break;
			}
			// A null here covers an unmatched type and also a kind whose builder rejected its
			// inputs or, for a single image, could not load the bitmap; all of these log the same
			// message.
			if (content == null) 
			{
				ZLThirdLogUtil.logE(TAG_HEAD + "unsupported share type");
				return null;
			}
			
			ZLThirdSDKFacebookShareInfo info = new ZLThirdSDKFacebookShareInfo();
			info.setContent(content);
			return info;
		}
		
		private ShareContent createLinkContent() 
		{ 
			if (targeturl == null || title == null || description == null || imageuri == null) 
			{
				ZLThirdLogUtil.logE(TAG_HEAD + "share builder data error");
				return null;
			}
			
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(targeturl))
					.setContentTitle(title)
					.setContentDescription(description)
					.setImageUrl(Uri.parse(imageuri)).build();
			
			return content;
		}
		
		/**
		 * Uses the same link content class but without URL or image, so only title and description
		 * are required.
		 */
		private ShareContent createTextContent() 
		{ 
			if (title == null || description == null) 
			{
				ZLThirdLogUtil.logE(TAG_HEAD + "share builder data error");
				return null;
			}
			
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentTitle(title)
					.setContentDescription(description)
					.build();
			
			return content;
		}
		
		private ShareContent createImageContent() 
		{
			// The Activity supplies the ContentResolver used to load bitmaps; either a single
			// imageuri or a list is enough, and the list wins when both are set.
			if (mActivity == null || title == null || (imageuri == null && imageurilist == null)) 
			{
				ZLThirdLogUtil.logE(TAG_HEAD + "share builder data error");
				return null;
			}
			
			SharePhotoContent content = null;
			if(imageurilist != null)
			{
				ArrayList<SharePhoto> photoArrayList = new ArrayList<SharePhoto>();
				
				Bitmap bitmap = null; 
				// Each URI is loaded as a full Bitmap, and one that throws IOException or yields
				// null is skipped. With three URIs of which one fails, two photos are shared. If
				// all fail the photo list is empty, but content is still non-null.
				for(final String url : imageurilist){
					try 
					{  
						bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), Uri.parse(url));
					} 
					catch (IOException e) 
					{  
						e.printStackTrace();  
						continue;
					} 

					if(bitmap != null)
					{
						SharePhoto.Builder photobuilder = new SharePhoto.Builder();
						SharePhoto photo = photobuilder.setCaption(title).setBitmap(bitmap).build();
						photoArrayList.add(photo);
					}
				}
				SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
				content = contentBuilder.setPhotos(photoArrayList).build();
			}
			else
			{
				Bitmap bitmap = null; 
				try 
				{  
					bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), Uri.parse(imageuri));
				} 
				catch (IOException e) 
				{  
					e.printStackTrace();  
				} 

				// If the single image cannot be loaded, content stays null and create() returns
				// null.
				if(bitmap != null)
				{
					SharePhoto.Builder photobuilder = new SharePhoto.Builder();
					SharePhoto photo = photobuilder.setCaption(title).setBitmap(bitmap).build();
					SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
					content = contentBuilder.addPhoto(photo).build();
				}
			}
			
			return content;
		}
		
		private ShareContent createVideoContent() 
		{
			// The video must be given as a local URI, and title and description are also required.
			if (title == null || description == null || videolocaluri == null) 
			{
				ZLThirdLogUtil.logE(TAG_HEAD + "share builder data error");
				return null;
			}
			
			// The preview photo is optional, and imageuri here is passed as a URL rather than
			// loaded as a bitmap.
			SharePhoto photo = null;
			if (imageuri != null) 
			{
				SharePhoto.Builder photobuilder = new SharePhoto.Builder();
				photo = photobuilder.setCaption(title).setImageUrl(Uri.parse(imageuri)).build();
			}
			
			ShareVideo.Builder videobuilder = new ShareVideo.Builder();
			ShareVideo video = videobuilder.setLocalUrl(Uri.parse(videolocaluri)).build();
			
			ShareVideoContent.Builder builder = new ShareVideoContent.Builder();
			builder.setContentTitle(title)
			.setContentDescription(description)
			.setVideo(video);
			if (photo != null)
				builder.setPreviewPhoto(photo);
			ShareVideoContent content = builder.build();
			
			return content;
		}
	}
}
