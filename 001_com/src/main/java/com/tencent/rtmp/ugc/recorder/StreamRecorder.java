package com.tencent.rtmp.ugc.recorder;

import android.content.Context;
import android.media.MediaCodec;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;

import java.nio.ByteBuffer;

public final class StreamRecorder extends BaseCapture {
    boolean started = false;
    boolean csdReady = false;
    int width = 0;
    int height = 0;
    private String streamId = "";
    private int frameRate = 15;

    public StreamRecorder(Context context, BaseCapture.CaptureSink captureSink, String streamId, int width, int height) {
        super(context, captureSink);
        this.streamId = streamId;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void start() {
        super.start();
        this.started = true;
        TXRtmpApi.setVideoRecord(this.streamId, true);
        TXLog.w("TXPlayStreamCapture", "record:capture stream start sucess");
    }

    @Override
    public final void stop() {
        try {
            super.stop();
            TXRtmpApi.setVideoRecord(this.streamId, false);
            this.started = false;
            this.csdReady = false;
            TXLog.w("TXPlayStreamCapture", "record:capture stream stop sucess");
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e("TXPlayStreamCapture", "record:capture stream stop error");
        }
    }

    public final void pushVideoFrame(byte[] data, int frameType, long timestamp) {
        queueTask(new StreamDataTask(this, frameType, data, timestamp));
    }

    @Override
    protected final void onEncodedFrame(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        if (this.running && this.sinkRef != null) {
            try {
                BaseCapture.CaptureSink captureSink = this.sinkRef.get();
                if (captureSink != null) {
                    captureSink.onTrackSample(trackIndex, byteBuffer, bufferInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
