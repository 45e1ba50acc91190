/*
 * Stand-in for the Weibo SDK (share service, not reachable here): a response.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;
}
