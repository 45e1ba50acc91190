package com.fennolor.sdk.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZLPhotoUtils {

	private static final String TAG = ZLPhotoUtils.class.getSimpleName();
	
	public static final int GETIAMGE_WITH_CAMERA = 10000;

	public static final int GETIAMGE_WITH_ALBUM = 10001;
	
	private static ZLPhotoUtils instance = null;

	private static Uri imageUri = null;

	private static int reSetTimes = 0;

	public static String SAVEIMAGE_GET_PERMISSION_ERROR = "save image get permission error!";
	
	public static String SAVEIMAGE_ERROR = "save image error!";
	
	public static String SAVEIMAGE_PARAMS_ERROR = "save image params error!";
	
	public static String GETIMAGE_ACTIVITY_ERROR = "get image activity error!";
	
	public static String GETIMAGE_PARAMS_ERROR = "get image params error!";
	
	public static String GETIMAGE_STATE_ERROR = "get image state error!";
	
	public static String INTENT_GETIAMGE_TYPE_NAME = "get_image_type";
	
	private final int TRY_TIMES = 5;

	private boolean _getImage = false;

	public ZLPhotoUtils() {

	}

	public static ZLPhotoUtils getInstance() {
		synchronized (ZLPhotoUtils.class) {
			if (instance == null) {
				instance = new ZLPhotoUtils();
			}
			return instance;
		}
	}

	public boolean isGetImage() {
		return _getImage;
	}

	public void setGetImage(boolean getImage) {
		_getImage = getImage;
	}

	public static interface ZLSaveImageCallBack {

		public void onSuccess();

		public void onFail(String error);
	}

	public synchronized void saveBitmaptoAlbum(Activity mActivity, Bitmap bitmap, String imageName, ZLSaveImageCallBack zlSaveImageCallBack) {
		if (mActivity != null && bitmap != null && zlSaveImageCallBack != null) {
			if (saveImage(mActivity, bitmap, imageName)) {
				zlSaveImageCallBack.onSuccess();
			} else {
				zlSaveImageCallBack.onFail(SAVEIMAGE_ERROR);
			}
		} else {
			Log.e(TAG, "saveBitmaptoAlbum error!  :" + SAVEIMAGE_PARAMS_ERROR);
			if (zlSaveImageCallBack != null) {
				zlSaveImageCallBack.onFail(SAVEIMAGE_PARAMS_ERROR);
			}
		}
	}

	private synchronized boolean saveImage(Activity mActivity, Bitmap bmp, String imageName) {
		
		boolean b = false;
		try {
			String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";

			File appDir = new File(storePath);
			if (!appDir.exists()) {
				appDir.mkdir();
			}

			String finalImageName = imageName;
			if (finalImageName == null || finalImageName.isEmpty()) {
				finalImageName = String.valueOf(System.currentTimeMillis());
			}

			finalImageName += ".png";

			File file = new File(appDir, finalImageName);
			FileOutputStream fos = new FileOutputStream(file);
			boolean isSuccess;
			try {
				isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
				fos.flush();
			} finally {
				fos.close();
			}

			Uri uri = Uri.fromFile(file);
			mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			
			if (isSuccess) {
				b = true;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return b;
	}

	public void getImage(final Activity mActivity) {

		if (mActivity == null) {
			Log.e(TAG, "getImage error!  :" + GETIMAGE_PARAMS_ERROR);
			return;
		}

		final String list[] = { "拍摄照片", "从相册选择" };
		new AlertDialog.Builder(mActivity).setItems(list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					getImageWithCamera(mActivity);
					break;
				case 1:
					getImageWithAlbum(mActivity);
					break;
				default:
					break;
				}
			}
		}).show();
	}

	public synchronized void getImageWithCamera(final Activity mActivity) {
		if (isGetImage()) {
			Log.e(TAG, "getImageWithCamera error!  :" + GETIMAGE_STATE_ERROR);
		} else {
			setGetImage(true);
			onStartGetImageWithCamera(mActivity);
		}
	}

	private void onStartGetImageWithCamera(final Activity mActivity) {

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					File imageFile = new File(Environment.getExternalStorageDirectory(), "tempImage.jpg");
					if (imageFile.exists()) {
						imageFile.delete();
					}

					imageFile.createNewFile();
					imageUri = Uri.fromFile(imageFile);
					Intent newintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					newintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					mActivity.startActivityForResult(newintent, GETIAMGE_WITH_CAMERA);
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG, "onStartGetImageWithCamera error!  :" + GETIAMGE_WITH_CAMERA);
					reSetGetImage();
				}
			}
		});

	}

	public synchronized void getImageWithAlbum(final Activity mActivity) {
		
		if (isGetImage()) {
			Log.e(TAG, "getImageWithAlbum error!  :" + GETIMAGE_STATE_ERROR);
		} else {
			setGetImage(true);
			onStartGetImageWithAlbum(mActivity);
		}
	}

	private void onStartGetImageWithAlbum(final Activity mActivity) {

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					Intent newintent = new Intent(Intent.ACTION_PICK);
					newintent.setType("image/*");
					newintent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					mActivity.startActivityForResult(newintent, GETIAMGE_WITH_ALBUM);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "onStartGetImageWithAlbum error!  :" + GETIAMGE_WITH_ALBUM);
					reSetGetImage();
				}
			}
		});

	}

	public Uri getImageUri() {
		return imageUri;
	}

	public void reSetGetImage() {
		setGetImage(false);
		imageUri = null;
	}

	public void checkNeedReSetGetImage() {
		reSetTimes++;
		if (reSetTimes >= TRY_TIMES) {
			reSetTimes = 0;
			reSetGetImage();
		}
	}
}
