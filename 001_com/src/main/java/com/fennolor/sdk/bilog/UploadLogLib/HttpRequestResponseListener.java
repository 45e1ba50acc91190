/*
 * Callback receiving a send's response text or error code, with its message.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

public interface HttpRequestResponseListener {
    //到客户程序的回调
    public void onResponse(String returnMsg, MsgInfo msgInfo);
    public void onError(String errorCode, MsgInfo msgInfo);
}
