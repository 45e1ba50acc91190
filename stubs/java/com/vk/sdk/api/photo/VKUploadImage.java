/*
 * Stand-in for the VK SDK (sign-in and share service, not reachable here): an image to upload with a share.
 */
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

public class VKUploadImage {

    public final Bitmap mImageData;

    public VKUploadImage(Bitmap data, VKImageParameters params) {
        mImageData = data;
    }
}
