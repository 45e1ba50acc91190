/*
 * Stand-in for Tencent's LiteAV SDK (the rest of its play recorder, not in this tree): the SDK's
 * audio callback of the played stream capture; a plain stand-in.
 */
package com.tencent.rtmp.ugc.recorder;

import com.tencent.rtmp.TXRtmpApi;

final class PlayAudioCallback implements TXRtmpApi.AudioCallback {

    PlayAudioCallback(PlayAudioRecorder recorder) {
    }
}
