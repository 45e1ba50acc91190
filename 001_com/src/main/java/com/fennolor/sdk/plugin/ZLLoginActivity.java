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
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;

//帐号密码登录
public class ZLLoginActivity extends Activity {

    private EditText editUsername;
    private EditText editPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = FennoLorSDK.getResourceId("sdk_activity_login" + FennoLorSDK.getLayoutPostfix(), "layout");
        if (id <= 0) {
            finish();
            return;
        }
        super.setContentView(id);
        FennoLorSDK.addActivity(this);	//界面已经创建完成,禁用屏幕旋转
        FennoLorSDK.setActivityScreenOrientation(this);

        editUsername = (EditText) findViewById(FennoLorSDK.getResourceId("edit_username"));
        editPassword = (EditText) findViewById(FennoLorSDK.getResourceId("edit_password"));
        editUsername.setKeyListener(StringUtil.createAccountKeyFilter());
        editPassword.setKeyListener(StringUtil.createPasswordKeyFilter());
        //改密成功后带回的帐号
        String username = getIntent().getStringExtra("username");
        if (username != null) {
            editUsername.setText(username);
        }

        Button login = (Button) findViewById(FennoLorSDK.getResourceId("button_login"));
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String name = editUsername.getText().toString().trim();
                final String password = editPassword.getText().toString();
                if (StringUtil.isEmpty(name) || StringUtil.isEmpty(password)) {
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("error_input_username_password"));
                    return;
                }
                if (!DeviceUtil.isNetworkAvailable(ZLLoginActivity.this)) {
                    LogUtil.LogE(" login isNetworkAvailable error !");
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    return;
                }
                FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                    @Override
                    public void onResponse() {
                        FennoLorSDK.showDailogLoading(ZLLoginActivity.this, FennoLorSDK.getResourceMsg("info_msg_loading"));
                        final Hashtable<String, String> paramTable = ZLRegisterActivity.withDevice(ZLLoginActivity.this, StringUtil.ofTable(
                                "appid", HttpConstant.getZlAppId(), "username", name, "passwd", ZLRegisterActivity.rsaPassword(password)));
                        final LoginWithPwdResponse response = new LoginWithPwdResponse(ZLLoginActivity.this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/loginwithpasswd", paramTable, response);
                            }
                        });
                    }
                });
            }
        });

        //注册、找回密码
        Button regist = (Button) findViewById(FennoLorSDK.getResourceId("button_regist"));
        regist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ZLLoginActivity.this, ZLRegisterActivity.class));
                FennoLorSDK.finishActivity(ZLLoginActivity.this);
            }
        });
        Button resetPassword = (Button) findViewById(FennoLorSDK.getResourceId("button_reset_password"));
        resetPassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ZLLoginActivity.this, ZLResetPasswordActivity.class));
                FennoLorSDK.finishActivity(ZLLoginActivity.this);
            }
        });
        //游客登录(取消后回到本界面)
        Button guest = (Button) findViewById(FennoLorSDK.getResourceId("button_guest"));
        guest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ZLLoginActivity.this, ZLGuestLoginSecureActivity.class));
            }
        });
        //返回登录方式界面
        Button buttonReturn = (Button) findViewById(FennoLorSDK.getResourceId("button_return"));
        buttonReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FennoLorSDK.finishActivity(ZLLoginActivity.this);
                FennoLorSDK.accountSwitch();
            }
        });
        LogUtil.LogE("ZLLoginActivity start!");
    }

    public void onDestroy() {
        super.onDestroy();
        FennoLorSDK.dismiss();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FennoLorSDK.finishActivity(ZLLoginActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
