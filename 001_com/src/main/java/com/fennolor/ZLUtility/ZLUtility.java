package com.fennolor.ZLUtility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fennolor.sdk.photo.ZLPhotoUtils;

import java.util.HashMap;

/**
 * 游戏Activity的onActivityResult：ZLPhotoUtils拍照、相册选图的结果交给游戏
 */
public class ZLUtility {

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != ZLPhotoUtils.GETIAMGE_WITH_CAMERA && requestCode != ZLPhotoUtils.GETIAMGE_WITH_ALBUM)
			return;
		Uri uri = requestCode == ZLPhotoUtils.GETIAMGE_WITH_CAMERA ? ZLPhotoUtils.getInstance().getImageUri()
				: (data == null ? null : data.getData());
		ZLPhotoUtils.getInstance().reSetGetImage();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(ZLPhotoUtils.INTENT_GETIAMGE_TYPE_NAME, String.valueOf(requestCode));
		if (resultCode == Activity.RESULT_OK && uri != null) {
			params.put("uri", uri.toString());
			onAction("onGetImageSuccess", params);
		} else {
			params.put("error", ZLPhotoUtils.GETIMAGE_ACTIVITY_ERROR);
			onAction("onGetImageFailed", params);
		}
	}

	private static native void onAction(String name, HashMap<String, String> params);
}
