/*
 * Stand-in for the VK SDK (sign-in and share service, not reachable here): the token tracker; the stand-in's token never expires, so it never calls back.
 */
package com.vk.sdk;

public abstract class VKAccessTokenTracker {

    public abstract void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken);

    public void startTracking() {
    }
}
