package com.tencent.rtmp.ugc.recorder;

import android.media.MediaCodec;

import com.tencent.rtmp.audio.TXAudioRecorder;

import java.nio.ByteBuffer;

final class MicDataListener implements TXAudioRecorder.RecordListener {
    final MicRecorder recorder;

    MicDataListener(MicRecorder micRecorder) {
        this.recorder = micRecorder;
    }

    @Override
    public final void onRecordPcm(byte[] pcm) {
        try {
            // While background music plays, microphone data goes through the mixer
            if (this.recorder.mixer != null) {
                this.recorder.mixer.addPcm(pcm);
            } else {
                if (this.recorder.encodeThread != null) {
                    this.recorder.encodeThread.pushPcm(pcm);
                }
                if (this.recorder.softEncoder != null) {
                    byte[] encoded = this.recorder.softEncoder.encode(pcm);
                    if (encoded != null) {
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        bufferInfo.offset = 0;
                        bufferInfo.size = encoded.length;
                        this.recorder.onEncodedFrame(1, ByteBuffer.wrap(encoded), bufferInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
