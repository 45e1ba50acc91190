/*
 * Stand-in for Tencent's LiteAV SDK (the rest of its play recorder, not in this tree): the MP4
 * muxer; a plain stand-in that writes nothing (writeSample answers false).
 */
package com.tencent.rtmp.ugc.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class RecordMuxer {

    static class SampleData {
        SampleData(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        }
    }

    public RecordMuxer(String path, boolean audioOnly) {
    }

    public void start() {
    }

    public void addTrack(int trackIndex, MediaFormat mediaFormat) {
    }

    public boolean writeSample(SampleData sampleData) {
        return false;
    }

    public void stop() {
    }
}
