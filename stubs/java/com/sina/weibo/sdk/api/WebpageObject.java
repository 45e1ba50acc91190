/*
 * Stand-in for the Weibo SDK (share service, not reachable here): a web page in a message.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {

    public String defaultText;
}
