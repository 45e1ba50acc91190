/*
 * Turns each LiveCallback event into a string map and passes it to LiveInterface.onAction under
 * the method's own name, which is how native code receives engine events. action_init creates one
 * and hands it to LiveApiManager.init. Numbers become text through String.valueOf, and some fields
 * are renamed along the way.
 */
package com.fennolor.util.live;

import java.util.HashMap;

class LiveInterfaceActionCallback implements LiveCallback {

    @Override
    public void onVideoSizeChanged(String streamID, int width, int height) {
        HashMap<String, String> callbackParam = new HashMap<String, String>();
        // Sizes are sent as integer text; for example, width 1280 becomes "1280".
        callbackParam.put("streamId", streamID);
        callbackParam.put("width", String.valueOf(width));
        callbackParam.put("height", String.valueOf(height));
        LiveInterface.onAction("onVideoSizeChanged", callbackParam);
    }

    @Override
    public void onPublishSucc(String streamID, String liveChannel, String liveUrl) {
        HashMap<String, String> callbackParam = new HashMap<String, String>();
        callbackParam.put("streamId", streamID);
        callbackParam.put("liveChannel", liveChannel);
        // The live URL is sent under the key "extra".
        callbackParam.put("extra", liveUrl);
        LiveInterface.onAction("onPublishSucc", callbackParam);
    }

    @Override
    public void onPublishStop(int errorCode, String streamID, String liveChannel) {
        HashMap<String, String> callbackParam = new HashMap<String, String>();
        // The stop code is sent as "retCode"; play stops use the same key.
        callbackParam.put("retCode", String.valueOf(errorCode));
        callbackParam.put("streamId", streamID);
        callbackParam.put("liveChannel", liveChannel);
        LiveInterface.onAction("onPublishStop", callbackParam);
    }

    @Override
    public void onPublishQulityUpdate(String streamID, int nQuality, double fps, double fKbs) {
        HashMap<String, String> callbackParam = new HashMap<String, String>();
        callbackParam.put("streamId", streamID);
        callbackParam.put("quality", String.valueOf(nQuality));
        // Doubles keep Java's text form, so 15 fps arrives as "15.0"; the bitrate goes under
        // "videoBirate".
        callbackParam.put("videoFPS", String.valueOf(fps));
        callbackParam.put("videoBirate", String.valueOf(fKbs));
        LiveInterface.onAction("onPublishQulityUpdate", callbackParam);
    }

    @Override
    public void onPlaySucc(String streamID, String liveChannel) {
        HashMap<String, String> callbackParam = new HashMap<String, String>();
        // Only the stream and channel are sent here, with no URL.
        callbackParam.put("streamId", streamID);
        callbackParam.put("liveChannel", liveChannel);
        LiveInterface.onAction("onPlaySucc", callbackParam);
    }

    @Override
    public void onPlayStop(int errorCode, String streamID, String liveChannel) {
        HashMap<String, String> callbackParam = new HashMap<String, String>();
        callbackParam.put("retCode", String.valueOf(errorCode));
        callbackParam.put("streamId", streamID);
        callbackParam.put("liveChannel", liveChannel);
        LiveInterface.onAction("onPlayStop", callbackParam);
    }

    @Override
    public void onPlayQualityUpdate(String streamID, int nQuality, double fps, double fKbs) {
        // Same keys and formatting as the publish quality event.
        HashMap<String, String> callbackParam = new HashMap<String, String>();
        callbackParam.put("streamId", streamID);
        callbackParam.put("quality", String.valueOf(nQuality));
        callbackParam.put("videoFPS", String.valueOf(fps));
        callbackParam.put("videoBirate", String.valueOf(fKbs));
        LiveInterface.onAction("onPlayQualityUpdate", callbackParam);
    }
}
