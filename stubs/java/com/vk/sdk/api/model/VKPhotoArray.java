/*
 * Stand-in for the VK SDK (sign-in and share service, not reachable here): photos already uploaded to VK.
 */
package com.vk.sdk.api.model;

public class VKPhotoArray {
}
