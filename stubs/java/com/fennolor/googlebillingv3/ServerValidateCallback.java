/*
 * Stand-in for the Google Play billing wrapper's server check callback (com.fennolor.googlebillingv3):
 * the game's server accepted (onComplete) or refused (onError) the purchases.
 */
package com.fennolor.googlebillingv3;

public interface ServerValidateCallback {
    void onComplete();

    void onError();
}
