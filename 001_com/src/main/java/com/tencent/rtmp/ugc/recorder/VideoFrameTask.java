package com.tencent.rtmp.ugc.recorder;

final class VideoFrameTask implements Runnable {
    final PlayRecorder recorder;
    private final byte[] data;
    private final long timestamp;
    private final int frameType;

    VideoFrameTask(PlayRecorder playRecorder, byte[] data, int frameType, long timestamp) {
        this.recorder = playRecorder;
        this.data = data;
        this.frameType = frameType;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        if (this.recorder.videoCapture != null) {
            this.recorder.videoCapture.pushVideoFrame(this.data, this.frameType, this.timestamp);
        }
    }
}
