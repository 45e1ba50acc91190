package com.fennolor.sharesdk;

import static com.fennolor.standin.PlatformService.CANCELLED;
import static com.fennolor.standin.PlatformService.FAILED;
import static com.fennolor.standin.PlatformService.SIGNED_IN;
import static com.fennolor.standin.PlatformService.token;
import static com.fennolor.standin.PlatformService.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.FacebookActivity;
import com.fennolor.sdk.plugin.ThirdSDKUtils;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.standin.PlatformService;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vk.sdk.VKSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ZLThirdPartyLoginTest {

    private final ZLThirdParty third = ZLThirdParty.getInstance();
    private final PlatformActivity.Answers answers = new PlatformActivity.Answers();
    private PlatformActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PlatformActivity.class).setup().get();
    }

    private String init(int platform) {
        third.init(activity, platform, answers);
        return answers.last();
    }

    private String login(int platform) throws Exception {
        third.login(activity, platform, answers);
        activity.runStartedService();
        return answers.last();
    }

    private String logout(int platform) {
        third.logout(activity, platform, answers);
        return answers.last();
    }

    @Test
    public void facebookSignsInCancelsFailsAndSignsOut() throws Exception {
        assertEquals("success init success", init(1004));
        assertTrue(PlatformService.records().contains("facebook sdkInitialize seldenia-facebook-app"));
        assertEquals("signed in " + userId(activity, "facebook") + " " + token(activity, "facebook"), login(1004));
        FacebookActivity.setAnswer(CANCELLED);
        assertEquals("cancel", login(1004));
        FacebookActivity.setAnswer(FAILED);
        assertEquals("failed sign-in failed", login(1004));
        FacebookActivity.setAnswer(SIGNED_IN);
        assertEquals("success logout success!", logout(1004));
    }

    @Test
    public void vkSignsInOnceTheApplicationStartInitialisedIt() throws Exception {
        assertEquals("success init success", init(1006));
        assertEquals("signed in " + userId(activity, "vk") + " " + token(activity, "vk"), login(1006));
        assertTrue(VKSdk.isLoggedIn());
        assertEquals("success logout success", logout(1006));
        assertFalse(VKSdk.isLoggedIn());
    }

    @Test
    public void signInThroughThirdSDKUtilsLogsNoToken() throws Exception {
        LogUtil.setbLog(true);
        ThirdSDKUtils.thirdLogin(activity, ThirdSDKUtils.PLATFORM_VK);
        activity.runStartedService();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(token(activity, "vk")));
        }
    }

    @Test
    public void googlePlaySignsInCancelsFailsAndSignsOut() throws Exception {
        assertEquals("success init success", init(1005));
        assertEquals("signed in " + userId(activity, "google") + " " + token(activity, "google"), login(1005));
        SignInHubActivity.setAnswer(CANCELLED);
        assertEquals("cancel", login(1005));
        SignInHubActivity.setAnswer(FAILED);
        assertEquals("failed status code 12500", login(1005));
        SignInHubActivity.setAnswer(SIGNED_IN);
        assertEquals("success logout success", logout(1005));
    }

    @Test
    public void weChatSignInAnswersThroughTheEntryActivity() {
        assertEquals("success init success", init(1002));
        third.login(activity, 1002, answers);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName() + ".wxapi.WXEntryActivity", started.getComponent().getClassName());
        ZLThirdSDKWXEntryActivityBase entry = Robolectric.buildActivity(ZLThirdSDKWXEntryActivityBase.class, started).create().get();
        assertEquals("signed in null " + token(activity, "wechat"), answers.last());
        assertTrue(entry.isFinishing());

        WXAPIFactory.setAnswer(CANCELLED);
        third.login(activity, 1002, answers);
        Robolectric.buildActivity(ZLThirdSDKWXEntryActivityBase.class, shadowOf(activity).getNextStartedActivity()).create();
        assertEquals("cancel", answers.last());
    }

    @Test
    public void unknownOrUninitialisedPlatformsFail() throws Exception {
        assertEquals("failed unsupported platform 0", init(0));
        third.login(activity, 1003, answers);
        assertEquals("failed platform uninitted", answers.last());
        assertEquals("failed platform uninitted", logout(1001));
        third.share(activity, new ZLThirdSDKWeiboShareInfo.Builder().creat(), answers);
        assertEquals("failed platform uninitted", answers.last());
        new ZLThirdSDKWeiboShareInfo.Builder().creat().share(activity, answers);
        new ZLThirdSDKQQShareInfo.Builder().createImageShare(false, "/share.png").share(activity, answers);
        new ZLThirdSDKQZoneShareInfo.Builder().createDefaultShare("t", "s", "http://x", new java.util.ArrayList<String>()).share(activity, answers);
    }
}
