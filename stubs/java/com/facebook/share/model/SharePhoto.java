/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): a photo to share.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public final class SharePhoto {

    private String caption;
    private Bitmap bitmap;
    private Uri imageUrl;

    @Override
    public String toString() {
        return caption + (bitmap != null ? " " + bitmap.getWidth() + "x" + bitmap.getHeight() : " " + imageUrl);
    }

    public static final class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setCaption(String caption) {
            photo.caption = caption;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            photo.bitmap = bitmap;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            photo.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return photo;
        }
    }
}
