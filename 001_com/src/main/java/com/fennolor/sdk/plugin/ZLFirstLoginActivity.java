/*
 * Shows the first login screen, with account login, registration, guest quick login and three
 * third-party login rows (Facebook, Google, VK). onCreate inflates a layout whose name carries
 * FennoLorSDK's layout postfix, wires every button, and passes the third-party row to ZLUIConfig
 * so server settings can adjust it. Third-party and quick-login taps must pass
 * FennoLorSDK.checkCurContext and a network check first. Quick login then waits for
 * FennoLorSDK.checkSignature before posting to /api/guestlogin, and GuestLoginResponse handles the
 * reply. onCreate, onActivityResult and onNewIntent each forward to ZLThirdParty.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.plugin.UI.ZLUIConfig;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;
import com.fennolor.sharesdk.ZLThirdParty;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

//首页
public class ZLFirstLoginActivity extends Activity{
    /**
     * Passed unchanged as the length argument of setSupportPlatformByServer; nothing in this class
     * changes it.
     */
    private static int totalLenght = 300;
    /**
     * Refilled on each onCreate in Facebook, Google, VK order.
     */
    private List<RelativeLayout> thridLoginList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        int id = FennoLorSDK.getResourceId("sdk_activity_first_login" + FennoLorSDK.getLayoutPostfix(), "layout");
        // A missing layout resource gives an id of zero or less; finishing before setContentView
        // stops the findViewById calls below from returning null and the listener calls from
        // throwing.
        if (id <= 0) {
            finish();
            return;
        }
        super.setContentView(id);

        FennoLorSDK.addActivity(this);	//界面已经创建完成,禁用屏幕旋转
        FennoLorSDK.setActivityScreenOrientation(this);
        Button login = (Button) findViewById(FennoLorSDK.getResourceId("button_login"));
        Button quickLogin = (Button) findViewById(FennoLorSDK.getResourceId("button_quick"));
        Button buttonClose = (Button) findViewById(FennoLorSDK.getResourceId("button_close"));
        Button regist = (Button) findViewById(FennoLorSDK.getResourceId("button_regist"));

        int facebook_view_id = FennoLorSDK.getResourceId("view_facebook_login");
        int separator1_view_id = FennoLorSDK.getResourceId("view_separator_1");
        int googleplay_view_id = FennoLorSDK.getResourceId("view_google_login");
        int separator2_view_id = FennoLorSDK.getResourceId("view_separator_2");
        int vk_view_id =FennoLorSDK.getResourceId("view_vk_login");

        // All five ids go to ZLUIConfig in the order Facebook, separator, Google, separator, VK,
        // so the separators reach that call as well as the login rows.
        ArrayList<Integer> view_ids = new ArrayList<>();
        view_ids.add(facebook_view_id);
        view_ids.add(separator1_view_id);
        view_ids.add(googleplay_view_id);
        view_ids.add(separator2_view_id);
        view_ids.add(vk_view_id);

        RelativeLayout facebook_login = (RelativeLayout) findViewById(facebook_view_id);
        RelativeLayout googleplay_login = (RelativeLayout) findViewById(googleplay_view_id);;
        RelativeLayout vk_login = (RelativeLayout) findViewById(vk_view_id);;

        thridLoginList.clear();
        thridLoginList.add(facebook_login);
        thridLoginList.add(googleplay_login);
        thridLoginList.add(vk_login);
        // The Facebook row's parent must be a LinearLayout; a missing Facebook view throws here,
        // and any other parent type throws ClassCastException.
        LinearLayout platformLayout = (LinearLayout) facebook_login.getParent();
        if(platformLayout!=null)
        {
            //根据服务器返回链个数调整背景布局长度
            ZLUIConfig.getInstance().setSupportPlatformByServer(true,platformLayout,view_ids,totalLenght);
        }

        if (FennoLorSDK.getResourceId("txt_version_type") != 0) {
            TextView version_type = (TextView) findViewById(FennoLorSDK.getResourceId("txt_version_type"));
            if (version_type != null) {
                // Visibility depends on a plain substring test of the server URL: a URL containing
                // "oa" shows the label and any other hides it. INVISIBLE still keeps the label's
                // space in the layout.
                if (HttpConstant.getZlSvrUrl().indexOf("oa") == -1) {
                    //正式服务不显示
                    version_type.setVisibility(View.INVISIBLE);
                } else {
                    version_type.setVisibility(View.VISIBLE);
                }
            }
        }

        facebook_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg) {
                // Every handler on this screen does nothing when FennoLorSDK.checkCurContext
                // returns false, so the tap is ignored without any message.
                if (FennoLorSDK.checkCurContext()) {
                    //判断网络是否可用
                    if(!DeviceUtil.isNetworkAvailable(ZLFirstLoginActivity.this))
                    {
                        LogUtil.LogE(" register isNetworkAvailable error !");
                        FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    }else
                    {
                        // The three third-party handlers differ only in the platform constant
                        // passed here; each runs the same context and network checks first.
                        ThirdSDKUtils.thirdLogin(ZLFirstLoginActivity.this,ThirdSDKUtils.PLATFORM_FB);
                    }
                }
            }
        });
        googleplay_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                if (FennoLorSDK.checkCurContext()) {
                    if(!DeviceUtil.isNetworkAvailable(ZLFirstLoginActivity.this))
                    {
                        LogUtil.LogE(" register isNetworkAvailable error !");
                        FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    }else
                    {
                        ThirdSDKUtils.thirdLogin(ZLFirstLoginActivity.this,ThirdSDKUtils.PLATFORM_GP);
                    }
                }
            }
        });
        vk_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg) {
                if (FennoLorSDK.checkCurContext()) {
                    //判断网络是否可用
                    if(!DeviceUtil.isNetworkAvailable(ZLFirstLoginActivity.this))
                    {
                        LogUtil.LogE(" register isNetworkAvailable error !");
                        FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    }else
                    {
                        ThirdSDKUtils.thirdLogin(ZLFirstLoginActivity.this,ThirdSDKUtils.PLATFORM_VK);
                    }
                }

            }
        });

        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FennoLorSDK.checkCurContext()) {
                    // Closing uses FennoLorSDK.finishActivity, which pairs with the
                    // FennoLorSDK.addActivity call in onCreate.
                    FennoLorSDK.finishActivity(ZLFirstLoginActivity.this);
                }
            }
        });

        regist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FennoLorSDK.checkCurContext()) {
                    Intent intentRegister = new Intent();
                    intentRegister.setClass(ZLFirstLoginActivity.this, ZLRegisterActivity.class);
                    // The register screen is started first and this screen is finished second; the
                    // login button below does the same with ZLLoginActivity.
                    ZLFirstLoginActivity.this.startActivity(intentRegister);
                    FennoLorSDK.finishActivity(ZLFirstLoginActivity.this);
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FennoLorSDK.checkCurContext()) {
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(ZLFirstLoginActivity.this, ZLLoginActivity.class);
                    ZLFirstLoginActivity.this.startActivity(intentLogin);
                    FennoLorSDK.finishActivity(ZLFirstLoginActivity.this);
                }
            }
        });

        quickLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FennoLorSDK.checkCurContext()) {
                    //判断网络是否可用
                    if(!DeviceUtil.isNetworkAvailable(ZLFirstLoginActivity.this))
                    {
                        LogUtil.LogE(" register isNetworkAvailable error !");
                        FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    }else
                    {
                        // The request is built only inside checkSignature's callback, and its
                        // "sig" field is read from FennoLorSDK.getLocalSignature at that moment.
                        FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                            @Override
                            public void onResponse() {
                                FennoLorSDK.showDailogLoading(ZLFirstLoginActivity.this, FennoLorSDK.getResourceMsg("info_msg_loading"));
                                // extend_info is a JSON object with memory, network access and an
                                // always-empty idfa; a null JSON result is sent as an empty
                                // string, not left out.
                                Hashtable<String, String> extend_infoTable = StringUtil.ofTable("memory", DeviceUtil.getSystemMemory(FennoLorSDK.mContext),
                                        "network_access", DeviceUtil.getNetworkAccess(FennoLorSDK.mContext), "idfa", "");
                                String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);
                                // The token is always empty here, unlike
                                // ZLGuestLoginSecureActivity, which sends the saved token of a
                                // current guest account.
                                Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "token", "",
                                        "device_uuid", FennoLorSDK.getDeviceId(), "device_type", DeviceUtil.getDeviceType(ZLFirstLoginActivity.this), "device_model", DeviceUtil.getDeviceModel(),
                                        "device_sys", DeviceUtil.getAndroidSysVersion(), "device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext),
                                        "extend_info", extend_infoStr == null ? "" : extend_infoStr, "sig", FennoLorSDK.getLocalSignature());
                                // The loading dialog opened above is not closed in this class
                                // except through onPause calling FennoLorSDK.closeDailog.
                                GuestLoginResponse response = new GuestLoginResponse(ZLFirstLoginActivity.this);
                                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/guestlogin", paramTable, response);
                            }
                        });
                    }
                }
            }
        });

        LogUtil.LogE("ZLFirstLoginActivity start!");
        // ZLThirdParty is initialised last, after all listeners exist, and gets the same saved
        // state this onCreate received.
        ZLThirdParty.getInstance().onCreate(this,savedInstanceState);
    }

    public void onDestroy() {
        super.onDestroy();
        // FennoLorSDK.dismiss runs on every destroy, including the ones caused by the close,
        // register and login buttons.
        FennoLorSDK.dismiss();
    }

    /** 按下键盘某个键触发的事件 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes by class rather than by this instance and returns true, so the default
            // back handling never runs for this screen.
            FennoLorSDK.finishActivity(ZLFirstLoginActivity.class);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // An ACTION_DOWN outside the window returns true and is consumed, so tapping outside does
        // not close the screen; every other touch goes to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && FennoLorSDK.isOutOfBounds(this, event)) {	//点击屏幕外部事件
            //不关闭
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ZLThirdParty receives every result this screen gets, after the default handling in
        // super.
        ZLThirdParty.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents reach ZLThirdParty after super, in the same way as activity results.
        ZLThirdParty.getInstance().onNewIntent(this,intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any SDK dialog, such as the quick-login loading dialog, closes whenever the screen
        // pauses.
        FennoLorSDK.closeDailog();
    }
}
