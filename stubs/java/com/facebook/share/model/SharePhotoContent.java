/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): photos to share.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {

    private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

    @Override
    public String toString() {
        return "photo " + photos;
    }

    public static final class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder setPhotos(List<SharePhoto> photos) {
            content.photos.clear();
            content.photos.addAll(photos);
            return this;
        }

        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return content;
        }
    }
}
