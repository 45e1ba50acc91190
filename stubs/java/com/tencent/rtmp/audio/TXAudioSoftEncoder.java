/*
 * Stand-in for Tencent's LiteAV SDK (not in this tree): the AAC
 * soft encoder; a plain stand-in that gives no frames (encode answers null).
 */
package com.tencent.rtmp.audio;

public class TXAudioSoftEncoder {

    public TXAudioSoftEncoder() {
    }

    public void init(int sampleRate, int channels, int bits) {
    }

    public byte[] encode(byte[] pcm) {
        return null;
    }

    public void unInit() {
    }
}
