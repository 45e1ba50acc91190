/*
 * Stand-in for Google Play services' ConnectionResult (the services are not on this host): the
 * status code that is read, and the LBS members.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final String message;

    public ConnectionResult(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
