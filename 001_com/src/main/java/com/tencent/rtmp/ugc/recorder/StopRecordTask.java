package com.tencent.rtmp.ugc.recorder;

final class StopRecordTask implements Runnable {
    final PlayRecorder recorder;
    private final boolean notifyListener;

    StopRecordTask(PlayRecorder playRecorder, boolean notify) {
        this.recorder = playRecorder;
        this.notifyListener = notify;
    }

    @Override
    public final void run() {
        this.recorder.audioCapture.stop();
        this.recorder.videoCapture.stop();
        this.recorder.finishRecord(this.notifyListener);
    }
}
