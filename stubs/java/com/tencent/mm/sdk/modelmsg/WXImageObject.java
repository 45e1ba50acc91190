/*
 * Stand-in for the WeChat SDK (sign-in and share service, not reachable here): a media object of a share message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }

    @Override
    public String toString() {
        return "WXImageObject " + imagePath;
    }
}
