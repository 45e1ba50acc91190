package com.seldenia;

import android.content.Context;
import android.os.Process;
import android.util.Log;

/**
 * 游戏Activity销毁时安装：退出过程中的崩溃只记录，结束进程
 */
public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static CrashExceptionHandler instance = new CrashExceptionHandler();

	private Context mContext;

	public static CrashExceptionHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashExceptionHandler", "crash in " + thread.getName() + " of " + mContext.getPackageName(), ex);
		Process.killProcess(Process.myPid());
	}
}
