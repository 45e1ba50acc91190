/*
 * Helps an Activity save a bitmap into the public DCIM/Camera folder and start picking an image
 * from the camera or the gallery. getInstance lazily creates a shared instance whose _getImage
 * flag acts as a busy marker, so a new pick is refused while one is in progress. The static
 * imageUri holds the camera output file between the launch and the activity result. Results return
 * to the caller's onActivityResult with request code GETIAMGE_WITH_CAMERA or GETIAMGE_WITH_ALBUM.
 * The flag stays set until reSetGetImage runs: directly, after a launch failure, or on every fifth
 * checkNeedReSetGetImage call.
 */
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
	
	/**
	 * Request codes passed to startActivityForResult, so camera and album results can be told
	 * apart when they come back.
	 */
	public static final int GETIAMGE_WITH_CAMERA = 10000;

	public static final int GETIAMGE_WITH_ALBUM = 10001;
	
	private static ZLPhotoUtils instance = null;

	/**
	 * Static, so the camera output URI is shared by all instances. It is set just before the
	 * camera launch and cleared by reSetGetImage.
	 */
	private static Uri imageUri = null;

	/**
	 * Counts checkNeedReSetGetImage calls and wraps back to 0 once it reaches TRY_TIMES.
	 */
	private static int reSetTimes = 0;

	/**
	 * These messages are passed to onFail or written to the log. They are public and non-final, so
	 * other code can replace them.
	 */
	public static String SAVEIMAGE_GET_PERMISSION_ERROR = "save image get permission error!";
	
	public static String SAVEIMAGE_ERROR = "save image error!";
	
	public static String SAVEIMAGE_PARAMS_ERROR = "save image params error!";
	
	public static String GETIMAGE_ACTIVITY_ERROR = "get image activity error!";
	
	public static String GETIMAGE_PARAMS_ERROR = "get image params error!";
	
	public static String GETIMAGE_STATE_ERROR = "get image state error!";
	
	public static String INTENT_GETIAMGE_TYPE_NAME = "get_image_type";
	
	private final int TRY_TIMES = 5;

	/**
	 * Set when a pick starts and cleared only by reSetGetImage.
	 */
	private boolean _getImage = false;

	public ZLPhotoUtils() {

	}

	/**
	 * Creates the shared instance under the class lock, so concurrent first calls get the same
	 * object.
	 */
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

	/**
	 * Synchronized on the instance, so saves run one at a time. Activity, bitmap and callback must
	 * all be non-null. If only the callback is present it receives SAVEIMAGE_PARAMS_ERROR; with no
	 * callback the failure is only logged.
	 */
	public synchronized void saveBitmaptoAlbum(Activity activity, Bitmap bitmap, String imageName, ZLSaveImageCallBack zlSaveImageCallBack) {
		if (activity != null && bitmap != null && zlSaveImageCallBack != null) {
			if (saveImage(activity, bitmap, imageName)) {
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

	/**
	 * Writes the bitmap as a PNG named imageName plus ".png" (for example "shot" becomes
	 * shot.png). A null or empty name is replaced by the current time in milliseconds. Returns
	 * true only when compress succeeded; an IOException yields false.
	 */
	private synchronized boolean saveImage(Activity activity, Bitmap bmp, String imageName) {
		
		boolean saved = false;
		try {
			String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";

			File appDir = new File(storePath);
			if (!appDir.exists()) {
				// mkdir creates only the last folder level and its result is not checked. If the
				// folder is missing, opening the stream throws an IOException, which the catch
				// below turns into false.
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
				// Closing in finally releases the file even if compress throws.
				fos.close();
			}

			Uri uri = Uri.fromFile(file);
			// The media scan request asks the system to index the new file. It is sent whether or
			// not compress succeeded, but only isSuccess decides the return value.
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			
			if (isSuccess) {
				saved = true;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return saved;
	}

	/**
	 * Shows a two-item chooser: index 0 takes the camera path and index 1 the album path. Each
	 * path checks the busy flag itself.
	 */
	public void getImage(final Activity activity) {

		if (activity == null) {
			Log.e(TAG, "getImage error!  :" + GETIMAGE_PARAMS_ERROR);
			return;
		}

		final String list[] = { "拍摄照片", "从相册选择" };
		new AlertDialog.Builder(activity).setItems(list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					getImageWithCamera(activity);
					break;
				case 1:
					getImageWithAlbum(activity);
					break;
				default:
					break;
				}
			}
		}).show();
	}

	/**
	 * Checking and setting the flag under the instance lock means two concurrent calls cannot both
	 * start a pick. A refused call only logs.
	 */
	public synchronized void getImageWithCamera(final Activity activity) {
		if (isGetImage()) {
			Log.e(TAG, "getImageWithCamera error!  :" + GETIMAGE_STATE_ERROR);
		} else {
			setGetImage(true);
			onStartGetImageWithCamera(activity);
		}
	}

	private void onStartGetImageWithCamera(final Activity activity) {

		// The launch is posted to the UI thread, so it may run after this method has returned,
		// with the flag already set.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Any earlier tempImage.jpg in the external storage root is deleted and
					// recreated, so the camera writes into a fresh file whose URI is kept in
					// imageUri.
					File imageFile = new File(Environment.getExternalStorageDirectory(), "tempImage.jpg");
					if (imageFile.exists()) {
						imageFile.delete();
					}

					imageFile.createNewFile();
					imageUri = Uri.fromFile(imageFile);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					activity.startActivityForResult(intent, GETIAMGE_WITH_CAMERA);
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG, "onStartGetImageWithCamera error!  :" + GETIAMGE_WITH_CAMERA);
					// Clearing the flag and the URI on failure keeps later picks from being
					// blocked.
					reSetGetImage();
				}
			}
		});

	}

	public synchronized void getImageWithAlbum(final Activity activity) {
		
		if (isGetImage()) {
			Log.e(TAG, "getImageWithAlbum error!  :" + GETIMAGE_STATE_ERROR);
		} else {
			setGetImage(true);
			onStartGetImageWithAlbum(activity);
		}
	}

	private void onStartGetImageWithAlbum(final Activity activity) {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					// ACTION_PICK over the external images collection lets the user choose an
					// existing picture.
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					activity.startActivityForResult(intent, GETIAMGE_WITH_ALBUM);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "onStartGetImageWithAlbum error!  :" + GETIAMGE_WITH_ALBUM);
					// Catching every Exception includes the case where no activity can handle the
					// pick; the busy flag is then released.
					reSetGetImage();
				}
			}
		});

	}

	/**
	 * Holds the URI from the last camera launch. It is null before any launch and after
	 * reSetGetImage, and the album path does not change it.
	 */
	public Uri getImageUri() {
		return imageUri;
	}

	/**
	 * Clears both the busy flag and the camera URI, allowing the next pick to start.
	 */
	public void reSetGetImage() {
		setGetImage(false);
		imageUri = null;
	}

	/**
	 * Forces a reset on every TRY_TIMES-th call. With TRY_TIMES at 5, calls 1 to 4 only count;
	 * call 5 sets the count back to 0 and clears the flag and URI.
	 */
	public void checkNeedReSetGetImage() {
		reSetTimes++;
		if (reSetTimes >= TRY_TIMES) {
			reSetTimes = 0;
			reSetGetImage();
		}
	}
}
