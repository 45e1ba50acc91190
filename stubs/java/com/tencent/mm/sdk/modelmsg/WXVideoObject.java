/*
 * Stand-in for the WeChat SDK (sign-in and share service, not reachable here): a media object of a share message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {

    public String videoUrl;
    public String videoLowBandUrl;

    @Override
    public String toString() {
        return "WXVideoObject" + " " + videoUrl + " " + videoLowBandUrl;
    }
}
