/*
 * Stand-in for the WeChat SDK (sign-in and share service, not reachable here): the API. WeChat counts as installed. A sign-in request is answered as WeChat does:
 * it starts the app's <package>.wxapi.WXEntryActivity with the response (an auth code derived from the
 * device; setAnswer: cancel or fail instead), which handleIntent hands to the activity. A share request
 * is recorded.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fennolor.standin.PlatformService;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    private static int answer = PlatformService.SIGNED_IN;

    public static void setAnswer(int signInAnswer) {
        answer = signInAnswer;
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean registerApp(String id) {
                PlatformService.record("wechat", "registerApp " + id);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                    PlatformService.record("wechat", "share scene=" + share.scene + " " + share.message);
                    return true;
                }
                Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXEntryActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("_wxapi_baseresp_transaction", req.transaction);
                if (answer == PlatformService.CANCELLED) {
                    intent.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
                } else if (answer == PlatformService.FAILED) {
                    intent.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
                    intent.putExtra("_wxapi_baseresp_errstr", "sign-in failed");
                } else {
                    intent.putExtra("_wxapi_sendauth_resp_token", PlatformService.token(context, "wechat"));
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_baseresp_transaction")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
                resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
                resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
