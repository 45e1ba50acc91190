package com.tencent.rtmp.ugc.recorder;

import android.content.Context;
import android.media.MediaFormat;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.audio.AudioEncodeThread;
import com.tencent.rtmp.audio.TXAudioMixer;
import com.tencent.rtmp.audio.TXAudioRecorder;
import com.tencent.rtmp.audio.TXAudioSoftEncoder;
import com.tencent.rtmp.ugc.TXRecordCommon;

import java.nio.ByteBuffer;

public final class MicRecorder extends BaseCapture {
    private TXAudioRecorder micRecorder;
    TXAudioMixer mixer;
    AudioEncodeThread encodeThread;
    TXAudioSoftEncoder softEncoder;
    private TXRecordCommon.ITXBGMNotify bgmNotify;
    private TXRtmpApi.AudioCallback sdkCallback = new MicAudioCallback(this);
    private TXAudioRecorder.RecordListener recordListener = new MicDataListener(this);
    private TXAudioMixer.MixListener mixListener = new MixerDataListener(this);

    public MicRecorder(Context context, BaseCapture.CaptureSink captureSink) {
        super(context, captureSink);
    }

    public final void startMicCapture() {
        try {
            this.micRecorder = new TXAudioRecorder();
            this.micRecorder.setAudioParam(48000, 1, 16);
            this.micRecorder.start();
            TXLog.w("TXMicCapture", "record:capture mic start sucess");
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e("TXMicCapture", "record:capture mic start error");
        }
    }

    public final void stopMicCapture() {
        try {
            if (this.micRecorder != null) {
                this.micRecorder.stop();
                this.micRecorder.setRecordListener(null);
                this.micRecorder = null;
            }
            TXLog.w("TXMicCapture", "record:capture mic stop sucess");
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.w("TXMicCapture", "record:capture mic stop error");
        }
    }

    @Override
    public final void start() {
        super.start();
        if (this.running && this.softEncoder == null) {
            this.softEncoder = new TXAudioSoftEncoder();
            this.softEncoder.init(48000, 1, 16);
            // Two-byte AAC audio specific config: sample rate index and one channel
            int sampleRateIndex = getSampleRateIndex(48000);
            ByteBuffer csd = ByteBuffer.allocate(2);
            csd.put(0, (byte) ((sampleRateIndex >> 1) | 16));
            csd.put(1, (byte) ((sampleRateIndex & 1) << 7));
            csd.put(1, (byte) (csd.get(1) | 8));
            MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 1);
            audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
            audioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, 48000);
            audioFormat.setByteBuffer("csd-0", csd);
            onFormatChanged(1, audioFormat);
            TXLog.w("TXMicCapture", "record:capture mic init soft encoder sucess");
        }
        if (this.micRecorder != null) {
            this.micRecorder.setRecordListener(this.recordListener);
        }
        TXLog.w("TXMicCapture", "record:capture audio record start sucess");
    }

    @Override
    public final void stop() {
        try {
            if (this.micRecorder != null) {
                this.micRecorder.setRecordListener(null);
            }
            if (this.softEncoder != null) {
                this.softEncoder.unInit();
                this.softEncoder = null;
            }
            if (this.encodeThread != null) {
                this.encodeThread.stopThread();
                this.encodeThread.join();
                this.encodeThread = null;
            }
            if (this.mixer != null) {
                this.mixer.stopBGM();
                this.mixer = null;
            }
            TXLog.w("TXMicCapture", "record:capture audio record stop sucess");
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.w("TXMicCapture", "record:capture audio record  stop error");
        }
        super.stop();
    }

    public final boolean playBgm(String path) {
        if (this.mixer == null) {
            this.mixer = new TXAudioMixer();
            this.mixer.init(48000, 1);
            this.mixer.setMixListener(this.mixListener);
            if (this.bgmNotify != null) {
                this.mixer.setBGMNofify(this.bgmNotify);
            }
        }
        return this.mixer != null ? this.mixer.playBGM(path) : false;
    }

    public final boolean stopBgm() {
        if (this.mixer != null) {
            this.mixer.setMixListener(null);
            boolean stopped = this.mixer.stopBGM();
            this.mixer = null;
            return stopped;
        }
        return false;
    }

    public final void setBgmNotify(TXRecordCommon.ITXBGMNotify notify) {
        this.bgmNotify = notify;
        if (this.mixer != null) {
            this.mixer.setBGMNofify(notify);
        }
    }

    public final void setMicVolume(float volume) {
        if (this.mixer != null) {
            this.mixer.setMicVolume(volume);
        }
    }

    public final void setBgmVolume(float volume) {
        if (this.mixer != null) {
            this.mixer.setBGMVolume(volume);
        }
    }

    public final int getMusicDuration(String path) {
        return this.mixer != null ? this.mixer.getMusicDuration(path) : 0;
    }
}
