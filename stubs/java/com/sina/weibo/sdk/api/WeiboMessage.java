/*
 * Stand-in for the Weibo SDK (share service, not reachable here): a message with one media object.
 */
package com.sina.weibo.sdk.api;

public final class WeiboMessage {

    public BaseMediaObject mediaObject;
}
