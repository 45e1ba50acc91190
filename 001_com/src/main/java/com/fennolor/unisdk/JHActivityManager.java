/*
 * Keeps weak references to the activities created after init registers its lifecycle callbacks, so
 * exit can finish those still alive. The single instance is built eagerly; the list grows on each
 * create, shrinks on each destroy and is walked by exit. Weak references keep the list from
 * holding finished activities in memory.
 */
package com.fennolor.unisdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class JHActivityManager {

	private static JHActivityManager m_instance = new JHActivityManager();

	/**
	 * Each activity is added at most once, because onActivityCreated checks getRefActivity before
	 * adding.
	 */
	private List<WeakReference<Activity>> m_activityList = new ArrayList<WeakReference<Activity>>();

	public static JHActivityManager getInstance() {

		return m_instance;
	}

	private JHActivityLifecycleCallbackBase mLifecycleCallbackBase = new JHActivityLifecycleCallbackBase() {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		    super.onActivityCreated(activity, savedInstanceState);
		    
		    if(getRefActivity(activity)==null)
		    {
		    	
		    	m_activityList.add(new WeakReference<Activity>(activity));
		    }
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			super.onActivityDestroyed(activity);
			WeakReference<Activity> ref = getRefActivity(activity);
			if (ref != null) {

				m_activityList.remove(ref);
			}
		}
	};
	
	/**
	 * Compares by identity (==) and returns the first reference still pointing at this activity,
	 * or null; a reference whose activity has been collected never matches.
	 */
	private WeakReference<Activity> getRefActivity(Activity activity)
	{
		for (WeakReference<Activity> ref : m_activityList) {
			if(ref.get() == activity)
			{
				return ref;
			}
		}
		return null;
	}
	
	/**
	 * Must run before exit has anything to finish; activities created before registration are not
	 * tracked.
	 */
	public void init(Application app) {
	   app.registerActivityLifecycleCallbacks(mLifecycleCallbackBase);
	}

	public void exit() {
		// Entries are not removed here; each one leaves the list when its onActivityDestroyed
		// callback runs.
		for (WeakReference<Activity> ref: m_activityList) {
			Activity act=ref.get();
			// References whose activity has already been collected are skipped.
			if(act!=null)
			{
				act.finish();
			}
			
		}
	}
}
