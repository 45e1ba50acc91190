/*
 * Stand-in for the WeChat SDK (sign-in and share service, not reachable here): a media object of a share message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {

    public String musicUrl;
    public String musicLowBandUrl;

    @Override
    public String toString() {
        return "WXMusicObject" + " " + musicUrl + " " + musicLowBandUrl;
    }
}
