/*
 * Routes each event of the Zego live SDK callback interface to one handler registered for that
 * event's type. Every override first logs the event and its arguments through LiveLogUtil. It then
 * looks up the handler stored under the matching CallbackType constant and passes the same
 * arguments on unchanged. The map is created on the first registerCallback call. Until then events
 * are only logged and dropped. Each type holds one handler, and all handlers share the
 * ZegoCallbackBase type. A handler therefore receives only the events whose key it was registered
 * under, even if it implements other methods.
 */
package com.fennolor.util.live.zego;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.fennolor.util.live.LiveConstant;
import com.fennolor.util.live.LiveLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint suggestion to use SparseArray for Integer keys, so the boxed-key HashMap
 * stays.
 */
@SuppressLint("UseSparseArrays")
public class ZegoLiveEventManager implements ZegoLiveCallback {
    // callback type (1..13, one per event below) -> registered handler
    private Map<Integer, ZegoCallbackBase> mCallbackMap;

    /**
     * The map is created on first use. A later call with the same type replaces the earlier
     * handler, so only the most recent one gets that event. A null callback can be stored, but
     * dispatch then treats it like no handler because of the cb != null checks.
     */
    public void registerCallback(int type, ZegoCallbackBase callback) {
        if (mCallbackMap == null) {
            mCallbackMap = new HashMap<>();
        }
        mCallbackMap.put(type, callback);
    }

    /**
     * Forwards only the requested length. The SDK always gets null back, whatever the handler
     * does, so this class never supplies aux data itself.
     */
    @Override
    public AuxData onAuxCallback(int dataLen) {
        LiveLogUtil.LogI("onAuxCallback:i=" + dataLen);
        // Guards against events that arrive before any handler is registered, when the map is
        // still null.
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onAuxCallback);
            if (cb != null) {
                cb.onAuxCallback(dataLen);
            }
        }
        return null;
    }

    @Override
    public void onCaptureVideoSize(int width, int height) {
        LiveLogUtil.LogI("onCaptureVideoSize:width=" + width + ",height=" + height);
        // Same lookup-and-forward steps as above, keyed by the capture-size type. A missing
        // handler silently drops the event after logging.
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onCaptureVideoSize);
            if (cb != null) {
                cb.onCaptureVideoSize(width, height);
            }
        }
    }

    @Override
    public void onLoginChannel(String channel, int retCode) {
        LiveLogUtil.LogI("onLoginChannel: channel=" + channel + ",retCode=" + retCode);
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onLoginChannel);
            if (cb != null) {
                cb.onLoginChannel(channel, retCode);
            }
        }
    }

    @Override
    public void onMixStreamConfigUpdate(int retCode, String mixStreamId, HashMap<String, Object> info) {
        LiveLogUtil.LogI("onMixStreamConfigUpdate:i=" + retCode + ",s=" + mixStreamId + ",hashMap=" + info);
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onMixStreamConfigUpdate);
            if (cb != null) {
                cb.onMixStreamConfigUpdate(retCode, mixStreamId, info);
            }
        }
    }

    @Override
    public void onPlayQualityUpdate(String streamID, int quality, double videoFPS, double videoBitrate) {
        LiveLogUtil.LogI("onPlayQualityUpdate:streamID=" + streamID + ",quality=" + quality + ",videoFPS=" + videoFPS + ",videoBitrate=" + videoBitrate);
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onPlayQualityUpdate);
            if (cb != null) {
                cb.onPlayQualityUpdate(streamID, quality, videoFPS, videoBitrate);
            }
        }
    }

    @Override
    public void onPlayStop(int retCode, String streamID, String liveChannel) {
        LiveLogUtil.LogI("onPlayStop:retCode=" + retCode + ",streamID=" + streamID + ",liveChannel=" + liveChannel);
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onPlayStop);
            if (cb != null) {
                cb.onPlayStop(retCode, streamID, liveChannel);
            }
        }
    }

    @Override
    public void onPlaySucc(String streamID, String liveChannel) {
        LiveLogUtil.LogI("onPlaySucc:streamID=" + streamID + ",liveChannel=" + liveChannel);
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onPlaySucc);
            if (cb != null) {
                cb.onPlaySucc(streamID, liveChannel);
            }
        }
    }

    @Override
    public void onPublishQulityUpdate(String streamID, int quality, double videoFPS, double videoBitrate) {
        LiveLogUtil.LogI("onPublishQulityUpdate:streamID=" + streamID + ",quality=" + quality + ",videoFPS=" + videoFPS + ",videoBritrate=" + videoBitrate);
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onPublishQulityUpdate);
            if (cb != null) {
                cb.onPublishQulityUpdate(streamID, quality, videoFPS, videoBitrate);
            }
        }
    }

    @Override
    public void onPublishStop(int retCode, String streamID, String liveChannel) {
        LiveLogUtil.LogI("onPublishStop:" + retCode + "," + streamID + "," + liveChannel);
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onPublishStop);
            if (cb != null) {
                cb.onPublishStop(retCode, streamID, liveChannel);
            }
        }
    }

    @Override
    public void onPublishSucc(String streamID, String liveChannel, HashMap<String, Object> info) {
        LiveLogUtil.LogI("onPublishSucc:streamID" + streamID + ",liveChannel-" + liveChannel + ",info-" + info);
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onPublishSucc);
            if (cb != null) {
                cb.onPublishSucc(streamID, liveChannel, info);
            }
        }
    }

    /**
     * The bitmap reference is handed straight to the handler. This class keeps no reference to it
     * after the call.
     */
    @Override
    public void onTakeLocalViewSnapshot(Bitmap bitmap) {
        LiveLogUtil.LogI("onTakeLocalViewSnapshot:bitmap=" + bitmap);
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onTakeLocalViewSnapshot);
            if (cb != null) {
                cb.onTakeLocalViewSnapshot(bitmap);
            }
        }
    }

    /**
     * The remote view index goes along with the bitmap, so the handler can tell which remote view
     * the snapshot came from.
     */
    @Override
    public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {
        LiveLogUtil.LogI("onTakeRemoteViewSnapshot:bitmap=" + bitmap + ",zegoRemoteViewIndex=" + zegoRemoteViewIndex);
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onTakeRemoteViewSnapshot);
            if (cb != null) {
                cb.onTakeRemoteViewSnapshot(bitmap, zegoRemoteViewIndex);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(String streamID, int width, int height) {
        LiveLogUtil.LogI("onVideoSizeChanged:streamID=" + streamID + ",width=" + width + ",height=" + height);
        if (mCallbackMap != null) {
            ZegoCallbackBase cb = mCallbackMap.get(LiveConstant.ZegoConstant.CallbackType.onVideoSizeChanged);
            if (cb != null) {
                cb.onVideoSizeChanged(streamID, width, height);
            }
        }
    }
}
