/*
 * Stand-in for the Google Play billing wrapper's purchase record (com.fennolor.googlebillingv3.util):
 * the purchase JSON as Google Play signs it, its signature and the developer payload in it.
 */
package com.fennolor.googlebillingv3.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final String developerPayload;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.developerPayload = new JSONObject(jsonPurchaseInfo).optString("developerPayload");
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
