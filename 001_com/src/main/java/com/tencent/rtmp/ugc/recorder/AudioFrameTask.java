package com.tencent.rtmp.ugc.recorder;

final class AudioFrameTask implements Runnable {
    final PlayRecorder recorder;
    private final byte[] data;
    private final int sampleRate;
    private final int channels;
    private final long timestamp;

    AudioFrameTask(PlayRecorder playRecorder, byte[] data, int sampleRate, int channels, long timestamp) {
        this.recorder = playRecorder;
        this.data = data;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        if (this.recorder.audioCapture != null) {
            this.recorder.audioCapture.pushAudioFrame(this.data, this.sampleRate, this.channels, this.timestamp);
        }
    }
}
