package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolor.sdk.plugin.UI.ZLUIConfig;
import com.fennolor.sdk.constant.ErrorConstant;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.standin.AccountServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** Jobs 1-3 of the account SDK: init, the login screens, guest, token and third-party login, and their error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FennoLorSDKLoginTest extends SdkTestBase {

    @Test
    public void initFetchesTheSignatureAndAppliesTheHiddenPlatformsBadParamsAreRefused() {
        FennoLorSDK.init(game, listener, "", AccountServer.APP_KEY, new ArrayList<String>(Arrays.asList(server.url(""))),
                new ArrayList<String>(Arrays.asList("")));
        waitForCode(-10002);
        assertEquals(game.getString(FennoLorSDK.getResourceMsg("init_sdk_error")), ShadowToast.getTextOfLatestToast());

        server.hiddenPlatforms = "[\"googleplay\"]";
        init(server.url(""));
        final ArrayList<Integer> ids = new ArrayList<Integer>();
        for (String id : new String[] {"view_facebook_login", "view_separator_1", "view_google_login", "view_separator_2", "view_vk_login"}) {
            ids.add(FennoLorSDK.getResourceId(id));
        }
        waitFor(() -> ZLUIConfig.getInstance().getHideIds(true, ids).contains(ids.get(2)));
        server.hiddenPlatforms = "[]";

        FennoLorSDK.start(game);
        ZLFirstLoginActivity first = open(ZLFirstLoginActivity.class);
        assertEquals(View.GONE, view(first, "view_google_login").getVisibility());
        assertEquals(View.VISIBLE, view(first, "view_vk_login").getVisibility());
        // the platforms' row widens the dialog window: a touch reaches each platform shown
        waitFor(() -> !first.getWindow().getDecorView().isLayoutRequested());
        Rect shown = new Rect();
        assertTrue(view(first, "view_vk_login").getGlobalVisibleRect(shown));
        assertEquals(view(first, "view_vk_login").getWidth(), shown.width());
    }

    @Test
    public void guestLoginFromTheFirstScreenThenTheQuickScreenListsSwitchesAndDeletesAccounts() throws Exception {
        init(server.url(""));
        FennoLorSDK.start(game);
        click(open(ZLFirstLoginActivity.class), "button_quick");
        assertTrue(FennoLorSDK.isSDKShowing());
        JSONObject first = waitForLogin();
        assertEquals("1", first.getString("usertype"));
        assertFalse(first.getString("token").isEmpty());
        assertEquals(first.getString("username"), FennoLorSDK.getCurUserName());
        assertFalse(FennoLorSDK.isSDKShowing());

        FennoLorSDK.start(game);
        click(open(ZLQuickLoginActivity.class), "button_return");
        click(open(ZLFirstLoginActivity.class), "button_quick");
        JSONObject second = waitForLogin();

        FennoLorSDK.start(game);
        ZLQuickLoginActivity quick = open(ZLQuickLoginActivity.class);
        TextView selected = (TextView) view(quick, "txt_selecter");
        assertEquals(second.getString("showname"), selected.getText().toString());
        // the account list: the second guest first; pick the first guest, who logs in with the saved token
        click(quick, "popupview");
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(first.getString("showname"), selected.getText().toString());
        click(quick, "button_common_login");
        assertEquals(first.getString("userid"), waitForLogin().getString("userid"));

        // deleting the second guest, after its confirm dialog, leaves the first one
        FennoLorSDK.start(game);
        quick = open(ZLQuickLoginActivity.class);
        click(quick, "popupview");
        ListView accounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> accounts.getChildCount() == 2);
        view(accounts.getChildAt(1), "imagedel").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(FennoLorSDK.getResourceId("text_msg"))).getText().toString().contains(second.getString("showname")));
        confirm.findViewById(FennoLorSDK.getResourceId("button_positive")).performClick();
        assertEquals(Arrays.asList(new AccountKey(1, first.getString("userid"))), FennoLorSDK.mAccountInfo.getAccountList());
    }

    @Test
    public void facebookGooglePlayAndVkLoginReachTheGameThenTheirTokensLogInAgain() throws Exception {
        init(server.url(""));
        FennoLorSDK.start(game);
        ZLFirstLoginActivity first = open(ZLFirstLoginActivity.class);
        click(first, "view_facebook_login");
        answer(first, false);
        // a tap on a non-guest's login banner still hands the login to the game
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(FennoLorSDK.getResourceId("text_username")) != null);
        ((View) ShadowDialog.getLatestDialog().findViewById(FennoLorSDK.getResourceId("text_username")).getParent()).performClick();
        assertEquals("6", waitForLogin().getString("showtype"));

        FennoLorSDK.start(game);
        ZLQuickLoginActivity quick = open(ZLQuickLoginActivity.class);
        click(quick, "view_history_googleplay_login");
        answer(quick, false);
        assertEquals("7", waitForLogin().getString("showtype"));
        FennoLorSDK.start(game);
        quick = open(ZLQuickLoginActivity.class);
        click(quick, "view_history_vk_login");
        answer(quick, false);
        JSONObject vk = waitForLogin();
        assertEquals("8", vk.getString("showtype"));

        // the saved VK account logs in with its token; without a token it is sent to the password login
        FennoLorSDK.start(game);
        click(open(ZLQuickLoginActivity.class), "button_common_login");
        JSONObject again = waitForLogin();
        assertEquals(vk.getString("userid"), again.getString("userid"));
        assertNotEquals(vk.getString("token"), again.getString("token"));

        AccountKey current = FennoLorSDK.mAccountInfo.getCurAccount();
        Map<String, String> account = FennoLorSDK.mAccountInfo.getAccountMap(current);
        account.put("token", "");
        FennoLorSDK.mAccountInfo.saveAccountInfo(current.getAccountType(), account);
        FennoLorSDK.start(game);
        click(open(ZLQuickLoginActivity.class), "button_common_login");
        open(ZLLoginActivity.class);
        assertEquals(game.getString(FennoLorSDK.getResourceMsg("info_msg_token_outofdate")), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStaleSignatureIsFetchedAgainAndAnInvalidTokenSendsBackToTheLoginScreen() throws Exception {
        init(server.url(""));
        FennoLorSDK.start(game);
        ZLFirstLoginActivity first = open(ZLFirstLoginActivity.class);
        FennoLorSDK.mAccountInfo.SaveSignature("stale");
        click(first, "button_quick");
        waitFor(() -> !FennoLorSDK.getLocalSignature().equals("stale"));
        assertEquals(ErrorConstant.GetErrorDesc("10038", ""), ShadowToast.getTextOfLatestToast());
        click(first, "button_quick");
        waitForLogin();

        AccountKey guest = FennoLorSDK.mAccountInfo.getCurAccount();
        Map<String, String> account = FennoLorSDK.mAccountInfo.getAccountMap(guest);
        account.put("token", "unknown");
        FennoLorSDK.mAccountInfo.saveAccountInfo(1, account);
        FennoLorSDK.start(game);
        click(open(ZLQuickLoginActivity.class), "button_common_login");
        open(ZLLoginActivity.class);
        assertEquals(ErrorConstant.GetErrorDesc("10004", ""), ShadowToast.getTextOfLatestToast());
        assertTrue(FennoLorSDK.mAccountInfo.getAccountList().isEmpty());
    }

    @Test
    public void anUpdateCheckAnsweredWithAnotherErrorStillTellsItsListener() {
        new CheckUpdateResponse(game, 1, listener).onResponse("{\"retcode\":\"10002\",\"errormsg\":\"\"}");
        assertEquals(Arrays.asList("0 "), codes);
    }

    @Test
    public void aLoginStartedWhileTheFirstServerIsDownContinuesOnTheBackup() throws Exception {
        AccountServer down = new AccountServer();
        down.start(0);
        init(down.url(""), server.url(""));
        down.stop();
        FennoLorSDK.start(game);
        open(ZLFirstLoginActivity.class);
    }
}
