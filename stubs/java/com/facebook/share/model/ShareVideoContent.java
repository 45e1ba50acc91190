/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): a video with its title to share.
 */
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {

    private String title;
    private String description;
    private ShareVideo video;
    private SharePhoto previewPhoto;

    @Override
    public String toString() {
        return "video " + video + " " + title + " " + description + " " + previewPhoto;
    }

    public static final class Builder {
        private final ShareVideoContent content = new ShareVideoContent();

        public Builder setContentTitle(String title) {
            content.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            content.description = description;
            return this;
        }

        public Builder setVideo(ShareVideo video) {
            content.video = video;
            return this;
        }

        public Builder setPreviewPhoto(SharePhoto previewPhoto) {
            content.previewPhoto = previewPhoto;
            return this;
        }

        public ShareVideoContent build() {
            return content;
        }
    }
}
