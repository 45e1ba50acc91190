/*
 * Stand-in for the VK SDK (sign-in and share service, not reachable here): how an image is uploaded.
 */
package com.vk.sdk.api.photo;

public class VKImageParameters {

    public static VKImageParameters pngImage() {
        return new VKImageParameters();
    }
}
