package com.seldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.fennolor.nx.bilogutil.NXBiLogUtil;
import com.fennolor.sdk.photo.ZLPhotoUtils;
import com.fennolor.standin.BiLogServer;
import com.fennolor.standin.MediaStoreProvider;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.GameScripts;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The game activity: its set-up, the calls the game makes on it, and the photo picks it hands on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ZLPlayerActivity_2Test {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return activity.isFinishing();
    }

    static {
        System.loadLibrary("AzureMobile");
    }

    private static BiLogServer bi;

    /** UploadLog inits once a process: first here with the test's server, which the game's own init then keeps. */
    @Before
    public void biLogToTheTestsServer() throws Exception {
        if (bi == null) {
            bi = new BiLogServer();
            bi.start(0);
            NXBiLogUtil.bilogInit(RuntimeEnvironment.getApplication(), bi.url("/clientBiLog"), bi.url("/clientBiLog"), "9001");
        }
    }

    @AfterClass
    public static void stopBiLog() {
        bi.stop();
    }

    @Test
    public void createSetsUpBiLogChannelAndBuglyAndIgnoresInputUntilInitFinish() throws Exception {
        ZLPlayerActivity_2 game = Robolectric.setupActivity(ZLPlayerActivity_2.class);
        NXBiLogUtil.logByCode("1001", "", "");
        String line = null;
        for (int i = 0; i < 100 && line == null; i++) {
            Thread.sleep(50);
            for (String received : bi.lines()) {
                line = received.contains("logcode=1001") ? received : line;
            }
        }
        assertTrue(line, line.startsWith("9001 logcode=1001&gameid=9001&") && line.contains("&plattype=3&channel=200&subchannel=1&"));
        assertNotNull(CrashReport.getUserData(game, "Mac"));

        assertFalse(back(game));
        game.InitFinish();
        assertTrue(back(game));
    }

    @Test
    public void publicCallsOfTheGame() {
        ZLPlayerActivity_2 game = Robolectric.setupActivity(ZLPlayerActivity_2.class);
        assertTrue(game.isAssetsFileExist("UniSDK.config"));
        assertFalse(game.isAssetsFileExist("none.txt"));
        assertTrue(ZLPlayerActivity_2.readFile(game, "fennolor/bilog/channelconfig.txt").contains("\"GameId\": \"9001\""));
        assertNull(ZLPlayerActivity_2.readFile(game, "none.txt"));

        String path = game.getPersistentDataPath();
        assertEquals(game.getExternalFilesDir(null).getAbsolutePath(), path);
        assertTrue(game.DirectoryAccessable(path));
        assertFalse(game.DirectoryAccessable(path + "/none"));

        game.ShowAndroidAlertDialog("存储", "文件系统异常，请重启设备后再尝试");
        idle();
        assertEquals("存储", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void photoPicksReachTheGameThroughZLUtility() {
        ZLPlayerActivity_2 game = Robolectric.setupActivity(ZLPlayerActivity_2.class);
        ZLPhotoUtils photos = ZLPhotoUtils.getInstance();
        photos.getImage(game);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, choice.getListView().getAdapter().getCount());
        shadowOf(choice).clickOnItem(1);
        idle();
        ShadowActivity.IntentForResult album = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(game).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(GameScripts.received().contains(
                "zlutility onGetImageSuccess {get_image_type=10001, uri=content://media/external/images/media/7}"));
        assertFalse(photos.isGetImage());

        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        photos.getImageWithCamera(game);
        idle();
        ShadowActivity.IntentForResult camera = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertTrue(photos.isGetImage());
        shadowOf(game).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(GameScripts.received().contains(
                "zlutility onGetImageFailed {get_image_type=10000, error=get image activity error!}"));
        assertFalse(photos.isGetImage());
    }

    @Test
    public void savedBitmapIsWrittenToTheAlbumAndCallsBack() {
        ZLPlayerActivity_2 game = Robolectric.setupActivity(ZLPlayerActivity_2.class);
        final List<String> results = new ArrayList<String>();
        ZLPhotoUtils.getInstance().saveBitmaptoAlbum(game, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "shot",
                new ZLPhotoUtils.ZLSaveImageCallBack() {
                    public void onSuccess() {
                        results.add("success");
                    }

                    public void onFail(String error) {
                        results.add(error);
                    }
                });
        assertEquals("[success]", results.toString());
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertTrue(new File(dcim, "Camera/shot.png").length() > 0);
    }
}
