/*
 * Stand-in for the VK SDK (sign-in and share service, not reachable here): permission scopes.
 */
package com.vk.sdk;

public class VKScope {
    public static final String FRIENDS = "friends";
    public static final String WALL = "wall";
    public static final String PHOTOS = "photos";
    public static final String MESSAGES = "messages";
    public static final String DOCS = "docs";
}
