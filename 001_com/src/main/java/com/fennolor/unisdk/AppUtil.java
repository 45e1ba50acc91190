package com.fennolor.unisdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.Iterator;
import java.util.List;

public class AppUtil {
	
	public static void initActivityMananger(Application app)
	{
		if(Build.VERSION.SDK_INT>=14)
		{
			JHActivityManager.getInstance().init(app);
		}	
	}

	public static String getCurrentProcessName(Context paramContext) {
		String str = null;

		ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo;
		Iterator<ActivityManager.RunningAppProcessInfo> localIterator = listRunningProcess(paramContext);
		if (localIterator != null) {
			do {
				if (!localIterator.hasNext()) {
					return str;
				}
				localRunningAppProcessInfo = localIterator.next();
			} while (localRunningAppProcessInfo.pid != android.os.Process
					.myPid());
			str = localRunningAppProcessInfo.processName;
		}
		return str;
	}

	public static void exitGameProcess(Activity paramActivity) {
		if(Build.VERSION.SDK_INT>=14)
		{
			JHActivityManager.getInstance().exit();
		
		}else
		{
			int i = 0;
			
			try {
				Iterator<ActivityManager.RunningAppProcessInfo> localIterator = listRunningProcess(paramActivity);
				// pid stays 0 when no process matches the package name
				findPid: if (localIterator != null) {
					String str = paramActivity.getPackageName();
					ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo;
					do {
						if (!localIterator.hasNext())
							break findPid;
						localRunningAppProcessInfo = localIterator.next();
					} while (!localRunningAppProcessInfo.processName.equals(str));
					i = localRunningAppProcessInfo.pid;
				}
				if (!paramActivity.isFinishing())
					paramActivity.finish();
				if (i != 0)
					android.os.Process.killProcess(i);
				System.exit(0);
			} catch (Exception localException) {

			}
		}
	}

	private static Iterator<ActivityManager.RunningAppProcessInfo> listRunningProcess(
			Context paramContext) {
		Iterator<ActivityManager.RunningAppProcessInfo> localIterator = null;
		List<ActivityManager.RunningAppProcessInfo> localList = ((ActivityManager) paramContext
				.getSystemService("activity")).getRunningAppProcesses();

		if ((localList != null) && (!localList.isEmpty()))
			localIterator = localList.iterator();

		return localIterator;
	}
}
