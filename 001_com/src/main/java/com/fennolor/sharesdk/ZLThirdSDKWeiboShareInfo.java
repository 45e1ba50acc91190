/*
 * Holds Weibo share content as a map from content-type constant to a Weibo SDK media object, and
 * turns it into either a multi-part or a single-part Weibo message. The nested Builder takes
 * fields and a list of content types. Each commit builds one media object per listed type from the
 * current fields, merges them into its map and resets the fields, and creat wraps that map in a
 * new share info. share hands this object to the Weibo SDK instance looked up through
 * ZLThirdParty.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZLThirdSDKWeiboShareInfo extends ZLThirdSDKShareInfo{
	 /**
	  * Set only through setWeiboMessages; both message getters call it directly, so it must be
	  * non-null before either is used.
	  */
	 private HashMap<Integer, BaseMediaObject> mMediaMap = null;
	 private static final String TAG_HEAD = "ZLThirdSDKWeiboShareInfo ";
	 
	 @Override
	 public int getType(){
		 return ZLThirdSDKConstant.SHARE_TYPE_WB;
	 }
	
	@Override
	public int getPlatform() {
		return ZLThirdSDKConstant.PLATFORM_TYPE_WB;
	}
	
	@Override
	public void share(Activity activity, final ZLThirdSDKShareCallback callback) {
		// Continues only when the SDK registered for Weibo reports the Weibo type; otherwise
		// nothing is sent and the callback is not called.
		ZLThirdSDKBase sdkBase = ZLThirdParty.getInstance().getThirdSDK(ZLThirdSDKConstant.PLATFORM_TYPE_WB);
        if(sdkBase != null && sdkBase.getType() == ZLThirdSDKConstant.PLATFORM_TYPE_WB){
            ZLThirdSDKWeibo weiboSDK = (ZLThirdSDKWeibo) sdkBase;
            if(weiboSDK == null){
                ZLThirdLogUtil.logE(TAG_HEAD + "weiboSDK is null");
            }else{
                sdkBase.share(activity, this, callback);
            }
        }
	}
	 
	public void setWeiboMessages(HashMap<Integer, BaseMediaObject> _mediaMap){
		 mMediaMap = _mediaMap;
	 }
	
	/**
	 * Text and image fill their own slots, while web, music, video and voice all compete for the
	 * single mediaObject slot. The checks run in that order, so the last present type wins: a map
	 * holding web and video gives a message carrying the video. A key mapped to null sets its slot
	 * to null.
	 */
	public WeiboMultiMessage getMultiMessage(){
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if(mMediaMap.containsKey(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_TEXT)){
			weiboMessage.textObject = (TextObject) mMediaMap.get(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_TEXT);
		}
		
		if(mMediaMap.containsKey(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE)){
			weiboMessage.imageObject = (ImageObject) mMediaMap.get(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE);
		}
		
		if(mMediaMap.containsKey(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_WEB)){
			weiboMessage.mediaObject = mMediaMap.get(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_WEB);
		}
		
		if(mMediaMap.containsKey(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_MUSICE)){
			weiboMessage.mediaObject = mMediaMap.get(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_MUSICE);
		}
		
		if(mMediaMap.containsKey(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VIDEO)){
			weiboMessage.mediaObject = mMediaMap.get(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VIDEO);
		}
		
		if(mMediaMap.containsKey(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VOICE)){
			weiboMessage.mediaObject = mMediaMap.get(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VOICE);
		}
		return weiboMessage;
	}
	
	/**
	 * A single message holds one object, so each present type overwrites the one before. Priority
	 * rises from text through image, web and music to video, and voice entries are not used here.
	 */
	public WeiboMessage getSingleMessage(){
		WeiboMessage weiboMessage = new WeiboMessage();
		if(mMediaMap.containsKey(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_TEXT)){
			weiboMessage.mediaObject = mMediaMap.get(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_TEXT);
		}
		
		if(mMediaMap.containsKey(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE)){
			weiboMessage.mediaObject = mMediaMap.get(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE);
		}
		
		if(mMediaMap.containsKey(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_WEB)){
			weiboMessage.mediaObject = mMediaMap.get(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_WEB);
		}
		
		if(mMediaMap.containsKey(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_MUSICE)){
			weiboMessage.mediaObject = mMediaMap.get(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_MUSICE);
		}
		
		if(mMediaMap.containsKey(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VIDEO)){
			weiboMessage.mediaObject = mMediaMap.get(ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VIDEO);
		}
		return weiboMessage;
	}
	 

	/**
	 * The fields describe one batch of content; commit turns them into media objects and resets
	 * them. Fields for a second batch are therefore set after the first commit, and a type
	 * committed twice keeps the later object.
	 */
	public static class Builder{
		private List<Integer> contentTypeList = new ArrayList<Integer>();
		private String description = null;
		private String title = null;
		private String thumPath = null;
		private String imagePath = null;
		private String actionUrl = null;
		private String defaultText = null;
		private String dataUrl = null;
		private String dataHdUrl = null;
		/**
		 * -1 marks the duration as unset; music, video and voice objects refuse to build while it
		 * is -1.
		 */
		private int duration = -1;
		/**
		 * Accumulates the results of every commit. creat hands this same map to the share info,
		 * not a copy, so commits made after creat also show up in that share info.
		 */
		private HashMap<Integer, BaseMediaObject> mediaMap = new HashMap<Integer, BaseMediaObject>();
		private final static int THUMB_SIZE = 96;
		 
		public Builder setContentTypeList(List<Integer> _typeList){
			contentTypeList = _typeList;
			return this;
		}
		
		public Builder setDescription(String _desc){
			description = _desc;
			return this;
		}
		
		public Builder setTitle(String _title){
			title = _title;
			return this;
		}
		
		public Builder setThumb(String _path){
			thumPath = _path;
			return this;
		}
		
		public Builder setImage(String _path){
			imagePath = _path;
			return this;
		}
		
		public Builder setActionUrl(String _actionUrl){
			actionUrl = _actionUrl;
			return this;
		}
		
		public Builder setDefaultText(String _defaultText){
			defaultText = _defaultText;
			return this;
		}
		
		public Builder setDataUrl(String _dataUrl){
			dataUrl = _dataUrl;
			return this;
		}
		
		public Builder setDataHdUrl(String _dataHdUrl){
			dataHdUrl = _dataHdUrl;
			return this;
		}
		
		public Builder setDuration(int _duration){
			duration = _duration;
			return this;
		}
		
		/**
		 * Logs the type list and the built map at error level, then merges them. A type whose
		 * object failed to build is still added, with a null value.
		 */
		public Builder commit(){
			HashMap<Integer, BaseMediaObject> newmediaMap = createMediaObject();
			ZLThirdLogUtil.logE(TAG_HEAD + contentTypeList + "," + newmediaMap);
			mediaMap.putAll(newmediaMap);
			clear();
			return this;
		}
		
		public ZLThirdSDKWeiboShareInfo creat(){
			ZLThirdSDKWeiboShareInfo shareInfo = new ZLThirdSDKWeiboShareInfo();
			shareInfo.setWeiboMessages(mediaMap);
			return shareInfo;
		}
		
		/**
		 * Resets every field to its starting value but leaves mediaMap untouched, so earlier
		 * commits survive.
		 */
		private void clear(){
			contentTypeList = new ArrayList<Integer>();
		    description = null;
			title = null;
			imagePath = null;
			thumPath = null;
			actionUrl = null;
			defaultText = null;
			dataUrl = null;
			dataHdUrl = null;
			duration = -1;
		}
		
		/**
		 * Types not listed in the switch are skipped. A missing field does not stop the loop; the
		 * failing type is stored with null. For example, a list of text and image with only
		 * description set maps text to an object and image to null.
		 */
		private HashMap<Integer, BaseMediaObject> createMediaObject(){
			HashMap<Integer, BaseMediaObject> newmediaMap = new HashMap<Integer, BaseMediaObject>();
			for (Integer contentType : contentTypeList) {
				switch (contentType) {
					case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_TEXT:
						newmediaMap.put(contentType, getTextObj());
						break;
					case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE:
						newmediaMap.put(contentType, getImageObj());
				        break;
					case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_MUSICE:
						newmediaMap.put(contentType, getMusicObj());
				        break;
				    case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VIDEO:
				    	newmediaMap.put(contentType, getVideoObj());
				        break;
				    case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_WEB:
				    	newmediaMap.put(contentType, getWebpageObj());
				        break;
				    case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VOICE:
				    	newmediaMap.put(contentType, getVoiceObj());
				        break;
				}
			}
			return newmediaMap;
		}
		
		/**
		 * Weibo text comes from the description, while the WeChat builder uses the title.
		 */
		private TextObject getTextObj(){
			TextObject textObject = null;
			if(description == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "text param is null");
			}else{
				textObject = new TextObject();
				textObject.text = description;
			}
			return textObject;
		}
		
		/**
		 * Needs both paths. The full image is decoded unscaled and the thumbnail is shrunk; if a
		 * file fails to decode, the object is still built and receives a null bitmap for that
		 * part.
		 */
		private ImageObject getImageObj(){
			ImageObject imageObject = null;
			if(imagePath == null || thumPath == null)
				ZLThirdLogUtil.logE(TAG_HEAD + "image param is null");
			else {
				imageObject = new ImageObject();    
				imageObject.setImageObject(getBitmapFromPath(imagePath, false));
				imageObject.setThumbImage(getBitmapFromPath(thumPath, true));
		    }
			return imageObject;
		}
		
		/**
		 * identify gets a fresh GUID on every build, so committing the same fields twice gives
		 * different ids.
		 */
		private WebpageObject getWebpageObj(){
			WebpageObject mediaObject = null;
			if(title == null || description == null || thumPath == null || actionUrl == null || defaultText == null)
				ZLThirdLogUtil.logE(TAG_HEAD + "some Webpage params are null");
			else
			{
				mediaObject = new WebpageObject();
				mediaObject.identify = Utility.generateGUID();
				mediaObject.title = title;
				mediaObject.description = description;
				mediaObject.setThumbImage(getBitmapFromPath(thumPath, true));
				mediaObject.actionUrl = actionUrl;
				mediaObject.defaultText = defaultText;
				}
				return mediaObject;
		}
		
		
		/**
		 * Requires all eight fields, including a duration other than -1; if any one is missing, it
		 * logs and returns null.
		 */
		private MusicObject getMusicObj(){
			MusicObject musicObject = null;
			if(title == null || description == null || thumPath == null || actionUrl == null || 
		    		dataUrl == null  || dataHdUrl == null || duration == -1 || defaultText == null)
				ZLThirdLogUtil.logE(TAG_HEAD + "some music params ara null");
			else
			{
				musicObject = new MusicObject();
				musicObject.identify = Utility.generateGUID();
				musicObject.title = title;
				musicObject.description = description;
				musicObject.setThumbImage(getBitmapFromPath(thumPath, true));
				musicObject.actionUrl = actionUrl;
				musicObject.dataUrl = dataUrl;
				musicObject.dataHdUrl = dataHdUrl;
				musicObject.duration = duration;
				musicObject.defaultText = defaultText;
			}
			return musicObject;	
		}
		
		/**
		 * Same eight-field requirement and fill order as the music object.
		 */
		private VideoObject getVideoObj() {
			VideoObject videoObject = null;
			if(title == null || description == null || thumPath == null || actionUrl == null || 
		    		dataUrl == null  || dataHdUrl == null || duration == -1 || defaultText == null)
				ZLThirdLogUtil.logE(TAG_HEAD + "some video params ara null");
			else{
				videoObject = new VideoObject();
				videoObject.identify = Utility.generateGUID();
				videoObject.title = title;
				videoObject.description = description;
				videoObject.setThumbImage(getBitmapFromPath(thumPath, true));
				videoObject.actionUrl = actionUrl;
				videoObject.dataUrl = dataUrl;
				videoObject.dataHdUrl = dataHdUrl;
				videoObject.duration = duration;
				videoObject.defaultText = defaultText;
			}
		    return videoObject;
		}
		
		/**
		 * Same eight-field requirement and fill order as the music object, producing a voice
		 * object.
		 */
		private VoiceObject getVoiceObj(){
			VoiceObject voiceObject = null;
			if(title == null || description == null || thumPath == null || actionUrl == null || 
		    		dataUrl == null  || dataHdUrl == null || duration == -1 || defaultText == null)
				ZLThirdLogUtil.logE(TAG_HEAD + "some voice params ara null");
			else{
				voiceObject = new VoiceObject();
				voiceObject.identify = Utility.generateGUID();
				voiceObject.title = title;
				voiceObject.description = description;
				voiceObject.setThumbImage(getBitmapFromPath(thumPath, true));
				voiceObject.actionUrl = actionUrl;
				voiceObject.dataUrl = dataUrl;
				voiceObject.dataHdUrl = dataHdUrl;
				voiceObject.duration = duration;
				voiceObject.defaultText = defaultText;
		    }
			return voiceObject;
		}
		
		/**
		 * Returns null when the file cannot be decoded. When getThumb is false it returns the
		 * decoded bitmap unscaled. Otherwise it scales the bitmap so its longer side becomes
		 * THUMB_SIZE and recycles the original only when a new bitmap was created.
		 */
		private Bitmap getBitmapFromPath(String path, boolean getThumb){
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if(bitmap == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "load bitmap from filepath failed");
				return null;
			}
			
			if(!getThumb){
				ZLThirdLogUtil.logE("getBitmapFromPath:" + path + ". result=" 
						+ bitmap.getHeight()  + ", " + bitmap.getWidth());
				return bitmap;
			}
			
			// scale so that the longer side becomes THUMB_SIZE, keeping the aspect ratio
			float scale = Math.max(bitmap.getHeight(), bitmap.getWidth()) / (float)THUMB_SIZE;
			// Example: 480 wide by 320 high gives scale 5, so the thumbnail is 96 by 64. A 48 by
			// 32 image gives scale 0.5 and is enlarged to 96 by 64. The casts truncate, so 500 by
			// 333 gives 96 by 63.
			int thumb_w = (int) (bitmap.getWidth() / scale);
			int thumb_h = (int) (bitmap.getHeight() / scale);
			Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, thumb_w, thumb_h, true);
			if (thumbBitmap != bitmap)
				bitmap.recycle();
			
			ZLThirdLogUtil.logE("getBitmapFromPath:" + path + ". result=" 
					+ thumbBitmap.getHeight()  + ", " + thumbBitmap.getWidth());
			return thumbBitmap;
		}
	}
}
