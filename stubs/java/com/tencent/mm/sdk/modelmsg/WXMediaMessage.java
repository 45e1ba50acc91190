/*
 * Stand-in for the WeChat SDK (sign-in and share service, not reachable here): the message a share sends.
 */
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    @Override
    public String toString() {
        return title + " " + description + " " + mediaObject + " thumb=" + (thumbData != null ? thumbData.length : 0);
    }
}
