package com.fennolor.sdk.plugin;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.ZLSDKStatusCode;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.StringUtil;

import java.util.Map;

//游客升级: 绑定手机和密码（与手机注册同一界面流程）
public class ZLGuestUpdateActivity extends ZLRegisterActivity {

    private String username;
    private AccountKey accountKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        username = getIntent().getStringExtra("username");
        accountKey = (AccountKey) getIntent().getSerializableExtra("accountkey");
        super.onCreate(savedInstanceState);
        TextView textUsername = (TextView) findViewById(FennoLorSDK.getResourceId("text_username"));
        textUsername.setText(username);

        Button buttonClose = (Button) findViewById(FennoLorSDK.getResourceId("button_close"));
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeWithGuestLogin();
            }
        });
    }

    @Override
    protected String layoutName() {
        return "sdk_activity_guest_update";
    }

    @Override
    protected String submitButtonName() {
        return "button_sure";
    }

    //获取验证码: 先取随机串, 再以签名后的随机串请求短信
    @Override
    protected void requestCaptcha(String phone, Button getCaptcha) {
        post("/api/get_captcha_rand", StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "cellphone", phone,
                "device_uuid", FennoLorSDK.getDeviceId(), "sig", FennoLorSDK.getLocalSignature()),
                new GetCaptchaRandKeyResponse(this, username, phone, getCaptcha, "guestupdate"));
    }

    @Override
    protected void submit(String phone, String captcha, String password) {
        post("/api/guestupdate", withDevice(this, StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "openid", accountKey.getUserId(),
                "token", FennoLorSDK.mAccountInfo.getSaveToken(accountKey), "cellphone", phone, "captcha", captcha,
                "passwd", rsaPassword(password))), new GuestUpdateResponse(this));
    }

    //未升级就关闭: 把等待中的游客登录交给游戏
    private void closeWithGuestLogin() {
        FennoLorSDK.clearActivitys();
        Map<String, String> accountmap = FennoLorSDK.mAccountInfo.getAccountMap(accountKey);
        if (FennoLorSDK.mListener != null && accountmap != null) {
            FennoLorSDK.mListener.onResponse(ZLSDKStatusCode.LOGIN_SUCCESS, FennoLorSDK.mAccountInfo.getAccountInfoStr(accountmap));
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithGuestLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
