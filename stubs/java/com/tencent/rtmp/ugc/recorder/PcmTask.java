/*
 * Stand-in for Tencent's LiteAV SDK (the rest of its play recorder, not in this tree): the task
 * that encodes played PCM to AAC; a plain stand-in that encodes nothing.
 */
package com.tencent.rtmp.ugc.recorder;

final class PcmTask implements Runnable {

    PcmTask(PlayAudioRecorder playAudioRecorder, int sampleRate, int channels, byte[] pcm) {
    }

    @Override
    public final void run() {
    }
}
