/*
 * Stand-in for Tencent's LiteAV SDK (not in this tree): the audio
 * encoding thread; a plain stand-in that takes PCM and encodes nothing.
 */
package com.tencent.rtmp.audio;

public class AudioEncodeThread extends Thread {

    public void stopThread() {
    }

    public void pushPcm(byte[] pcm) {
    }
}
