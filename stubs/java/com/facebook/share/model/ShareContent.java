/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): base of the share contents.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
