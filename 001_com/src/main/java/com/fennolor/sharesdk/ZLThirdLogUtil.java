package com.fennolor.sharesdk;

import android.util.Log;

public class ZLThirdLogUtil {
	private static final String TAG = "ZLThirdSDK";

	public static void logI(String msg) {
		Log.i(TAG, msg);
	}

	public static void logE(String msg) {
		Log.e(TAG, msg);
	}
}
