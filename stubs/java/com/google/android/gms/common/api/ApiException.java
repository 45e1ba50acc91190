/*
 * Stand-in for Play services' ApiException (used by the Google Sign-In stand-in; only the members
 * sign-in uses): a failed call with its status code.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
