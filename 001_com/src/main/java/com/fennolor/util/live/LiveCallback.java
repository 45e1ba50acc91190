/*
 * Receives live-stream events: play and publish success, stops with an error code, periodic
 * quality figures and video size changes; LiveApiManager.init hands one to the engine.
 */
package com.fennolor.util.live;

public interface LiveCallback {

    void onVideoSizeChanged(String streamID, int width, int height);

    void onPublishSucc(String streamID, String liveChannel, String liveUrl);

    void onPublishStop(int errorCode, String streamID, String liveChannel);

    void onPublishQulityUpdate(String streamID, int quality, double videoFPS, double videoKBS);

    void onPlaySucc(String streamID, String liveChannel);

    void onPlayStop(int errorCode, String streamID, String liveChannel);

    void onPlayQualityUpdate(String streamID, int quality, double videoFPS, double videoKBS);

}
