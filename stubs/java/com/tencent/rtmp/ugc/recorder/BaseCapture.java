/*
 * Stand-in for Tencent's LiteAV SDK (the rest of its play recorder, not in this tree): base of the
 * recorder's captures; hands formats, samples and tasks on to the recorder (CaptureSink).
 */
package com.tencent.rtmp.ugc.recorder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public abstract class BaseCapture {
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    protected boolean running = false;
    protected boolean paused = false;
    protected WeakReference<CaptureSink> sinkRef;

    public interface CaptureSink {
        void runTask(Runnable runnable);

        void onTrackFormat(int trackIndex, MediaFormat mediaFormat);

        void onTrackSample(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);
    }

    public BaseCapture(Context context, CaptureSink captureSink) {
        this.sinkRef = new WeakReference<CaptureSink>(captureSink);
    }

    public void start() {
        this.running = true;
    }

    public void stop() {
        this.running = false;
    }

    protected void onEncodedFrame(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        CaptureSink captureSink = this.sinkRef.get();
        if (this.running && captureSink != null) {
            captureSink.onTrackSample(trackIndex, byteBuffer, bufferInfo);
        }
    }

    protected void onFormatChanged(int trackIndex, MediaFormat mediaFormat) {
        CaptureSink captureSink = this.sinkRef.get();
        if (captureSink != null) {
            captureSink.onTrackFormat(trackIndex, mediaFormat);
        }
    }

    protected void queueTask(Runnable runnable) {
        CaptureSink captureSink = this.sinkRef.get();
        if (captureSink != null) {
            captureSink.runTask(runnable);
        }
    }

    // AAC sampling frequency index
    protected static int getSampleRateIndex(int sampleRate) {
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                return i;
            }
        }
        return 4;
    }
}
