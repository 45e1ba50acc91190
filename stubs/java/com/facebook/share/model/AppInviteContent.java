/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): an app invite.
 */
package com.facebook.share.model;

public final class AppInviteContent {

    private String applinkUrl;
    private String previewImageUrl;

    @Override
    public String toString() {
        return "invite " + applinkUrl + " " + previewImageUrl;
    }

    public static class Builder {
        private final AppInviteContent content = new AppInviteContent();

        public Builder setApplinkUrl(String applinkUrl) {
            content.applinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            content.previewImageUrl = previewImageUrl;
            return this;
        }

        public AppInviteContent build() {
            return content;
        }
    }
}
