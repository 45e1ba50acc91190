package com.tencent.rtmp.ugc.recorder;

final class SetListenerTask implements Runnable {
    final BaseRecorder recorder;
    private final BaseRecorder.RecordCallback callback;

    SetListenerTask(BaseRecorder baseRecorder, BaseRecorder.RecordCallback recordCallback) {
        this.recorder = baseRecorder;
        this.callback = recordCallback;
    }

    @Override
    public final void run() {
        this.recorder.listener = this.callback;
    }
}
