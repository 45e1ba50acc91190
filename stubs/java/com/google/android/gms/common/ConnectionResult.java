/*
 * Stand-in for Google Play services' ConnectionResult (the services are not on this host): the
 * status codes that are read.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
