package com.fennolor.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;

import com.fennolor.standin.PlatformService;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ZLThirdPartyShareTest {

    private static final String TARGET = "https://seldenia.example/play";
    private static final String IMAGE = "https://seldenia.example/logo.png";

    private final ZLThirdParty third = ZLThirdParty.getInstance();
    private final PlatformActivity.Answers answers = new PlatformActivity.Answers();
    private ActivityController<PlatformActivity> controller;
    private PlatformActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(PlatformActivity.class).setup();
        activity = controller.get();
    }

    private static String lastRecord() {
        List<String> records = PlatformService.records();
        return records.get(records.size() - 1);
    }

    private String photo() throws Exception {
        File file = File.createTempFile("share", ".png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file).toString();
    }

    @Test
    public void facebookSharesLinkAndPhoto() throws Exception {
        third.init(activity, 1004, answers);
        answers.last();
        ZLThirdSDKFacebookShareInfo.Builder link = new ZLThirdSDKFacebookShareInfo.Builder().setActivityContent(activity)
                .setTitle("Seldenia").setContentType(3000).setDescription("Come play").setImageuri(IMAGE);
        third.share(activity, link.create(), answers);
        assertEquals("failed share info is null", answers.last());

        third.share(activity, link.setTargeturl(TARGET).create(), answers);
        activity.runStartedService();
        assertEquals("success postId=1", answers.last());
        assertEquals("facebook share link " + TARGET + " Seldenia Come play " + IMAGE, lastRecord());

        third.share(activity, link.setContentType(3002).setImageuri(photo()).create(), answers);
        activity.runStartedService();
        assertEquals("success postId=2", answers.last());
        assertTrue(lastRecord(), lastRecord().startsWith("facebook share photo [Seldenia "));
    }

    @Test
    public void vkSignsInThenSharesLinkAndPhoto() throws Exception {
        third.ApplicationOnCreate(RuntimeEnvironment.getApplication());
        third.init(activity, 1006, answers);
        answers.last();
        ZLThirdSDKVKShareInfo.Builder link = new ZLThirdSDKVKShareInfo.Builder().setTitle("Seldenia")
                .setActivityContent(activity).setDecription("Come play").setImagepath(IMAGE).setUrl(TARGET);
        third.share(activity, link.setBitmap(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)).create(), answers);
        activity.runStartedService();
        assertEquals("success share success postId = 1", answers.last());
        assertEquals("vk share Come play Seldenia " + TARGET + " images=1", lastRecord());

        third.share(activity, link.setBitmap(null).setImagepath(photo()).create(), answers);
        assertEquals("success share success postId = 2", answers.last());
        assertEquals("vk share Come play Seldenia " + TARGET + " images=1", lastRecord());
    }

    @Test
    public void weChatQQQZoneAndWeiboShareInfosReachTheirServices() throws Exception {
        for (int platform : new int[] {1001, 1002, 1003}) {
            third.init(activity, platform, answers);
            assertEquals("success init success", answers.last());
        }
        ZLThirdSDKWechatShareInfo.Builder wechat = new ZLThirdSDKWechatShareInfo.Builder().setContentType(3007)
                .setTitle("Seldenia").setDiscription("Come play");
        third.share(activity, wechat.create(), answers);
        assertEquals("failed share info is null", answers.last());
        third.share(activity, wechat.setUrl(TARGET).create(), answers);
        assertEquals("wechat share scene=0 Seldenia Come play WXWebpageObject " + TARGET + " thumb=0", lastRecord());

        third.share(activity, new ZLThirdSDKQQShareInfo.Builder()
                .createDefaultShare(false, "Seldenia", "Come play", TARGET, IMAGE, "Seldenia"), answers);
        assertEquals("success {\"ret\":0}", answers.last());
        assertTrue(lastRecord(), lastRecord().startsWith("qq shareToQQ seldenia-qq-app")
                && lastRecord().contains("req_type=1") && lastRecord().contains("targetUrl=" + TARGET));

        third.share(activity, new ZLThirdSDKQZoneShareInfo.Builder()
                .createDefaultShare("Seldenia", "Come play", TARGET, new ArrayList<String>(Arrays.asList(IMAGE))), answers);
        assertEquals("success {\"ret\":0}", answers.last());
        assertTrue(lastRecord(), lastRecord().startsWith("qq shareToQzone") && lastRecord().contains("imageUrl=[" + IMAGE + "]"));

        third.share(activity, new ZLThirdSDKWeiboShareInfo.Builder().setContentTypeList(Arrays.asList(3005))
                .setDescription("Come play").commit().creat(), answers);
        assertEquals("weibo share TextObject Come play null null", lastRecord());
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals("success share success", answers.last());
    }

    @Test
    public void weChatSharesAppDataAndUnreadableImagesAndHearsTheAnswer() throws Exception {
        third.init(activity, 1002, answers);
        third.share(activity, new ZLThirdSDKWechatShareInfo.Builder().setContentType(3003).setTitle("Seldenia")
                .setExtraInfo("level=3").create(), answers);
        assertEquals("wechat share scene=0 Seldenia null WXAppExtendObject level=3 thumb=0", lastRecord());
        Robolectric.buildActivity(ZLThirdSDKWXEntryActivityBase.class).create().get().onResp(new SendMessageToWX.Resp());
        assertEquals("success share success", answers.last());

        ShadowBitmapFactory.setAllowInvalidImageData(false);
        third.share(activity, new ZLThirdSDKWechatShareInfo.Builder().setContentType(3002).setLocalPath("/no/such.png").create(), answers);
        assertTrue(lastRecord(), lastRecord().contains("WXImageObject"));
    }

    @Test
    public void weiboSharesVoice() throws Exception {
        third.init(activity, 1003, answers);
        third.share(activity, new ZLThirdSDKWeiboShareInfo.Builder().setContentTypeList(Arrays.asList(3006))
                .setTitle("Seldenia").setDescription("Come play").setThumb(Uri.parse(photo()).getPath())
                .setActionUrl(TARGET).setDataUrl(IMAGE).setDataHdUrl(IMAGE).setDuration(30).setDefaultText("Seldenia")
                .commit().creat(), answers);
        assertEquals("weibo share null null VoiceObject Seldenia Come play " + TARGET, lastRecord());
    }
}
