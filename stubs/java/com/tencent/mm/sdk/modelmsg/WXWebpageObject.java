/*
 * Stand-in for the WeChat SDK (sign-in and share service, not reachable here): a media object of a share message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    @Override
    public String toString() {
        return "WXWebpageObject" + " " + webpageUrl;
    }
}
