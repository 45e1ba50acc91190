/*
 * Stand-in for the Weibo SDK (share service, not reachable here): a media object of a message.
 */
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {

    public String dataUrl;
    public String dataHdUrl;
    public int duration;
    public String defaultText;
}
