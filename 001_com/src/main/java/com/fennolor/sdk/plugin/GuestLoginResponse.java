/*
 * Handles the server's reply to a guest login request. onResponse parses the JSON body into a
 * string map, closes the loading dialog, then branches on retcode. Nonzero codes not already
 * claimed by FennoLorSDK.checkErrorType show a dialog or a toast. "0" stores the returned account
 * in FennoLorSDK.mAccountInfo and marks the session logged in. The accountType field starts at 1
 * and is replaced by the reply's usertype when they differ, after removing the stored key that
 * getQuickKey finds for the old type. onError marks the session logged out and shows the error's
 * resource text.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.AccountType;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GuestLoginResponse implements HttpResponseListener {

    protected Activity mContext;

    /**
     * Type compared against the reply's usertype. It starts at 1 and is overwritten on a
     * successful reply that reports another type, which also changes which key getQuickKey matches
     * on later calls.
     */
    protected int accountType;

    public GuestLoginResponse(Activity context) {
        this.mContext = context;
        // guest account type
        this.accountType = 1;
    }

    @Override

    public void onResponse(String result) {
        LogUtil.LogD("GuestLoginResponse received");


        // Every later field lookup in this method reads from this map.
        Map<String, String> retMap = JSONUtil.getStringMap(result);

        // Closed before any branch, so the loading dialog goes away on both success and error
        // replies.
        FennoLorSDK.closeDailog();

        String retcode = retMap.get("retcode").toString();

        // Only a present, non-empty code is handled; otherwise nothing is shown beyond the closed
        // dialog.
        if ((retcode != null) && (!"".equals(retcode))) {
            if (!(retcode.equals("0"))) {
                // A true result means checkErrorType has dealt with this code, so nothing more is
                // shown here.
                if (!FennoLorSDK.checkErrorType(retcode)) {

                    // For 10072 a dialog shows the server's forbid_message when it is non-empty,
                    // else the code's description built with errormsg.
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

                        // Other failures show a toast that joins the code's description with the
                        // generic login error text, then reopen ZLLoginActivity when
                        // checkCurContext passes.
                        FennoLorSDK.showShortToast(ErrorConstant.GetErrorDesc(retcode, "") + "，" + FennoLorSDK.getResourceString("error_msg_login_error"));

                        LogUtil.LogD("GuestLoginResponse error: " + retcode);
                        if (FennoLorSDK.checkCurContext()) {
                            Intent intent = new Intent(mContext, ZLLoginActivity.class);
                            mContext.startActivity(intent);
                            // Finishing the current activity after starting the login screen
                            // leaves the login screen on top.
                            FennoLorSDK.finishActivity(mContext);
                        }
                    }
                }
            } else
                try {
                    String accountTypeStr = StringUtil.formatString(retMap.get("usertype"));

                    // Example: accountType is 1 and the reply has usertype "2". The first stored
                    // type-1 key is removed and accountType becomes 2, so the branch below depends
                    // on isGuestUser(2).
                    if (!accountTypeStr.equals(String.valueOf(accountType))) {

                        AccountKey qkey = getQuickKey();
                        if (qkey != null) {
                            FennoLorSDK.mAccountInfo.removeAccount(qkey);
                        }

                        accountType = Integer.valueOf(accountTypeStr);
                    }

                    // On success, activities other than the SDK's main context are finished; the
                    // main context stays open.
                    if (mContext != FennoLorSDK.mContext) FennoLorSDK.finishActivity(mContext);

                    // Guest users get their account saved and the login dialog shown. Other types
                    // remove the type-1 key for the returned openid, save under the new type and
                    // show no dialog.
                    if (AccountType.isGuestUser(accountType)) {
                        Map<String, String> accountmap = new HashMap<String, String>();
                        accountmap.put("token", StringUtil.formatString(retMap.get("token")));
                        accountmap.put("userid", StringUtil.formatString(retMap.get("openid")));

                        accountmap.put("usertype", accountTypeStr);

                        accountmap.put("username", StringUtil.formatString(retMap.get("username")));
                        accountmap.put("showname", StringUtil.formatString(retMap.get("showname")));
                        accountmap.put("showtype", StringUtil.formatString(retMap.get("showtype")));

                        FennoLorSDK.mAccountInfo.saveAccountInfo(accountType, accountmap);
                        FennoLorSDK.mAccountInfo.setIsLogined(true);

                        // showtype must parse as an integer. A non-numeric value throws after the
                        // account was saved and ends in the parameter_error dialog.
                        int showtype = Integer.valueOf(StringUtil.formatString(retMap.get("showtype")));

                        String username = StringUtil.formatString(retMap.get("showname"));

                        // Read after saveAccountInfo so the dialog receives the key that was just
                        // stored.
                        AccountKey accountKey = FennoLorSDK.mAccountInfo.getCurAccount();

                        FennoLorSDK.showLoginDailog(showtype, username, accountKey);
                    } else {

                        String quickOpenid = StringUtil.formatString(retMap.get("openid"));

                        // Type-1 key for this openid, removed before the account is saved again
                        // under accountType.
                        AccountKey quickAccountKey = new AccountKey(1, quickOpenid);

                        FennoLorSDK.mAccountInfo.removeAccount(quickAccountKey);

                        Map<String, String> accountmap = new HashMap<String, String>();

                        accountmap.put("userid", StringUtil.formatString(retMap.get("openid")));

                        accountmap.put("token", StringUtil.formatString(retMap.get("token")));
                        accountmap.put("usertype", accountTypeStr);
                        accountmap.put("showtype", StringUtil.formatString(retMap.get("showtype")));
                        accountmap.put("showname", StringUtil.formatString(retMap.get("showname")));
                        accountmap.put("username", StringUtil.formatString(retMap.get("username")));

                        FennoLorSDK.mAccountInfo.saveAccountInfo(accountType, accountmap);
                        FennoLorSDK.mAccountInfo.setIsLogined(true);

                    }

                } catch (Exception e) {
                    // Any failure while handling a success reply, such as a non-numeric usertype
                    // in Integer.valueOf, ends in the parameter_error dialog.
                    e.printStackTrace();
                    FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
                }
        }
    }

    @Override
    public void onError(String errorCode) {
        LogUtil.LogD("GuestLoginResponse=" + errorCode);
        // A transport-level error clears the logged-in flag before the error dialog is shown.
        FennoLorSDK.mAccountInfo.setIsLogined(false);
        FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString(errorCode), null);
    }

    /**
     * Returns the first stored key whose type equals accountType, or null if none matches. When
     * several keys match, list order decides which one is returned.
     */
    private AccountKey getQuickKey() {

        AccountKey ret = null;
        for (AccountKey key : FennoLorSDK.mAccountInfo.getAccountList()) {
            if (key.getAccountType() == accountType) {
                ret = key;
                break;
            }
        }
        return ret;
    }


}
