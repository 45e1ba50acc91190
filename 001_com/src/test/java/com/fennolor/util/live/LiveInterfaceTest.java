package com.fennolor.util.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.tencent.rtmp.ugc.recorder.BaseCapture;
import com.tencent.rtmp.ugc.recorder.StreamRecorder;
import com.unity3d.player.GameScripts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** The game's scripts drive live play and publish through LiveInterface.init/action (xhdpi: 1 dp = 2 px). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "xhdpi")
public class LiveInterfaceTest {

    static {
        System.loadLibrary("AzureMobile");
    }

    private Activity game;

    private static String action(String name, String... keyValues) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return LiveInterface.action(name, params);
    }

    /** The game's last event of that name, "live <event> {...}", or null. */
    private static String event(String name) {
        String found = null;
        for (String line : GameScripts.received()) {
            if (line.startsWith("live " + name + " ")) {
                found = line;
            }
        }
        return found;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The floating video window, or null. */
    private View window() {
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        for (View view : wm.getViews()) {
            if (view.findViewById(ResourceUtil.getResViewId(game, "fennolor_live_floaw_close_btn")) != null) {
                return view;
            }
        }
        return null;
    }

    @Before
    public void initLive() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        LiveInterface.init(game);
        action("init", "appId", "1739272706", "signKey", "0x91,0x93,0xcc,0x66", "bTestEnv", "false", "bLog", "false");
        GameScripts.clear();
    }

    @Test
    public void initAnswersTheGame() {
        action("init", "appId", "1739272706", "signKey", "9193cc66", "bTestEnv", "true", "bLog", "false");
        assertTrue(event("onInit").contains("flag=0"));
        assertEquals("0", action("getLiveState"));
    }

    @Test
    public void playShowsTheWindowThenStopsByActionAndByCloseButton() {
        action("setUserInfo", "userName", "Ann", "userId", "u1", "publishChannel", "c9", "publishTitle", "t",
                "publishStreamId", "s9");
        action("startPlay", "channel", "c1", "streamId", "s1", "posX", "10", "posY", "20", "width", "160", "height", "90");
        assertEquals("1", action("getLiveState"));
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) window().getLayoutParams();
        assertEquals(20, place.x);
        assertEquals(40, place.y);
        assertEquals(320, place.width);
        assertEquals(180, place.height);
        assertTrue(window().findViewById(ResourceUtil.getResViewId(game, "fennolor_live_flow_texture_view"))
                instanceof TextureView);

        idle();
        assertTrue(event("onPlaySucc").contains("streamId=s1"));
        assertTrue(event("onPlaySucc").contains("liveChannel=c1"));
        assertTrue(event("onVideoSizeChanged").contains("width=960"));
        assertEquals("5", action("getLiveState"));

        action("stopPlay");
        idle();
        assertNull(window());
        assertTrue(event("onPlayStop").contains("streamId=s1"));
        assertEquals("3", action("getLiveState"));

        GameScripts.clear();
        action("startPlay", "channel", "c1", "streamId", "s2", "posX", "0", "posY", "0", "width", "80", "height", "60");
        idle();
        window().findViewById(ResourceUtil.getResViewId(game, "fennolor_live_floaw_close_btn")).performClick();
        idle();
        assertNull(window());
        assertTrue(event("onPlayStop").contains("streamId=s2"));
    }

    @Test
    public void publishSuccessReachesTheGameWithItsUrl() {
        action("setUserInfo", "userName", "Ann", "userId", "u1", "publishChannel", "c9", "publishTitle", "t",
                "publishStreamId", "s9");
        action("startPublish", "posX", "0", "posY", "0", "width", "80", "height", "60");
        assertEquals("2", action("getLiveState"));
        idle();
        String succ = event("onPublishSucc");
        assertTrue(succ.contains("streamId=s9"));
        assertTrue(succ.contains("liveChannel=c9"));
        assertTrue(succ.contains("extra=rtmp://127.0.0.1/1739272706/s9"));
        assertNull(event("onPlaySucc"));
        assertEquals("6", action("getLiveState"));

        action("stopPublish");
        idle();
        assertNull(window());
        assertTrue(event("onPublishStop").contains("streamId=s9"));
        assertEquals("4", action("getLiveState"));
    }

    @Test
    public void playAndPublishWithoutUserInfoAreRefused() {
        action("setUserInfo", "userName", "", "userId", "", "publishChannel", "", "publishTitle", "", "publishStreamId", "");
        action("startPlay", "channel", "c1", "streamId", "s1", "posX", "0", "posY", "0", "width", "80", "height", "60");
        action("stopPlay");
        action("startPublish", "posX", "0", "posY", "0", "width", "80", "height", "60");
        idle();
        assertEquals("0", action("getLiveState"));
        assertTrue(GameScripts.received().isEmpty());
    }

    @Test
    public void propertiesLogTestEnvAndFinish() {
        action("setProperty", "property", "enableBeautifying", "value", "polish");
        action("setProperty", "property", "noSuchProperty", "value", "1");
        assertEquals("polish", action("getProperty", "property", "enableBeautifying"));
        assertEquals("", action("getProperty", "property", "noSuchProperty"));

        ShadowLog.clear();
        action("setTestEnv", "bTestEnv", "true");
        assertTrue(ShadowLog.getLogsForTag("fennolorLive").isEmpty());
        action("setPrintLog", "bLog", "true");
        action("setTestEnv", "bTestEnv", "true");
        assertEquals("------------------TestEnv--------------", ShadowLog.getLogsForTag("fennolorLive").get(1).msg);
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("fennolorLive").get(1).type);

        action("startPlay", "channel", "c1", "streamId", "s1", "posX", "0", "posY", "0", "width", "80", "height", "60");
        assertNotNull(window());
        action("finish");
        assertNull(window());
        assertEquals("0", action("getLiveState"));
        assertEquals("", action("getProperty", "property", "enableBeautifying"));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void frontCameraLeavesAudioRecordingAsItWas() throws Exception {
        action("setProperty", "property", "enableAudioRecord", "value", "true");
        action("setProperty", "property", "setFrontCam", "value", "false");
        Object kit = field(field(LiveApiManager.getInstance(), "mLiveEngine"), "mZegoAVKit");
        assertEquals(true, ((Map<?, ?>) field(kit, "settings")).get("audioRecord"));
    }

    @Test
    public void recorderHandsTheFirstKeyFramesParameterSetsAsCodecConfig() {
        final MediaFormat[] format = new MediaFormat[1];
        StreamRecorder recorder = new StreamRecorder(game, new BaseCapture.CaptureSink() {
            public void runTask(Runnable task) { task.run(); }
            public void onTrackFormat(int track, MediaFormat mediaFormat) { format[0] = mediaFormat; }
            public void onTrackSample(int track, ByteBuffer data, MediaCodec.BufferInfo info) { }
        }, "s1", 320, 240);
        recorder.start();
        recorder.pushVideoFrame(new byte[] {0, 0, 1, 0x67, 1, 2, 0, 0, 0, 1, 0x68, 3, 0, 0, 0, 1, 0x65, 4}, 0, 0);
        assertEquals(ByteBuffer.wrap(new byte[] {0x67, 1, 2}), format[0].getByteBuffer("csd-0"));
        assertEquals(ByteBuffer.wrap(new byte[] {0x68, 3}), format[0].getByteBuffer("csd-1"));
    }
}
