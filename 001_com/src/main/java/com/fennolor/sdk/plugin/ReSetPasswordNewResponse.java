/*
 * Handles the reply to setting a new password. Nonzero codes not claimed by
 * FennoLorSDK.checkErrorType show the code's description with errormsg. On "0" it clears the SDK's
 * activities, shows a success toast, and, when checkCurContext passes, opens ZLLoginActivity with
 * the username prefilled and finishes the current activity.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.Map;

public class ReSetPasswordNewResponse implements HttpResponseListener {

    protected String password;
    /**
     * Sent to the login screen as the "username" extra after a successful change.
     */
    protected String username;
    protected Activity mContext;

    public ReSetPasswordNewResponse(Activity context, String username, String password) {
        this.password = password;
        this.username = username;
        this.mContext = context;
    }

    @Override
    public void onResponse(String result) {
        LogUtil.LogD("ReSetPasswordResponse=" + result);

        Map<String, String> retMap = JSONUtil.getStringMap(result);

        FennoLorSDK.closeDailog();

        // Every field read below comes from this map.
        String retcode = retMap.get("retcode").toString();

        if ((retcode != null) && (!"".equals(retcode))) {
            if (!(retcode.equals("0"))) {
                // A true result means checkErrorType has already handled this code.
                if (!FennoLorSDK.checkErrorType(retcode)) {
                    String errormsg = "";
                    if (retMap.containsKey("errormsg")) {
                        errormsg = retMap.get("errormsg").toString();
                    }
                    FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode, errormsg), null);

                    LogUtil.LogD("ReSetPasswordNewResponse error: " + retcode);
                }
            } else {

                try {

                    // Activities are cleared before the toast and before the move to the login
                    // screen.
                    FennoLorSDK.clearActivitys();
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_change_succeed"));


                    // Without a passing checkCurContext only the toast is shown and no screen is
                    // opened.
                    if (FennoLorSDK.checkCurContext()) {
                        Intent intent = new Intent(mContext, ZLLoginActivity.class);
                        intent.putExtra("username", username);
                        mContext.startActivity(intent);
                        FennoLorSDK.finishActivity(mContext);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while handling a success reply shows the parameter_error dialog.
                    FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
                }

            }

        }
    }

    @Override
    public void onError(String errorCode) {
        // The error code doubles as the resource key for the message shown.
        String errorMsg = FennoLorSDK.getResourceString(errorCode);
        FennoLorSDK.showDailogError(mContext, errorMsg, null);
    }

}
