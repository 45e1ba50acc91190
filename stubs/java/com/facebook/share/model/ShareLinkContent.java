/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): a link to share.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {

    private Uri contentUrl;
    private String title;
    private String description;
    private Uri imageUrl;

    @Override
    public String toString() {
        return "link " + contentUrl + " " + title + " " + description + " " + imageUrl;
    }

    public static final class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String title) {
            content.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            content.description = description;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            content.imageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}
