/*
 * Stand-in for Tencent's LiteAV SDK (not in this tree): the microphone
 * capture (a device); a plain stand-in that delivers no PCM.
 */
package com.tencent.rtmp.audio;

public class TXAudioRecorder {

    public interface RecordListener {
        void onRecordPcm(byte[] pcm);
    }

    public TXAudioRecorder() {
    }

    public void setAudioParam(int sampleRate, int channels, int bits) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void setRecordListener(RecordListener listener) {
    }
}
