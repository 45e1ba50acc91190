/*
 * Asks the user to confirm a guest login. On confirmation, it logs in as a guest through
 * /api/guestlogin and resends the saved token of the current guest account when there is one. The
 * confirm button passes the same context, network and FennoLorSDK.checkSignature checks as quick
 * login on the first screen, then builds the request and hands the reply to GuestLoginResponse.
 * Cancel only finishes this activity.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.AccountType;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;

public class ZLGuestLoginSecureActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.LogE("ZLGuestLoginSecureActivity onCreate!");
        super.onCreate(savedInstanceState);
        int id = FennoLorSDK.getResourceId("sdk_activity_guest_security" + FennoLorSDK.getLayoutPostfix(), "layout");

        // A missing layout resource finishes the activity before any view is looked up, since the
        // buttons below would otherwise be null.
        if (id <= 0) {
            finish();
            return;
        }
        super.setContentView(id);
        FennoLorSDK.addActivity(this);	//界面已经创建完成,禁用屏幕旋转
        FennoLorSDK.setActivityScreenOrientation(this);

        Button btnSure = (Button) findViewById(FennoLorSDK.getResourceId("button_guest_login_sure"));
        Button btnCancel = (Button) findViewById(FennoLorSDK.getResourceId("button_guest_login_cancel"));
        btnSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FennoLorSDK.checkCurContext()) {
                    //判断网络是否可用
                    if(!DeviceUtil.isNetworkAvailable(ZLGuestLoginSecureActivity.this))
                    {
                        LogUtil.LogE(" register isNetworkAvailable error !");
                        FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    }else
                    {
                        FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                            @Override
                            public void onResponse() {
                                // The loading dialog is shown before the request is built, and
                                // nothing in this class closes it.
                                FennoLorSDK.showDailogLoading(ZLGuestLoginSecureActivity.this, FennoLorSDK.getResourceMsg("info_msg_loading"));
                                Hashtable<String, String> extend_infoTable = StringUtil.ofTable("memory", DeviceUtil.getSystemMemory(FennoLorSDK.mContext),
                                        "network_access", DeviceUtil.getNetworkAccess(FennoLorSDK.mContext), "idfa", "");
                                String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);
                                // The token stays empty unless account info exists, it has a
                                // current account, that account is a guest type, and its saved
                                // token is not null. Example: a current account of a non-guest
                                // type sends "", and so does a guest account whose saved token is
                                // null.
                                String guestToken = "";
                                if (FennoLorSDK.mAccountInfo != null) {
                                    AccountKey curAccountKey = FennoLorSDK.mAccountInfo.getCurAccount();
                                    if (curAccountKey != null) {
                                        if (AccountType.isGuestUser(curAccountKey.getAccountType())) {
                                            guestToken = FennoLorSDK.mAccountInfo.getSaveToken(curAccountKey);
                                        }
                                    }
                                }
                                if (guestToken == null) {
                                    guestToken = "";
                                }
                                // Logs only whether the token is empty, never the token itself.
                                LogUtil.LogE("guestToken empty:" + guestToken.isEmpty());
                                // Same fields as quick login on the first screen apart from the
                                // token; a null extend_info JSON is sent as an empty string.
                                final Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "token", guestToken,
                                        "device_uuid", FennoLorSDK.getDeviceId(), "device_type", DeviceUtil.getDeviceType(ZLGuestLoginSecureActivity.this), "device_model", DeviceUtil.getDeviceModel(),
                                        "device_sys", DeviceUtil.getAndroidSysVersion(), "device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext),
                                        "extend_info", extend_infoStr == null ? "" : extend_infoStr, "sig", FennoLorSDK.getLocalSignature());
                                final GuestLoginResponse response = new GuestLoginResponse(ZLGuestLoginSecureActivity.this);
                                // The post goes through this activity's UI thread, whatever thread
                                // the checkSignature callback ran on.
                                ZLGuestLoginSecureActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/guestlogin", paramTable, response);
                                    }
                                });

                            }
                        });
                    }

                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls plain finish() rather than FennoLorSDK.finishActivity, and skips
                // the checkCurContext check the confirm button uses.
                ZLGuestLoginSecureActivity.this.finish();
            }
        });
        LogUtil.LogE("ZLGuestLoginSecureActivity start!");
    }
}
