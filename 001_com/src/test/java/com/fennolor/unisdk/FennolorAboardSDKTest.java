package com.fennolor.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.standin.AccountServer;
import com.fennolor.standin.PlatformService;
import com.kochava.base.Tracker;
import com.seldenia.ZLPlayerActivity_2;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.GameScripts;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

/**
 * The game's unisdk calls through CInterface to the channel FennolorAboardSDK and the account SDK.
 * The account server stand-in listens where UniSDK.config points the channel (127.0.0.1:18603).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FennolorAboardSDKTest {

    private static AccountServer server;
    private ZLPlayerActivity_2 game;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AccountServer();
        server.start(18603);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openTheGame() throws Exception {
        GameScripts.clear();
        game = Robolectric.setupActivity(ZLPlayerActivity_2.class);
        await("unisdk onInitSuccess");
    }

    private static String sdk(String action, String... pairs) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return CInterface.currentCInterface.action(action, params);
    }

    /** Runs the main looper (its clock too) until the game has received an event starting so. */
    private static String await(String event) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (String line : GameScripts.received()) {
                if (line.startsWith(event)) {
                    return line;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no " + event + " in " + GameScripts.received());
    }

    /** The next activity started within a while (HTTP answers included), or null. */
    private Intent started() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 40 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(game).getNextStartedActivity();
            Thread.sleep(25);
        }
        return intent;
    }

    private void loginAsGuest() throws Exception {
        sdk("login");
        Intent intent = started();
        Activity login = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        login.findViewById(login.getResources().getIdentifier("button_quick", "id", login.getPackageName())).performClick();
    }

    @Test
    public void initThenGuestLoginGivesTheGameTokenAndUserId() throws Exception {
        loginAsGuest();
        String login = await("unisdk onLoginSuccess");
        assertTrue(login, login.matches(".*token=[0-9a-f]+\\$sdk\\$1\\.0\\$10001.*") && login.matches(".*userId=\\d+\\$fennolor.*"));
    }

    @Test
    public void logoutEndsTheSdkLogin() throws Exception {
        loginAsGuest();
        await("unisdk onLoginSuccess");
        sdk("showUserCenter");
        assertEquals("com.fennolor.sdk.plugin.ZLUserCenterWebActivity", started().getComponent().getClassName());

        sdk("logout");
        await("unisdk onLogoutSuccess");
        sdk("showUserCenter");
        assertNull(started());
    }

    @Test
    public void payNeedsJsonExtAndItsResultComesBackThroughTheGameActivity() throws Exception {
        loginAsGuest();
        await("unisdk onLoginSuccess");
        sdk("pay", "productId", "gold1", "orderNum", "o1", "price", "100", "serverId", "1", "ext", "not json");
        await("unisdk onPayFailed");
        assertEquals("网络繁忙，请重新支付", ShadowToast.getTextOfLatestToast());

        sdk("pay", "productId", "gold1", "orderNum", "o2", "price", "100", "serverId", "1",
                "ext", "{\"NotifyUrl\":\"http://127.0.0.1:18603/notify\"}");
        Intent billing = new Intent().putExtra("google_pay_result_code", 1);
        shadowOf(game).callOnActivityResult(1009, 1010, billing);
        await("unisdk onPaySuccess");
    }

    @Test
    public void actionsAnswerFromTheChannelAndTheConfig() throws Exception {
        assertEquals("10001", sdk("getAppId"));
        assertEquals("2003", sdk("getChannelId"));
        assertEquals("1", sdk("getSubChannelID"));
        assertEquals("", sdk("getChannelType"));
        assertEquals("", sdk("getLoginExt"));
        assertEquals("", sdk("getPayInfo", "key", "price"));
        assertEquals("10001", sdk("getInitParamByName", "key", "appId"));
        assertEquals("", sdk("getInitParamByName", "key", "none"));
        assertEquals("false", sdk("isSupportUserCenter"));
        assertEquals("", sdk("userCenter"));
        assertEquals("", sdk("submitUserInfoExt"));
        assertEquals("", sdk("noSuchAction"));

        assertEquals("", sdk("showNote"));
        assertTrue(GameScripts.received().contains("unisdk onShowNote {}"));
        GameScripts.clear();
        sdk("reInit");
        await("unisdk onInitSuccess");

        sdk("bugly", "action", "setUserData", "userkey", "zone", "uservalue", "3");
        assertEquals("3", CrashReport.getUserData(game, "zone"));
    }

    @Test(expected = JSONException.class)
    public void aMissingInitKeyIsAConfigError() throws Exception {
        JSONObject config = ConfigReader.readConfig(game);
        config.getJSONObject("init").remove("appKey");
        new FennolorConfigReader(game).read(config);
    }

    @Test
    public void backKeyIsLeftToTheGameAndTheExitPathFinishesTheTrackedActivities() {
        assertEquals("false", sdk("onKeyDown"));
        assertFalse(game.isFinishing());
        AppUtil.exitGameProcess(game);
        assertTrue(game.isFinishing());
    }

    @Test
    public void userInfoAndAdsGoToTheTrackers() throws Exception {
        sdk("submitUserInfo", "type", "login", "roleId", "r7", "level", "1", "zoneId", "3", "roleName", "Ann", "zoneName", "S3");
        sdk("submitUserInfo", "type", "levelUp", "roleId", "r7", "level", "12", "zoneId", "3", "roleName", "Ann", "zoneName", "S3");
        sdk("submitUserInfo", "type", "levelUp", "roleId", "r7", "level", "13", "roleName", "Ann");
        sdk("submitAdsInfo", "type", "tutorial");
        sdk("submitAdsInfo", "type", "purchase", "price", "4.99");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Tracker.events().toString(), Tracker.events().containsAll(java.util.Arrays.asList(
                "LevelAchieved 12", "LevelAchieved 13", "tutorial r7", "purchase 4.99")));
        assertTrue(PlatformService.records().toString(), PlatformService.records().toString().contains("event LevelAchieved"));

        sdk("share2Facebook", "imageUrl", "http://127.0.0.1/a.png", "title", "t", "description", "d", "targetUrl", "http://127.0.0.1/");
        assertEquals("com.facebook.FacebookActivity", started().getComponent().getClassName());
    }
}
