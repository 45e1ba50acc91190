package com.tencent.rtmp.ugc.recorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.rtmp.TXLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class BaseRecorder implements BaseCapture.CaptureSink {
    protected RecordCallback listener;
    protected RecordMuxer muxer = null;
    private HandlerThread thread = null;
    protected Handler handler = null;
    protected long lastPtsUs = 0;
    protected String videoPath = null;
    String coverPath = null;
    protected long startTimeUs = 0;
    protected Context context;

    public interface RecordCallback {
        void onFinish(int result, String videoPath, String coverPath);

        void onProgress(long progressMs);
    }

    public static final class RecordParams {
        public int left = -1;
        public int top = -1;
        public int rotation = 0;
        public int flipMode = 0;
        public int brightness = 0;
        public int contrast = 0;
        public Bitmap watermark = null;
        public int saturation = 0;
        public int sharpen = 0;
        public int blur = 0;
        public int tint = 0;
        public Bitmap mask = null;
        public float alpha = 0.5f;
        public boolean mirror = true;
        public boolean stabilize = false;
        public boolean enabled = true;
    }

    public BaseRecorder(Context context) {
        this.context = context.getApplicationContext();
        this.thread = new HandlerThread("UGCRecordThread");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    public void startRecord() {
        post(new StartRecordTask(this));
    }

    public void stopRecord(boolean notify) {
        post(new FinishRecordTask(this, notify));
    }

    public final void setRecordCallback(RecordCallback recordCallback) {
        post(new SetListenerTask(this, recordCallback));
    }

    @Override
    public final void runTask(Runnable runnable) {
        post(runnable);
    }

    @Override
    public final void onTrackFormat(int trackIndex, MediaFormat mediaFormat) {
        post(new AddTrackTask(this, trackIndex, mediaFormat));
    }

    @Override
    public void onTrackSample(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        boolean written = false;
        try {
            if (this.muxer != null) {
                bufferInfo.presentationTimeUs = (System.nanoTime() / 1000) - this.startTimeUs;
                written = this.muxer.writeSample(new RecordMuxer.SampleData(trackIndex, byteBuffer, bufferInfo));
            }
            // Progress is reported for the video track at most every 200 ms
            if (written && this.listener != null && trackIndex == 0 && bufferInfo.presentationTimeUs >= this.lastPtsUs + 200000) {
                this.lastPtsUs = bufferInfo.presentationTimeUs;
                this.listener.onProgress(bufferInfo.presentationTimeUs / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void finalize() throws Throwable {
        try {
            if (this.thread != null) {
                this.thread.quitSafely();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    protected final void post(Runnable runnable) {
        try {
            if (this.handler != null) {
                this.handler.post(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void createMuxer() {
        try {
            if (this.muxer == null) {
                this.muxer = new RecordMuxer(this.videoPath, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e("TXUGCRecord", "record: start muxier error");
        }
    }

    protected final void finishRecord(boolean notify) {
        if (this.muxer != null) {
            this.muxer.stop();
            this.muxer = null;
        }
        // Saves the first frame of the recorded video as the cover image
        try {
            if (!new File(this.videoPath).exists()) {
                TXLog.w("TXUGCRecord", "record: video file is not exists when record finish");
            } else {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(this.videoPath);
                Bitmap cover = mediaMetadataRetriever.getFrameAtTime();
                mediaMetadataRetriever.release();
                File file = new File(this.coverPath);
                if (file.exists()) {
                    file.delete();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    cover.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notify && this.listener != null) {
            try {
                File videoFile = new File(this.videoPath);
                File coverFile = new File(this.coverPath);
                if (videoFile.exists() && coverFile.exists()) {
                    this.listener.onFinish(0, this.videoPath, this.coverPath);
                } else {
                    this.listener.onFinish(-1, this.videoPath, this.coverPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected final void addTrack(int trackIndex, MediaFormat mediaFormat) {
        try {
            if (this.muxer != null) {
                this.muxer.addTrack(trackIndex, mediaFormat);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e("TXUGCRecord", "record: add track error");
        }
    }
}
