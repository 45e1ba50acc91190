/*
 * Stand-in for the VK SDK (sign-in and share service, not reachable here): the signed-in user's token.
 */
package com.vk.sdk;

public class VKAccessToken {

    public String accessToken;
    public String userId;

    public VKAccessToken(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "VKAccessToken " + userId + " " + accessToken;
    }
}
