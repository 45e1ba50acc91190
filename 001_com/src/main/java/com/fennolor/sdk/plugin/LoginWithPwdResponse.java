/*
 * Handles the reply to a username-and-password login. After parsing the JSON and closing the
 * loading dialog, nonzero codes not claimed by FennoLorSDK.checkErrorType show an error dialog.
 * For 10072 that dialog prefers the server's forbid_message. On "0" the account is saved under the
 * reply's usertype, the session is marked logged in, a secondary activity is finished and the
 * SDK's login dialog is shown. onError clears the logged-in flag.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginWithPwdResponse implements HttpResponseListener {

    protected Activity mContext;

    public LoginWithPwdResponse(Activity context) {
        this.mContext = context;
    }

    @Override
    public void onResponse(String result) {

        LogUtil.LogD("LoginWithPwdResponse received");

        Map<String, String> retMap = JSONUtil.getStringMap(result);

        FennoLorSDK.closeDailog();

        // Every field below is read from this map.
        String retcode = retMap.get("retcode").toString();

        if ((retcode != null) && (!"".equals(retcode))) {
            if (!(retcode.equals("0"))) {
                // A true result means checkErrorType has already handled this code.
                if (!FennoLorSDK.checkErrorType(retcode)) {

                    // For 10072 the server's non-empty forbid_message is shown as is; otherwise
                    // the code's description with errormsg is shown.
                    if ("10072".equals(retcode)) {
                        String forbid_message = retMap.get("forbid_message").toString();
                        if (forbid_message != null && !"".equals(forbid_message)) {
                            FennoLorSDK.showDailogError(mContext, forbid_message, null);
                        } else {
                            String errormsg = "";
                            if (retMap.containsKey("errormsg")) {
                                errormsg = retMap.get("errormsg").toString();
                            }

                            FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode, errormsg), null);
                        }

                    } else {

                        // Other codes show the description with errormsg and leave the user on the
                        // current screen.
                        String errormsg = "";
                        if (retMap.containsKey("errormsg")) {
                            errormsg = retMap.get("errormsg").toString();
                        }

                        FennoLorSDK.showDailogError(mContext, ErrorConstant.GetErrorDesc(retcode, errormsg), null);

                        LogUtil.LogD("LoginWithPwdResponse error: " + retcode);
                    }
                }
            } else
                try {
                    // usertype must parse as an integer at saveAccountInfo. Otherwise the catch
                    // shows parameter_error and nothing is saved.
                    String accountTypeStr = StringUtil.formatString(retMap.get("usertype"));

                    Map<String, String> accountmap = new HashMap<String, String>();
                    accountmap.put("token", StringUtil.formatString(retMap.get("token")));
                    accountmap.put("userid", StringUtil.formatString(retMap.get("openid")));
                    accountmap.put("usertype", accountTypeStr);
                    accountmap.put("username", StringUtil.formatString(retMap.get("username")));
                    accountmap.put("showname", StringUtil.formatString(retMap.get("showname")));
                    accountmap.put("showtype", StringUtil.formatString(retMap.get("showtype")));

                    // Example: usertype "3" stores this map under account type 3.
                    FennoLorSDK.mAccountInfo.saveAccountInfo(Integer.valueOf(accountTypeStr), accountmap);
                    FennoLorSDK.mAccountInfo.setIsLogined(true);

                    // Only activities other than the SDK's main context are finished.
                    if (mContext != FennoLorSDK.mContext) FennoLorSDK.finishActivity(mContext);

                    // 显示登录窗口
                    int showtype = Integer.valueOf(StringUtil.formatString(retMap.get("showtype")));
                    // showname, not username, is what the login dialog displays.
                    String username = StringUtil.formatString(retMap.get("showname"));
                    // Read after saving, so the dialog receives the key just stored.
                    AccountKey accountKey = FennoLorSDK.mAccountInfo.getCurAccount();
                    FennoLorSDK.showLoginDailog(showtype, username, accountKey);

                } catch (Exception e) {
                    // Covers parse and storage failures, including a non-numeric showtype after
                    // the account was already saved.
                    e.printStackTrace();
                    FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
                }
        }
    }

    @Override
    public void onError(String errorCode) {
        // A transport error clears the logged-in flag before the error dialog is shown.
        FennoLorSDK.mAccountInfo.setIsLogined(false);
        FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString(errorCode), null);
    }

}
