/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): a video to share.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {

    private Uri localUrl;

    @Override
    public String toString() {
        return String.valueOf(localUrl);
    }

    public static final class Builder {
        private final ShareVideo video = new ShareVideo();

        public Builder setLocalUrl(Uri localUrl) {
            video.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return video;
        }
    }
}
