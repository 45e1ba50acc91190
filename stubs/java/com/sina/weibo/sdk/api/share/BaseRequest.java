/*
 * Stand-in for the Weibo SDK (share service, not reachable here): base of the requests.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
