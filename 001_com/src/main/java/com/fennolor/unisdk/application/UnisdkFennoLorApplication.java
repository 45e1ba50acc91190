/*
 * Runs at process start: it calls AppUtil.initActivityMananger, then reads the "kochavaId"
 * meta-data from the manifest and passes it to FennoLorSDK.applicationOnCreate. Any failure on
 * this path is caught, logged and shown as a short toast; SDK setup is skipped and the app keeps
 * running.
 */
package com.fennolor.unisdk.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fennolor.sdk.plugin.FennoLorSDK;
import com.fennolor.unisdk.AppUtil;

public class UnisdkFennoLorApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppUtil.initActivityMananger(this);

		try {
			ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, and the resulting
			// NullPointerException lands in the same catch block.
			String kochavaAppId = info.metaData.getString("kochavaId");
			// A null or empty id is turned into an exception so that it shares the single failure
			// path below.
			if (kochavaAppId == null || TextUtils.isEmpty(kochavaAppId)) {
				throw new Exception();
			}
			FennoLorSDK.applicationOnCreate(this, kochavaAppId, 4);
		} catch (Exception e) {
			Log.e("UnisdkFennoLorApplication", "sdk初始化失败，读取kochavaId错误！", e);
			Toast.makeText(getApplicationContext(),"sdk初始化失败，读取kochavaId错误！",Toast.LENGTH_SHORT).show();
		}
	}
}
