/*
 * Packages share content for WeChat into a SendMessageToWX.Req and hands it to the registered
 * WeChat SDK object. A caller sets a content type and the fields that type needs on the nested
 * Builder, then calls create. create picks one media object by type, wraps it in a WXMediaMessage
 * with title, description and an optional thumbnail, and stores the finished request on a new
 * share info. share later looks up the WeChat SDK instance through ZLThirdParty and passes this
 * object, whose request is read back through getReq. When a required field is missing, create
 * returns null instead of a share info.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Patterns;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ZLThirdSDKWechatShareInfo  extends ZLThirdSDKShareInfo{
	/**
	 * Request built by the Builder; it stays null until setReq is called, so getReq returns null
	 * for an instance created directly.
	 */
	private SendMessageToWX.Req mRequestReq = null;
	private final static String TAG_HEAD = "ZLThirdSDKWechatShareInfo"; 
	/**
	 * Edge length in pixels of the square thumbnail made for image shares.
	 */
	private final static int THUMB_SIZE = 96;
	public SendMessageToWX.Req getReq() {
		return mRequestReq;
	}
	
	@Override
	public int getType(){
		return ZLThirdSDKConstant.SHARE_TYPE_WX;
	}
	
	@Override
	public int getPlatform() {
		return ZLThirdSDKConstant.PLATFORM_TYPE_WX;
	}
	
	@Override
	public void share(Activity activity,final ZLThirdSDKShareCallback _callback) {
		// Sharing goes ahead only when the registry returns an SDK object whose own type is
		// WeChat; otherwise the method returns with nothing sent and does not invoke the callback.
		ZLThirdSDKBase sdkBase = ZLThirdParty.getInstance().getThirdSDK(ZLThirdSDKConstant.PLATFORM_TYPE_WX);
        if(sdkBase != null && sdkBase.getType() == ZLThirdSDKConstant.PLATFORM_TYPE_WX){
        	ZLThirdSDKWeChat wecharSDK = (ZLThirdSDKWeChat)sdkBase;
        	if(wecharSDK == null){
        		ZLThirdLogUtil.logE(TAG_HEAD + "weiboSDK is null");
        	}else{
        		wecharSDK.share(activity, this, _callback);
        	}
        	
        }
	}
	
	public void setReq(SendMessageToWX.Req _req){
		mRequestReq = _req;
	}
	
	/**
	 * Collects share fields through chained setters and reads them all at once in create. Every
	 * field starts null, false or the default content type, so every setter must run before
	 * create.
	 */
	public static class Builder{
		/**
		 * Selects which media object create builds; the default type is shared as text built from
		 * the title.
		 */
		private int contenttype = ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT;
		private boolean shareToTimeline = false;
		private String localpath = null;
		private String url = null;
		private String lowBandUrl = null;
		private String description = null;
		private String extraInfo = null;
		private String title = null;
		private String thumburi = null;
		
			
		public Builder setContentType(int _contenttype){
			this.contenttype = _contenttype;
			return this;
		}
		
		public Builder setShareToTimeline(boolean _shareto_timeline){
			this.shareToTimeline = _shareto_timeline;
			return this;
		}
		
		public Builder setLocalPath(String _path){
			this.localpath = _path;
			return this;
		}
		
		public Builder setUrl(String _url){
			this.url = _url;
			return this;
		}
		
		public Builder setDiscription(String _desc){
			this.description = _desc;
			return this;
		}
		
		public Builder setTitle(String _title){
			this.title = _title;
			return this;
		}
		
		public Builder setThumbBitmap(String _thumburi){
			this.thumburi = _thumburi;
			return this;
		}
		
		public Builder setLowBandUrl(String _url){
			this.lowBandUrl = _url;
			return this;
		}
		
		public Builder setExtraInfo(String _extraInfo){
			this.extraInfo = _extraInfo;
			return this;
		}
		
		/**
		 * Returns null when the chosen type cannot build its media object, for example type image
		 * with no local path. An unknown content type also gives null, because getMeidaObject
		 * leaves the object unset.
		 */
		public ZLThirdSDKWechatShareInfo create(){
			ZLThirdSDKWechatShareInfo wechatShareInfo = new ZLThirdSDKWechatShareInfo();
			WXMediaMessage.IMediaObject mediaObject = getMeidaObject(contenttype);
			if(mediaObject == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "create media message failed");
				wechatShareInfo = null;
			}else{
				wechatShareInfo.setReq(createShareReq(mediaObject));
			}
			
			return wechatShareInfo;
		}
		
		/**
		 * Text shares use the title, not the description, as the message text; a null title makes
		 * the whole create return null.
		 */
		private WXTextObject getTextObject(){
			WXTextObject textObject = new WXTextObject();
			if(title == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "text param error, title is invalid");
				textObject = null;
			}else{
				textObject.text = title;
			}
			return textObject;
		}
		
		/**
		 * The local path serves twice: as the image path here and as the source for the thumbnail
		 * decode in createShareReq.
		 */
		private WXImageObject getImageObject(){
			WXImageObject imageObject = new WXImageObject();
			if(localpath != null){
				imageObject.setImagePath(localpath);
			}else{
				ZLThirdLogUtil.logE(TAG_HEAD + "image param error, url and imageUrl invalid");
				imageObject = null;
			}	  
			return imageObject;
		}
		
		/**
		 * The full-band url wins when both are set; lowBandUrl is used only when url is null, so
		 * at most one of the two is filled.
		 */
		private WXMusicObject getMusicObject(){
			WXMusicObject musicObject = new WXMusicObject();
			if(url != null){
				musicObject.musicUrl = url;
			}else if(lowBandUrl != null){
				musicObject.musicLowBandUrl = lowBandUrl;
			}else{
				 ZLThirdLogUtil.logE(TAG_HEAD + "music param error, url and lowBandUrl invalid");
				 musicObject = null;
			}
			return musicObject;
		}
		
		/**
		 * Same precedence as music: url first, then lowBandUrl, otherwise null.
		 */
		private WXVideoObject getVideoObject(){
			WXVideoObject videoObject = new WXVideoObject();
			if (url != null) {
				videoObject.videoUrl = url;
		    } else if (lowBandUrl != null) {
		    	videoObject.videoLowBandUrl = lowBandUrl;
		    } else {
		    	ZLThirdLogUtil.logE(TAG_HEAD + "video param error, url and lowbandurl invalid");
		    	videoObject = null;
		    }
			return videoObject;
		}
		
		private WXWebpageObject getWebpageObject(){
			WXWebpageObject webpageObject = new WXWebpageObject();
			if(url == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "webpage param error, url invalid");
				webpageObject = null;
			}else{
				webpageObject.webpageUrl = url;
			}
			return webpageObject;
		}
		
		/**
		 * App shares need only extraInfo here; title and description are added later for every
		 * type.
		 */
		private WXAppExtendObject getAppObject(){
			WXAppExtendObject appExtendObject = new WXAppExtendObject();
			if(extraInfo == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "app param error, extrainfo invalid");
				appExtendObject = null;
			}else{
				appExtendObject.extInfo = extraInfo;
			}
			
			return appExtendObject;
		}
		
		/**
		 * The thumbnail source depends on the type. Image shares shrink the picture at localpath,
		 * text and default shares carry none, and every other type loads thumburi as raw bytes.
		 */
		private SendMessageToWX.Req createShareReq(WXMediaMessage.IMediaObject mediaObject){
				WXMediaMessage msg = new WXMediaMessage();
				msg.title = title;
				msg.description = description;
				msg.mediaObject = mediaObject;
						
				if (contenttype == ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE) {
				      Bitmap bmp = BitmapFactory.decodeFile(localpath);
				      if (bmp != null) {
				      	// Scaling to a fixed 96 by 96 ignores the aspect ratio, so a 400 by 200
				      	// photo becomes a square thumbnail. The source is recycled only when a new
				      	// bitmap came back, since createScaledBitmap can return the same instance.
				      	Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				      	if (thumbBmp != bmp)
				      		bmp.recycle();
				      	// Passing true recycles the thumbnail once it has been encoded to PNG
				      	// bytes.
				      	msg.thumbData = bmpToByteArray(thumbBmp, true);
				      }
				} else if(contenttype != ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT && contenttype != ZLThirdSDKConstant.SHARE_CONTENT_TYPE_TEXT){
					 // thumbnail comes either from a web address or from a local file
				     if(thumburi != null && Patterns.WEB_URL.matcher(thumburi).matches()){
				    	// A string matching the web URL pattern is downloaded. Anything else,
				    	// including null, goes to the file reader, which returns null for null, so
				    	// the message then has no thumbnail.
				    	msg.thumbData = getByteArrayFromHtml(thumburi);
				      }else{
				    	msg.thumbData = getByteArrayFromFile(thumburi);
				      }
				}
				
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction id is a type label followed by the current time in milliseconds. Two
			// requests of the same type made in the same millisecond therefore get the same id.
			req.transaction = buildTransaction(contenttype);
	        req.message = msg;
	        // true selects the timeline scene; otherwise the request targets a chat session.
	        req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;
	        return req;
		}
		
		/**
		 * Types outside the six listed cases, including the default type, keep the label default.
		 */
		private String buildTransaction(int type){
			String typename = "default";
			switch (type) {
			  case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_TEXT:
				  typename = "text";
				  break;
			  case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE:
				  typename = "img";
			     break;
			  case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_MUSICE:
				  typename = "music";
			      break;
			  case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VIDEO:
				  typename = "video";
			      break;
			  case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_WEB:
				  typename = "webpage";
			      break;
			  case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_APP:
				  typename = "appdata";
			      break;
			}
			
			return typename + System.currentTimeMillis();
		}
		
		private WXMediaMessage.IMediaObject getMeidaObject(int type){
			WXMediaMessage.IMediaObject mediaObject = null;
			switch (type) {
			  case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_TEXT:
				  mediaObject = getTextObject();
				  break;
			  case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_IMAGE:
				  mediaObject = getImageObject();
			      break;
			  case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_MUSICE:
				  mediaObject = getMusicObject();
			      break;
			  case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_VIDEO:
				  mediaObject = getVideoObject();
			     break;
			  case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_WEB:
				  mediaObject = getWebpageObject();
			      break;
			  case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_APP:
				  mediaObject = getAppObject();
				  break;
			 // The default type builds a text object just like the text case. With no break it
			 // continues into the empty default branch, which changes nothing.
			 case ZLThirdSDKConstant.SHARE_CONTENT_TYPE_DEFAULT:	 
				mediaObject = getTextObject();
			default:
			}
			return mediaObject;
		}
		
		/**
		 * Performs a blocking HTTP request on the calling thread and reads the whole body; only a
		 * 200 response opens the stream. When the URL is malformed, the connection fails or the
		 * status differs, inStream stays null, inputStreamToByte ends in its catch, and the result
		 * is null.
		 */
		private byte[] getByteArrayFromHtml(String url){
			byte[] byte_array = null;
			InputStream inStream = null;
			URL htmlUrl;
			try {
				htmlUrl = new URL(url);
				URLConnection connection = htmlUrl.openConnection();
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				int responseCode = httpConnection.getResponseCode();
				if(responseCode == HttpURLConnection.HTTP_OK){
					inStream = httpConnection.getInputStream();
				}	
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			byte_array = inputStreamToByte(inStream);
			return byte_array;
		}
		
		/**
		 * Copies the stream one byte at a time until read returns -1. bs is assigned only after
		 * the loop, so any exception, including one from a null stream, is printed and null is
		 * returned.
		 */
		private byte[] inputStreamToByte(InputStream is) { 
			byte[] bs = null;
		     try { 
		          ByteArrayOutputStream bytestream = new ByteArrayOutputStream(); 
		          int ch; 
		          while ((ch = is.read()) != -1) { 
		        	  bytestream.write(ch); 
		          } 
		          bs = bytestream.toByteArray(); 
		          bytestream.close(); 
		          return bs; 
		     } catch (Exception ex) { 
		    	 ex.printStackTrace(); 
		     } 
		     return bs; 
		} 
		
		/**
		 * Reads the whole file with one readFully call into an array sized from file.length cast
		 * to int. A null name, a missing file or a length of zero returns null without opening
		 * anything, and a read failure is logged.
		 */
		private byte[] getByteArrayFromFile(String fileName){
			byte[] b = null;
	        RandomAccessFile in;
	        if(fileName == null){
	        	return b;
	        }
	        
	        File file = new File(fileName);
	        if(!file.exists()){
	        	ZLThirdLogUtil.logE(TAG_HEAD + "readFromFile: file not found");
	        	return b;
	        }
	        int len = (int) file.length();
	        if(len <= 0){
	        	ZLThirdLogUtil.logE(TAG_HEAD + "readFromFile invalid len:" + len);
	        	return b;
	        }
	        
	        try {
	            in = new RandomAccessFile(fileName, "r");
	            b = new byte[len];
	            in.readFully(b);
	            in.close();
	        } catch (Exception e) {
	        	ZLThirdLogUtil.logE(TAG_HEAD + "readFromFile : errMsg = " + e.getMessage());
	            e.printStackTrace();
	        } 
			return b;
		}
		
		/**
		 * Encodes as PNG at quality 100. Recycling waits until compress has read the pixels, and
		 * the bytes come from the output buffer, so the returned array no longer depends on the
		 * bitmap.
		 */
		public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		    ByteArrayOutputStream output = new ByteArrayOutputStream();
		    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		    if (needRecycle) {
		        bmp.recycle();
		    }
		    
		    byte[] result = output.toByteArray();
		    try {
		        output.close();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    
		    return result;
		}
	}

}
