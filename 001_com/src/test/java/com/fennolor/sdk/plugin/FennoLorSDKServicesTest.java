package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennolor.sdk.util.AccountKey;
import com.fennolor.standin.AccountServer;
import com.fennolor.standin.PageLoadingWebView;
import com.fennolor.standin.PlatformService;
import com.kochava.base.Tracker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** Jobs 5-7 of the account SDK: user centre and agreement page, quick start with the update check, events and shares. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = PageLoadingWebView.class)
public class FennoLorSDKServicesTest extends SdkTestBase {

    private JSONObject guestLogin() throws Exception {
        FennoLorSDK.start(game);
        click(open(ZLFirstLoginActivity.class), "button_quick");
        return waitForLogin();
    }

    private static void call(Object page, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = page.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(page, (Object[]) args);
    }

    private static int logged(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zulongsdk")) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    private static void assertLoadingDialogClosed() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.findViewById(FennoLorSDK.getResourceId("txt_loading")) != null);
        assertFalse(loading.isShowing());
    }

    /** A confirm box of the page that the person closes with back still answers the page's script. */
    private static void backOutOfConfirm(WebView web) {
        JsResult result = new JsResult(null);
        shadowOf(web).getWebChromeClient().onJsConfirm(web, web.getUrl(), "Sure?", result);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ShadowJsResult) Shadow.extract(result)).wasCancelled());
    }

    @Test
    public void theUserCentreUpdatesAndClosesAndTheAgreementPageOpensFromRegister() throws Exception {
        init(server.url(""));
        JSONObject guest = guestLogin();
        FennoLorSDK.startUserCenter();
        ZLUserCenterWebActivity centre = open(ZLUserCenterWebActivity.class);
        assertEquals(guest.getString("token"), centre.getIntent().getStringExtra("token"));
        // the page is posted for with the account's token, and its load closes the loading dialog
        WebView centrePage = (WebView) view(centre, "webview_sdk_usercenter");
        assertTrue(((PageLoadingWebView) Shadow.extract(centrePage)).page().contains(guest.getString("showname")));
        assertLoadingDialogClosed();
        backOutOfConfirm(centrePage);
        Object page = shadowOf(centrePage).getJavascriptInterface("usercenter");
        call(page, "updateTokenToClient", guest.getString("userid"), "Renamed", "4", "1", "token-2", "13800000000", "", "0");
        AccountKey key = FennoLorSDK.mAccountInfo.getCurAccount();
        assertEquals("Renamed", FennoLorSDK.mAccountInfo.getShowName(key));
        assertEquals("token-2", FennoLorSDK.mAccountInfo.getToken(key));
        call(page, "closeUsercenter");
        assertTrue(centre.isFinishing());

        FennoLorSDK.startUserCenterWithAPI("/usercenter/bills");
        assertEquals("/usercenter/bills", open(ZLUserCenterWebActivity.class).getIntent().getStringExtra("urlFunAdd"));

        FennoLorSDK.clearActivitys();
        FennoLorSDK.setAgreementUrl(server.url(AccountServer.AGREEMENT_PATH));
        FennoLorSDK.mAccountInfo.removeAccount(key);
        FennoLorSDK.start(game);
        click(open(ZLFirstLoginActivity.class), "button_regist");
        click(open(ZLRegisterActivity.class), "button_agreement");
        ZLAgreementWebActivity agreement = open(ZLAgreementWebActivity.class);
        WebView web = (WebView) view(agreement, "webview_sdk_agreement");
        assertEquals(server.url(AccountServer.AGREEMENT_PATH), shadowOf(web).getLastLoadedUrl());
        assertLoadingDialogClosed();
        backOutOfConfirm(web);
        call(shadowOf(web).getJavascriptInterface("agreement"), "close");
        assertTrue(agreement.isFinishing());
        assertFalse(FennoLorSDK.isSDKShowing());
    }

    @Test
    public void quickStartShowsANewerVersionOtherwiseLogsInWithTheSavedToken() throws Exception {
        init(server.url(""));
        server.latestVersion = 2;
        FennoLorSDK.quickStart(game);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(FennoLorSDK.getResourceMsg("info_check_update_tip")),
                ((TextView) update.findViewById(FennoLorSDK.getResourceId("txt_tip"))).getText().toString());
        update.findViewById(FennoLorSDK.getResourceId("button_sure")).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url("/download/game.apk"), download.getDataString());

        server.latestVersion = 1;
        FennoLorSDK.quickStart(game);
        click(open(ZLFirstLoginActivity.class), "button_quick");
        JSONObject guest = waitForLogin();
        FennoLorSDK.quickStart(game);
        JSONObject again = waitForLogin();
        assertEquals(guest.getString("userid"), again.getString("userid"));
        assertNotEquals(guest.getString("token"), again.getString("token"));
    }

    @Test
    public void eventsReachKochavaAndFacebookAndSharesGetTheirResults() throws Exception {
        init(server.url(""));
        FennoLorSDK.initKochavasdkWithAppId("kochava-app");
        Map<String, String> role = new HashMap<String, String>();
        role.put("RoleId", "role-7");
        FennoLorSDK.submitExtendInfo(role);
        FennoLorSDK.traceEvent("LevelAchieved");
        FennoLorSDK.traceEvent("Purchase", "9.99");
        assertTrue(Tracker.events().containsAll(Arrays.asList("LevelAchieved role-7", "Purchase 9.99")));

        Map<String, String> level = new HashMap<String, String>();
        level.put("level", "3");
        FennoLorSDK.addLoggerWihtFaceBook("LevelAchieved", level);
        FennoLorSDK.addLoggerWihtFaceBookPurchese(5f, "USD", null);
        FennoLorSDK.addLoggerWihtFaceBookToalNum("Spent", level, 120);
        FennoLorSDK.addLoggerWihtFaceBookToalNum("Spent", null, 80);
        String records = PlatformService.records().toString();
        assertTrue(records, records.contains("facebook event LevelAchieved Bundle[{level=3}]"));
        assertTrue(records, records.contains("facebook purchase 5 USD"));
        assertTrue(records, records.contains("facebook event Spent 120.0 Bundle[{level=3}]"));
        assertTrue(records, records.contains("facebook event Spent 80.0"));

        // shares started on the game activity get their result through handleActivityResult
        FennoLorSDK.setLogFlag(true);
        Map<String, String> share = new HashMap<String, String>();
        share.put("imageUrl", server.url("/share.png"));
        share.put("title", "Seldenia");
        share.put("description", "Come and play");
        share.put("targetUrl", server.url("/game"));
        FennoLorSDK.shareGameAppWithType(share, ThirdSDKUtils.PLATFORM_FB, 3000);
        answer(game, true);
        waitFor(() -> logged("fb share img success") == 1);
        File photo = File.createTempFile("share", ".png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", photo);
        share.put("imageUrl", Uri.fromFile(photo).toString());
        FennoLorSDK.shareGameAppWithType(share, ThirdSDKUtils.PLATFORM_FB, 3002);
        answer(game, true);
        waitFor(() -> logged("fb share img success") == 2);
        assertTrue(PlatformService.records().toString().contains("facebook share photo [Seldenia"));

        FennoLorSDK.shareGameAppWithType(share, ThirdSDKUtils.PLATFORM_VK, 3002);
        answer(game, true); // VK signs in first
        waitFor(() -> logged("vk share img success") == 1);
        assertTrue(PlatformService.records().toString().contains("vk share Come and play"));
    }
}
