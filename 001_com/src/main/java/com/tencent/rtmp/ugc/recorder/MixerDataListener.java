package com.tencent.rtmp.ugc.recorder;

import android.media.MediaCodec;

import com.tencent.rtmp.audio.TXAudioMixer;

import java.nio.ByteBuffer;

final class MixerDataListener implements TXAudioMixer.MixListener {
    final MicRecorder recorder;

    MixerDataListener(MicRecorder micRecorder) {
        this.recorder = micRecorder;
    }

    @Override
    public final void onMixPcm(byte[] pcm) {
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
}
