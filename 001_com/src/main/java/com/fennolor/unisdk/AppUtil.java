/*
 * Process helpers: registering the activity tracker, finding the name of the current process, and
 * shutting the game down. From Ice Cream Sandwich on, exit goes through JHActivityManager, which
 * must first be set up by initActivityMananger; on older versions it finishes the given activity,
 * kills the process found under the package name and calls System.exit.
 */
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
		// Activity lifecycle callbacks on Application exist only from API 14, hence the version
		// check; below it nothing is tracked.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			JHActivityManager.getInstance().init(app);
		}	
	}

	/**
	 * Returns the processName of the running process whose pid equals this process's pid, or null
	 * when the list is null or empty or no entry matches.
	 */
	public static String getCurrentProcessName(Context context) {
		String processName = null;

		ActivityManager.RunningAppProcessInfo processInfo;
		Iterator<ActivityManager.RunningAppProcessInfo> processIterator = listRunningProcess(context);
		if (processIterator != null) {
			// The loop stops either at the end of the list, returning the still-null name, or at
			// the first entry carrying this pid.
			do {
				if (!processIterator.hasNext()) {
					return processName;
				}
				processInfo = processIterator.next();
			} while (processInfo.pid != android.os.Process
					.myPid());
			processName = processInfo.processName;
		}
		return processName;
	}

	public static void exitGameProcess(Activity activity) {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// Only finishes the tracked activities; on this path the process is not killed and
			// System.exit is not called.
			JHActivityManager.getInstance().exit();
		
		}else
		{
			int pid = 0;
			
			try {
				Iterator<ActivityManager.RunningAppProcessInfo> processIterator = listRunningProcess(activity);
				// pid stays 0 when no process matches the package name
				findPid: if (processIterator != null) {
					String packageName = activity.getPackageName();
					ActivityManager.RunningAppProcessInfo processInfo;
					do {
						if (!processIterator.hasNext())
							break findPid;
						processInfo = processIterator.next();
					} while (!processInfo.processName.equals(packageName));
					pid = processInfo.pid;
				}
				if (!activity.isFinishing())
					activity.finish();
				if (pid != 0)
					android.os.Process.killProcess(pid);
				// Any exception on the way is caught and ignored, so this call never throws to its
				// caller.
				System.exit(0);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Gives an iterator over the running app processes, or null when the system returns null or an
	 * empty list, so callers need a single null check.
	 */
	private static Iterator<ActivityManager.RunningAppProcessInfo> listRunningProcess(
			Context context) {
		Iterator<ActivityManager.RunningAppProcessInfo> processIterator = null;
		List<ActivityManager.RunningAppProcessInfo> processList = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

		if ((processList != null) && (!processList.isEmpty()))
			processIterator = processList.iterator();

		return processIterator;
	}
}
