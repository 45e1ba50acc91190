/*
 * Holds one VK share request: a VKShareDialogBuilder with text, link and an optional image, plus
 * the bitmap decoded from an image path. Builder.create checks the required fields, builds the
 * dialog builder, and attaches an image either from a given bitmap or loaded from the path. share
 * sets a dialog listener that reports completion, cancel or error to the caller, then hands this
 * object to the registered VK platform, which shows the dialog. A bitmap loaded from a path is
 * recycled when the dialog ends, whatever the outcome.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialog;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ZLThirdSDKVKShareInfo extends ZLThirdSDKShareInfo {
	
	private static final String TAG_HEAD = "ZLThirdSDKVKShareInfo ";
	/**
	 * Null until a setShareBuilder call; ZLThirdSDKVK.share reads it through getVkShareBuilder.
	 */
	private VKShareDialogBuilder mVkShareBuilder;
	/**
	 * Only set when the image comes from a path; a bitmap handed to the builder is not stored
	 * here, so this class never recycles it.
	 */
	private Bitmap mAttachImage;
	
	public static class Builder
    {
		private Activity mActivity = null;
        private String title;
        private String url;
        private String decription;
        private String imagepath;
        private Bitmap urlBitmap = null;
        private int contentType = ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT;
        
        public Builder()
        {
        }
        
        public Builder setBitmap(Bitmap bitmap) {
            this.urlBitmap = bitmap;
            return this;
        }
        
        public Builder setActivityContent(Activity activity){
            this.mActivity = activity;
            return this;
        }
        
        
        public Builder setContentType(int contentType ){
            this.contentType = contentType;
            return this;
        }
      
        public Builder setDecription(String decription) {
            this.decription = decription;
            return this;
        }

        public Builder setImagepath(String imagepath) {
            this.imagepath = imagepath;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
        
        public ZLThirdSDKVKShareInfo create() {
        	
        	// Activity, description, image path, url and title are all required, even when a
        	// bitmap is given; if any is null, create logs and returns null, so callers must check
        	// the result.
        	if( mActivity == null
        	|| decription == null
        	|| imagepath == null
        	|| url == null
        	|| title == null )
        	{
        		ZLThirdLogUtil.logE(TAG_HEAD);
        		return null;
        	}

        	// An empty photo array, so no already uploaded photos are attached.
        	VKPhotoArray photoArray = new VKPhotoArray();
        	ZLThirdSDKVKShareInfo si = new ZLThirdSDKVKShareInfo();
        	// The description becomes the post text and the title becomes the caption of the link.
        	VKShareDialogBuilder builder = new VKShareDialogBuilder().setText(decription).setUploadedPhotos(photoArray).setAttachmentLink(title,url);
        	// A given bitmap takes priority, and the image path is then not read.
        	if( urlBitmap == null )
        		si.setShareBuilder(builder, mActivity, imagepath);
        	else
        		si.setShareBuilder(builder, urlBitmap);
            return si;
        }   	
    }
	
	public ZLThirdSDKVKShareInfo()
	{

	}

	public VKShareDialogBuilder getVkShareBuilder() {
		return mVkShareBuilder;
	}
	
	@Override
	public int getType() {
		return ZLThirdSDKConstant.SHARE_TYPE_VK;
	}

	@Override
	public int getPlatform() {
		return ZLThirdSDKConstant.PLATFORM_TYPE_VK;
	}
	
	@Override
	public void share(Activity activity, final ZLThirdSDKShareCallback _callback) 
	{
		if( activity == null || _callback == null)
		{
			ZLThirdLogUtil.logE(TAG_HEAD + "share param error");
			return;
		}
		
		// Finds the registered VK platform; if it is missing or of another type, sharing stops
		// without calling the callback.
		ZLThirdSDKBase base = ZLThirdParty.getInstance().getThirdSDK(ZLThirdSDKConstant.PLATFORM_TYPE_VK);
		if( base == null || base.getType() != ZLThirdSDKConstant.PLATFORM_TYPE_VK )
		{
			ZLThirdLogUtil.logE(TAG_HEAD + "share platform unsupported or uninitted");
			return;
		}
		// The listener is set here rather than in create because the caller's callback is only
		// known now; every outcome frees the path-loaded bitmap before it reports.
		if( mVkShareBuilder != null)
		{
			mVkShareBuilder.setShareDialogListener(new VKShareDialog.VKShareDialogListener() {

					@Override
					public void onVkShareComplete(int postId) {
						recycleBitmap();
						_callback.onSuccess("share success postId = " + postId);
						
					}

					@Override
					public void onVkShareCancel() {
						recycleBitmap();
						_callback.onCancel();
					}

					@Override
					public void onVkShareError(VKError error) {
						recycleBitmap();
						if( error != null )
							_callback.onFailed(error.toString());
						else
							_callback.onFailed("error is null");
					}
				});
		}	
		// Passes this object itself so the platform can read getVkShareBuilder and show the
		// dialog.
		base.share(activity, this, _callback);
	}
	
	private Bitmap getPhoto(String imagepath)
	{
	    Bitmap bitmap = null;
	    File file = new File(imagepath);
	    FileInputStream fileInputStream = null;
	    if (file.exists() && file.isFile()) {
	      try {
	    	fileInputStream = new FileInputStream(file);
	        bitmap = BitmapFactory.decodeStream(fileInputStream);
	      }
	      catch (IOException e) {
	    	  e.printStackTrace();
	      }
	    }
	    return bitmap;
	}
	
	/**
	 * Clearing the field after recycling makes a second call do nothing.
	 */
	private void recycleBitmap()
	{
		if( mAttachImage != null )
		{
			mAttachImage.recycle();
			mAttachImage = null;
		}
	}
	
	/**
	 * imagepath is parsed as a URI and read through the content resolver, not opened as a plain
	 * file path.
	 */
	public void setShareBuilder(VKShareDialogBuilder builder, Activity activity, String imagepath)
	{
		mVkShareBuilder = builder;
		// The builder is stored before this check, so a null path or activity still leaves a
		// builder with text and link only.
		if( mVkShareBuilder == null || imagepath == null || activity == null)
			return;
		
		mAttachImage = null;
		// A failed load is only printed, and the share then goes ahead without an image.
		try {
			mAttachImage = MediaStore.Images.Media.getBitmap(activity.getContentResolver(),Uri.parse(imagepath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if( mAttachImage != null )
			mVkShareBuilder.setAttachmentImages(new VKUploadImage[] {new VKUploadImage  (mAttachImage, VKImageParameters.pngImage())});
	}
	
	public void setShareBuilder(VKShareDialogBuilder builder, Bitmap bitmap)
	{
		mVkShareBuilder = builder;
		if( mVkShareBuilder == null || bitmap == null )
			return;
		
		// The bitmap stays owned by the caller; recycleBitmap does not touch it.
		mVkShareBuilder.setAttachmentImages(new VKUploadImage[] {new VKUploadImage  (bitmap, VKImageParameters.pngImage())});
	}

}
