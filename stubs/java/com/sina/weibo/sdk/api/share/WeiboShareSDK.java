/*
 * Stand-in for the Weibo SDK (share service, not reachable here): the share API. Weibo counts as installed. A share is recorded and answered as Weibo
 * does: it starts the sharing activity again with the response (done), which arrives in its onNewIntent
 * and handleWeiboResponse hands to the handler.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fennolor.standin.PlatformService;
import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                return true;
            }

            @Override
            public boolean registerApp() {
                PlatformService.record("weibo", "registerApp " + appKey);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                PlatformService.record("weibo", "share " + ((SendMultiMessageToWeiboRequest) request).multiMessage);
                activity.startActivity(new Intent(activity, activity.getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("_weibo_resp_errcode", WBConstants.ErrorCode.ERR_OK)
                        .putExtra("_weibo_transaction", request.transaction));
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", WBConstants.ErrorCode.ERR_FAIL);
                response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                response.transaction = intent.getStringExtra("_weibo_transaction");
                handler.onResponse(response);
                return true;
            }
        };
    }
}
