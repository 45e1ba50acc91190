/*
 * A bound Android service whose binder hands callers the service instance, so they can call start
 * and the setters directly. start schedules a timer task that first fires after 5 s and then every
 * 15 s. Each run sets isHome from the foreground check, then calls UploadLog.uniSendLog only when
 * the app is in the foreground and isScreenOff has not been set. onDestroy cancels the timer and
 * calls UploadLog.sendLog once more.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class LogService extends Service {

    public static final String TAG = LogService.class.getSimpleName();
    private static final int PERIOD = 15 * 1000;

    private boolean isHome = false;
    /**
     * Changed only through setScreenOff by whoever holds the binder; while true, periodic uploads
     * are skipped.
     */
    private boolean isScreenOff = false;

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    @Override
    public IBinder onBind(Intent intent) {
        // The local is always null here, so each bind returns a new ZlBinder.
        IBinder binder = null;
        if (binder == null) {
            binder = new ZlBinder();
        }

        return binder;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "LogService onCreate ... ");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "LogService onDestroy ... ");
        // The timer is cancelled before the final sendLog, so a periodic upload cannot start after
        // it.
        stopTimer();
        UploadLog.getInstance().sendLog();

        super.onDestroy();
    }

    public void setHome(boolean home) {
        this.isHome = home;
    }

    public void setScreenOff(boolean isScreenOff) {
        this.isScreenOff = isScreenOff;
    }

    /**
     * Both fields are nulled because a cancelled Timer or TimerTask cannot be scheduled again;
     * start then builds new ones.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void start() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    if (SystemUtil.isAppOnForeground(LogService.this)) {
                        LogService.this.setHome(false);
                    } else {
                        LogService.this.setHome(true);
                    }
                    if (isHome == false && isScreenOff == false) {
                        Log.i(TAG, "LogService TimerTask ....");
                        UploadLog.getInstance().uniSendLog();
                    }
                }
            };

        }

        // The first run comes 5000 ms after start, then every PERIOD (15000 ms).
        mTimer.schedule(mTimerTask, 5000, PERIOD);
    }


    public class ZlBinder extends Binder {
        public LogService getService() {
            return LogService.this;
        }
    }

}
