package com.fennolor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Display;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImmersiveModeUtilTest {

    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private static int flags(Activity activity) {
        return activity.getWindow().getDecorView().getSystemUiVisibility() & IMMERSIVE;
    }

    @Test
    public void immersiveFlagsOnlyWhereTheWindowHasANavigationBar() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImmersiveModeUtil.start(activity);
        assertEquals(0, flags(activity));

        Display display = activity.getWindowManager().getDefaultDisplay();
        ShadowDisplay shadow = shadowOf(display);
        shadow.setRealHeight(display.getHeight() + 120);
        ImmersiveModeUtil.start(activity);
        assertEquals(IMMERSIVE, flags(activity));

        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        ImmersiveModeUtil.onResume(activity);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(IMMERSIVE, flags(activity));
    }
}
