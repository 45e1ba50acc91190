package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.fennolor.googlebillingv3.GoogleBillingV3Pay;
import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.standin.AccountServer;
import com.seldenia.ZLPlayerActivity_2;
import com.unity3d.player.GameScripts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;

/** Google Play pay as the game asks for it: CInterface "pay", the channel, FennoLorSDK, the billing and the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GooglePayTest {

    private AccountServer server;
    private boolean alterReceipts;
    private Activity game;

    /** UniSDK.config names fixed ports: the game starts offline (nothing is sent there), then the SDK's server address is the stand-in's. */
    @Before
    public void startGame() throws Exception {
        GameScripts.clear();
        server = new AccountServer() {
            @Override
            protected String answer(String path, Map<String, String> p) {
                if (alterReceipts && path.equals("/api/check_google_receipt_with_openid")) {
                    p.put("signed_data", p.get("signed_data").replace("gem", "gold"));
                }
                return super.answer(path, p);
            }
        };
        server.start(0);
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(cm);
        network.setActiveNetworkInfo(null);
        game = Robolectric.buildActivity(ZLPlayerActivity_2.class).setup().get();
        network.setActiveNetworkInfo(online);
        Hashtable<String, String> app = new Hashtable<String, String>();
        app.put("zl_appId", HttpConstant.getZlAppId());
        app.put("app_key", HttpConstant.getAppKey());
        HttpConstant.init(app, new ArrayList<String>(Arrays.asList(server.url(""))), new ArrayList<String>(Arrays.asList("")));
    }

    @After
    public void stop() {
        GoogleBillingV3Pay.setPaidForTest(false);
        FennoLorSDK.clearActivitys();
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out; the game got " + GameScripts.received());
    }

    private void waitForGame(String event) throws Exception {
        waitFor(() -> GameScripts.received().toString().contains("unisdk " + event + " "));
    }

    private void guestLogin() throws Exception {
        CInterface.currentCInterface.action("login", new HashMap<String, String>());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(ZLFirstLoginActivity.class, intent).setup().get()
                .findViewById(FennoLorSDK.getResourceId("button_quick", "id")).performClick();
        waitForGame("onLoginSuccess");
    }

    private void pay(String order) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productId", "gem60");
        params.put("orderNum", order);
        params.put("price", "6");
        params.put("serverId", "1");
        params.put("ext", "{\"NotifyUrl\":\"http://127.0.0.1/notify\"}");
        CInterface.currentCInterface.action("pay", params);
    }

    private static String dialogText(String id) {
        TextView text = ShadowDialog.getLatestDialog().findViewById(FennoLorSDK.getResourceId(id, "id"));
        return ShadowDialog.getLatestDialog().isShowing() && text != null ? text.getText().toString() : null;
    }

    private static List<String> shownTexts(String id) {
        List<String> texts = new ArrayList<String>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(FennoLorSDK.getResourceId(id, "id"));
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void payWithoutLoginShowsTheNoUserDialog() throws Exception {
        pay("order-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FennoLorSDK.getResourceString("error_pay_nouser"), dialogText("txt_error"));
        assertNull(server.billState("order-1"));
    }

    @Test
    public void theBillingsCancelReachesTheGameAndCancelsTheBill() throws Exception {
        guestLogin();
        pay("order-2");
        waitForGame("onPayCancel");
        assertTrue(shownTexts("txt_loading").contains(FennoLorSDK.getResourceString("info_msg_paying")));
        waitFor(() -> "cancelled".equals(server.billState("order-2")));
    }

    @Test
    public void aPaidPurchaseIsCheckedByTheServerAndARefusedOneFails() throws Exception {
        guestLogin();
        GoogleBillingV3Pay.setPaidForTest(true);
        pay("order-3");
        waitForGame("onPaySuccess");
        assertEquals("paid", server.billState("order-3"));

        alterReceipts = true;
        pay("order-4");
        waitForGame("onPayFailed");
        waitFor(() -> ErrorConstant.GetErrorDesc("10123", "").equals(dialogText("txt_error")));
        assertEquals("cancelled", server.billState("order-4"));
    }

    @Test
    public void aBillTheServerRefusesShowsItsError() throws Exception {
        guestLogin();
        pay("order-5");
        waitForGame("onPayCancel");
        pay("order-5");
        waitFor(() -> ErrorConstant.GetErrorDesc("10126", "").equals(dialogText("txt_error")));
    }

    @Test
    public void googlePlaysResponseCodesShowTheirHelpTexts() throws Exception {
        String[] tips = {"", "", "googlepay_service_unavailable", "googlepay_billing_unavailable",
                "googlepay_item_unavailable", "googlepay_developer_error", "", "googlepay_already_owned",
                "googlepay_not_owned"};
        for (int code : new int[] {2, 3, 4, 5, 7, 8}) {
            Intent data = new Intent().putExtra("google_pay_result_code", -1).putExtra("google_pay_response_code", code);
            shadowOf(game).callOnActivityResult(1009, 1010, data);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(FennoLorSDK.getResourceString(tips[code]), dialogText("txt_error"));
        }
    }
}
