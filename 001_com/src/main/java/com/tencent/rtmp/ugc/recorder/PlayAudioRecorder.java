package com.tencent.rtmp.ugc.recorder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.audio.AudioEncodeThread;

import java.nio.ByteBuffer;

public final class PlayAudioRecorder extends BaseCapture {
    private int sampleRate = 48000;
    private int channelCount = 1;
    private boolean formatSent = false;
    AudioEncodeThread encodeThread = null;
    TXRtmpApi.AudioCallback playCallback = new PlayAudioCallback(this);

    public PlayAudioRecorder(Context context, BaseCapture.CaptureSink captureSink) {
        super(context, captureSink);
    }

    @Override
    public final void start() {
        super.start();
        this.formatSent = false;
        TXLog.w("TXPlayAudioCapture", "record:capture audio start sucess");
    }

    @Override
    public final void stop() {
        try {
            super.stop();
            if (this.encodeThread != null) {
                this.encodeThread.stopThread();
                this.encodeThread.join();
                this.encodeThread = null;
                TXLog.w("TXPlayAudioCapture", "record:capture audio stop sucess");
            }
        } catch (Exception e) {
            TXLog.e("TXPlayAudioCapture", "record:capture audio stop error");
        }
    }

    public final void pushAudioFrame(byte[] data, int sampleRate, int channels, long timestampMs) {
        // The first call only announces the track format
        if (!this.formatSent) {
            int sampleRateIndex = getSampleRateIndex(sampleRate);
            ByteBuffer csd = ByteBuffer.allocate(2);
            csd.put(0, (byte) ((sampleRateIndex >> 1) | 16));
            csd.put(1, (byte) ((sampleRateIndex & 1) << 7));
            csd.put(1, (byte) ((channels << 3) | csd.get(1)));
            MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
            audioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
            audioFormat.setByteBuffer("csd-0", csd);
            onFormatChanged(1, audioFormat);
            this.formatSent = true;
        } else if (data != null) {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            bufferInfo.offset = 0;
            bufferInfo.size = data.length;
            bufferInfo.presentationTimeUs = timestampMs * 1000;
            onEncodedFrame(1, ByteBuffer.wrap(data), bufferInfo);
        }
    }

    public final void queuePcm(byte[] data, int sampleRate, int channels) {
        queueTask(new PcmTask(this, sampleRate, channels, data));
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
