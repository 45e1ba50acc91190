/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): the token tracker; the stand-in's token never changes, so it never calls back.
 */
package com.facebook;

public abstract class AccessTokenTracker {

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
    }

    public void stopTracking() {
    }
}
