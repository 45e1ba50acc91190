/*
 * Static entry point that a game calls to start the SDK, log users in, take payments and send
 * analytics events, with all state held in static fields shared by every call. init saves the host
 * Activity and listener, sets up the server constants, opens account storage in SharedPreferences
 * and fetches a server signature. start and quickStart then make sure a signature exists before
 * they open a login screen or post a token login. pay sends an order request that carries the
 * stored signature, token and device id, and handleActivityResult later turns the billing result
 * into a pay-listener code using the saved pay table. Dialogs and toasts are posted to the main
 * thread, and resources are looked up by name in the current Activity's package, so most methods
 * stop early through checkCurContext until init or start has set that Activity.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.kochava.base.Tracker;
import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLAlertCallbackListener;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.http.ZLPayCallbackListener;
import com.fennolor.sdk.http.ZLSDKStatusCode;
import com.fennolor.sdk.http.ZLTimeCallbackListener;
import com.fennolor.sdk.plugin.AdTracker.ZLKochavaHelper;
import com.fennolor.sdk.plugin.floatView.FloatViewController;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.AccountSaveInfo;
import com.fennolor.sdk.util.AccountType;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.MD5Util;
import com.fennolor.sdk.util.StringUtil;
import com.fennolor.sdk.util.TimerUtil;
import com.fennolor.sharesdk.ZLThirdParty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

public class FennoLorSDK {
    private static final String TAG = FennoLorSDK.class.getSimpleName();
    /**
     * Current host Activity. init, start, quickStart and pay each replace it, and every resource
     * lookup, screen start and HTTP dispatch in this class goes through it.
     */
    protected static Activity mContext = null;
    /**
     * Game-level callback. It receives init parameter errors, connection and context errors, and
     * LOGIN_SUCCESS with the account string.
     */
    protected static ZLCallbackListener mListener = null;
    /**
     * Set by pay and read by handleActivityResult, which reports the billing outcome through it.
     */
    protected static ZLPayCallbackListener mPayListener = null;
    private static boolean bDebug = false;
    /**
     * One toast shared by both toast methods, so a new message replaces the text of the one on
     * screen instead of queueing another toast.
     */
    private static Toast zlsdk_toast = null;
    /**
     * Created once in init. runOnMainThread posts through it when it exists.
     */
    protected static Handler sMainThreadHandler = null;
    /**
     * SDK screens registered through addActivity. When finishActivity empties it, sdk_show_flag
     * goes back to false.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    /**
     * Single slot shared by the error, tip and loading dialogs. Each of them dismisses whatever is
     * here before it builds a new one.
     */
    private static Dialog dialog = null;
    /**
     * Kept apart from dialog, so dismiss() and clearActivitys leave the login banner alone.
     */
    private static Dialog loginDialog = null;
    /**
     * Built in init. start, quickStart and pay rebind its SharedPreferences to the Activity they
     * receive, so init must run before any of them.
     */
    protected static AccountSaveInfo mAccountInfo = null;
    private static FloatViewController mFloatView = null;
    /**
     * Key under which getDeviceId caches the device id in local storage.
     */
    private static String SDK_UNIQUE_ID = "uniqueid";
    /**
     * Orientation requested by the host Activity, copied in init and applied to SDK screens by
     * setActivityScreenOrientation.
     */
    protected static int ScreenOrientation = 0;
    protected static String sdk_versions = "V1.1.0";
    /**
     * True once a login screen has been opened. It is cleared when the last SDK Activity finishes
     * or when clearActivitys runs.
     */
    protected static boolean sdk_show_flag = false;
    /**
     * Set only after the first signature fetch made by start or quickStart succeeds. Until then
     * those methods always fetch a fresh signature instead of using a cached one.
     */
    protected static boolean sdk_inited_flag = false;
    /**
     * Guards getShowPlatform so that the signature callback in getSignaInfo() requests the
     * third-platform config once per process.
     */
    protected static boolean is_get_show_plat = false;
    /**
     * Role data supplied by the game through submitExtendInfo. traceEvent(String) reads its
     * "RoleId" entry.
     */
    protected static Map<String, String> _curExtendInfo = null;
    /**
     * Request table of the latest order or config request. handleActivityResult and the cancel
     * call read order fields such as bill_id and order_id from it.
     */
    protected static Hashtable<String,String> _curPayInfo = null;
    /**
     * Created lazily by the first Facebook logging call and reused afterwards.
     */
    private static AppEventsLogger faceBookLogger = null;

    public static Hashtable<String, String> get_curPayInfo() {
        return _curPayInfo;
    }

    public static void set_curPayInfo(Hashtable<String, String> _curPayInfo) {
        FennoLorSDK._curPayInfo = _curPayInfo;
    }

    public static void submitExtendInfo(Map<String,String> extendInfo){
        _curExtendInfo = extendInfo;
    }

    /**
     * Sends the event with the current role id as its value, or with "" when no extend info or no
     * RoleId has been submitted. For example, after submitExtendInfo({"RoleId":"42"}),
     * traceEvent("level_up") sends ("level_up", "42").
     */
    public static void traceEvent(String event){
        String eventValue = "";
        if(_curExtendInfo!=null){
            String roleId = _curExtendInfo.get("RoleId");
            if(roleId!=null){
                eventValue = roleId;
                ZLKochavaHelper.getInstance().sendEvent(event,eventValue);
            }else{
                ZLKochavaHelper.getInstance().sendEvent(event,"");
            }
        }else{
            ZLKochavaHelper.getInstance().sendEvent(event,"");
        }

    }

    /**
     * send eventKey eventVaule data
     * @param eventKey event key
     * @param eventVaule event value
     */
    public static void traceEvent(String eventKey,String eventVaule){
        if(eventKey == null || eventVaule == null || eventKey.isEmpty() || eventVaule.isEmpty()){
            LogUtil.LogD("kochava add log error, params error!");
        }
        ZLKochavaHelper.getInstance().sendEvent(eventKey,eventVaule);
    }

    /**
     * Needs mContext, so call it after init or start has set the Activity.
     */
    public static void initKochavasdkWithAppId(String appid){
        ZLKochavaHelper.getInstance().init(mContext,appid);
    }

    public static void shareGameAppWithType(Map<String, String> params, String platformName, int shareType){
        // Forwards the share request, with the current Activity, to ThirdSDKUtils.
        ThirdSDKUtils.shareGameWithType(mContext,params, platformName,shareType); ;
    }

    /**
     * Reads "userid" from the stored map of the current account and passes it through
     * StringUtil.formatString. Returns "" when no account is current. mAccountInfo must already
     * exist.
     */
    protected static String getUserId() {
        AccountKey accountKey = mAccountInfo.getCurAccount();
        if (accountKey != null) {
            return StringUtil.formatString(mAccountInfo.getAccountMap(accountKey).get("userid"));
        }
        return "";
    }

    /**
     * Null-safe: it reports false before init has created the account store.
     */
    protected static boolean isLogined() {
        return (mAccountInfo != null && mAccountInfo.isLogined());
    }

    /**
     * Returns "" when there is no current account or its map is missing. Otherwise it returns the
     * formatted "token" entry used to sign order and cancel requests.
     */
    protected static String getAccessToken() {

        AccountKey accountKey = mAccountInfo.getCurAccount();
        if (accountKey != null) {
            Map<String, String> accountMap = mAccountInfo.getAccountMap(accountKey);
            if (accountMap != null) {
                return StringUtil.formatString(accountMap.get("token"));
            }
        }
        return "";
    }

    /**
     * Rebuilds the stack if it is null, so registering a screen never fails on a missing stack.
     */
    protected static void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * Removes the Activity before finishing it, so the size check below sees the new count.
     * Finishing the last registered screen clears sdk_show_flag.
     */
    protected static void finishActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            activityStack.remove(activity);
            activity.finish();

            if (activityStack.size() == 0) {
                sdk_show_flag = false;
            }
        }
    }

    /**
     * Loops over a copy because finishActivity removes entries from activityStack, and changing a
     * Stack while iterating it directly would throw ConcurrentModificationException. The shared
     * dialog is dismissed and the show flag cleared even when no screens were registered.
     */
    protected static void clearActivitys() {
        if (activityStack != null && !activityStack.equals("")) {
            Stack<Activity> curStack = new Stack<>();
            curStack.addAll(activityStack);
            for (Activity activity : curStack) {
                if (activity != null) {
                    finishActivity(activity);
                }
            }
        }
        dismiss();
        sdk_show_flag = false;
    }

    /**
     * Matches the exact runtime class, so subclasses of cls stay open. It loops over a copy for
     * the same reason as clearActivitys.
     */
    protected static void finishActivity(Class<?> cls) {
        if (cls != null) {
            Stack<Activity> curStack = new Stack<>();
            curStack.addAll(activityStack);
            for (Activity activity : curStack) {
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        }
    }

    /**
     * Returns silently when the context is invalid or the text is null. Otherwise it updates and
     * shows the shared toast on the main thread.
     */
    public static void showShortToast(final String toastStr) {
        if (!checkCurContext() || toastStr == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            public void run() {
                // Built on the main thread with empty text, because the text and duration are set
                // on every call anyway.
                if (zlsdk_toast == null) {
                    zlsdk_toast = Toast.makeText(mContext, "",
                            Toast.LENGTH_SHORT);
                }
                zlsdk_toast.setDuration(Toast.LENGTH_SHORT);
                zlsdk_toast.setText(toastStr);
                zlsdk_toast.show();
            }
        });

    }

    /**
     * Same as showShortToast but with the long duration. Both methods reset the duration, because
     * the shared toast may last have been shown with the other one.
     */
    public static void showLongToast(final String toastStr) {
        if (!checkCurContext() || toastStr == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            public void run() {
                if (zlsdk_toast == null) {
                    zlsdk_toast = Toast.makeText(mContext, "",
                            Toast.LENGTH_LONG);
                }
                zlsdk_toast.setDuration(Toast.LENGTH_LONG);
                zlsdk_toast.setText(toastStr);
                zlsdk_toast.show();
            }
        });

    }

    /**
     * Shows a one-button error dialog on the main thread. It does nothing when the Activity is
     * null or its decor root view is not shown, because there is then no visible window to attach
     * to. The dialog cannot be cancelled, so only the button closes it, and the button reports
     * code 0 with an empty message.
     */
    protected static void showDailogError(final Activity curActivity, final String error, final ZLCallbackListener listener) {
        runOnMainThread(new Runnable() {
            public void run() {
                if(curActivity==null){
                    LogUtil.LogE("showDailogError curActivity is null!");
                }else if(!curActivity.getWindow().getDecorView().getRootView().isShown()){
                    LogUtil.LogE("showDailogError curActivity is not show!");
                }else{
                    dismiss();
                    dialog = new Dialog(curActivity, getResourceId("dialog_style", "style"));
                    View myView = LayoutInflater.from(curActivity).inflate(getResourceId("sdk_error", "layout"), null);
                    dialog.setContentView(myView);
                    TextView msg = (TextView) myView.findViewById(getResourceId("txt_error"));
                    msg.setText(error);
                    Button dialog_btn = (Button) myView.findViewById(getResourceId("button_sure"));
                    dialog_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            if (listener != null)
                                listener.onResponse(0, "");
                        }
                    });

                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

    }

    /**
     * Two-button tip dialog using the sdk_tip layout. Confirm reports code 1 and cancel reports
     * code 0, both with an empty message. It uses the same visibility checks and shared slot as
     * showDailogError.
     */
    protected static void showDailogWithType(final Activity curActivity, final String tip, final ZLCallbackListener listener) {
        runOnMainThread(new Runnable() {
            public void run() {
                if(curActivity==null){
                    LogUtil.LogE("showDailogWithType curActivity is null!");
                }else if(!curActivity.getWindow().getDecorView().getRootView().isShown()){
                    LogUtil.LogE("showDailogWithType curActivity is not show!");
                }else{
                    dismiss();
                    dialog = new Dialog(curActivity, getResourceId("dialog_style", "style"));
                    View myView = LayoutInflater.from(curActivity).inflate(getResourceId("sdk_tip", "layout"), null);
                    dialog.setContentView(myView);
                    TextView msg = (TextView) myView.findViewById(getResourceId("txt_tip"));
                    msg.setText(tip);
                    Button dialog_sure_btn = (Button) myView.findViewById(getResourceId("button_sure"));
                    dialog_sure_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            if (listener != null)
                                listener.onResponse(1, "");
                        }
                    });
                    Button dialog_cancel_btn = (Button) myView.findViewById(getResourceId("button_cancel"));
                    dialog_cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            if (listener != null)
                                listener.onResponse(0, "");
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        });
    }

    /**
     * Variant in which the caller names the layout and the button labels. The layout is resolved
     * before anything is posted; an empty name or an id of 0 (getIdentifier's result for a missing
     * resource) makes the call do nothing. The layout must contain views named txt_tip,
     * button_sure and button_cancel.
     */
    protected static void showDailogWithType(final Activity curActivity, final String dialogname, final String tip, final ZLAlertCallbackListener listener, final String btn_sure_str, final String btn_cancel_str) {
        if (dialogname == null || "".equals(dialogname)) {
            return;
        }
        final int dialogid = getResourceId(dialogname, "layout");
        if (dialogid > 0) {
            runOnMainThread(new Runnable() {
                public void run() {
                    if(curActivity==null){
                        LogUtil.LogE("showDailogWithType curActivity is null!");
                    }else if(!curActivity.getWindow().getDecorView().getRootView().isShown()){
                        LogUtil.LogE("showDailogWithType curActivity is not show!");
                    }else{
                        dismiss();
                        dialog = new Dialog(curActivity, getResourceId("dialog_style", "style"));
                        View myView = LayoutInflater.from(curActivity).inflate(dialogid, null);
                        dialog.setContentView(myView);
                        TextView msg = (TextView) myView.findViewById(getResourceId("txt_tip"));
                        msg.setText(tip);
                        Button dialog_sure_btn = (Button) myView.findViewById(getResourceId("button_sure"));
                        dialog_sure_btn.setText(btn_sure_str);
                        dialog_sure_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();
                                if (listener != null)
                                    listener.onSure();
                            }
                        });
                        Button dialog_cancel_btn = (Button) myView.findViewById(getResourceId("button_cancel"));
                        dialog_cancel_btn.setText(btn_cancel_str);
                        dialog_cancel_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();
                                if (listener != null)
                                    listener.onCancel();
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                }
            });
        }

    }

    /**
     * tipResId is a string resource id, which setText(int) resolves to text. The dialog has no
     * button and cannot be cancelled, so it stays until dismiss() or another shared dialog
     * replaces it.
     */
    protected static void showDailogLoading(final Activity curActivity, final int tipResId) {
        runOnMainThread(new Runnable() {
            public void run() {
                if(curActivity==null){
                    LogUtil.LogE("showDailogWithType curActivity is null!");
                }else if(!curActivity.getWindow().getDecorView().getRootView().isShown()){
                    LogUtil.LogE("showDailogWithType curActivity is not show!");
                }else{
                    dismiss();
                    dialog = new Dialog(curActivity, getResourceId("dialog_style", "style"));
                    View myView = LayoutInflater.from(curActivity).inflate(getResourceId("sdk_loading", "layout"), null);
                    TextView msg = (TextView) myView.findViewById(getResourceId("txt_loading"));
                    msg.setText(tipResId);
                    dialog.setContentView(myView);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        });
    }

    /**
     * Only touches the shared dialog. loginDialog is closed separately.
     */
    protected static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Uses the Handler from init when there is one, and otherwise the current Activity's
     * runOnUiThread. If init has not run and mContext is null, the runnable is dropped without
     * running.
     */
    protected static void runOnMainThread(Runnable r) {
        if (sMainThreadHandler != null) {
            sMainThreadHandler.post(r);
        } else {
            if (mContext != null && mContext instanceof Activity) {
                mContext.runOnUiThread(r);
            }
        }

    }

    /**
     * Looks a resource up by name and type in the host app's package. For example, ("sdk_error",
     * "layout") returns that layout's generated id. Returns 0 when the name is missing or the
     * context is invalid, and an invalid context also sets off the CONTEXT_ERROR and cleanup side
     * effects of checkCurContext.
     */
    public static int getResourceId(String resName, String resType) {
        int resId = 0;
        if (checkCurContext()) {
            try {
                DeviceUtil.getCurLanguage();
                resId = mContext.getResources().getIdentifier(resName, resType, mContext.getPackageName());
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.LogE(TAG, ex);
            }
        }

        return resId;
    }


    /**
     * Returns "" when the context is invalid. A missing name gives id 0, which makes getString
     * throw Resources.NotFoundException; that exception is caught and logged, so the result stays
     * "".
     */
    public static String getResourceString(String resName) {
        String resString = "";
        if (!checkCurContext()) {
            return resString;
        }
        try {
            int resId = getResourceMsg(resName);
            resString = mContext.getResources().getString(resId);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.LogE(TAG, ex);
        }

        return resString;
    }

    protected static int getResourceMsg(String resource) {
        return getResourceId(resource, "string");
    }

    protected static int getResStyleId(String styleName) {
        return getResourceId(styleName, "style");
    }

    protected static int getResourceId(String resourceName) {
        return getResourceId(resourceName, "id");
    }

    /**
     * Only clears the logged-in flag through setIsLogined. Nothing here removes the stored account
     * or token, and isLogined then reports false.
     */
    public static void logout() {
        mAccountInfo.setIsLogined(false);
    }

    /**
     * Opens the quick-login screen when a current account is stored and the first-login screen
     * otherwise, then marks the SDK as showing. It runs as the signature callback in start.
     */
    protected static void accountSwitch() {
        if (checkCurContext()) {

            if (mAccountInfo.getCurAccount() != null) {
                if (!checkCurContext()) {
                    return;
                }
                Intent intent = new Intent(mContext, ZLQuickLoginActivity.class);
                mContext.startActivity(intent);
            } else {
                if (!checkCurContext()) {
                    return;
                }
                Intent intent = new Intent(mContext, ZLFirstLoginActivity.class);
                mContext.startActivity(intent);
            }
            LogUtil.LogE("sdk 启动成功!");
            sdk_show_flag = true;
        }
    }

    /**
     * Builds the floating toolbar only when an account is current, and only once. Later calls keep
     * the existing controller until hideToolBar clears it.
     */
    protected static void showToolBar() {
        if (checkCurContext() && mAccountInfo.getCurAccount() != null) {
            if (mFloatView == null) {
                mFloatView = new FloatViewController(mContext);
            }
        }
    }

    /**
     * Clearing the field after removing the windows lets the next showToolBar build a new
     * controller.
     */
    protected static void hideToolBar() {
        if (mFloatView != null) {
            mFloatView.removeAllWindow();
            mFloatView = null;
        }
    }


    /**
     * Returns the id cached in local storage when there is one. On the first call it asks
     * DeviceUtil for one, and if that is empty it uses the MD5 of the current time in milliseconds
     * cast to int, which keeps the low 32 bits. The result is saved, so later calls return the
     * same value.
     */
    protected static String getDeviceId() {
        String uniqueid = "";
        if (!checkCurContext()) {
            return uniqueid;
        }
        uniqueid = mAccountInfo.getLocalSaveInfo(SDK_UNIQUE_ID);
        if (uniqueid == null || uniqueid.equals("")) {
            uniqueid = DeviceUtil.getUniqueId(mContext);
            if (uniqueid == null || uniqueid.equals("")) {
                Date curDate = new Date(System.currentTimeMillis());
                int curTime = (int) curDate.getTime();
                uniqueid = MD5Util.MD5Encode(String.valueOf(curTime), "gbk");
            }
            mAccountInfo.saveLocalInfo(SDK_UNIQUE_ID, uniqueid);
        }
        return uniqueid;
    }

    /**
     * Reads the software version from TelephonyManager, which can return null when the value is
     * unavailable.
     */
    protected static String getDeviceSys() {
        if (!checkCurContext()) {
            return "";
        }
        String deviceSys = "";
        TelephonyManager tm = (TelephonyManager) mContext.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        deviceSys = tm.getDeviceSoftwareVersion();
        return deviceSys;
    }

    /**
     * Returns true and runs the listener straight away when a stored signature exists. Otherwise
     * it starts getSignaInfo with the listener, passes it on to GetSignResponse and returns false,
     * so callers put their follow-up work in the listener and not after the return value.
     */
    protected static Boolean checkSignature(ZLGetHttpInfoCallbackListener zlGetSignCallbackListener) {
        if (!checkCurContext())
            return false;
        String signature = getLocalSignature();
        if (signature == null || signature.equals("")) {
            getSignaInfo(zlGetSignCallbackListener);
            return false;
        } else {
            if (zlGetSignCallbackListener != null)
                zlGetSignCallbackListener.onResponse();
            return true;
        }
    }

    /**
     * With no network it shows a toast and, before the first successful start, reports
     * CONNECT_ERROR to the game listener. Otherwise it sends a GET to /api/sig with appid, appkey,
     * device_uuid and version, started on the Activity's UI thread.
     */
    protected static void getSignaInfo(ZLGetHttpInfoCallbackListener zlGetSignCallbackListener) {
        if (!checkCurContext())
            return;
        if (!DeviceUtil.isNetworkAvailable(mContext)) {
            LogUtil.LogE("has no network!");
            showShortToast(getResourceString("info_msg_has_no_network"));
            if (!sdk_inited_flag && mListener != null) {
                mListener.onResponse(ZLSDKStatusCode.CONNECT_ERROR, "getSignaInf onet error!");
            }
            return;
        }

        final String url = "/api/sig";

        final Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId()
                , "appkey", HttpConstant.getAppKey()
                , "device_uuid", getDeviceId()
                , "version", getSdk_versions());

        final GetSignResponse httpResponse = new GetSignResponse(mContext, zlGetSignCallbackListener);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.httpGetAsync(HttpConstant.getZlSvrUrl() + url, paramTable, httpResponse);
            }
        });
    }

    /**
     * Variant used by init and by error 10038. Its callback requests the third-platform config
     * once per process, guarded by is_get_show_plat.
     */
    protected static void getSignaInfo() {
        if (!checkCurContext())
            return;
        if (!DeviceUtil.isNetworkAvailable(mContext)) {
            LogUtil.LogE("has no network!");
            showShortToast(getResourceString("info_msg_has_no_network"));
            if (!sdk_inited_flag && mListener != null) {
                mListener.onResponse(ZLSDKStatusCode.CONNECT_ERROR, "getSignaInf onet error!");
            }
            return;
        }

        final String url = "/api/sig";

        if (HttpConstant.getZlSvrIndex() == 0) {
        }
        final Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId()
                , "appkey", HttpConstant.getAppKey()
                , "device_uuid", getDeviceId()
                , "version", getSdk_versions());

        // The flag is set after getShowPlatform is called, so later signature refreshes do not
        // request the config again.
        final GetSignResponse httpResponse = new GetSignResponse(mContext, new ZLGetHttpInfoCallbackListener() {
            @Override
            public void onResponse() {
                if (!is_get_show_plat) {
                    getShowPlatform();
                    is_get_show_plat = true;
                }
            }
        });
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.httpGetAsync(HttpConstant.getZlSvrUrl() + url, paramTable, httpResponse);
            }
        });
    }

    /**
     * Closes only the shared dialog, for example the loading dialog that pay shows, through
     * dismiss().
     */
    protected static void closeDailog() {
        FennoLorSDK.dismiss();
    }

    /**
     * Returns the stored signature only when both it and its stored lifetime are non-empty, and ""
     * otherwise, which makes checkSignature fetch a new one. The lifetime value is only checked
     * for being present; it is not compared with the current time.
     */
    protected static String getLocalSignature() {
        if (mAccountInfo != null) {
            String signature = mAccountInfo.getSaveSignature();
            String signature_save_life = mAccountInfo.getSaveSignLife();
            if (signature == null || signature_save_life == null || signature.equals("") || signature_save_life.equals("")) {
                return "";
            }
            return signature;
        } else {
            return "";
        }

    }

    protected static String getSdk_versions() {
        return sdk_versions;
    }

    protected static void setSdk_versions(String sdk_versions) {
        FennoLorSDK.sdk_versions = sdk_versions;
    }

    /**
     * Ignored while mContext is null. The check reads the stored value, not the argument: starting
     * from 0 any value is accepted, but once a value below -1 has been stored, later calls leave
     * it unchanged.
     */
    protected static void setScreenOrientation(int screenOrientation) {
        if (mContext != null) {
            if (ScreenOrientation >= -1) {
                ScreenOrientation = screenOrientation;
            }
        }
    }

    /**
     * Applies the stored orientation only when the Activity's requested orientation differs, which
     * avoids a setRequestedOrientation call that would change nothing.
     */
    protected static void setActivityScreenOrientation(Activity mActivity) {
        if (mActivity != null) {
            if (ScreenOrientation >= -1) {
                if (mActivity.getRequestedOrientation() != ScreenOrientation) {
                    mActivity.setRequestedOrientation(ScreenOrientation);
                }
            }
        }
    }

    /**
     * Coordinates are relative to the window, and a touch counts as outside only beyond the scaled
     * window touch slop. For example, with a slop of 16 and a width of 800, x=817 is outside and
     * x=816 is inside.
     */
    protected static boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    /**
     * Chooses the layout suffix from the current configuration. It falls back to "_landscape" when
     * the context is invalid or the orientation is neither landscape nor portrait.
     */
    protected static String getLayoutPostfix() {
        if (!checkCurContext()) {
            return "_landscape";
        }
        final Configuration config = mContext.getResources().getConfiguration();
        int ori = config.orientation;
        String postfix = "_";
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            postfix = "_landscape";
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            postfix = "_portrait";
        } else {
            postfix = "_landscape";
        }
        return postfix;
    }


    /**
     * Handles server error codes and returns true when it has acted on one. For example, "10038"
     * shows a toast, refetches the signature and returns true, while "123" returns false. The
     * three token errors drop the current account, close SDK screens and reopen login, but they
     * return false when no account store exists yet.
     */
    protected static boolean checkErrorType(String errorType) {
        if (errorType == null || "".equals(errorType)) {
            return false;
        }
        if ("10071".equals(errorType)
                || "10101".equals(errorType)
                || "10004".equals(errorType)) {
            LogUtil.LogE("token error restart sdk!");
            if (mAccountInfo == null) {
                LogUtil.LogE("checkErrorType:" + errorType + " account info is null");
                return false;
            }
            AccountKey accountKey = mAccountInfo.getCurAccount();
            // The account is removed before screens close and login reopens, so the login screen
            // no longer finds the rejected account as current.
            mAccountInfo.removeAccount(accountKey);
            clearActivitys();
            if (checkCurContext()) {
                Intent intent = new Intent(mContext, ZLLoginActivity.class);
                mContext.startActivity(intent);
                showShortToast(ErrorConstant.GetErrorDesc(errorType, ""));
            }
        } else if ("10038".equals(errorType)) {
            LogUtil.LogE("sign error reget sign!");
            showShortToast(ErrorConstant.GetErrorDesc("10038", ""));
            if (checkCurContext()) {
                getSignaInfo();
            }
        } else if ("10146".equals(errorType)) {
            showDailogError(mContext, ErrorConstant.GetErrorDesc("10146", ""), null);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Builds the order request from the pay info, the stored signature and token, and device
     * details, with pay_type fixed to "googlepay".
     */
    private static void doGooglePay(ZLPayInfo payInfo) {
        LogUtil.LogE(TAG + " doGoogPay");

        final Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId()
                , "openid", payInfo.getOpenid()
                , "sig", getLocalSignature()
                , "token", getAccessToken()
                , "order_id", payInfo.getOrderId()
                , "server_id", payInfo.getServer_id()
                , "product_id", payInfo.getProduct_id()
                , "amount", payInfo.getAmount()
                , "currency", payInfo.getCurrency()
                , "callback_url", payInfo.getGm_callback_url()
                , "pay_type", "googlepay"
                , "device_uuid", getDeviceId()
                , "device_type", DeviceUtil.getDeviceType(mContext)
                , "device_os", DeviceUtil.getAndroidSysVersion()
                , "ext_info", payInfo.getExtInfo());

        // Saved before the request goes out, so handleActivityResult and the cancel call can read
        // order_id and the other order fields later.
        set_curPayInfo(paramTable);

        final GetGooglePayBindInfoResponse response = new GetGooglePayBindInfoResponse(mContext, payInfo);

        // The POST to /api/get_googleplay_billid_with_openid starts on the Activity's UI thread,
        // and GetGooglePayBindInfoResponse receives the pay info for the next step.
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() +"/api/get_googleplay_billid_with_openid", paramTable, response);
            }
        });

    }

    /**
     * Posts appid, signature and device id to /api/get_thirdplat_hide, and GetUIConfigResponse
     * handles the reply. It stores its table in _curPayInfo too.
     */
    private static void getShowPlatform() {

        final Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId()
                , "sig", getLocalSignature()
                , "device_uuid", getDeviceId());
        set_curPayInfo(paramTable);
        final GetUIConfigResponse response = new GetUIConfigResponse(mContext);

        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() +"/api/get_thirdplat_hide", paramTable, response);
            }
        });

    }

    /**
     * Entry point to call first. The context must be an Activity, because it is cast to one. On
     * bad arguments it shows the init_sdk_error string as a toast, reports INIT_PARAMS_ERROR and
     * stops before any state changes.
     */
    public static void init(final Context context, final ZLCallbackListener listener, final String apppId
            , final String appKey
            , final ArrayList<String> urlArr, final ArrayList<String> hostArr
    ) {
        if (context == null || listener == null
                || appKey == null || apppId == null
                || urlArr == null || appKey.equals("") || apppId.equals("") || urlArr.isEmpty() || hostArr.isEmpty()) {
            if (context != null)
                Toast.makeText(context, context.getResources().getIdentifier("init_sdk_error", "string", context.getPackageName()), Toast.LENGTH_SHORT).show();
            if (listener != null)
                listener.onResponse(ZLSDKStatusCode.INIT_PARAMS_ERROR, "init sdk params error!");
            return;
        }
        mContext = (Activity) context;
        mListener = listener;
        // HttpConstant.init reads the app id and key from this table under the keys zl_appId and
        // app_key.
        Hashtable<String, String> cpInfo = new Hashtable<>();
        cpInfo.put("zl_appId", apppId);
        cpInfo.put("app_key", appKey);
        HttpConstant.init(cpInfo, urlArr, hostArr);
        // Created only on the first init, so it is bound to the looper of the thread that called
        // init first, and runOnMainThread then posts there.
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler();
        }
        // The preference file is named after this class. start, quickStart and pay reopen the same
        // name, so all of them see one account store.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(TAG, mContext.MODE_PRIVATE);
        mAccountInfo = new AccountSaveInfo(sharedPreferences);

        setScreenOrientation(mContext.getRequestedOrientation());
        LogUtil.LogE("sdk 初始化成功!");
        // load the AsyncTask class on the calling thread
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Fetches a signature without a listener, which also sets off the one-time config request.
        // sdk_inited_flag is not set here, so the first start or quickStart still fetches its own
        // signature.
        getSignaInfo();
        ThirdSDKUtils.initThirdSDK(mContext,ThirdSDKUtils.PLATFORM_FB);
    }

    /**
     * Call after init to open the login UI. It rebinds the context and account storage. The first
     * successful start fetches a fresh signature before accountSwitch; later calls reuse a stored
     * signature through checkSignature.
     */
    public static void start(Context context) {
        if (context == null) {
            LogUtil.LogE(TAG + "start context is null!");
            // A null context reports CONTEXT_ERROR and closes any SDK screens before returning.
            if (mListener != null)
                mListener.onResponse(ZLSDKStatusCode.CONTEXT_ERROR, "context error please start sdk!");
            clearActivitys();
            return;
        }

        mContext = (Activity) context;
        mAccountInfo.reSetSharedPreferences(mContext.getSharedPreferences(TAG, mContext.MODE_PRIVATE));

        DeviceUtil.getNetworkAccess(mContext);

        if (sdk_inited_flag) {
            checkSignature(new ZLGetHttpInfoCallbackListener() {
                @Override
                public void onResponse() {
                    accountSwitch();

                }
            });
        } else {
            getSignaInfo(new ZLGetHttpInfoCallbackListener() {
                @Override
                public void onResponse() {
                    accountSwitch();
                    sdk_inited_flag = true;
                }
            });
        }
    }

    /**
     * Same flow as start, but it goes to quickLoginWithAccount. On the first run it waits for
     * ZLSDKUpdateMgr.checkGameUpdate to answer before logging in. A null context reports code
     * -10002.
     */
    public static void quickStart(Context context) {
        if (context == null) {
            LogUtil.LogE(TAG + "start context is null!");
            if (mListener != null)
                mListener.onResponse(-10002, "context error in quickStart sdk!");
            clearActivitys();
            return;
        }

        mContext = (Activity) context;
        mAccountInfo.reSetSharedPreferences(mContext.getSharedPreferences(TAG, mContext.MODE_PRIVATE));

        DeviceUtil.getNetworkAccess(mContext);

        //do quick login

        if (sdk_inited_flag) {
            checkSignature(new ZLGetHttpInfoCallbackListener() {
                @Override
                public void onResponse() {
                    quickLoginWithAccount();
                }
            });
        } else {
            getSignaInfo(new ZLGetHttpInfoCallbackListener() {
                @Override
                public void onResponse() {
                    ZLSDKUpdateMgr.checkGameUpdate(mContext, new ZLCallbackListener() {
                        @Override
                        public void onResponse(int code, String msg) {
                            //不管检测更新是否有返回 都进入sdk
                            quickLoginWithAccount();
                            sdk_inited_flag = true;
                        }
                    });
                }
            });
        }

    }

    /**
     * Has three outcomes. With no current account it opens the first-login screen. With an account
     * but no stored token it opens the quick-login screen and returns before the show flag is set.
     * With a token it posts a token login to /api/loginwithtoken.
     */
    protected static void quickLoginWithAccount() {
        if (!checkCurContext()) {
            return;
        }
        final String url = "/api/loginwithtoken";
        AccountKey curAccountKey = mAccountInfo.getCurAccount();
        if (curAccountKey != null) {
            if (!checkCurContext()) {
                return;
            }
            String userToken = mAccountInfo.getSaveToken(curAccountKey);
            if (userToken == null || userToken.isEmpty()) {

                Intent intent = new Intent(mContext, ZLQuickLoginActivity.class);
                mContext.startActivity(intent);

                return;
            } else {
                // Device memory, network access and an empty idfa are serialized to JSON for the
                // extend_info field. A null result from serializing is sent as "".
                Hashtable<String, String> extend_infoTable = StringUtil.ofTable(
                        "memory", DeviceUtil.getSystemMemory(mContext), "network_access",
                        DeviceUtil.getNetworkAccess(mContext), "idfa", ""
                );

                String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);
                final Hashtable<String, String> paramTable = StringUtil.ofTable(
                        "appid", HttpConstant.getZlAppId(),
                        "openid", curAccountKey.getUserId(),
                        "token", userToken,
                        "device_uuid", getDeviceId(),
                        "device_type", DeviceUtil.getDeviceType(mContext),
                        "device_model", DeviceUtil.getDeviceModel(),
                        "device_sys", DeviceUtil.getAndroidSysVersion(),
                        "device_carrier", DeviceUtil.getDeviceCarrier(mContext),
                        "extend_info", (extend_infoStr == null ? "" : extend_infoStr),
                        "sig", getLocalSignature()
                );
                LoginWithTokenResponse response = new LoginWithTokenResponse(mContext);
                // Unlike the signature fetch, this request starts on whatever thread runs the
                // callback, not through runOnUiThread.
                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + url, paramTable, response);
            }
        } else {
            if (!checkCurContext()) {
                return;
            }
            Intent intent = new Intent(mContext, ZLFirstLoginActivity.class);
            mContext.startActivity(intent);
        }
        LogUtil.LogI("sdk 启动成功!");
        sdk_show_flag = true;
    }

    /**
     * Checks in order: a non-null context, a logged-in user, a non-null listener, then the fields
     * of ZLPayInfo; each failure shows an error dialog and stops. It then shows a loading dialog,
     * makes sure a signature exists and places the order from the signature callback.
     */
    public static void pay(Context context, String product_id
            , String orderId, String amount, String currency, String server_id
            , String gm_callback_url, String username, String extInfo
            , ZLPayCallbackListener listener) {

        if (context == null) {
            LogUtil.LogE(TAG + "start context is null!");
            if (mListener != null)
                mListener.onResponse(-100, "context error please start sdk!");
            clearActivitys();
            return;
        }

        mContext = (Activity) context;
        mAccountInfo.reSetSharedPreferences(mContext.getSharedPreferences(TAG, mContext.MODE_PRIVATE));

        if (mAccountInfo == null || !mAccountInfo.isLogined()) {
            showDailogError(mContext, getResourceString("error_pay_nouser"), null);
            return;
        }

        if (listener == null) {
            showDailogError(mContext, getResourceString("parameter_error"), null);
            return;
        }
        mPayListener = listener;
        // The player's stored userid becomes the openid of the order.
        String openid = getUserId();
        final ZLPayInfo mPayInfo = new ZLPayInfo(product_id, orderId, amount, currency
                , server_id, gm_callback_url, openid, extInfo);
        if (mPayInfo == null || !mPayInfo.checkPayInfo()) {
            showDailogError(mContext, getResourceString("parameter_error"), null);
            return;

        }
        showDailogLoading(mContext, getResourceMsg("info_msg_paying"));

        checkSignature(new ZLGetHttpInfoCallbackListener() {
            @Override
            public void onResponse() {
                // Shown again in the callback, which replaces the first loading dialog through
                // dismiss() before doGooglePay sends the order.
                showDailogLoading(mContext, getResourceMsg("info_msg_paying"));
                doGooglePay(mPayInfo);
            }
        });

        LogUtil.LogE("启动支付!");

    }

    /**
     * Passes every result to ZLThirdParty first, and always returns false. Only requestCode 1009
     * with resultCode 1010 counts as a billing result. Its result code maps to pay-listener codes:
     * above 0 gives 8, -4 gives 10, and anything else gives 9. For example, result 1 reports 8,
     * and a missing key reads as 0 and reports 9.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        ZLThirdParty.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
        if (requestCode == 1009 && resultCode == 1010) {
            if (data == null) {
                return false;
            }
            closeDailog();
            Bundle bundle = data.getExtras();

            int result = bundle.getInt("google_pay_result_code");
            int response = bundle.getInt("google_pay_response_code");
            // When the billing response code has a help text, that text is shown in an error
            // dialog before the pay listener is told.
            String errorHelpTips = ZLGooglePay.getInstance().getErrorHelpTips(response);
            if (errorHelpTips != null) {
                showDailogError(mContext, errorHelpTips, null);
            }

            String bill_id = "";
            // bill_id and order_id come from the saved request table, and are "" when there is
            // none.
            bill_id = _curPayInfo != null ? _curPayInfo.get("bill_id") : "";
            String order_id = "";
            order_id = _curPayInfo != null ? _curPayInfo.get("order_id") : "";

            if (mPayListener != null) {
                if (result > 0) {
                    mPayListener.onResponse(8, bill_id, order_id);

                } else if (result == -4) {
                    mPayListener.onResponse(10, bill_id, order_id);
                } else {
                    mPayListener.onResponse(9, bill_id, order_id);
                }
            }
        }
        return false;
    }

    /**
     * Returns the nickname of the current account, or "" before init has created the account
     * store.
     */
    public static String getCurUserName() {
        if (mAccountInfo == null) {
            LogUtil.LogE("getCurUserName error mAccountInfo is null!");
            return "";
        } else {
            return mAccountInfo.getNickname(mAccountInfo.getCurAccount());
        }
    }

    /**
     * On failure it has side effects: it reports CONTEXT_ERROR to the game listener and closes all
     * SDK screens, every time it is called. clearActivitys does not call back into it, so the
     * failure path does not recurse.
     */
    public static boolean checkCurContext() {
        if (mContext != null && mContext.getResources() != null && mContext.getPackageName() != null) {
            return true;
        }
        if (mListener != null)
            mListener.onResponse(ZLSDKStatusCode.CONTEXT_ERROR, "context error please start sdk!");
        clearActivitys();
        LogUtil.LogE("context error restart sdk!");
        return false;
    }

    //转入用户中心
    public static void startUserCenter() {
        // Opens the user center web screen with the current account's token and user id as extras,
        // and stops with a log line when there is no login or no current account.
        if (!checkCurContext())
            return;
        if (!isLogined()) {
            LogUtil.LogE("did not login");
            return;
        } else {
            if (mAccountInfo == null) {
                LogUtil.LogE("Account Info is null");
                return;
            }
            AccountKey curAccountKey = mAccountInfo.getCurAccount();
            if (curAccountKey == null) {
                LogUtil.LogE("current account key is null");
                return;
            }
            String token = mAccountInfo.getToken(curAccountKey);

            String userid = curAccountKey.getUserId();
            Intent intent = new Intent(mContext, ZLUserCenterWebActivity.class);
            intent.putExtra("token", token);
            intent.putExtra("userid", userid);
            mContext.startActivity(intent);
        }
    }

    //转入用户中心 带url参数
    public static void startUserCenterWithAPI(String urlFunAdd) {
        // Rejects a null or empty urlFunAdd before any context check. Otherwise it does the same
        // as startUserCenter and adds urlFunAdd as a third extra.
        if (urlFunAdd == null || urlFunAdd.isEmpty()) {
            LogUtil.LogE("start usercenter urlFunAdd is error!");
            return;
        }
        if (!checkCurContext())
            return;
        if (!isLogined()) {
            LogUtil.LogE("did not login");
            return;
        } else {
            if (mAccountInfo == null) {
                LogUtil.LogE("Account Info is null");
                return;
            }
            AccountKey curAccountKey = mAccountInfo.getCurAccount();
            if (curAccountKey == null) {
                LogUtil.LogE("current account key is null");
                return;
            }
            String token = mAccountInfo.getToken(curAccountKey);

            String userid = curAccountKey.getUserId();
            Intent intent = new Intent(mContext, ZLUserCenterWebActivity.class);
            intent.putExtra("token", token);
            intent.putExtra("userid", userid);
            intent.putExtra("urlFunAdd", urlFunAdd);
            mContext.startActivity(intent);
        }
    }

    public static void setLogFlag(boolean logFlag) {
        LogUtil.setbLog(logFlag);
    }

    /**
     * Reports sdk_show_flag, which accountSwitch and quickLoginWithAccount set and which closing
     * SDK screens clears.
     */
    public static boolean isSDKShowing() {
        return sdk_show_flag;
    }

    /**
     * Sends a cancel for the saved order only when the saved table has a non-empty bill_id and its
     * pay_type equals payType. For example, a saved pay_type "googlepay" with bill_id "b1" and a
     * call with "googlepay" sends a GET to /api/cancel_billid_with_openid carrying payErrorType as
     * cancel_type; any other payType does nothing.
     */
    public static void isSDKShowing(String payType, String payErrorType) {
        if (get_curPayInfo() == null || get_curPayInfo().get("pay_type") == null
                || "".equals(get_curPayInfo().get("pay_type"))
                || !payType.equals(get_curPayInfo().get("pay_type"))
                || get_curPayInfo().get("bill_id") == null || "".equals(get_curPayInfo().get("bill_id"))
                ) {
            return;
        }
        final Hashtable<String, String> paramTable = StringUtil.ofTable(
                "appid", HttpConstant.getZlAppId(),
                "username", get_curPayInfo().get("openid"),
                "sig", getLocalSignature(),
                "token", getAccessToken(),
                "product_id", get_curPayInfo().get("product_id"),
                "amount", get_curPayInfo().get("amount"),
                "currency", get_curPayInfo().get("currency"),
                "pay_type", payType,
                "bill_id", get_curPayInfo().get("bill_id"),
                "device_uuid", getDeviceId(),
                "device_type", DeviceUtil.getDeviceType(mContext),
                "device_os", DeviceUtil.getAndroidSysVersion(),
                "ext_info", get_curPayInfo().get("ext_info"),
                "cancel_type", payErrorType
        );
        final CancelBillResponse httpResponse = new CancelBillResponse(mContext);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.httpGetAsync(HttpConstant.getZlSvrUrl() + "/api/cancel_billid_with_openid",
                        paramTable, httpResponse);
            }
        });
    }


    /**
     * Needs a valid context, an initialized Facebook SDK and a non-empty event name. Each map
     * entry becomes a string extra in a Bundle, and a null or empty map logs the event without
     * parameters.
     */
    public static void addLoggerWihtFaceBook(String logType, Map<String, String> params) {
        if (!checkCurContext()) {
            LogUtil.LogE("addLoggerWihtFaceBook:curcontext not exist");
            return;
        }
        if (!FacebookSdk.isInitialized()) {
            LogUtil.LogE("addLoggerWihtFaceBook:facebook did not init");
            return;
        }

        if (logType == null || logType.isEmpty()) {
            LogUtil.LogE("addLoggerWihtFaceBook:LogType is empty");
            return;
        }
        if (faceBookLogger == null) {
            faceBookLogger = AppEventsLogger.newLogger(mContext);
        }
        Bundle parameters = null;
        if (params != null && !params.isEmpty()) {
            parameters = new Bundle();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                parameters.putString(entry.getKey(), entry.getValue());
            }
        }
        if (parameters != null) {
            faceBookLogger.logEvent(logType, parameters);
        } else {
            faceBookLogger.logEvent(logType);
        }
    }

    /**
     * Rejects negative amounts but allows zero. new BigDecimal(float) keeps the float's exact
     * binary value, so 0.99f is sent as 0.9900000095367431640625. The currency must be an ISO 4217
     * code such as USD; otherwise Currency.getInstance throws IllegalArgumentException, which is
     * not caught here.
     */
    public static void addLoggerWihtFaceBookPurchese(float purchaseAmount, String currency, Map<String, String> params) {
        if (!checkCurContext()) {
            LogUtil.LogE("addLoggerWihtFaceBookPurchese:curcontext not exist");
            return;
        }
        if (!FacebookSdk.isInitialized()) {
            LogUtil.LogE("addLoggerWihtFaceBookPurchese:facebook did not init");
            return;
        }

        if (purchaseAmount < 0 || currency == null || currency.isEmpty()) {
            LogUtil.LogE("addLoggerWihtFaceBookPurchese:params is empty");
            return;
        }
        if (faceBookLogger == null) {
            faceBookLogger = AppEventsLogger.newLogger(mContext);
        }
        Bundle parameters = null;
        if (params != null && !params.isEmpty()) {
            parameters = new Bundle();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                parameters.putString(entry.getKey(), entry.getValue());
            }
        }
        if (parameters != null) {
            faceBookLogger.logPurchase(new BigDecimal(purchaseAmount), Currency.getInstance(currency), parameters);
        } else {
            faceBookLogger.logPurchase(new BigDecimal(purchaseAmount), Currency.getInstance(currency));
        }
    }

    /**
     * Same checks as addLoggerWihtFaceBook. valueToSum goes with the event, and when there are no
     * parameters the Bundle argument is null.
     */
    public static void addLoggerWihtFaceBookToalNum(String logType, Map<String, String> params, double valueToSum) {
        if (!checkCurContext()) {
            LogUtil.LogE("addLoggerWihtFaceBook:curcontext not exist");
            return;
        }
        if (!FacebookSdk.isInitialized()) {
            LogUtil.LogE("addLoggerWihtFaceBook:facebook did not init");
            return;
        }

        if (logType == null || logType.isEmpty()) {
            LogUtil.LogE("addLoggerWihtFaceBook:LogType is empty");
            return;
        }
        if (faceBookLogger == null) {
            faceBookLogger = AppEventsLogger.newLogger(mContext);
        }
        Bundle parameters = null;
        if (params != null && !params.isEmpty()) {
            parameters = new Bundle();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                parameters.putString(entry.getKey(), entry.getValue());
            }
        }
        if (parameters != null) {
            faceBookLogger.logEvent(logType, valueToSum, parameters);
        } else {
            faceBookLogger.logEvent(logType, valueToSum, null);
        }

    }

    /**
     * Shows a top banner with the user name and an account-type icon after a login. When TimerUtil
     * reports that its timer has stopped, the banner closes, SDK screens close and LOGIN_SUCCESS
     * goes to the game listener with the account string. Taps do nothing without an account. For a
     * guest (showType 4) a tap stops the timer and opens the upgrade screen.
     */
    protected static void showLoginDailog(final int showType, final String username, final AccountKey loginSuccessAccount) {
        if (!checkCurContext()) {
            return;
        }
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = new Dialog(mContext, getResourceId("sdk_dialog", "style"));
        View myView = LayoutInflater.from(mContext).inflate(getResourceId("sdk_activity_login_msg", "layout"), null);
        myView.setClickable(true);
        myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginSuccessAccount == null) {
                    return;
                }
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
                if (showType == 4 && checkCurContext()) {
                    TimerUtil.stopTimer();
                    Intent intent = new Intent(mContext, ZLGuestUpdateActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("accountkey", loginSuccessAccount);
                    mContext.startActivity(intent);
                }
            }
        });
        // FLAG_NOT_TOUCH_MODAL lets touches outside the banner reach the window behind it, so the
        // game stays usable while the banner is shown.
        loginDialog.getWindow().getAttributes().gravity = Gravity.TOP;
        loginDialog.getWindow().setWindowAnimations(getResourceId("sdk_dialog_anim", "style"));
        loginDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        mContext.getWindow().getDecorView().setFocusable(true);

        TextView msg = (TextView) myView
                .findViewById(getResourceId("text_username"));
        msg.setText(username);
        ImageView img_icon = (ImageView) myView.findViewById(getResourceId("img_icon"));
        // The icon's drawable name comes from AccountType for the given show type and is then
        // resolved as a drawable resource.
        img_icon.setImageResource(getResourceId(AccountType.getShowTypeIconSelect(showType), "drawable"));

        TimerUtil.startTimer(0.5f, 0.5f, new ZLTimeCallbackListener() {
            @Override
            public void onStartTimer() {

            }

            @Override
            public void onPerTimeChange() {
            }

            @Override
            public void onStopTimer() {
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
                clearActivitys();
                Map<String, String> accountmap = mAccountInfo.getAccountMap(loginSuccessAccount);
                if (mListener != null && accountmap != null) {
                    mListener.onResponse(ZLSDKStatusCode.LOGIN_SUCCESS, mAccountInfo.getAccountInfoStr(accountmap));
                }
            }
        });
        loginDialog.setContentView(myView);
        loginDialog.show();
        // Unlike the shared dialogs, the banner can be closed by a touch outside it or by the back
        // key.
        loginDialog.setCanceledOnTouchOutside(true);
        loginDialog.setCancelable(true);
    }

    public static void setAgreementUrl(String agreeMentUrl) {
        HttpConstant.setAgreementUrl(agreeMentUrl);
    }

    public static Activity getCurContext() {
        return mContext;
    }
    /**
     * Meant to be called from Application.onCreate, before any Activity exists. It configures the
     * Kochava Tracker with the given app guid and log level, then sets up ZLThirdParty. Any
     * exception is logged and swallowed so app startup goes on.
     */
    public static void applicationOnCreate(Application application, String kochavaAppId,int kochavaLevel) {
        if (application == null) {
            Log.e(TAG,"applicationOnCreate context is null!");
            return;
        }
        try {
            final Tracker.Configuration configuration = new Tracker.Configuration(application.getApplicationContext())
                    .setAppGuid(kochavaAppId)
                    .setLogLevel(kochavaLevel);

            Tracker.configure(configuration);
            Log.e(TAG,"kochava start Tracker configure !");

            ZLThirdParty.getInstance().ApplicationOnCreate(application);

            Log.e(TAG,"ZLThirdParty ApplicationOnCreate!");

        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.LogE(TAG, ex);
        }

    }
}
