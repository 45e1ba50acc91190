package com.tencent.rtmp.ugc.recorder;

import android.os.Environment;

import com.tencent.rtmp.TXLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class StartRecordTask implements Runnable {
    final BaseRecorder recorder;

    StartRecordTask(BaseRecorder baseRecorder) {
        this.recorder = baseRecorder;
    }

    @Override
    public final void run() {
        this.recorder.startTimeUs = System.nanoTime() / 1000;
        // Builds the output video and cover paths from the current time
        try {
            String seconds = String.valueOf(System.currentTimeMillis() / 1000);
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(Long.parseLong(new StringBuilder(seconds).append("000").toString())));
            String path;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                path = this.recorder.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
            } else {
                path = this.recorder.context.getFilesDir().getPath();
            }
            this.recorder.videoPath = new File(path, String.format("TXUGC_%s.mp4", timestamp)).getAbsolutePath();
            this.recorder.coverPath = new File(path, String.format("TXUGC_%s.jpg", timestamp)).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.recorder.createMuxer();
            this.recorder.muxer.start();
            this.recorder.lastPtsUs = 0;
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e("TXUGCRecord", "record: start muxier error");
        }
    }
}
