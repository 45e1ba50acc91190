package com.fennolor.sdk.plugin;

import android.widget.Button;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.StringUtil;

//找回密码(手机验证码重设密码): 与手机注册同一界面流程
public class ZLResetPasswordActivity extends ZLRegisterActivity {

    @Override
    protected String layoutName() {
        return "sdk_activity_reset_password";
    }

    @Override
    protected String submitButtonName() {
        return "button_reset_password";
    }

    //获取验证码: 先检查手机号是否已注册
    @Override
    protected HttpResponseListener checkPhoneResponse(String phone, Button getCaptcha) {
        return new ReSetPasswordCheckPhoneResponse(this, phone, getCaptcha);
    }

    //成功后回到帐号登录界面并填入手机号
    @Override
    protected void submit(String phone, String captcha, String password) {
        post("/api/resetpasswd", StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "cellphone", phone, "captcha", captcha,
                "passwd", rsaPassword(password), "device_uuid", FennoLorSDK.getDeviceId(), "sig", FennoLorSDK.getLocalSignature()),
                new ReSetPasswordResponse(this, phone, password));
    }
}
