package com.tencent.rtmp.ugc.recorder;

final class AudioDataTask implements Runnable {
    final PlayRecorder recorder;
    private final byte[] data;
    private final int sampleRate;
    private final int channels;
    private final long timestamp;

    AudioDataTask(PlayRecorder playRecorder, byte[] data, int sampleRate, int channels, long timestamp) {
        this.recorder = playRecorder;
        this.data = data;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        if (this.recorder.audioCapture != null) {
            this.recorder.audioCapture.queuePcm(this.data, this.sampleRate, this.channels);
        }
    }
}
