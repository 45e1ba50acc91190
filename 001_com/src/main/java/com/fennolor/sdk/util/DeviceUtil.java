package com.fennolor.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fennolor.sdk.bilog.UploadLogLib.SystemUtil;

import java.util.Locale;

/**
 * @todo 设备信息
 */
public class DeviceUtil {

	public static String getCurLanguage() {
		return Locale.getDefault().toString();
	}

	public static String getUniqueId(Context context) {
		return SystemUtil.getDeviceId(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getNetworkAccess(Context context) {
		return SystemUtil.getNetWorkType(context);
	}

	// phone或pad
	public static String getDeviceType(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
	}

	public static String getDeviceModel() {
		return SystemUtil.getDeviceModel();
	}

	public static String getAndroidSysVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceCarrier(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	// 总内存，单位MB
	public static String getSystemMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return String.valueOf(info.totalMem / (1024 * 1024));
	}
}
