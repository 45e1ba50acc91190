/*
 * Collects client log messages and uploads them over HTTP to a primary URL, with a second URL as
 * fallback, through one process-wide instance. init stores the context, URLs and device details,
 * builds a MsgOperation over SharedPreferences and picks one of two send modes. In immediate mode,
 * each logMsg queues the message and runs an UploadAysncTask that sends one message at a time
 * synchronously. In the old mode, a bound LogService is started and screen broadcasts update its
 * screen-off flag. init must run first; after a first-URL failure both send paths retry the second
 * URL and swap the two.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 用于发送客户端数据
 */
public class UploadLog {
    /**
     * Static and shared: a non-null value marks the library as initialized, so init refuses to run
     * again while it is set; only the old-mode onDestroy clears it.
     */
    private static Context mContext;

    /**
     * Primary upload address, tried first on every send; swapUrl exchanges it with logUrl2.
     */
    private String logUrl1 = "";
    private String logUrl2 = "";
    /**
     * Host part taken from logUrl1, or from logUrl2 when logUrl1 yields none; it is passed with
     * every request to either URL.
     */
    private String logHost = "";
    private String gameId = "";
    private String deviceId = ""; // 设备号
    private String macAddrr = "";
    private String devSystem = "";
    private String devModel = "";
    /**
     * Zero means not yet read; the getters below fill these lazily.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private String resolution = "";

    /**
     * Created in init, so any send or logMsg path that reaches it before init would fail on null.
     */
    private MsgOperation msgOperation = null;

    // for old send begin
    private Intent intent;
    /**
     * Set only when the old-mode service binding completes; the screen receiver drops broadcasts
     * until then.
     */
    private LogService mService;
    // for old send end

    // for immediate send begin
    private UploadAysncTask uploadAysncTask = null;
    // for immediate send end

    private boolean useImmediateSennd = true;

    public static final String TAG = UploadLog.class.getSimpleName();

    /**
     * Holder idiom: the instance is built when getInstance first touches SingletonHolder, and
     * class initialization makes that lazy creation thread-safe.
     */
    private static class SingletonHolder {  
        private static UploadLog instance = new UploadLog();  
    }

    public static UploadLog getInstance(){
        return SingletonHolder.instance;
    }

    private UploadLog() {
    }

    /**
     * Background sender for immediate mode: each run sends at most one stored message, since init
     * sets the line limit to 1, and reports success through syncSendLog's result.
     */
    private class UploadAysncTask extends BiAsyncTask {

        @Override
        protected boolean executeTask() {
            return syncSendLog();
        }

        @Override
        protected boolean isTaskFinish() {
            Log.i(TAG, "msgOperation.isEmpty()=" + msgOperation.isEmpty());
            // The task counts as finished when there is no queue or no message is left in it.
            return msgOperation == null || msgOperation.isEmpty() ;
        }
        
    }

    // 连接本地服务及发送客户端数据服务
    private ServiceConnection mConn = new ServiceConnection() {
        // 连接断开时调用
        public void onServiceDisconnected(ComponentName name) {
        }

        // 获取服务的操作对象
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to LogService.ZlBinder, so the bound service must hand out that
            // type; the service is started as soon as the connection exists.
            LogService.ZlBinder binder = (LogService.ZlBinder) service;
            mService = binder.getService();
            mService.start();
        }
    };

    /**
     * Only called from onCreate in old mode; onDestroy unregisters the same receiver on the same
     * context, so both must use mContext.
     */
    private void startScreenBroadcastReceiver(){
        IntentFilter filter = new IntentFilter();  
        filter.addAction(Intent.ACTION_SCREEN_ON);  
        filter.addAction(Intent.ACTION_SCREEN_OFF);  
        filter.addAction(Intent.ACTION_USER_PRESENT);  
        mContext.registerReceiver(screenBroadcastReceiver, filter);
    }
    
    private BroadcastReceiver screenBroadcastReceiver = new BroadcastReceiver(){  
  
        // Overwritten on every broadcast; it only carries the current action through onReceive.
        private String action = null;  
          
        @Override  
        public void onReceive(Context context, Intent intent) {  
  
            if(intent == null){
                Log.e(TAG, "UploadLog intent is null");
                return;
            }
              
            action = intent.getAction();  
              
            if(TextUtils.isEmpty(action)){
                Log.e(TAG, "UploadLog action is null");
                return;
            }
                
            // Broadcasts that arrive before the service connects are discarded, so screen state is
            // not tracked until binding finishes.
            if(mService==null){
                Log.e(TAG, "UploadLog mService is null");
                return;
            }
  
            // Screen on only logs; the screen-off flag is cleared on ACTION_USER_PRESENT, which
            // arrives after the user unlocks.
            if(Intent.ACTION_SCREEN_ON.equals(action)){  
                Log.i(TAG, "UploadLog Screen 开屏");
            }else if(Intent.ACTION_SCREEN_OFF.equals(action)){ 
                Log.i(TAG, "UploadLog Screen 锁屏");
                mService.setScreenOff(true);
            }else if(Intent.ACTION_USER_PRESENT.equals(action)){  
                Log.i(TAG, "UploadLog Screen 解锁");
                mService.setScreenOff(false);
            }  
        }  
    };  

    /**
     * 初始化接口
     * @param context  
     * @param logUrl1 数据将通过该地址进行发送
     * @param logUrl2 当数据通过logUrl1方式发送失败的时候将通过该地址进行发送数据，2个发送地址最好在2个不通路径下面.
     * @return true 初始化成功，false 异常错误.
     */
    public boolean init(Context context, String gameId, String logUrl1, String logUrl2) {
        // gameId may be empty, but both URLs must be non-empty; any failed check returns false
        // without touching state.
        if (null == context || null == gameId || null == logUrl1 || "".equals(logUrl1)
                || null == logUrl2 || "".equals(logUrl2)) {
            Log.e(TAG, "初始化错误！");
            return false;
        }
        // A second init while a context is stored returns false and keeps the first configuration.
        if (null == mContext) {
            mContext = context;
        } else {
            return false;
        }

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                TAG, Context.MODE_PRIVATE);
        // Resetting the context here lets a later init call try again.
        if (null == sharedPreferences) {
            mContext = null;
            Log.e(TAG, "初始化错误！");
            return false;
        }

        this.logUrl1 = new String(logUrl1);
        this.logUrl2 = new String(logUrl2);

        logHost = getHost(logUrl1);

        if (null == logHost) {
            logHost = getHost(logUrl2);
        }

        this.gameId = new String(gameId);
        this.devModel = SystemUtil.getDeviceModel();
        this.devSystem = SystemUtil.getDeviceSystem();

        // The message store lives in the preferences file named after TAG and is loaded before any
        // sending starts.
        msgOperation = new MsgOperation(sharedPreferences);
        msgOperation.loadData();

        // The mode must be known before onCreate, which binds the service and registers the
        // receiver only in old mode.
        useImmediateSennd = useImmediateSend();
        onCreate();
        // 设备号及其md5值
        this.deviceId = SystemUtil.getDeviceId(context);
        // macAddrr is the MD5 of the device ID, not a hardware address.
        this.macAddrr = SystemUtil.md5(this.deviceId);
        this.resolution = SystemUtil.getResolution(mContext);
        Log.i(TAG, "logUrl1:" + logUrl1);
        Log.i(TAG, "logUrl2:" + logUrl2);
        Log.i(TAG, "gameId:" + gameId);
        Log.i(TAG, "devModel:" + this.devModel);
        Log.i(TAG, "devSystem:" + this.devSystem);
        Log.i(TAG, "deviceId:" + this.deviceId);
        Log.i(TAG, "macAddrr:" + this.macAddrr);
        Log.i(TAG, "init succeed !");

        if(useImmediateSennd){
            //即时发送时每次只取一条消息发送
            MsgOperation.setMaxLine(1);
            // The task starts at once, so loaded messages are sent without waiting for the next
            // logMsg; the line limit is a static setting on MsgOperation.
            uploadAysncTask = new UploadAysncTask();
            uploadAysncTask.execute();  
        }

        return true;
    }

    static String getHost(String logUrl) {
        if (null == logUrl || logUrl.trim().length() == 0) {
            return null;
        }

        String[] split = logUrl.split("/", -1);

        if (split != null && split.length > 2) {
            return split[2];
        }

        return null;
    }

    public static void main(String[] args) {
        // Prints "bilog.example".
        System.out.println(getHost("https://bilog.example/clientBiLog"));
    }
    
    // 获取屏幕宽度
    public int getScreenWidth() {
        // If SystemUtil returns 0, nothing is cached and every call queries again; the same holds
        // for the height.
        if (this.screenWidth == 0) {
            this.screenWidth = SystemUtil.getScreenWidthSize(mContext);
        }
        return this.screenWidth;
    }

    // 获取屏幕高度
    public int getScreenHeight() {
        if (this.screenHeight == 0) {
            this.screenHeight = SystemUtil.getScreenHeightSize(mContext);
        }
        return this.screenHeight;
    }

    // 获取设备型号
    public String getDeviceModel() {
        if (TextUtils.isEmpty(this.devModel)) {
            this.devModel = SystemUtil.getDeviceModel();
        }
        return this.devModel;
    }

    // 获取手机操作系统版本
    public String getDeviceSystem() {
        if (TextUtils.isEmpty(this.devSystem)) {
            this.devSystem = SystemUtil.getDeviceSystem();
        }
        return this.devSystem;
    }

    // 获取设备号
    public String getDeviceId(boolean md5) {
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = SystemUtil.getDeviceId(mContext);
        }
        // The hash is recomputed on every call with md5 true, unlike getMacAddress, which caches
        // it.
        return md5 ? SystemUtil.md5(this.deviceId) : this.deviceId;
    }
    // 获取设备号
    public String getDeviceId() {
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = SystemUtil.getDeviceId(mContext);
        }
        return this.deviceId;
    }

    // 获取设备号的md5值（作为mac地址使用）
    public String getMacAddress() {
        if (TextUtils.isEmpty(this.macAddrr)) {
            this.macAddrr = SystemUtil.md5(getDeviceId());
        }
        return this.macAddrr;
    }

    // 获取网络类型
    public String getNetWorkType() {
        return SystemUtil.getNetWorkType(mContext);
    }

    //获得系统分辨率
    public String getResolution() {
        if (TextUtils.isEmpty(this.resolution)) {
            this.resolution = SystemUtil.getResolution(mContext);
        }
        return this.resolution;
    }

    /**
     * Both send paths call this after the first URL fails, so the next send starts with the other
     * address.
     */
    public void  swapUrl(){
        String tmpUrl = logUrl1;
        logUrl1 = logUrl2;
        logUrl2 = tmpUrl;
    }
    
    /**
     * Only old-mode setup is undone; in immediate mode mContext stays set, so a later init still
     * returns false.
     */
    public void unInit() {
    	onDestroy();
    }

    /**
     * 记录客户端日志信息。
     * @param msg
     */
    public void logMsg(String msg) {
    	logMsg("0", msg);
    }
    
    public void logMsg(String serverId, String msg) {
        Log.i(TAG, "logMsg begin msg="+msg);
        if (null == mContext) {
            Log.e(TAG, "请先初始化！");
            return;
        }

        if (null == msg || "".equals(msg)) {
            Log.e(TAG, "发送数据为空！");
            return;
        }

        // Immediate mode appends the message while holding the monitor of the task's thread
        // object; old mode puts it in a cache that sendLog flushes before reading.
        if(useImmediateSennd){
            synchronized (uploadAysncTask.getThread()) {
                msgOperation.logMsg(msg);
            }
        }else{
             msgOperation.addCacheLogMsg(msg);
        }

        if(useImmediateSennd){
            // Executed again on every message so the task resumes after it has drained the queue.
            uploadAysncTask.execute();  
        }
        return;
    }


    /**
     * 发送日志信息
     */
    public void sendLog() {
        // Asynchronous: results arrive in the listeners, and exceptions thrown while starting the
        // request are logged, not rethrown.
        try {

            // 强制将缓存中的信息至入缓存文件里面。
            msgOperation.flushCacheLogMsg();
            // 获取要发送的缓存信息。
            final MsgInfo info = msgOperation.getMsgInfo();
            // 执行发送操作。
            if (info != null) {
      
                // gameId is attached to each message just before it is sent.
                info.setGameId(gameId);

                HttpRequestUtil.startHttpPostRequest(logUrl1, logHost, info,
                        new HttpRequestResponseListener() {

                            @Override
                            public void onResponse(String returnMsg,
                                    MsgInfo msgInfo) {
                                Log.i(TAG, "sendLog 发送数成功：key="
                                        + info.getMsgKey());
                                // A message is deleted only after a successful response; if both
                                // URLs fail it stays stored for a later send.
                                msgOperation.deleteSendedMsg(info);

                            }

                            @Override
                            public void onError(String errorCode,
                                    MsgInfo msgInfo) {

                                Log.i(TAG, "sendLog logUrl2 startHttpPostRequest ....");
                                HttpRequestUtil.startHttpPostRequest(logUrl2, logHost, info,
                                    new HttpRequestResponseListener() {
                                        @Override
                                        public void onResponse(
                                                String returnMsg,
                                                MsgInfo msgInfo) {
                                            Log.i(TAG,
                                                    "sendLog 发送数成功：key="
                                                            + info.getMsgKey());
                                            msgOperation.deleteSendedMsg(info);
                                        }

                                        @Override
                                        public void onError(
                                                String errorCode,
                                                MsgInfo msgInfo) {
                                            Log.e(TAG,
                                                    "sendLog "
                                                            + "发送数据失败：错误码"
                                                            + errorCode
                                                            + "发送的信息："
                                                            + info.getMsgKey());
                                        }
                                    });
                                // Runs right after the second request is started, before its
                                // outcome is known, so the next sendLog tries logUrl2 first either
                                // way.
                                swapUrl();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Sends one batch by the mode chosen in init: a blocking send in immediate mode, the
     * listener-based one otherwise.
     */
    public void uniSendLog(){
        if(useImmediateSennd){
            // SEND DIRECTLY
            syncSendLog();
        }else{
            // OLD TASK QUEUE
            sendLog();
        }
    }
 
    /**
     * Returns true when nothing is queued or one message was delivered. Example: logUrl1 fails and
     * logUrl2 succeeds, so the URLs swap, the message is deleted and true is returned. If both
     * fail or an exception occurs, it returns false.
     */
    public boolean syncSendLog() {
        try {
            msgOperation.flushCacheLogMsg();
            final MsgInfo info = msgOperation.getMsgInfo();
            if(info == null) {
                return true;
            }

            info.setGameId(gameId);
            boolean res = HttpRequestUtil.synchSendHttpPostMsg(logUrl1, logHost, info);
            if (res) {
                Log.i(TAG, "syncSendLog 发送数成功：key="+info.getMsgKey());
                msgOperation.deleteSendedMsg(info);
                return true;
            }else{
                Log.i(TAG, "syncSendLog logUrl1 failed....");
            }
            Log.i(TAG, "syncSendLog logUrl2 startHttpPostRequest ....");
            res = HttpRequestUtil.synchSendHttpPostMsg(logUrl2, logHost, info);
            if (res) {
                // Swapping only after the second URL succeeds makes the working address the
                // primary for the next send.
                swapUrl();
                Log.i(TAG, "syncSendLog 发送数成功：key="+info.getMsgKey());
                msgOperation.deleteSendedMsg(info);
                return true;
            }else{
                Log.i(TAG, "syncSendLog logUrl2 failed....");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return false;
    }


    // 绑定日志服务（仅旧发送方式）
    public void onCreate() {

        // In immediate mode nothing is bound here; only the null context is reported.
        if (null == mContext) {
            Log.e(TAG, "UploadLog mContext is null");
        }else{
            if(!useImmediateSennd){
                intent = new Intent(mContext, LogService.class);
                mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
                startScreenBroadcastReceiver();
            }
        }
    }

    // 停止服务
    public void onDestroy() {

        // Teardown applies only in old mode, matching what onCreate set up; the context is cleared
        // at the same time.
        if (mContext != null && !useImmediateSennd) {
            mContext.unbindService(mConn);
            mContext.unregisterReceiver(screenBroadcastReceiver);
            mContext = null;
        }
        Log.i(TAG, "停止UploadLog客户端发送日志！");

    }

    /**
     * Fixed version string of this library code.
     */
    public static String getBiVersion(){
        return "1.0.1";
    }

    public static Context getContext() {
        return mContext;
    }

    //判断bi上报方式，默认采用即时发送上报
    private boolean useImmediateSend(){
        // Immediate mode is the default. Old mode is chosen only when a context exists and
        // "use_old_bilog.txt" is found in the app's external files directory. A missing directory,
        // a missing file or any exception keeps immediate mode.
        if (mContext != null) {
            Log.i(TAG, "check bilog send way");
            try {
                File baseDir = mContext.getExternalFilesDir(null);
                if (baseDir != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(baseDir.getAbsolutePath()).append(File.separator).append("use_old_bilog.txt");
                    File markfile = new File(sb.toString());
                    if (markfile.exists()) {
                        Log.i(TAG, "use old send way");
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "use immediate send way");
        return true;
    }
}
