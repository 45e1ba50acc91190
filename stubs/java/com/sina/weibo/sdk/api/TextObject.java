/*
 * Stand-in for the Weibo SDK (share service, not reachable here): the text of a message.
 */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;

    @Override
    public String toString() {
        return "TextObject " + text;
    }
}
