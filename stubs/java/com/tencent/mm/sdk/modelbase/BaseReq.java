/*
 * Stand-in for the WeChat SDK (sign-in and share service, not reachable here): base of the requests.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
