/*
 * Stand-in for the WeChat SDK (sign-in and share service, not reachable here): a media object of a share message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;

    @Override
    public String toString() {
        return "WXTextObject" + " " + text;
    }
}
