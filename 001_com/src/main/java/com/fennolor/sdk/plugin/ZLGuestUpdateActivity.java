package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.MD5Util;
import com.fennolor.sdk.util.RSAUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;

//游客升级: 绑定手机和密码
public class ZLGuestUpdateActivity extends Activity {

    private String username;
    private AccountKey accountKey;
    private EditText editPhone;
    private EditText editCaptcha;
    private EditText editPassword;
    private Button getCaptcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = FennoLorSDK.getResourceId("sdk_activity_guest_update" + FennoLorSDK.getLayoutPostfix(), "layout");
        if (id <= 0) {
            finish();
            return;
        }
        super.setContentView(id);
        FennoLorSDK.addActivity(this);	//界面已经创建完成,禁用屏幕旋转
        FennoLorSDK.setActivityScreenOrientation(this);

        username = getIntent().getStringExtra("username");
        accountKey = (AccountKey) getIntent().getSerializableExtra("accountkey");
        TextView textUsername = (TextView) findViewById(FennoLorSDK.getResourceId("text_username"));
        textUsername.setText(username);
        editPhone = (EditText) findViewById(FennoLorSDK.getResourceId("edit_phone"));
        editCaptcha = (EditText) findViewById(FennoLorSDK.getResourceId("edit_captcha"));
        editPassword = (EditText) findViewById(FennoLorSDK.getResourceId("edit_password"));
        editCaptcha.setKeyListener(StringUtil.createCaptchaKeyFilter());
        editPassword.setKeyListener(StringUtil.createPasswordKeyFilter());

        //获取验证码: 先取随机串, 再以签名后的随机串请求短信
        getCaptcha = (Button) findViewById(FennoLorSDK.getResourceId("button_get_captcha"));
        getCaptcha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String phone = editPhone.getText().toString().trim();
                if (!StringUtil.isPhoneNumber(phone)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_phonenum"));
                    return;
                }
                if (!DeviceUtil.isNetworkAvailable(ZLGuestUpdateActivity.this)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    return;
                }
                FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                    @Override
                    public void onResponse() {
                        FennoLorSDK.showDailogLoading(ZLGuestUpdateActivity.this, FennoLorSDK.getResourceMsg("info_msg_get_captcha"));
                        final Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "cellphone", phone,
                                "device_uuid", FennoLorSDK.getDeviceId(), "sig", FennoLorSDK.getLocalSignature());
                        final GetCaptchaRandKeyResponse response = new GetCaptchaRandKeyResponse(ZLGuestUpdateActivity.this, username, phone, getCaptcha, "guestupdate");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_captcha_rand", paramTable, response);
                            }
                        });
                    }
                });
            }
        });

        Button sure = (Button) findViewById(FennoLorSDK.getResourceId("button_sure"));
        sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String phone = editPhone.getText().toString().trim();
                final String captcha = editCaptcha.getText().toString().trim();
                final String password = editPassword.getText().toString();
                if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(captcha) || StringUtil.isEmpty(password)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_input_phone_captcha_password"));
                    return;
                }
                if (!DeviceUtil.isNetworkAvailable(ZLGuestUpdateActivity.this)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    return;
                }
                FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                    @Override
                    public void onResponse() {
                        FennoLorSDK.showDailogLoading(ZLGuestUpdateActivity.this, FennoLorSDK.getResourceMsg("info_msg_loading"));
                        Hashtable<String, String> extend_infoTable = StringUtil.ofTable("memory", DeviceUtil.getSystemMemory(FennoLorSDK.mContext),
                                "network_access", DeviceUtil.getNetworkAccess(FennoLorSDK.mContext), "idfa", "");
                        String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);
                        String rsaPassword = RSAUtil.RSAEncode(HttpConstant.getAppKey(), RSAUtil.getPasswordWithTime(MD5Util.MD5Encode(password, "")));
                        final Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "openid", accountKey.getUserId(),
                                "token", FennoLorSDK.mAccountInfo.getSaveToken(accountKey), "cellphone", phone, "captcha", captcha, "passwd", rsaPassword,
                                "device_uuid", FennoLorSDK.getDeviceId(), "device_type", DeviceUtil.getDeviceType(ZLGuestUpdateActivity.this),
                                "device_model", DeviceUtil.getDeviceModel(), "device_sys", DeviceUtil.getAndroidSysVersion(), "device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext),
                                "extend_info", extend_infoStr == null ? "" : extend_infoStr, "sig", FennoLorSDK.getLocalSignature());
                        final GuestUpdateResponse response = new GuestUpdateResponse(ZLGuestUpdateActivity.this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/guestupdate", paramTable, response);
                            }
                        });
                    }
                });
            }
        });

        Button buttonClose = (Button) findViewById(FennoLorSDK.getResourceId("button_close"));
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeWithGuestLogin();
            }
        });
        LogUtil.LogE("ZLGuestUpdateActivity start!");
    }

    //未升级就关闭: 把等待中的游客登录交给游戏
    private void closeWithGuestLogin() {
        FennoLorSDK.clearActivitys();
        Map<String, String> accountmap = FennoLorSDK.mAccountInfo.getAccountMap(accountKey);
        if (FennoLorSDK.mListener != null && accountmap != null) {
            FennoLorSDK.mListener.onResponse(0, FennoLorSDK.mAccountInfo.getAccountInfoStr(accountmap));
        }
    }

    public void onDestroy() {
        super.onDestroy();
        FennoLorSDK.dismiss();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithGuestLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
