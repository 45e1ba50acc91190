package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.MD5Util;
import com.fennolor.sdk.util.RSAUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;

//手机注册（找回密码、游客升级界面沿用同一流程，见ZLResetPasswordActivity、ZLGuestUpdateActivity）
public class ZLRegisterActivity extends Activity {

    private EditText editPhone;
    private EditText editCaptcha;
    private EditText editPassword;
    private Button getCaptcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = FennoLorSDK.getResourceId(layoutName() + FennoLorSDK.getLayoutPostfix(), "layout");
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

        //获取验证码: 先检查手机号是否可注册
        getCaptcha = (Button) findViewById(FennoLorSDK.getResourceId("button_get_captcha"));
        getCaptcha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String phone = editPhone.getText().toString().trim();
                if (!StringUtil.isPhoneNumber(phone)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_phonenum"));
                    return;
                }
                if (!DeviceUtil.isNetworkAvailable(ZLRegisterActivity.this)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    return;
                }
                FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                    @Override
                    public void onResponse() {
                        FennoLorSDK.showDailogLoading(ZLRegisterActivity.this, FennoLorSDK.getResourceMsg("info_msg_get_captcha"));
                        requestCaptcha(phone, getCaptcha);
                    }
                });
            }
        });

        Button regist = (Button) findViewById(FennoLorSDK.getResourceId(submitButtonName()));
        regist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String phone = editPhone.getText().toString().trim();
                final String captcha = editCaptcha.getText().toString().trim();
                final String password = editPassword.getText().toString();
                if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(captcha) || StringUtil.isEmpty(password)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_input_phone_captcha_password"));
                    return;
                }
                if (!DeviceUtil.isNetworkAvailable(ZLRegisterActivity.this)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    return;
                }
                FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                    @Override
                    public void onResponse() {
                        FennoLorSDK.showDailogLoading(ZLRegisterActivity.this, FennoLorSDK.getResourceMsg("info_msg_loading"));
                        submit(phone, captcha, password);
                    }
                });
            }
        });

        //用户协议
        Button agreement = (Button) findViewById(FennoLorSDK.getResourceId("button_agreement"));
        if (agreement != null) agreement.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ZLRegisterActivity.this, ZLAgreementWebActivity.class));
            }
        });
        //返回帐号登录界面
        Button buttonReturn = (Button) findViewById(FennoLorSDK.getResourceId("button_return"));
        if (buttonReturn != null) buttonReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ZLRegisterActivity.this, ZLLoginActivity.class));
                FennoLorSDK.finishActivity(ZLRegisterActivity.this);
            }
        });
        LogUtil.LogE(getClass().getSimpleName() + " start!");
    }

    protected String layoutName() {
        return "sdk_activity_register";
    }

    protected String submitButtonName() {
        return "button_regist";
    }

    protected HttpResponseListener checkPhoneResponse(String phone, Button getCaptcha) {
        return new RegistCheckPhoneResponse(this, phone, getCaptcha);
    }

    //获取验证码: 先检查手机号
    protected void requestCaptcha(String phone, Button getCaptcha) {
        post("/api/check_cellphone", StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "cellphone", phone,
                "device_uuid", FennoLorSDK.getDeviceId(), "sig", FennoLorSDK.getLocalSignature()),
                checkPhoneResponse(phone, getCaptcha));
    }

    //提交注册: 注册成功后以手机号和密码登录
    protected void submit(String phone, String captcha, String password) {
        post("/api/register", withDevice(this, StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "cellphone", phone, "captcha", captcha,
                "passwd", rsaPassword(password))), new RegisterResponse(this, phone, password));
    }

    //加上设备信息及签名（帐号登录界面同用）
    protected static Hashtable<String, String> withDevice(Activity activity, Hashtable<String, String> paramTable) {
        Hashtable<String, String> extend_infoTable = StringUtil.ofTable("memory", DeviceUtil.getSystemMemory(FennoLorSDK.mContext),
                "network_access", DeviceUtil.getNetworkAccess(FennoLorSDK.mContext), "idfa", "");
        String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);
        paramTable.putAll(StringUtil.ofTable("device_uuid", FennoLorSDK.getDeviceId(), "device_type", DeviceUtil.getDeviceType(activity),
                "device_model", DeviceUtil.getDeviceModel(), "device_sys", DeviceUtil.getAndroidSysVersion(), "device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext),
                "extend_info", extend_infoStr == null ? "" : extend_infoStr, "sig", FennoLorSDK.getLocalSignature()));
        return paramTable;
    }

    protected static String rsaPassword(String password) {
        return RSAUtil.RSAEncode(HttpConstant.getAppKey(), RSAUtil.getPasswordWithTime(MD5Util.MD5Encode(password, "")));
    }

    protected void post(final String path, final Hashtable<String, String> paramTable, final HttpResponseListener response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + path, paramTable, response);
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        FennoLorSDK.dismiss();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FennoLorSDK.finishActivity(getClass());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
