/*
 * Stand-in for the Google Play billing wrapper (com.fennolor.googlebillingv3, over Google Play
 * Billing, an outside billing service). It answers as the purchase screen would: the user cancelled
 * (billing response 1), unless a test called setPaidForTest(true); then it hands the purchase to the
 * callback for the server check and reports the check's outcome. The result reaches the paying
 * activity's onActivityResult(1009, 1010, data), extras google_pay_result_code (1 paid,
 * -4 cancelled, -1 refused by the server) and google_pay_response_code (the billing response).
 */
package com.fennolor.googlebillingv3;

import android.app.Activity;
import android.content.Intent;

import com.fennolor.googlebillingv3.util.Purchase;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GoogleBillingV3Pay {

    private static final GoogleBillingV3Pay instance = new GoogleBillingV3Pay();
    private static boolean paidForTest = false;

    public static GoogleBillingV3Pay getInstance() {
        return instance;
    }

    /** Only a test may make the purchase screen answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void pay(final Activity activity, String productId, String base64PublicKey, String developerPayload,
                    GoogleBillingV3PayCallback callback) {
        if (!paidForTest) {
            System.out.println("[billing] " + productId + " cancelled by the user");
            deliver(activity, -4, 1);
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
            purchases.add(new Purchase(json.toString(), ""));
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
