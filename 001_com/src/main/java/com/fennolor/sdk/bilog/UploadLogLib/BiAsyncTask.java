/*
 * Runs subclass work on one long-lived background thread that loops forever calling executeTask.
 * Before each call it parks on the thread object's monitor if isTaskFinish reports nothing left to
 * do. execute wakes that thread with notifyAll, or starts a replacement if the old one has died.
 * Consecutive failures are counted, and once they pass the retry limit the counter resets and the
 * thread parks until the next execute, whatever isTaskFinish says.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import android.util.Log;

public abstract class BiAsyncTask {

    private static final String TAG = "BiAsyncTask";
    private Thread mTaskThread;
    /**
     * Number of consecutive failures tolerated before the loop parks; the default is 10.
     */
    private int mRetryTimes = 10;

    public BiAsyncTask(){
        // The worker starts here, so its first isTaskFinish check can run while the subclass
        // constructor is still executing.
        createTaskThread();
    }

    public BiAsyncTask(int retryTimes){
        mRetryTimes = retryTimes;
        createTaskThread();
    }


    public synchronized void execute(){
        // A live thread is only woken; a dead one is replaced, so at most one worker is referenced
        // at a time.
        if(mTaskThread.isAlive()) {
            Log.i(TAG,"use local thread");
            resume();
        }else{
            Log.i(TAG,"use new thread");
            createTaskThread();
        }
    }

    public Thread getThread(){
        return mTaskThread;
    }

    private void resume(){
        // wait and notifyAll must hold the monitor of the object they are called on, which is why
        // both sides lock mTaskThread itself.
        synchronized(mTaskThread){
            mTaskThread.notifyAll();
        }
    }

    private void waitForResume(){
        synchronized(mTaskThread){
            // Parks only when the subclass reports it is finished; otherwise it goes straight into
            // another executeTask call.
            if(isTaskFinish()){
                try {
                    mTaskThread.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void waitForResumeNoCheck(){
        synchronized(mTaskThread){
            try {
                mTaskThread.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    private synchronized void createTaskThread(){
        Log.i(TAG,"create new thread");
        mTaskThread = new Thread(new Runnable(){
            @Override
            public void run() {
                int retry = 0;
                while(true){
                    waitForResume();
                    boolean ret = executeTask();
                    if(ret == false) {
                        retry++;
                    } else {
                        retry = 0;
                    }
                    // With the default limit of 10, the 11th consecutive false makes retry 11,
                    // which is greater than 10, so the loop parks; any true resets the count.
                    if(retry > mRetryTimes) {
                        retry = 0;
                        waitForResumeNoCheck();
                        Log.d(TAG, "execute task failed over " + mRetryTimes + " times");
                    }
                    Log.d(TAG, "threadId:" + Thread.currentThread().getId());
                }
            }
        });
        mTaskThread.start();
    }

    protected abstract boolean executeTask();
    protected abstract boolean isTaskFinish();
}
