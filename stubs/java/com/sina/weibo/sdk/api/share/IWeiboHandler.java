/*
 * Stand-in for the Weibo SDK (share service, not reachable here): the response handler.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
