/*
 * Stand-in for the VK SDK (sign-in and share service, not reachable here): the share dialog. show() records the post (text, link, images) and answers done with a
 * post id on the main thread.
 */
package com.vk.sdk.dialogs;

import android.app.FragmentManager;

import com.fennolor.standin.PlatformService;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.VKUploadImage;

public class VKShareDialogBuilder {

    private static int postId = 0;

    private CharSequence text;
    private String linkTitle;
    private String linkUrl;
    private VKUploadImage[] images = new VKUploadImage[0];
    private VKShareDialog.VKShareDialogListener listener;

    public VKShareDialogBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public VKShareDialogBuilder setUploadedPhotos(VKPhotoArray photos) {
        return this;
    }

    public VKShareDialogBuilder setAttachmentLink(String title, String url) {
        linkTitle = title;
        linkUrl = url;
        return this;
    }

    public VKShareDialogBuilder setAttachmentImages(VKUploadImage[] images) {
        this.images = images;
        return this;
    }

    public VKShareDialogBuilder setShareDialogListener(VKShareDialog.VKShareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager manager, String tag) {
        final int id = ++postId;
        PlatformService.record("vk", "share " + text + " " + linkTitle + " " + linkUrl + " images=" + images.length);
        final VKShareDialog.VKShareDialogListener shareListener = listener;
        if (shareListener != null) {
            PlatformService.post(new Runnable() {
                @Override
                public void run() {
                    shareListener.onVkShareComplete(id);
                }
            });
        }
    }
}
