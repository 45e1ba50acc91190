package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.MD5Util;
import com.fennolor.sdk.util.RSAUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;

//找回密码(手机验证码重设密码)
public class ZLResetPasswordActivity extends Activity {

    private EditText editPhone;
    private EditText editCaptcha;
    private EditText editPassword;
    private Button getCaptcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = FennoLorSDK.getResourceId("sdk_activity_reset_password" + FennoLorSDK.getLayoutPostfix(), "layout");
        if (id <= 0) {
            finish();
            return;
        }
        super.setContentView(id);
        FennoLorSDK.addActivity(this);	//界面已经创建完成,禁用屏幕旋转
        FennoLorSDK.setActivityScreenOrientation(this);

        editPhone = (EditText) findViewById(FennoLorSDK.getResourceId("edit_phone"));
        editCaptcha = (EditText) findViewById(FennoLorSDK.getResourceId("edit_captcha"));
        editPassword = (EditText) findViewById(FennoLorSDK.getResourceId("edit_password"));
        editCaptcha.setKeyListener(StringUtil.createCaptchaKeyFilter());
        editPassword.setKeyListener(StringUtil.createPasswordKeyFilter());

        //获取验证码: 先检查手机号是否已注册
        getCaptcha = (Button) findViewById(FennoLorSDK.getResourceId("button_get_captcha"));
        getCaptcha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String phone = editPhone.getText().toString().trim();
                if (!StringUtil.isPhoneNumber(phone)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_phonenum"));
                    return;
                }
                if (!DeviceUtil.isNetworkAvailable(ZLResetPasswordActivity.this)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    return;
                }
                FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                    @Override
                    public void onResponse() {
                        FennoLorSDK.showDailogLoading(ZLResetPasswordActivity.this, FennoLorSDK.getResourceMsg("info_msg_get_captcha"));
                        final Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "cellphone", phone,
                                "device_uuid", FennoLorSDK.getDeviceId(), "sig", FennoLorSDK.getLocalSignature());
                        final ReSetPasswordCheckPhoneResponse response = new ReSetPasswordCheckPhoneResponse(ZLResetPasswordActivity.this, phone, getCaptcha);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/check_cellphone", paramTable, response);
                            }
                        });
                    }
                });
            }
        });

        Button reset = (Button) findViewById(FennoLorSDK.getResourceId("button_reset_password"));
        reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String phone = editPhone.getText().toString().trim();
                final String captcha = editCaptcha.getText().toString().trim();
                final String password = editPassword.getText().toString();
                if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(captcha) || StringUtil.isEmpty(password)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_input_phone_captcha_password"));
                    return;
                }
                if (!DeviceUtil.isNetworkAvailable(ZLResetPasswordActivity.this)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    return;
                }
                FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                    @Override
                    public void onResponse() {
                        FennoLorSDK.showDailogLoading(ZLResetPasswordActivity.this, FennoLorSDK.getResourceMsg("info_msg_loading"));
                        String rsaPassword = RSAUtil.RSAEncode(HttpConstant.getAppKey(), RSAUtil.getPasswordWithTime(MD5Util.MD5Encode(password, "")));
                        final Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "cellphone", phone, "captcha", captcha,
                                "passwd", rsaPassword, "device_uuid", FennoLorSDK.getDeviceId(), "sig", FennoLorSDK.getLocalSignature());
                        //成功后回到帐号登录界面并填入手机号
                        final ReSetPasswordResponse response = new ReSetPasswordResponse(ZLResetPasswordActivity.this, phone, password);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/resetpasswd", paramTable, response);
                            }
                        });
                    }
                });
            }
        });

        //返回帐号登录界面
        Button buttonReturn = (Button) findViewById(FennoLorSDK.getResourceId("button_return"));
        buttonReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ZLResetPasswordActivity.this, ZLLoginActivity.class));
                FennoLorSDK.finishActivity(ZLResetPasswordActivity.this);
            }
        });
        LogUtil.LogE("ZLResetPasswordActivity start!");
    }

    public void onDestroy() {
        super.onDestroy();
        FennoLorSDK.dismiss();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FennoLorSDK.finishActivity(ZLResetPasswordActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
