/*
 * Stand-in for Tencent's LiteAV SDK (not in this tree): the player's internal API;
 * a plain stand-in: no player delivers frames, and it has no version to give.
 */
package com.tencent.rtmp;

public class TXRtmpApi {

    public interface AudioCallback {
    }

    public static void setVideoRecord(String streamId, boolean enable) {
    }

    public static int[] getSDKVersion() {
        return null;
    }
}
