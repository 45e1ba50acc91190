package com.fennolor.unisdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.fennolor.sdk.plugin.FennoLorSDK;
import com.kochava.base.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The application's start and the launcher's storage-permission routine, then the game activity. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UniSplashActivityTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void answer(UniSplashActivity splash, boolean granted, boolean askAgain) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(splash).getNextStartedActivity();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(102, request.requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());
        for (String permission : STORAGE) {
            if (granted) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            }
            shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgain);
        }
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(102, STORAGE, new int[] {result, result});
    }

    private static void assertGameOpened(UniSplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.seldenia.ZLPlayerActivity_2",
                splash.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void applicationConfiguresKochavaAndWithoutItsIdShowsTheErrorToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FennoLorSDK.traceEvent("launch", "1");
        assertTrue(Tracker.events().contains("launch 1"));
        assertNull(ShadowToast.getLatestToast());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("kochavaId");
        app.onCreate();
        assertEquals("sdk初始化失败，读取kochavaId错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstRunNoticeThenRequestGrantedOpensTheGame() {
        UniSplashActivity splash = Robolectric.setupActivity(UniSplashActivity.class);
        AlertDialog notice = dialog();
        assertEquals(splash.getString(com.fennolor.unisdk.R.string.permission_notice), message(notice));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        answer(splash, true, false);
        assertGameOpened(splash);
    }

    @Test
    public void refusedShowsTheRefuseNoticeThenOpensTheGame() {
        UniSplashActivity splash = Robolectric.setupActivity(UniSplashActivity.class);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answer(splash, false, true);

        AlertDialog refused = dialog();
        assertEquals(splash.getString(com.fennolor.unisdk.R.string.permission_refuse_notice), message(refused));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertGameOpened(splash);
    }

    @Test
    public void dontAskAgainShowsTheGoToSettingsNoticeWhoseCancelOpensTheGame() {
        UniSplashActivity first = Robolectric.setupActivity(UniSplashActivity.class);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answer(first, false, false);

        UniSplashActivity splash = Robolectric.setupActivity(UniSplashActivity.class);
        AlertDialog settings = dialog();
        assertEquals(splash.getString(com.fennolor.unisdk.R.string.permission_gosettings_notice), message(settings));
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertGameOpened(splash);
    }
}
