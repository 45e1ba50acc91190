/*
 * Stand-in for the Weibo SDK (share service, not reachable here): a message with text, image and media object.
 */
package com.sina.weibo.sdk.api;

public final class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;

    @Override
    public String toString() {
        return textObject + " " + imageObject + " " + mediaObject;
    }
}
