/* Stand-in for Google Play services' Api: names an API a client connects to. */
package com.google.android.gms.common.api;

public class Api {
}
