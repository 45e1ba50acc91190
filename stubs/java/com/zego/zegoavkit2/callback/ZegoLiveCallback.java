/*
 * Stand-in for Zego's live SDK v2 (com.zego.zegoavkit2): the callback of the live events.
 */
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.util.HashMap;

public interface ZegoLiveCallback {

    void onLoginChannel(String channel, int retCode);

    void onPlaySucc(String streamId, String channel);

    void onPlayStop(int retCode, String streamId, String channel);

    void onPlayQualityUpdate(String streamId, int quality, double videoFPS, double videoKbps);

    void onVideoSizeChanged(String streamId, int width, int height);

    void onPublishSucc(String streamId, String channel, HashMap<String, Object> info);

    void onPublishStop(int retCode, String streamId, String channel);

    void onPublishQulityUpdate(String streamId, int quality, double videoFPS, double videoKbps);

    void onCaptureVideoSize(int width, int height);

    AuxData onAuxCallback(int dataLen);

    void onMixStreamConfigUpdate(int retCode, String mixStreamId, HashMap<String, Object> info);

    void onTakeLocalViewSnapshot(Bitmap bitmap);

    void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex index);
}
