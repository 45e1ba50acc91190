/*
 * Stand-in for Zego's live SDK v2 (com.zego.zegoavkit2.ZegoAVKit; a live-streaming service with
 * camera and microphone, not on Maven Central): no server, camera or microphone. It answers as the
 * SDK does, later on the main thread: loginChannel with 0 (a code when the channel or the user is
 * empty), startPlayStream with play success and the stream's video size, startPublish with publish
 * success and the stream's play URL in the info map ("rtmpList"), the stops and logoutChannel with
 * stop. Settings are kept.
 */
package com.zego.zegoavkit2;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZegoAVKit {

    /** the answer of loginChannel when the channel or the user is empty */
    private static final int ERROR_LOGIN = 1;

    private final Map<String, Object> settings = new HashMap<String, Object>();
    private final List<String> playing = new ArrayList<String>();
    private Handler handler;
    private ZegoLiveCallback callback;
    private long appId;
    private String channel;
    private String publishing;

    public boolean init(long appId, byte[] signKey, Context context) {
        this.appId = appId;
        handler = new Handler(context.getMainLooper());
        return true;
    }

    public void unInit() {
        callback = null;
        channel = null;
        publishing = null;
        playing.clear();
    }

    public void setZegoLiveCallback(ZegoLiveCallback callback) {
        this.callback = callback;
    }

    public boolean loginChannel(final ZegoUser user, final String channel) {
        final int code = isEmpty(channel) || isEmpty(user.userId) || isEmpty(user.userName) ? ERROR_LOGIN : 0;
        if (code == 0) {
            this.channel = channel;
        }
        answer(new Runnable() {
            @Override
            public void run() {
                callback.onLoginChannel(channel, code);
            }
        });
        return true;
    }

    public boolean logoutChannel() {
        for (String streamId : new ArrayList<String>(playing)) {
            stopPlayStream(streamId);
        }
        stopPublish();
        channel = null;
        return true;
    }

    public boolean startPlayStream(final String streamId, ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        if (channel == null) {
            return false;
        }
        playing.add(streamId);
        final String channel = this.channel;
        final ZegoAvConfig.Level level = ((ZegoAvConfig) settings.get("avConfig")).level;
        answer(new Runnable() {
            @Override
            public void run() {
                callback.onPlaySucc(streamId, channel);
                callback.onVideoSizeChanged(streamId, level.width, level.height);
            }
        });
        return true;
    }

    public boolean stopPlayStream(final String streamId) {
        if (!playing.remove(streamId)) {
            return false;
        }
        final String channel = this.channel;
        answer(new Runnable() {
            @Override
            public void run() {
                callback.onPlayStop(0, streamId, channel);
            }
        });
        return true;
    }

    public boolean startPreview() {
        settings.put("preview", true);
        return true;
    }

    public boolean stopPreview() {
        settings.put("preview", false);
        return true;
    }

    public boolean startPublish(String title, final String streamId) {
        if (channel == null) {
            return false;
        }
        publishing = streamId;
        final String channel = this.channel;
        final HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("rtmpList", new String[]{"rtmp://127.0.0.1/" + appId + "/" + streamId});
        answer(new Runnable() {
            @Override
            public void run() {
                callback.onPublishSucc(streamId, channel, info);
            }
        });
        return true;
    }

    public boolean stopPublish() {
        if (publishing == null) {
            return false;
        }
        final String streamId = publishing;
        final String channel = this.channel;
        publishing = null;
        answer(new Runnable() {
            @Override
            public void run() {
                callback.onPublishStop(0, streamId, channel);
            }
        });
        return true;
    }

    // settings, kept

    public void setBusinessType(int type) { settings.put("businessType", type); }
    public void setAVConfig(ZegoAvConfig config) { settings.put("avConfig", config); }
    public void setTestEnv(boolean test) { settings.put("testEnv", test); }
    public void setLogLevel(Context context, int level, String logPath) { settings.put("logLevel", level); }
    public void setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex index, ZegoAVKitCommon.ZegoVideoViewMode mode) { settings.put("remoteViewMode" + index, mode); }
    public void setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex index, View view) { settings.put("remoteView" + index, view); }
    public void setLocalView(View view) { settings.put("localView", view); }
    public void setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode mode) { settings.put("localViewMode", mode); }
    public void setDisplayRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation) { settings.put("displayRotation", rotation); }
    public void setAppOrientation(int rotation) { settings.put("appOrientation", rotation); }
    public void setFilter(ZegoAVKitCommon.ZegoFilter filter) { settings.put("filter", filter); }
    public boolean enableBeautifying(int feature) { settings.put("beautifying", feature); return true; }
    public boolean setPolishFactor(float factor) { settings.put("polishFactor", factor); return true; }
    public boolean setPolishStep(float step) { settings.put("polishStep", step); return true; }
    public boolean setWhitenFactor(float factor) { settings.put("whitenFactor", factor); return true; }
    public void enableNoiseSuppress(boolean enable) { settings.put("noiseSuppress", enable); }
    public void enableAudioRecord(boolean enable) { settings.put("audioRecord", enable); }
    public void enableAux(boolean enable) { settings.put("aux", enable); }
    public void enableCamera(boolean enable) { settings.put("camera", enable); }
    public void enableSpeaker(boolean enable) { settings.put("speaker", enable); }
    public void enableTorch(boolean enable) { settings.put("torch", enable); }
    public void setFrontCam(boolean front) { settings.put("frontCam", front); }
    public void enableMic(boolean enable) { settings.put("mic", enable); }

    // answers later on the main thread, as the SDK's callbacks come
    private void answer(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    answer.run();
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
