package com.tencent.rtmp.ugc.recorder;

final class FinishRecordTask implements Runnable {
    final BaseRecorder recorder;
    private final boolean notifyListener;

    FinishRecordTask(BaseRecorder baseRecorder, boolean notify) {
        this.recorder = baseRecorder;
        this.notifyListener = notify;
    }

    @Override
    public final void run() {
        this.recorder.finishRecord(this.notifyListener);
    }
}
