/*
 * Runs a countdown on an Android Handler and reports each tick and the end to a listener.
 * startTimer first stops any earlier run, then stores the remaining time and posts a Runnable that
 * reposts itself every perTime seconds. Because the Handler, the Runnable and the remaining time
 * are static, only one timer runs at a time, and stopTimer resets all three.
 */
package com.fennolor.sdk.util;

import android.os.Handler;

import com.fennolor.sdk.http.ZLTimeCallbackListener;

/**
 *  计时器，按照设定的间隔调用回调函数
 *
 *
 *
 */
public class TimerUtil {
	private static final String TAG = TimerUtil.class.getSimpleName();
	private static Handler mHander;
	private static Runnable mTimer;
	private static float mLeftTime = -1; // 初始计时-1
	
	/**
	 *  @todo  启动计时器
	 *  @param perTime 每次间隔时间
	 *  @param allTimes 总共计时时间
	 */	
	public static void startTimer(final float perTime, final float allTimes, final ZLTimeCallbackListener zlTimeCallbackListener) {
		stopTimer();
		mLeftTime = allTimes;
		mHander = new Handler();
		mTimer = new Runnable() {

			@Override
			public void run() {
				// With allTimes 3 and perTime 1, ticks run at 3, 2, 1 and 0, giving four
				// onPerTimeChange calls. The next run sees -1 and calls onStopTimer.
				if (mLeftTime >= 0) {
					zlTimeCallbackListener.onPerTimeChange();
					mLeftTime = mLeftTime - perTime;
					mHander.postDelayed(mTimer, (long) (perTime * 1000));
					LogUtil.LogD("cur left time: "+mLeftTime);
				} else {
					mLeftTime = -1;
					zlTimeCallbackListener.onStopTimer();
					stopTimer();
				}
			}
		};
		// A zero-delay post is still queued on the Handler's looper. When called on that looper's
		// thread, onStartTimer therefore runs before the first tick.
		mHander.postDelayed(mTimer, 0);
		zlTimeCallbackListener.onStartTimer();

	}
	
	/**
	 *  @todo 结束计时器
	 */	
	public static void stopTimer() {
		if(mHander != null){
			mHander.removeCallbacks(mTimer);
			mHander = null;
		}
		if (mTimer != null) {
			mTimer = null;
		}
		mLeftTime = -1;
	}	
}
