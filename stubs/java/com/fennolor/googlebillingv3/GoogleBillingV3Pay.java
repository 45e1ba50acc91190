/*
 * Stand-in for the Google Play billing wrapper (com.fennolor.googlebillingv3, over Google Play
 * Billing, an outside billing service). It answers as the purchase screen would: the user cancelled
 * (billing response 1), unless a test called setPaidForTest(true); then it hands the purchase to the
 * callback for the server check and reports the check's outcome. The result reaches the paying
 * activity's onActivityResult(1009, 1010, data), extras google_pay_result_code (1 paid,
 * -4 cancelled, -1 refused by the server) and google_pay_response_code (the billing response).
 * A purchase is signed as Google Play signs it (SHA1withRSA, with the private key of the game's
 * licence key AccountServer.GOOGLE_PLAY_KEY); a bill not paid is cancelled with the game's server.
 */
package com.fennolor.googlebillingv3;

import android.app.Activity;
import android.content.Intent;

import com.fennolor.googlebillingv3.util.Purchase;
import com.fennolor.sdk.plugin.FennoLorSDK;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class GoogleBillingV3Pay {

    private static final GoogleBillingV3Pay instance = new GoogleBillingV3Pay();
    private static boolean paidForTest = false;
    private static int unpaidResponse = 1;

    // Google Play's signing key for the game's licence key
    private static final String SIGNING_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBALvkXxnzbxSQcAd7J0QnouzGulJeZualVD4wF3thCYxXKDRI"
            + "IAbk7BJKkyZh5strhsQhe7m/PkaIJP2dtSG97nhab/GXw1YED56xq5w0yPqPVOcYg4pxKQFilxTHIV+cmQzoy8dhG0WqRzfs"
            + "adu3xy5gCq31OkAsMctY4v4x1C9dAgMBAAECgYBV7+sLfIsm1bVXxp08EAD12SMpP2JDRgUU+HwVA1oRpV+PIhn77UKITzGk"
            + "kYy1J7YZCNOFLpJ2QhjhIvvQtgVWnq3NzIVJmMLSJ6yxjZ5qg2u7YRwzw4SJfsjZyHlI7h3wbqddbuJqEOt0M8mhk+aB7jJq"
            + "/7qqbLEAEJiCNNOgQQJBAPfeQLNNGCAd4xAF/xJWNwm5LCa90lV2nOX3qSHhtnxzlMo7A/90qzsswobYgzkqXcBlKzUxcixC"
            + "16CS0R0rLc0CQQDCDmcxsUOJBOGfqIYvB1UR1PYl7rSz9BO3jrO1AVZoarGDw1SZ5BYdK52EiW8hemyKZRjUiMpiUwXHJs7O"
            + "7/fRAkAzBUqoHaxjoANHHxTb/2cg1z7hUp1i/iFZrNrhoIZho6Dy56bxBGDis1nvS83nDHNz0N9N+bmYpsGfydjFekfZAkB0"
            + "urE8ZQLY4wTNQ1Qj6ec0KMRAIQy1yrYpjj9vO/S8LqHFPrQfNeJPfbLszLb6jmfH//QltHr5FjO9jgyM0jBhAkB1DBgBBG2x"
            + "l2TrwXE2iyxaQTXPvz7l2xdXnkQnSDCttt4vZ3QYkpbE4OkzeUhZ3RAoDIsqLDm9hW5GdbgjiUss";

    public static GoogleBillingV3Pay getInstance() {
        return instance;
    }

    /** Only a test may make the purchase screen answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** The Google Play response code of the unpaid answer: 1 cancelled by the user (default), 2..8 Google Play's errors. */
    public static void setUnpaidResponse(int responseCode) {
        unpaidResponse = responseCode;
    }

    public void pay(final Activity activity, String productId, String base64PublicKey, String developerPayload,
                    GoogleBillingV3PayCallback callback) {
        if (!paidForTest) {
            System.out.println("[billing] " + productId + " unpaid, response " + unpaidResponse);
            deliver(activity, unpaidResponse == 1 ? -4 : -1, unpaidResponse);
            return;
        }
        List<Purchase> purchases = new ArrayList<Purchase>();
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + System.currentTimeMillis());
            json.put("packageName", activity.getPackageName());
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", developerPayload);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SIGNING_KEY))));
            signature.update(json.toString().getBytes("UTF-8"));
            purchases.add(new Purchase(json.toString(), Base64.getEncoder().encodeToString(signature.sign())));
        } catch (Exception e) {
            deliver(activity, -1, 6);
            return;
        }
        System.out.println("[billing] " + productId + " paid, payload " + developerPayload);
        callback.onPaySuccess(purchases, new ServerValidateCallback() {
            @Override
            public void onComplete() {
                deliver(activity, 1, 0);
            }

            @Override
            public void onError() {
                deliver(activity, -1, 0);
            }
        });
    }

    private static void deliver(final Activity activity, int result, int response) {
        if (result < 0) {
            FennoLorSDK.isSDKShowing("googlepay", String.valueOf(response));
        }
        final Intent data = new Intent();
        data.putExtra("google_pay_result_code", result);
        data.putExtra("google_pay_response_code", response);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // as the purchase screen's result comes back to the activity that started it
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, 1009, 1010, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
