/*
 * Stand-in for the Google Play billing wrapper's purchase callback (com.fennolor.googlebillingv3):
 * a purchase that Google Play accepted, to be checked by the game's server.
 */
package com.fennolor.googlebillingv3;

import com.fennolor.googlebillingv3.util.Purchase;

import java.util.List;

public interface GoogleBillingV3PayCallback {
    void onPaySuccess(List<Purchase> purchases, ServerValidateCallback callback);
}
