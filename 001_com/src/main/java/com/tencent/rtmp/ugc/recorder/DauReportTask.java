package com.tencent.rtmp.ugc.recorder;

import com.tencent.liteav.data_report.TXDRApi;
import com.tencent.liteav.data_report.TXDRDef;
import com.tencent.rtmp.TXRtmpApi;

// Starts both captures, resets the recorder state and reports daily usage.
final class DauReportTask implements Runnable {
    final PlayRecorder recorder;

    DauReportTask(PlayRecorder playRecorder) {
        this.recorder = playRecorder;
    }

    @Override
    public final void run() {
        this.recorder.audioCapture.start();
        this.recorder.videoCapture.start();
        PlayRecorder.access$3000(this.recorder);
        this.recorder.lastPtsUs = 0;
        PlayRecorder.access$3100(this.recorder);
        PlayRecorder.access$3200(this.recorder);
        PlayRecorder.access$3300(this.recorder);
        int[] sdkVersion = TXRtmpApi.getSDKVersion();
        String version = (sdkVersion == null || sdkVersion.length < 4) ? "" : String.format("%d.%d.%d.%d", sdkVersion[0], sdkVersion[1], sdkVersion[2], sdkVersion[3]);
        TXDRApi.txReportDAU(this.recorder.context, TXDRDef.DR_DAU_EVENT_ID_UGC_PLAY_RECORD, 0, "", TXDRDef.DR_SDK_ID_RTMPSDK, version);
    }
}
