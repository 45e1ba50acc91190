/*
 * Gives an empty body for every ZegoLiveCallback method, so the engine's anonymous subclasses
 * override only the events they care about and the rest are ignored. The sole method with a
 * result, onAuxCallback, returns null.
 */
package com.fennolor.util.live.zego;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;

import java.util.HashMap;

/**
 * 用于修饰zego的callback类
 */

public class ZegoCallbackBase implements ZegoLiveCallback {

    @Override
    public void onPlayStop(int stateCode, String streamId, String channelId) {

    }

    @Override
    public void onVideoSizeChanged(String streamId, int width, int height) {

    }

    @Override
    public void onPublishSucc(String streamId, String channelId, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onPublishStop(int stateCode, String streamId, String channelId) {

    }

    @Override
    public void onTakeLocalViewSnapshot(Bitmap bitmap) {

    }

    @Override
    public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {

    }

    /**
     * Returns null, so unless a subclass overrides it no AuxData is handed back to the SDK.
     */
    @Override
    public AuxData onAuxCallback(int dataLen) {
        return null;
    }

    @Override
    public void onLoginChannel(String channelId, int stateCode) {

    }

    @Override
    public void onPublishQulityUpdate(String streamId, int quality, double vkbps, double kbps) {

    }

    @Override
    public void onPlayQualityUpdate(String streamId, int quality, double vkbps, double kbps) {

    }

    /**
     * Subclasses that forward this event can use this argument or their own captured stream id;
     * the play handler in the engine uses the latter.
     */
    @Override
    public void onPlaySucc(String streanId, String channelId) {

    }

    @Override
    public void onMixStreamConfigUpdate(int stateCode, String mixStreamId, HashMap<String, Object> info) {

    }

    @Override
    public void onCaptureVideoSize(int width, int height) {

    }
}
