/*
 * Stand-in for Tencent's LiteAV SDK (not in this tree): the background
 * music mixer; a plain stand-in that plays and mixes nothing.
 */
package com.tencent.rtmp.audio;

import com.tencent.rtmp.ugc.TXRecordCommon;

public class TXAudioMixer {

    public interface MixListener {
        void onMixPcm(byte[] pcm);
    }

    public TXAudioMixer() {
    }

    public void init(int sampleRate, int channels) {
    }

    public void setMixListener(MixListener listener) {
    }

    public void setBGMNofify(TXRecordCommon.ITXBGMNotify notify) {
    }

    public boolean playBGM(String path) {
        return false;
    }

    public boolean stopBGM() {
        return false;
    }

    public void setMicVolume(float volume) {
    }

    public void setBGMVolume(float volume) {
    }

    public int getMusicDuration(String path) {
        return 0;
    }

    public void addPcm(byte[] pcm) {
    }
}
