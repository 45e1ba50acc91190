package com.tencent.rtmp.ugc.recorder;

import android.media.MediaFormat;

final class AddTrackTask implements Runnable {
    final BaseRecorder recorder;
    private final int trackIndex;
    private final MediaFormat format;

    AddTrackTask(BaseRecorder baseRecorder, int trackIndex, MediaFormat mediaFormat) {
        this.recorder = baseRecorder;
        this.trackIndex = trackIndex;
        this.format = mediaFormat;
    }

    @Override
    public final void run() {
        this.recorder.addTrack(this.trackIndex, this.format);
    }
}
