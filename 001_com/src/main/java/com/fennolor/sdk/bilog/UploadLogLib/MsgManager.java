/*
 * Keeps log messages in a queue persisted through SharedPreferences by MsgOperation, and uploads
 * them one at a time. onInit loads the stored queue, then posts LogTimer on a static Handler after
 * 20 s. Each run takes one MsgInfo, stamps the gameId, POSTs it asynchronously, and deletes it
 * from the queue only on success. It always reposts itself, so a failed message stays queued for a
 * later run.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

public class MsgManager {
    private static final String TAG = MsgManager.class.getSimpleName();
    private static final int checkTime = 20000;
    /**
     * Created when the class is initialized, so it binds to the Looper of that thread, and all
     * LogTimer runs happen there.
     */
    protected static Handler mHander = new Handler();

    protected LogTimer mTimer = null;
    protected MsgOperation msgOperation = null;

    private String logUrl = "";
    private String gameId = "";

    public MsgManager(SharedPreferences preferencesInfo,String gameId, String url){
        // The copies throw NullPointerException if gameId or url is null.
        this.logUrl = new String(url);
        this.gameId = new String(gameId);
        msgOperation = new MsgOperation(preferencesInfo);
        mTimer = new LogTimer(this.gameId, this.logUrl, msgOperation);
    }

    public void onInit() {
        msgOperation.loadData();
        // Each call starts another self-reposting chain, so onInit is meant to be called once.
        mHander.postDelayed(mTimer, checkTime);
    }

    public boolean logMsg(String msg) {
        return msgOperation.logMsg(msg);
    }

    public void stop() {
        if (mHander != null && mTimer != null) {
            // Removes only the pending post; a run already in progress will still post itself
            // again in its finally block.
            mHander.removeCallbacks(mTimer);
        }
    }

    final static class LogTimer implements Runnable {
        private String logUrl = null;
        private String gameId = null;
        MsgOperation operation = null;

        LogTimer(String gameId, String url, MsgOperation operation) {
            this.logUrl = url;
            this.gameId = gameId;
            this.operation = operation;
        }

        @Override
        public void run() {
            try {
                final MsgInfo info = operation.getMsgInfo();
                if (info == null) {
                    // The early return still goes through finally, so polling continues while the
                    // queue is empty.
                    return;
                }

                info.setGameId(this.gameId);
                HttpRequestUtil.startHttpPostRequest(logUrl, UploadLog.getHost(logUrl) ,info, new HttpRequestResponseListener() {
                    @Override
                    public void onResponse(String returnMsg, MsgInfo msgInfo) {
                        Log.e(UploadLog.TAG,"发送数成功："+msgInfo.getMsgVal());
                        // Deletion happens only after a successful response, on the HTTP thread;
                        // onError leaves the message queued for a later run.
                        operation.deleteSendedMsg(info);
                    }

                    @Override
                    public void onError(String errorCode, MsgInfo msgInfo) {
                        Log.e(UploadLog.TAG,"发送数据失败：错误码"+errorCode+"发送的信息："+msgInfo.getMsgVal());
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, String.valueOf(ex.getMessage()));
            } finally {
                if (mHander != null) {
                    // Reposting in finally keeps the 20 s cycle alive after an empty queue or an
                    // exception.
                    mHander.postDelayed(this, checkTime);
                }
            }
        }
    }
}
