/*
 * Stand-in for the Weibo SDK (share service, not reachable here): base of the media objects of a message.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + title + " " + description + " " + actionUrl;
    }
}
