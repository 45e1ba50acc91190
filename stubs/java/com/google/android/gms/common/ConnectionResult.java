/* Stand-in for Google Play services' ConnectionResult (the LBS members only). */
package com.google.android.gms.common;

public class ConnectionResult {
    private final String message;

    public ConnectionResult(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
